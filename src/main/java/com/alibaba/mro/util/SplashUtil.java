package com.alibaba.mro.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mro.home.SplashFragment;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.monitor.impl.data.GlobalStats;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Where the splash content lies: the first-install video in the files directory, and the cached
 * splash image, saved under the md5 of its URL.
 */
public class SplashUtil {

    public static final String SPLASH_VIDEO = "splash_video.mp4";

    public static String getSplashVideoPath(Context context) {
        return new File(context.getFilesDir(), SPLASH_VIDEO).getAbsolutePath();
    }

    /**
     * On the first launch after install, whether the splash video is there; otherwise whether the
     * image of the stored splash URL has been downloaded.
     */
    public static boolean hasSplashAd() {
        Context context = AppUtil.getApplication();
        if (GlobalStats.isFirstInstall) {
            return new File(getSplashVideoPath(context)).exists();
        }
        String url = InitDataPre.getInstance().getString(SplashFragment.SPLASH_IMG_URL, "");
        return !TextUtils.isEmpty(url) && new File(context.getFilesDir(), md5(url)).exists();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }
}
