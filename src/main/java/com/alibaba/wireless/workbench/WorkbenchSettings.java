/*
 * Keeps workbench preferences in one private SharedPreferences file through four typed helpers
 * that catch any Throwable and fall back to a default instead of failing. Most keys end with the
 * member id from getUniqueID, so each logged-in account keeps its own first-screen choice, seller
 * flag, tool badges, tips and theme. The tool row count, role, multi-account tip and tip image are
 * shared by every account on the device.
 */
package com.alibaba.wireless.workbench;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

public class WorkbenchSettings {

    private static final String SP_KEY = "alibaba_workbench_settings_utils";

    private static String getStr(String key) {
        try {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            // A missing key returns null here, while an exception while opening or reading the
            // file falls through to the empty string below, so callers may see either one for "no
            // value".
            return sp.getString(key, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void putStr(String key, String pid) {
        try {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, pid);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following get in this process already sees the value.
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static int getInt(String key, int defValue) {
        try {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            // The default comes back both when the key is absent and when reading throws,
            // including the ClassCastException getInt raises if the key holds a non-int value.
            return sp.getInt(key, defValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    private static void putInt(String key, int value) {
        try {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setFirstScreen(int index) {
        // With a null member id the concatenation appends the text "null", so all reads and writes
        // made without a member share that one key.
        putInt("FirstScreenIndexNew_" + getUniqueID(), index);
    }

    public static int getFirstScreen() {
        return getInt("FirstScreenIndexNew_" + getUniqueID(), 0);
    }

    public static void setToolsRowNum(int num) {
        // Values below 2 are raised to 2, so setToolsRowNum(0) stores 2 while 3 is stored as is;
        // the getter's default is also 2.
        if (num < 2) {
            num = 2;
        }
        putInt("ToolsRowNums", num);
    }

    public static int getToolsRowNum() {
        return getInt("ToolsRowNums", 2);
    }

    public static String getFirstScreenShow() {
        return getStr("FirstScreenShowNew_" + getUniqueID());
    }

    public static void putFirstScreenShow(String str) {
        putStr("FirstScreenShowNew_" + getUniqueID(), str);
    }

    public static void putRole(String role) {
        // The role is written only while a member id is present, yet its key carries no member id,
        // so getRole returns the last such role for every account.
        if (!TextUtils.isEmpty(getUniqueID())) {
            putStr("WorkbenchRole", role);
        }
    }

    public static String getRole() {
        return getStr("WorkbenchRole");
    }

    public static void setLogedinIsSeller() {
        putInt("WorkbenchLoginedSeller_" + getUniqueID(), 1);
    }

    public static boolean isLoginedinIsSeller() {
        return getInt("WorkbenchLoginedSeller_" + getUniqueID(), 0) == 1;
    }

    public static String getUniqueID() {
        return LoginStorage.getInstance().getMemberId();
    }

    public static void setToolsNew(String data, int isNew) {
        // The key joins data and the member id with no separator, e.g. data "scan" and id "123"
        // give "ToolsNew_scan123".
        putInt("ToolsNew_" + data + getUniqueID(), isNew);
    }

    public static int isToolsNew(String data) {
        // Returns -1 when no flag was ever stored, which tells an untouched tool apart from a 0 or
        // 1 written by setToolsNew.
        return getInt("ToolsNew_" + data + getUniqueID(), -1);
    }

    public static boolean isMultiAccountTip() {
        return getInt("MultiAccountTip", 1) == 1;
    }

    public static void setMultiAccountTip() {
        putInt("MultiAccountTip", 0);
    }

    public static boolean isPowerfulSellerTip() {
        return getInt("PowerfulSellerTip_" + getUniqueID(), 1) == 1;
    }

    public static void setPowerfulSellerTip() {
        putInt("PowerfulSellerTip_" + getUniqueID(), 0);
    }

    public static void setPowerfulSellerTheme() {
        putInt("PowerfulSeller_" + getUniqueID(), 1);
    }

    public static void setNormalSellerTheme() {
        putInt("PowerfulSeller_" + getUniqueID(), 0);
    }

    public static boolean isPowerfulSellerTheme() {
        return getInt("PowerfulSeller_" + getUniqueID(), 0) == 1;
    }

    public static String getPowerfulTipImg() {
        return getStr("PowerfulSellerTipImg");
    }

    public static void setPowerfulTipImg(String url) {
        putStr("PowerfulSellerTipImg", url);
    }
}
