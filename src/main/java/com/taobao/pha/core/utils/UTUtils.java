/*
 * Wraps the UT analytics default tracker for page tracking of an activity. Most methods catch and
 * print exceptions instead of passing them on; updatePageName has no such guard. onFragmentVisible
 * performs a fixed sequence on the activity's page: disappear, rename, appear without skipping,
 * set the URL and any scm query value as a page property, then mark the status as H5 in a WebView.
 */
package com.taobao.pha.core.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

/**
 * PHA 精细化运营部分Utils
 */
public class UTUtils {

    public static void viewAutoExposure(Activity activity, String ctrlId) {
    }

    /**
     * Skips the page, then renames it; any exception from either call is printed and swallowed.
     */
    public static void skipActivityTracker(Activity activity, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public static boolean startExpoTrack(Activity activity) {
        boolean startExpoTrack;
        try {
            // Catching Throwable rather than Exception means errors such as a missing class also
            // yield false instead of propagating.
            startExpoTrack = UTTeamWork.getInstance().startExpoTrack(activity);
        } catch (Throwable e) {
            e.printStackTrace();
            startExpoTrack = false;
        }
        return startExpoTrack;
    }

    public static void onActivityHide(Activity activity) {
        try {
            if(activity!=null) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike its siblings this call is not wrapped in try/catch, so tracker exceptions reach the
     * caller; a null activity or empty name makes it do nothing.
     */
    public static void updatePageName(Activity activity, String pageName) {
        if (activity != null && !TextUtils.isEmpty(pageName)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        }
    }

    public static void onFragmentVisible(Activity activity, String url, String pageName) {
        try {
            if (activity != null) {
                // Order matters here: the name is updated after the page disappears and before it
                // appears again.
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);

                if (!TextUtils.isEmpty(pageName)) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
                }
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);

                if(!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
                    if (uri.isHierarchical() && uri.getQueryParameter("scm") != null) {
                        Map<String,String> map = new HashMap<>();
                        map.put("scm", uri.getQueryParameter("scm"));
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity,map);
                    }
                }

                // Runs even when url is empty, so every call with a non-null activity sets this
                // status.
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, UTPageStatus.UT_H5_IN_WebView);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }


}
