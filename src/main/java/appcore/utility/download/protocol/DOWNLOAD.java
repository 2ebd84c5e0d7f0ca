package appcore.utility.download.protocol;

import foundation.activeandroid.DataBaseModel;

/**
 * A queued download: downloadStatus 0 pending, 1 done, 2 failed; the file goes to the cache
 * folder under the name download_id, and path holds it once done.
 */
public class DOWNLOAD extends DataBaseModel {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_FAILED = 2;

    public String url;
    public int downloadStatus;
    public String download_id;
    public String path;
    public String thumb;
    public String title;
    public String filename;
}
