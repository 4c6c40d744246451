/*
 * Device capability probes and small persisted flags. getTotalRAM and getNumCores read Linux proc
 * and sys files, each with a fallback value. isTablet checks the screen size class. The remaining
 * getter/setter pairs store a few booleans and one string in the shared global_config preferences.
 * The new-person flag is keyed by the logged-in user name.
 */
package com.alibaba.wireless.search.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class PhoneUtils {

    public static int getTotalRAM() {
        RandomAccessFile reader = null;
        String load = null;
        // Returned unchanged if meminfo is missing, empty or unparsable.
        int totalRam = 1024;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // 首行形如 "MemTotal: xxx kB"
            if (load != null) {
                // Example: "MemTotal:    3809172 kB" becomes 3809172 / 1000 = 3809, so the result
                // is roughly megabytes using a divisor of 1000.
                totalRam = Integer.parseInt(load.replace("kB", "").replace("MemTotal:", "").trim()) / 1000;
            }
        } catch (Exception ex) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return totalRam;
    }

    public static int getNumCores() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    // A full match on one digit, so cpufreq and cpuidle are excluded, and so are
                    // cpu10 and above; the count never exceeds 10.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            });
            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            // listFiles returns null for an unreadable directory, and files.length then throws;
            // that case lands here and uses the runtime's processor count.
            return Runtime.getRuntime().availableProcessors();
        }
    }

    /**
     * True for large and xlarge layouts, because the size values are ordered small < normal <
     * large < xlarge.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreen_width() {
        return DisplayUtil.getScreenWidth();
    }

    public static int getScreen_height() {
        return DisplayUtil.getScreenHeight();
    }

    public static void setIsOpenNewPerson(boolean isOpenNewPerson) {
        // The key is the user name plus "isNewPerson", giving each account its own flag; a null
        // user name yields the key "nullisNewPerson".
        String userId = LoginStorage.getInstance().getUserName();
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(
                "global_config", Context.MODE_PRIVATE);
        // apply persists asynchronously, but the getter sees the new value immediately.
        preferences.edit().putBoolean(userId + "isNewPerson", isOpenNewPerson).apply();
    }

    public static boolean getIsOpenNewPerson() {
        String userId = LoginStorage.getInstance().getUserName();
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(
                "global_config", Context.MODE_PRIVATE);
        // Defaults to true when nothing has been stored for this user.
        return preferences.getBoolean(userId + "isNewPerson", true);
    }

    public static void setIsSearchInput(boolean isOpenInput) {
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(
                "global_config", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isSearchInputOpen", isOpenInput).apply();
    }

    public static boolean getIsSearchInput() {
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(
                "global_config", Context.MODE_PRIVATE);
        // Defaults to true until setIsSearchInput has stored a value.
        return preferences.getBoolean("isSearchInputOpen", true);
    }

    public static void setSearchShowType(String record) {
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(
                "global_config", Context.MODE_PRIVATE);
        preferences.edit().putString("searchShowType", record).apply();
    }

    /**
     * str is returned when no show type has been saved.
     */
    public static String getSearchShowType(String str) {
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(
                "global_config", Context.MODE_PRIVATE);
        return preferences.getString("searchShowType", str);
    }
}
