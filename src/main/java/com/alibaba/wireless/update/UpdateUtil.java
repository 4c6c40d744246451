package com.alibaba.wireless.update;

import com.alibaba.wireless.update.model.UpdateModel;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;

/**
 * Where downloaded APKs are kept, and removing them.
 */
public class UpdateUtil {

    /**
     * Deletes a file, or a folder with all it holds; a missing one is left alone.
     */
    public static void deleteDirOrFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirOrFile(child);
            }
        }
        file.delete();
    }

    /**
     * The folder for a version's APK: under the external cache when there is one, else the app's
     * own "appUpdate" folder. The APK is named after the version.
     */
    public static File getUpdateOrSdcardCatch(UpdateModel updateModel) {
        File external = AppUtil.getApplication().getExternalCacheDir();
        File dir = external != null
                ? new File(external, "Alibaba" + File.separator + "appUpdate")
                : AppUtil.getApplication().getDir("appUpdate", 0);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
