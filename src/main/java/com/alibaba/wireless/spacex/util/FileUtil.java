package com.alibaba.wireless.spacex.util;

import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.util.AppBaseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The config cache on disk: one folder a biz group under the app's files folder, one serialized
 * object a file.
 */
public class FileUtil {

    private static final String TAG = "spacex.FileUtil";
    private static final String STORE_DIR = "/spacex_dir";

    public static String getStorePath(String bizGroup) {
        return STORE_DIR + "/" + bizGroup;
    }

    private static File file(String path) {
        return new File(AppBaseUtil.getApplication().getFilesDir(), path);
    }

    public static synchronized void persistentObject(Object object, String path, String name) {
        File dir = file(path);
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("persistent " + path + "/" + name, e));
        }
    }

    public static synchronized Object restoreObject(String path, String name) {
        File target = new File(file(path), name);
        if (!target.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(target))) {
            return in.readObject();
        } catch (Exception e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("restore " + path + "/" + name, e));
            return null;
        }
    }

    /**
     * The files of the folder; none when it is not there.
     */
    public static File[] getFileList(String path) {
        File[] files = file(path).listFiles();
        return files == null ? new File[0] : files;
    }

    public static synchronized void clearCacheFile(String path) {
        delete(file(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
