/*
 * Outcome of one download; on error only code is set.
 */
package app.download;

public final class DownloadResult {

    public int code;
    public String filePath;
    public String checksum;
}
