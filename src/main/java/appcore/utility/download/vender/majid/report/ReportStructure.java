package appcore.utility.download.vender.majid.report;

/**
 * Progress of one download: bytes so far out of the file size, and the percentage.
 */
public class ReportStructure {
    public String url;
    public long fileSize;
    public long downloadLength;

    public ReportStructure(String url, long fileSize, long downloadLength) {
        this.url = url;
        this.fileSize = fileSize;
        this.downloadLength = downloadLength;
    }

    /** 0..100; 0 while the size is unknown. */
    public double getPercent() {
        return fileSize > 0 ? downloadLength * 100.0 / fileSize : 0;
    }
}
