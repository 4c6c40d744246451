// Stand-in for the legacy IM SDK's utilities (com.alibaba.mobileim.utility): the free room on the
// external storage.
package com.alibaba.mobileim.utility;

import android.os.Environment;
import android.os.StatFs;

public class IMUtil {

    /** The external storage's free room in MB; -1 when none is mounted. */
    public static long getSDFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() / (1024 * 1024);
    }
}
