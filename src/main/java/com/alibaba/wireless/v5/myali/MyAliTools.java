/*
 * Static helpers over two preference stores. CommonPreferences holds the role, the notification
 * switches and the last cache clear time, while InitDataPre holds the image load mode as one
 * integer. Each read or write goes straight to the store, with no caching here.
 */
package com.alibaba.wireless.v5.myali;

import android.text.TextUtils;
import android.text.format.Time;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.util.AppUtil;

public class MyAliTools {

    public static final String TAG = "myalilog";

    /**
     * 用户配置存储接口
     *
     * @return
     */
    public static String getUserConfigration(String want) {
		// A missing key reads as the string 0, which the role checks treat as unset.
		return CommonPreferences.getInstance(AppUtil.getApplication())
		.getString(want, "0");
	}

	public static void writeUserConfigration(String key, String value) {
		CommonPreferences.getInstance(AppUtil.getApplication())
				.setString(key, value);
	}

	/**
	 * 是否是采购商
	 *
	 * @return true 采购商 false 供应商
	 */
	public static boolean isBuyer() {

		// An unset role counts as buyer and BUYER as buyer, while SELLER or any other value counts
		// as not buyer.
		String key = getUserConfigration("mKey_actor");

		// 读取到采购商或者供应商
		if (TextUtils.isEmpty(key) || "0".equals(key)) {
			return true; // 默认采购商!
		}

		// 是采购商
		if ("BUYER".equals(key)) {
			return true;
		}

		// 是供应商
		if ("SELLER".equals(key)) {
			return false;
		}

		return false;
	}
	
	
	public static boolean isSeller() {

		// Mirrors isBuyer except in the unset case, which returns false, so an unknown value makes
		// both isBuyer and isSeller false.
		String key = getUserConfigration("mKey_actor");

		// 读取到采购商或者供应商
		if (TextUtils.isEmpty(key) || "0".equals(key)) {
			return false; // 默认采购商!
		}

		// 是采购商
		if ("BUYER".equals(key)) {
			return false;
		}

		// 是供应商
		if ("SELLER".equals(key)) {
			return true;
		}

		return false;
	}

	public static boolean isOnline() {
		return CommonPreferences.getInstance(AppUtil.getApplication())
		.getBoolean("online", false);
	}

	public static boolean isVibrate() {
		return CommonPreferences.getInstance(AppUtil.getApplication())
				.getBoolean("vibrate", false);
	}

	public static boolean isMusic() {
		return CommonPreferences.getInstance(AppUtil.getApplication())
				.getBoolean("music", false);
	}

	public static boolean isProtect() {
		// Protection defaults to on, unlike the other switches, which default to off.
		return CommonPreferences.getInstance(AppUtil.getApplication())
				.getBoolean("protect", true);
	}

	public static void writeOnline(boolean isOnline) {
		CommonPreferences.getInstance(AppUtil.getApplication())
				.setBoolean("online", isOnline);
	}

	public static void writeVibrate(boolean isVibrate) {
		CommonPreferences.getInstance(AppUtil.getApplication())
				.setBoolean("vibrate", isVibrate);
	}

	public static void writeMusic(boolean isMusic) {
		CommonPreferences.getInstance(AppUtil.getApplication())
		.setBoolean("music", isMusic);
	}

	public static void writeProtect(boolean isProtect) {
		CommonPreferences.getInstance(AppUtil.getApplication())
				.setBoolean("protect", isProtect);
	}

	public static boolean isAuto() {
		// The image load mode uses -1 for auto, 1 for low, 2 for medium and 3 for high; passing -1
		// as the default makes a never-written key count as auto.
		return InitDataPre.getInstance().getInt("picLoadModel", -1) == -1;
	}

	public static void writeAuto() {
		InitDataPre.getInstance().setInt("picLoadModel", -1);
	}

	public static boolean isLow() {
		return InitDataPre.getInstance().getInt("picLoadModel") == 1;
	}

	public static void writeLow() {
		InitDataPre.getInstance().setInt("picLoadModel", 1);
	}

	public static boolean isMedium() {
		return InitDataPre.getInstance().getInt("picLoadModel") == 2;
	}

	public static void writeMedium() {
		InitDataPre.getInstance().setInt("picLoadModel", 2);
	}

	public static boolean isHigh() {
		return InitDataPre.getInstance().getInt("picLoadModel") == 3;
	}

	public static void writeHigh() {
		InitDataPre.getInstance().setInt("picLoadModel", 3);
	}

	public static boolean isToday(long when) {
		// Compares calendar fields in the device's default time zone, so a timestamp from 23:59
		// yesterday local time is not today even if it is under a minute old.
		Time time = new Time();
		time.set(when);

		int thenYear = time.year;
		int thenMonth = time.month;
		int thenMonthDay = time.monthDay;

		time.setToNow();
		return (thenYear == time.year)
				&& (thenMonth == time.month)
				&& (thenMonthDay == time.monthDay);
	}

	public static void writeClearCacheTime(long clearTime) {
		CommonPreferences.getInstance(AppUtil.getApplication())
				.setLong("clearCacheTime", clearTime);
	}
	public static long getClearCacheTimeTime() {
		// Returns 0 when no cache clear time has been stored.
		return CommonPreferences.getInstance(AppUtil.getApplication())
				.getLong("clearCacheTime",0L);
	}
}
