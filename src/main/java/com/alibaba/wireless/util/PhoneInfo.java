/*
 * Reads device, telephony and network details, and caches three identifiers (IMEI, IMSI, Wi-Fi
 * MAC) in static fields shared by their getters. getImei, getImsi and getLocalMacAddress each
 * check their static cache first and then ask the platform; the last two also fall back to a value
 * saved in SharedPreferences. Reads of telephony identifiers only run while READ_PHONE_STATE is
 * granted. Many lookups catch every Throwable and return a default such as "unknown", "none",
 * "offline", "" or false instead of throwing.
 */
package com.alibaba.wireless.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.core.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.regex.Pattern;

public class PhoneInfo {
    public static final int PHONE_TYPE_SIP = 3;
    /**
     * Numeric network-type codes used as case labels in getNetworkType, next to the
     * TelephonyManager constants.
     */
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_HSPAP = 15;
    public static final int NETWORK_TYPE_LTE = 13;
    /**
     * Process-wide caches where an empty string means not yet resolved, so the getters ask the
     * platform again on each call until a non-empty value is held.
     */
    private static String phone_imei = "";
    private static String phone_imsi = "";
    private static String phone_wifiaddr = "";
    /**
     * IMEI doubles as the SharedPreferences file name for the saved IMSI, with IMSI as its key;
     * MACADDRESS is both the file name and the key for the saved MAC address.
     */
    public final static String IMEI = "imei";
    public final static String IMSI = "imsi";
    public final static String MACADDRESS = "mac_address";

    /**
     * Only static members, so the private constructor keeps the class from being instantiated.
     */
    private PhoneInfo() {
    }

