/*
 * Reports the app's CPU architecture for decisions about native libraries. getCpuArchValue first
 * judges it from the name of the installed native library directory. Only when that gives UNKNOWN
 * does it scan the base and split APKs for lib/<abi>/ entries and match them against the runtime
 * ABI. hasSo checks the installed library directory for a file name, and the build arch type is a
 * plain static value stored by its setter and returned by its getter.
 */
package com.alibaba.wireless.core.util;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CpuArch {


    private static final String TAG = "CpuArch";

    public static final int ARMV7 = 7;
    public static final int ARMV8 = 8;
    public static final int UNKNOWN = -1;

    public static final String BUILD_ARCH_TYPE_32 = "32";
    public static final String BUILD_ARCH_TYPE_64 = "64";
    public static final String BUILD_ARCH_TYPE_ALL = "all";

    private static String sBuildArchType;

    @SuppressWarnings("all")
    public static boolean hasSo(String soFileName){
        try {
            final File nativeLibDir=new File(AppUtil.getApplication().getApplicationInfo().nativeLibraryDir);
            if(nativeLibDir.isDirectory()){
                File[] files=nativeLibDir.listFiles();
                if(files!=null){
                    for(File file:files){
                        if(file.getName().contains(soFileName)){
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static String getSupportCpuArchValue() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Arrays.toString yields a bracketed list such as "[arm64-v8a, armeabi-v7a]".
            return Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            return Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
        }
    }

    public static String getBuildArchType() {
        return sBuildArchType;
    }

    public static void setBuildArchType(String buildArchType) {
        sBuildArchType = buildArchType;
    }

    public static int getCpuArchValue() {
        ApplicationInfo applicationInfo = AppUtil.getApplication().getApplicationInfo();

        int cpuArchValue = getCpuArchValueFromNativeLibraryDir(applicationInfo.nativeLibraryDir);

        if (cpuArchValue == UNKNOWN) {
            cpuArchValue = getCpuArchValueFromApk(applicationInfo);
        }

        return cpuArchValue;
    }

    /**
     * Only a null path or a path that is not a directory returns UNKNOWN. Any existing directory
     * whose name does not start with arm64 (on Lollipop and later) counts as ARMV7, so the APK
     * scan runs only in those two cases.
     */
    private static int getCpuArchValueFromNativeLibraryDir(String nativeLibDir) {
        if (nativeLibDir == null) {
            return UNKNOWN;
        }

        File libDir = new File(nativeLibDir);

        if (!libDir.isDirectory()) {
            return UNKNOWN;
        }

        final String libDirName = libDir.getName().toLowerCase();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && libDirName.startsWith("arm64")) {
            return ARMV8;
        } else {
            return ARMV7;
        }

    }

    /**
     * Collects the last directory name of every entry under lib/ in the base APK and, on Lollipop
     * and later, in each split APK. For example, lib/arm64-v8a/libx.so adds arm64-v8a, while a
     * file directly in lib/ is skipped because its parent path is just lib. An APK that fails to
     * open is logged and skipped, so the set may be empty.
     */
    private static Set<String> getSupportedAbis(ApplicationInfo applicationInfo) {
        Set<String> sourceDirSet = new HashSet<String>();
        sourceDirSet.add(applicationInfo.sourceDir);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && applicationInfo.splitSourceDirs != null) {
            sourceDirSet.addAll(Arrays.asList(applicationInfo.splitSourceDirs));
        }

        Set<String> format = new HashSet<String>();
        for (String apkSourceDir : sourceDirSet) {

            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkSourceDir);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    String entryName = zipEntry.getName();

                    File parentFile = new File(entryName).getParentFile();
                    if (parentFile != null && parentFile.getPath().startsWith("lib/")) {
                        format.add(parentFile.getName());
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return format;
    }

    /**
     * The runtime ABI wins when the APK packages it: runtime arm64-v8a with {armeabi-v7a,
     * arm64-v8a} gives ARMV8, and a packaged non-ARM runtime ABI such as x86 gives UNKNOWN.
     * Otherwise arm64-v8a is preferred over armeabi-v7a.
     */
    private static int getCpuArchValueFromApk(ApplicationInfo applicationInfo) {

        Set<String> format = getSupportedAbis(applicationInfo);

        String runtimeAbi = getRuntimeAbi();
        if (format.contains(runtimeAbi)) {
            if (runtimeAbi.startsWith("arm64")) {
                return ARMV8;
            } else if (runtimeAbi.startsWith("arm")) {
                return ARMV7;
            } else {
                return UNKNOWN;
            }
        } else if (format.contains("arm64-v8a")) {
            return ARMV8;
        } else if (format.contains("armeabi-v7a")) {
            return ARMV7;
        }

        return UNKNOWN;
    }

    /**
     * On Lollipop and later, reads the hidden ApplicationInfo field primaryCpuAbi by reflection,
     * falling back to Build.CPU_ABI when the read fails or gives an empty string.
     */
    public static String getRuntimeAbi() {
        String ret = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ret = (String) AliReflect.fieldGet(ApplicationInfo.class, AppUtil.getApplication().getApplicationInfo(), "primaryCpuAbi");

            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            if (TextUtils.isEmpty(ret)) {
                ret = Build.CPU_ABI;
            }
        } else {
            ret = Build.CPU_ABI;
        }

        return ret;
    }
}
