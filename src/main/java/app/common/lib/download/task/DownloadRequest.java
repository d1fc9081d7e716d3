package app.common.lib.download.task;

/**
 * One file to send: its type and path, an optional patch file, and the id the caller gives it.
 */
public class DownloadRequest {

    public final String fileType;
    public final String filePath;
    public final String patchType;
    public final String patchPath;
    public final String checksum;

    public DownloadRequest(String fileType, String filePath, String patchType, String patchPath, String checksum) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.patchType = patchType;
        this.patchPath = patchPath;
        this.checksum = checksum;
    }
}
