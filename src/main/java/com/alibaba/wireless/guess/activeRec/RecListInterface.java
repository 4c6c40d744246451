package com.alibaba.wireless.guess.activeRec;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A recommend list that the active recommendation helper works on.
 */
public interface RecListInterface {
    Activity getActivity();

    /** The items below the visible ones that have not been exposed yet. */
    List<JSONObject> getUnExposedList();

    void scrollToStick();

    void reloadData();
}