    /**
     * Returns the network operator code from TelephonyManager, or "" when getting the service or
     * calling it throws.
     */
    public static String getCarriar(Context context) {
        String carrier = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            carrier = tm.getNetworkOperator();
        } catch (Throwable e) {
        }
        return carrier;
    }

    /**
     * Maps TelephonyManager.getPhoneType to "sip", "gsm" or "cdma"; PHONE_TYPE_NONE, any other
     * code and any failure keep "none".
     */
    public static String getPhoneType(Context context) {
        String phoneType = "none";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int type = tm.getPhoneType();
            switch (type) {
                case TelephonyManager.PHONE_TYPE_SIP:
                    phoneType = "sip";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    phoneType = "gsm";
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    phoneType = "cdma";
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
        }
        return phoneType;
    }

    /**
     * Reads the active connection from ConnectivityManager rather than TelephonyManager: Wi-Fi
     * gives "WIFI", any other type gives the NetworkInfo subtype name, and no manager, no active
     * network or an exception gives "offline".
     */
    public static String getNetworkType2(Context context) {
        String PhoneNetType = "offline";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return PhoneNetType;
            }
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return PhoneNetType;
            }
            int type = activeNetInfo.getType();

            if (type == ConnectivityManager.TYPE_WIFI) {
                PhoneNetType = "WIFI";
            } else {
                PhoneNetType = activeNetInfo.getSubtypeName();
            }
        } catch (Throwable e) {
            PhoneNetType = "offline";
        }
        return PhoneNetType;
    }

    /**
     * Turns TelephonyManager.getNetworkType into a short label, e.g. code 13 matches
     * NETWORK_TYPE_LTE and returns "LTE"; a code with no case and any exception return "unknown".
     */
    public static String getNetworkType(Context context) {
        String netType = "unknown";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int type = tm.getNetworkType();
            switch (type) {
                case NETWORK_TYPE_LTE:
                    netType = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    netType = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    netType = "EDGE";
                    break;
                case NETWORK_TYPE_EHRPD:
                    netType = "EHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    netType = "EVDO0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    netType = "EVDOA";
                    break;
                case NETWORK_TYPE_EVDO_B:
                    netType = "EVDOB";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    netType = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    netType = "HSDPA";
                    break;
                case NETWORK_TYPE_HSPAP:
                    netType = "HSPAP";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    netType = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    netType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    netType = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    netType = "1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = "IDEN";
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
        }
        return netType;
    }

    /**
     * Joins manufacturer and model with a hyphen.
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    /**
     * Scans every network the platform reports and stops at the first one that is connected or
     * connecting, so a link still coming up already counts; null entries and null states are
     * skipped, and any failure yields false.
     */
    public static boolean checkNetWork(Context context) {
        boolean TurnON = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return TurnON;
            }
            NetworkInfo[] allNetInfo = connectivityManager.getAllNetworkInfo();
            if (allNetInfo == null) {
                return TurnON;
            }

            for (NetworkInfo info : allNetInfo) {
                if (info == null)
                    continue;
                NetworkInfo.State state = info.getState();
                if (state == null)
                    continue;
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    TurnON = true;
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return TurnON;
    }

    /**
     * Returns true for an active mobile network whose subtype is GPRS, EDGE or CDMA. It also
     * returns true when the active network can't be read or there is none, so an absent link is
     * reported the same as a slow one.
     */
    public static boolean is2GNetworkType(Context context) {
        boolean result = false;
        try {
            NetworkInfo networkInfo = null;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                Log.e("PhoneInfo library", "Get NetworkType error", e);
                return true;
            }
            if (networkInfo == null) {
                return true;
            }

            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                int networkType = networkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        result = true;
                        break;
                    default:
                        result = false;
                }
            } else {
                result = false;
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Reads the first line of /proc/meminfo as the MemTotal entry in kB, strips label and unit,
     * and divides by 1000, e.g. "MemTotal: 3891234 kB" gives 3891. A missing line, an unreadable
     * file or a non-numeric value returns 1024.
     */
    public static int getTotalRAM() {
        int result = 0;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            if (load == null)
                return 1024;
            load = load.replace("kB", "").replace("MemTotal:", "").trim();
            result = Integer.parseInt(load) / 1000;
        } catch (Exception e) {
            return 1024;
        } finally {
            // Runs for the early returns as well, so the file is closed on every path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Counts entries under /sys/devices/system/cpu named cpu plus one digit, so cpu0 to cpu9 count
     * while cpufreq or cpuidle don't. If listing fails, including a null array that throws on
     * length, it falls back to the runtime's processor count.
     */
    public static int getNumCores() {
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            return Runtime.getRuntime().availableProcessors();
        }
    }

    /**
     * Builds a 15-character substitute identifier. It takes the last five digits of the current
     * time in milliseconds, then the first six characters of the model with spaces removed and
     * padded with '0', then four hex digits from a Random seeded with that same time. E.g. a time
     * ending in 12345 and model "A1" give "12345A10000" plus four hex digits.
     */
    private static String generateImei() {
        StringBuffer sb = new StringBuffer();

        try {
            Long timeL = System.currentTimeMillis();

            String timeT = Long.toString(timeL);
            sb.append(timeT.substring(timeT.length() - 5));

            StringBuffer tmpStBuffer = new StringBuffer();
            tmpStBuffer.append(Build.MODEL.replaceAll(" ", ""));

            while (tmpStBuffer.length() < 6) {
                tmpStBuffer.append('0');
            }

            sb.append(tmpStBuffer.substring(0, 6));

            Random random = new Random(timeL);
            long a = 0;
            // Keeps drawing until the value is at least 4096 (0x1000), skipping negatives and
            // small values, so the hex string has at least four digits and substring(0, 4) can't
            // fail.
            while (a < 4096) {
                a = random.nextLong();
            }
            sb.append(Long.toHexString(a).substring(0, 4));
        } catch (Throwable e) {
        }
        // On failure the partly built buffer is returned, which may be empty.
        return sb.toString();
    }

    /**
     * Nothing is persisted here, so if no device id can be read the result stays empty and each
     * call tries again.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(phone_imei))
            return phone_imei;
        else
            return getOriginalImei(context);
    }

    /**
     * Resolves the IMSI in this order: static cache, the saved value in preferences, the
     * subscriber id, and last a value from generateImei. A newly found value is cleaned, padded
     * and saved, so it stays the same across restarts; once cached, later calls don't touch
     * preferences.
     */
    public static String getImsi(Context context) {
        if (!TextUtils.isEmpty(phone_imsi)) {
            return phone_imsi;
        }
        try {
            SharedPreferences preference = context.getSharedPreferences(IMEI,
                    Context.MODE_PRIVATE);
            String imsi = preference.getString(IMSI, null);
            if (imsi == null || imsi.length() == 0) {

                // getOriginalImsi can return null or "" (no permission or no subscriber id), and
                // both lead to the generated fallback.
                imsi = getOriginalImsi(context);
                if (imsi == null || imsi.length() == 0) {
                    imsi = generateImei();
                }
                imsi = imsi.replaceAll(" ", "").trim();
                // left-pad with zeros to 15 characters
                while (imsi.length() < 15) {
                    imsi = "0" + imsi;
                }
                final android.content.SharedPreferences.Editor editor = preference
                        .edit();
                editor.putString(IMSI, imsi);
                // apply writes asynchronously and is used from API level 9 (GINGERBREAD) on; older
                // levels use the synchronous commit.
                int apiLevel = android.os.Build.VERSION.SDK_INT;
                if (apiLevel >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }
            // Only reached when no exception is thrown; after a failure phone_imsi keeps its
            // previous value, which may be empty.
            phone_imsi = imsi;
        } catch (Throwable e) {
        }
        return phone_imsi;
    }

    /**
     * Returns the Wi-Fi MAC address. It tries the cache, then the current WifiInfo address, which
     * is saved to preferences when non-empty. When the live read gives nothing it uses the last
     * saved address, default "". A null context returns "" and leaves the cache as it is.
     */
    public static String getLocalMacAddress(Context context) {
        if (!TextUtils.isEmpty(phone_wifiaddr))
            return phone_wifiaddr;
        if (context == null)
            return "";
        try {

            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String macAddress = null;
            if (wifi != null) {
                try {

                    WifiInfo info = wifi.getConnectionInfo();
                    if (info != null) {
                        macAddress = info.getMacAddress();
                    }
                } catch (Exception e) {
                    Log.e("WifiInfo", "WifiInfo error", e);
                }
            }
            if (macAddress != null && !"".equals(macAddress)) {
                final android.content.SharedPreferences.Editor editor = context
                        .getSharedPreferences(MACADDRESS,
                                Context.MODE_PRIVATE).edit();
                editor.putString(MACADDRESS, macAddress);
                int apiLevel = android.os.Build.VERSION.SDK_INT;
                if (apiLevel >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            } else {
                macAddress = context.getSharedPreferences(MACADDRESS,
                        Context.MODE_PRIVATE).getString(MACADDRESS, "");
            }
            // An empty result is cached as empty, so the next call tries the live read again.
            phone_wifiaddr = macAddress;
        } catch (Throwable t) {
        }
        return phone_wifiaddr;
    }

    /**
     * Reads the device id only while READ_PHONE_STATE is granted and stores it trimmed in the
     * static cache. Without permission, with a null id or on failure, it returns whatever the
     * cache already holds.
     */
    public static String getOriginalImei(Context context) {
        if (!checkPhonePermission(context))
            return phone_imei;
        try {
            TelephonyManager telmanager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String tmpdevice_id = telmanager.getDeviceId();
            if (tmpdevice_id != null) {
                phone_imei = tmpdevice_id.trim();
            }
        } catch (Throwable t) {
        }
        return phone_imei;
    }

    /**
     * Returns the trimmed subscriber id, or "" when permission is missing or the call throws, or
     * null when the platform returns null; unlike getOriginalImei it never writes the static
     * cache.
     */
    public static String getOriginalImsi(Context context) {
        String tmpimsi = "";
        if (!checkPhonePermission(context)) {
            return tmpimsi;
        }
        try {
            TelephonyManager telmanager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            tmpimsi = telmanager.getSubscriberId();
            if (tmpimsi != null) {
                tmpimsi = tmpimsi.trim();
            }
        } catch (Throwable t) {
        }
        return tmpimsi;
    }

    /**
     * Calls android.os.SystemProperties.get by reflection for ro.serialno, with "unknown" as the
     * default for an unset property; if reflection fails the result is null.
     */
    public static String getSerialNum() {
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serial = (String) get.invoke(c, "ro.serialno", "unknown");
        } catch (Exception ignored) {
        }
        return serial;
    }

    /**
     * Reads the android_id secure setting directly, with no caching or error handling.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * Resolves the default handler of a HOME intent and returns its package name, or null when
     * resolution throws or finds nothing; the launcher checks below use it.
     */
    private static String getCurrentLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = AppUtil.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception unused) {
        }
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            return resolveInfo.activityInfo.packageName;
        }
        return null;
    }

    /**
     * True when the manufacturer matches, or when the default home package starts with the prefix
     * ignoring case; a null launcher name never matches.
     */
    public static boolean isXiaomiLauncher() {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") || startsWithIgnoreCase(getCurrentLauncher(), "com.miui");
    }

    public static boolean isHuaweiLauncher() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei") || startsWithIgnoreCase(getCurrentLauncher(), "com.huawei");
    }

    /**
     * Compares Build.BRAND, where the other checks compare Build.MANUFACTURER.
     */
    public static boolean isOPPO() {
        return Build.BRAND.equalsIgnoreCase("oppo");
    }

    public static boolean isMEIZU() {
        return Build.BRAND.equalsIgnoreCase("MEIZU");
    }

    /**
     * Checks the manufacturer only; the current launcher isn't looked up.
     */
    public static boolean isSamsungLauncher() {
        return Build.MANUFACTURER.equalsIgnoreCase("Samsung");
    }

    public static boolean isVivoLauncher() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        return startsWith(str, prefix, true);
    }

    /**
     * Null-safe prefix test: two nulls match and a single null doesn't; a prefix longer than str
     * fails before regionMatches. E.g. ("ABCdef", "abc", true) compares the first 3 characters and
     * returns true.
     */
    private static boolean startsWith(String str, String prefix,
                                      boolean ignoreCase) {
        if (str == null || prefix == null) {
            return (str == null && prefix == null);
        }
        if (prefix.length() > str.length()) {
            return false;
        }
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * True only while READ_PHONE_STATE is currently granted; both telephony identifier reads
     * depend on it.
     */
    private static boolean checkPhonePermission(Context context) {
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }
}
