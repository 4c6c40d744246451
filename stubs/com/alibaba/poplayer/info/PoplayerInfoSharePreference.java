// Stand-in for the PopLayer SDK's preferences (com.alibaba.poplayer.info): its mock settings, kept
// in the app's "poplayer_info" preferences, which the SDK stand-in never writes.
package com.alibaba.poplayer.info;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

import java.util.Map;

public class PoplayerInfoSharePreference {

    public static Map<String, ?> getAllData() {
        return PopLayer.getReference().getApp().getSharedPreferences("poplayer_info", Context.MODE_PRIVATE).getAll();
    }
}
