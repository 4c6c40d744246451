package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the parts of a short-video page that asked for the back key, until the page ends. */
public class VideoBackController {

    private Activity mActivity;
    private final List<IBackKeyEvent> mListeners = new ArrayList<>();

    public VideoBackController(Activity activity) {
        mActivity = activity;
    }

    public void registerKeyBackEventListener(IBackKeyEvent event) {
        if (event != null && !mListeners.contains(event)) {
            mListeners.add(event);
        }
    }

    public void unregisterKeyBackEventListener(IBackKeyEvent event) {
        mListeners.remove(event);
    }

    public void destroy() {
        mListeners.clear();
        mActivity = null;
    }
}
