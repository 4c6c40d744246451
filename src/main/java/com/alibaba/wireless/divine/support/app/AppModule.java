/*
 * Exposes disk and cache usage to the diagnose service. init registers two actions under
 * "APP_MODULE", named "DIAGNOSE" and "loadHygea2log", and both answer with getDiskInfo(), ignoring
 * the stat key. That map holds StatFs totals for the external cache and data directories, a
 * per-child size breakdown of each root from printOneLevelFileSize and the recursive getFileSize,
 * and the sizes that the deletable and persisted caches of CacheService report.
 */
package com.alibaba.wireless.divine.support.app;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppModule {
    public void init(DiagnoseService diagnoseService) {
        diagnoseService.registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
            @Override
            public String getModuleName() {
                return "APP_MODULE";
            }

            @Override
            public String getActionName() {
                return "DIAGNOSE";
            }

            @Override
            public Map collectDiagnoseInfo(String statKey) {
                return getDiskInfo();
            }
        });

        diagnoseService.registerCollectDiagnoseInfoAction(new CollectDiagnoseInfoAction() {
            @Override
            public String getModuleName() {
                return "APP_MODULE";
            }

            @Override
            public String getActionName() {
                return "loadHygea2log";
            }

            @Override
            public Map collectDiagnoseInfo(String statKey) {
                return getDiskInfo();
            }
        });
    }


    /**
     * Builds a fresh map on each call. It walks both storage roots recursively, so the cost grows
     * with the number of files under them. If getExternalCacheDir() returns null, the SD card
     * entries are left out.
     */
    public Map getDiskInfo() {

        // Keys are label strings; values are either formatted size strings or, for the one-level
        // entries, a nested map from child file name to its size string.
        Map diagnoseMap = new HashMap();

        File sdCardPath = AppUtil.getApplication().getExternalCacheDir();
        if (sdCardPath != null) {
            diagnoseMap.put("SD卡容量", getDiskInfo(sdCardPath));
            printOneLevelFileSize("SD卡一级容量", sdCardPath, diagnoseMap);
        }

        File systemPath = Environment.getDataDirectory();
        diagnoseMap.put("手机容量", getDiskInfo(systemPath));

        printOneLevelFileSize("手机一级容量", systemPath, diagnoseMap);

        CacheService cacheService = ServiceManager.get(CacheService.class);
        String deletibleCacheDesc = getSizeDesc("可删除缓存", cacheService.getDeletableCache().getCacheSize());
        String unDeletibleCacheDesc = getSizeDesc("持久化缓存", cacheService.getPersistedCache().getCacheSize());

        diagnoseMap.put("可删除缓存", deletibleCacheDesc);

        diagnoseMap.put("不可删除缓存", unDeletibleCacheDesc);

        return diagnoseMap;
    }

    /**
     * Adds, under title, a map from each direct child of file to its recursively summed size,
     * formatted with an empty label. If listFiles returns null, nothing is added under title.
     */
    private void printOneLevelFileSize(String title, File file, Map map) {
        Map oneLevelFileSize = new HashMap();

        File[] files = file.listFiles();

        if (files == null) {
            return;
        }

        for (File f : files) {
            String name = f.getName();
            long size = getFileSize(f);
            oneLevelFileSize.put(name, getSizeDesc("", size));

        }
        map.put(title, oneLevelFileSize);

    }


    /**
     * Returns a plain file's length, or for a directory the sum over its whole subtree; a
     * directory that cannot be listed counts as 0. Example: a folder holding a 10-byte file and a
     * subfolder with a 5-byte file gives 15.
     */
    private long getFileSize(File f) {
        if (!f.isDirectory()) {
            return f.length();
        }

        File[] fis = f.listFiles();
        if (fis == null) {
            return 0;
        }

        long totalSize = 0;

        for (File fi : fis) {
            if (fi.isDirectory()) {
                totalSize += getFileSize(fi);
            } else {
                totalSize += fi.length();
            }
        }

        return totalSize;

    }


    /**
     * Multiplies the block size by the total and the available block counts from StatFs and
     * formats both with Formatter.formatFileSize. Example: 4096-byte blocks with 1,000,000 total
     * and 250,000 available give 4,096,000,000 and 1,024,000,000 bytes.
     */
    private String getDiskInfo(File root) {

        StatFs statFs = new StatFs(root.getPath());

        long blockSize;
        long blockSum;
        long blockAv;

        // The long getters exist from API 18 on; older releases use the int getters, whose values
        // are widened into the long locals so the products are computed in long.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockSum = statFs.getBlockCountLong();
            blockAv = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockSum = statFs.getBlockCount();
            blockAv = statFs.getAvailableBlocks();
        }

        String sumSize = Formatter.formatFileSize(AppUtil.getApplication(), blockSum * blockSize);

        String avSize = Formatter.formatFileSize(AppUtil.getApplication(), blockAv * blockSize);


        return "总空间: " + sumSize + "；可用空间: " + avSize;
    }


    private String getSizeDesc(String name, long size) {
        String desc = name + "占用空间: " + Formatter.formatFileSize(AppUtil.getApplication(), size);
        return desc;
    }


}
