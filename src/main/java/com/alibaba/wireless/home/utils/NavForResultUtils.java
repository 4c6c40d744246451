/*
 * Posts a NavForResultEvent with the given URL and the fixed request code 6001 to
 * EventCenterManager; a null or empty URL posts nothing.
 */
package com.alibaba.wireless.home.utils;

import android.text.TextUtils;

import com.alibaba.wireless.home.event.NavForResultEvent;
import com.alibaba.wireless.home.homepage.EventCenterManager;

public class NavForResultUtils {
    public static void to(String url){
        if(TextUtils.isEmpty(url)) return;
        EventCenterManager.getInstance().postEvent(new NavForResultEvent(url, 6001));
    }
}
