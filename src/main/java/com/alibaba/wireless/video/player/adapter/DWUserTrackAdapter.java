/*
 * Turns the player's tracking calls into UTAnalytics hits on the default tracker. Named controls
 * become control hits, exposures become custom hits, and player events become original custom
 * hits.
 */
package com.alibaba.wireless.video.player.adapter;

import android.text.TextUtils;

import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class DWUserTrackAdapter implements IDWUserTrackAdapter {
    @Override
    public void commit(String pageName, String ctType, String ctName, Map<String, String> destArgMap, Map<String, String> srcArgMap) {
        // An expose event is sent as a custom hit first and then, when every argument is non-null,
        // also goes on to the control hit below.
        if ("expose".equals(ctType)) {
            expose(pageName, destArgMap, srcArgMap);
        }
        if (pageName == null || ctType == null || ctName == null || destArgMap == null) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        if (srcArgMap != null) {
            // srcArgMap goes in first, so destArgMap wins on duplicate keys; expose merges in the
            // opposite order.
            properties.putAll(srcArgMap);
        }
        properties.putAll(destArgMap);
        // The page name gets a "Page_" prefix; the control name is ctType converted by CT.valueOf,
        // a hyphen, then ctName.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_" + pageName, CT.valueOf(ctType) + "-" + ctName);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void commit(final String bizPage, final String param1, final int action, final String eventName, final String value, final String session, final Map<String, String> params) {
        // Every event goes under the fixed page Page_DWVideo.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("Page_DWVideo", action, eventName, value, session, params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public void expose(final String ctName, final Map<String, String> destArgMap, final Map<String, String> srcArgMap) {
        // A null or empty name sends nothing.
        if (TextUtils.isEmpty(ctName)) {
            return;
        }
        Map<String, String> properties = new HashMap<String, String>();
        if (destArgMap != null) {
            properties.putAll(destArgMap);
        }
        if (srcArgMap != null) {
            properties.putAll(srcArgMap);
        }
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(ctName);
        builder.setEventPage(ctName);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
