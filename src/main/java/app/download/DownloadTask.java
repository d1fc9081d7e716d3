/*
 * Describes one download; resumable defaults to true and overwrite to false.
 */
package app.download;

public final class DownloadTask {

    public String url;
    public String filePath;
    public String patchPath;
    public String checksum;
    public boolean resumable = true;
    public boolean overwrite = false;
}
