/*
 * Hot-keyword config entry whose equals decides whether a typed keyword jumps to url.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import android.text.TextUtils;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class SpaceXHotKeywordModel {

    public long endTime;

    public long startTime;

    public String pwd;

    public String url;

    /**
     * Matches only strictly between startTime and endTime by server time, with pwd and url
     * non-empty and pwd equal to the argument's toString.
     */
    @Override
    public boolean equals(Object obj) {
        long currentTime = TimeStampManager.getServerTime();
        return currentTime > startTime && currentTime < endTime
                && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(url)
                && pwd.equals(obj.toString());
    }
}
