/*
 * Reads device facts (total RAM from /proc/meminfo, CPU core count from sysfs, tablet screen
 * class, screen size) and stores a few UI flags in the "global_config" shared preferences. The RAM
 * and core readers fall back to fixed or runtime values when the system files can't be read or
 * parsed. Each preference getter reads the key its setter writes and supplies a default when the
 * key is absent. The new-person flag is keyed by the logged-in user name, so each account has its
 * own value; the other flags are shared by all accounts.
 */
package com.alibaba.wireless.divine_purchase.util;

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
	
	 /**
	  * Only the first line is read, expected as "MemTotal: <n> kB"; the number is divided by 1000,
	  * so "MemTotal: 3906148 kB" gives 3906. Any open, read or parse failure returns 1024.
	  */
	 public static int getTotalRAM(){

	        String path = "/proc/meminfo";
	        RandomAccessFile reader = null;
	        String firstLine = null;
	        int totalRam = 1024;
	        try {
	            reader = new RandomAccessFile(path, "r");
	            firstLine = reader.readLine();
	            if(firstLine != null) {
	                totalRam = Integer.parseInt(firstLine.replace("kB", "").replace("MemTotal:", "").trim()) / 1000;
	            }
	        } catch (Exception ex) {
	            totalRam = 1024;
	        } finally {
	            try {
	                if(reader != null) {
	                    reader.close();
	                }
	            } catch (IOException e) {
	            }
	        }
	        return totalRam;
	    }

	    /**
	     * If the directory can't be listed, listFiles returns null and files.length throws; the
	     * catch then returns the runtime's available processor count.
	     */
	    public static int getNumCores() {
	        try {
	            File dir = new File("/sys/devices/system/cpu/");
	            File[] files = dir.listFiles(new CpuFilter());
	            return files.length;
	        } catch(Exception e) {
	            return Runtime.getRuntime().availableProcessors();
	        }
	    }

	    /**
	     * Masks out the screen size class and counts LARGE and any larger class as a tablet.
	     */
	    public static boolean isTablet(Context mContext){

	        boolean isTabletSize = (mContext.getResources().getConfiguration().screenLayout &
	                Configuration.SCREENLAYOUT_SIZE_MASK) >=
	                Configuration.SCREENLAYOUT_SIZE_LARGE;
	        return isTabletSize;
	    }
	    private static class CpuFilter implements FileFilter {

	        @Override
	        public boolean accept(File pathname) {
	            // Pattern.matches must match the whole name with one digit, so entries such as
	            // "cpufreq", "cpuidle" and "cpu10" are rejected.
	            if(Pattern.matches("cpu[0-9]", pathname.getName())) {
	                return true;
	            }
	            return false;        }
	    }
	    
	    
	    
	    
	    
	    public static int getScreen_width() {
			return DisplayUtil.getScreenWidth();
		}
		public static int getScreen_height() {
			return DisplayUtil.getScreenHeight();
		}
		
		/**
		 * The key is the user name followed by "isNewPerson"; a null user name gives
		 * "nullisNewPerson" through string concatenation. apply() writes asynchronously without
		 * reporting failure.
		 */
		public static void setIsOpenNewPerson(boolean isOpen) {
			Context context = AppUtil.getApplication();
			String userName = LoginStorage.getInstance().getUserName();
			SharedPreferences config = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
			config.edit().putBoolean(userName+"isNewPerson", isOpen).apply();
		}
		/**
		 * 读取当前用户的新人标记，默认 true
		 */
		public static boolean getIsOpenNewPerson() {
			// Reads the same per-user key that setIsOpenNewPerson writes, so after an account
			// switch the value of the new account is returned.
			Context context = AppUtil.getApplication();
			String userName = LoginStorage.getInstance().getUserName();
			SharedPreferences settings = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
			return settings.getBoolean(userName+"isNewPerson", true);
		}
		
		public static void setIsSearchInput(boolean isOpen) {
			// Stored under a single key shared by all users, unlike the new-person flag.
			Context context = AppUtil.getApplication();
			SharedPreferences config = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
			config.edit().putBoolean("isSearchInputOpen", isOpen).apply();
		}
		/**
		 * 判断搜索框输入是否开启，默认 true
		 */
		public static boolean getIsSearchInput() {
			Context context = AppUtil.getApplication();
			SharedPreferences config = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
			return config.getBoolean("isSearchInputOpen", true);
		}
		
		/**
		 * 保存搜索展示类型
		 */
		public static void setSearchShowType(String showType){
			Context context = AppUtil.getApplication();
			SharedPreferences settings = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
			settings.edit().putString("searchShowType", showType).apply();
		}

		/**
		 * 获取搜索展示类型，未保存时返回传入的默认值
		 */
		public static String getSearchShowType(String defaulStatus) {
			Context context = AppUtil.getApplication();
			SharedPreferences settings = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
			return settings.getString("searchShowType", defaulStatus);
		}

}
