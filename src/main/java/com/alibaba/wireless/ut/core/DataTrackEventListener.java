package com.alibaba.wireless.ut.core;

import android.view.View;

import java.util.Map;

/**
 * Told of every page and view event DataTrack sends.
 */
public interface DataTrackEventListener {

    void pageEnter(Object page, String pageName);

    void pageLeave(Object page, String pageName);

    void viewAppear(String page, String name, Map<String, String> args, View view);

    void viewDisappear(String page, String name, Map<String, String> args, View view);

    void viewClick(String page, String name, Map<String, String> args);
}
