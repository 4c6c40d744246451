/*
 * Process-wide holder for the current search hint and its tracking JSON. Any caller can read it
 * and overwrite it through the lazily created singleton.
 */
package com.alibaba.wireless.widget.title;

import com.alibaba.fastjson.JSONObject;

public class HintManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HintManager sInstance;
    /**
     * Starts as "". setHint stores whatever it is given, including null.
     */
    private String hint = "";
    private JSONObject trackInfo;

    public static HintManager getInstance() {
        if (sInstance == null) {
            synchronized (HintManager.class) {
                if (sInstance == null) {
                    sInstance = new HintManager();
                }
            }
        }
        return sInstance;
    }

    public String getHint() {
        return hint;
    }

    public JSONObject getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(JSONObject trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
