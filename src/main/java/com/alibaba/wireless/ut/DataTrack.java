package com.alibaba.wireless.ut;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's tracking: page enter and leave, page name, URL and properties, clicks, exposures and
 * custom events, sent through the UT tracker; a set listener is told of each page and view event.
 */
public class DataTrack {

    private static final DataTrack INSTANCE = new DataTrack();

    /** UT's event ids: click 2101, exposure 2201, custom 19999. */
    static final int EVENT_CLICK = 2101;
    static final int EVENT_EXPOSE = 2201;
    static final int EVENT_CUSTOM = 19999;

    private DataTrackEventListener mListener;
    private final Map<String, String> mNextPageProperties = new HashMap<>();

    public static DataTrack getInstance() {
        return INSTANCE;
    }

    private UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    public void setDataTrackEventListener(DataTrackEventListener listener) {
        mListener = listener;
    }

    private String currentPage(String page) {
        return TextUtils.isEmpty(page) ? UTPageHitHelper.getInstance().getCurrentPageName() : page;
    }

    public void pageEnter(Object page, String pageName) {
        tracker().pageAppear(page, pageName);
        synchronized (mNextPageProperties) {
            if (!mNextPageProperties.isEmpty()) {
                tracker().updatePageProperties(page, new HashMap<>(mNextPageProperties));
                mNextPageProperties.clear();
            }
        }
        if (mListener != null) {
            mListener.pageEnter(page, pageName);
        }
    }

    public void pageEnterDonotSkip(Object page, String pageName) {
        tracker().pageAppearDonotSkip(page);
        pageEnter(page, pageName);
    }

    public void pageLeave(Object page) {
        String pageName = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mPageName;
        tracker().pageDisAppear(page);
        if (mListener != null) {
            mListener.pageLeave(page, pageName);
        }
    }

    public void pageSkip(Object page) {
        tracker().skipPage(page);
    }

    public void updatePageName(Object page, String pageName) {
        tracker().updatePageName(page, pageName);
    }

    public void updatePageUrl(Object page, String url) {
        tracker().updatePageUrl(page, url == null ? null : Uri.parse(url));
    }

    public void updatePageProperty(Object page, Map<String, String> properties) {
        tracker().updatePageProperties(page, properties);
    }

    public void updatePageProperty(Object page, String key, String value) {
        Map<String, String> properties = new HashMap<>();
        properties.put(key, value);
        updatePageProperty(page, properties);
    }

    /** Properties the next page entered starts with. */
    public void updateNextPageProperty(Object from, String key, String value) {
        synchronized (mNextPageProperties) {
            mNextPageProperties.put(key, value);
        }
    }

    public void viewClick(String name) {
        viewClick("", name, null);
    }

    public void viewClick(String page, String name) {
        viewClick(page, name, null);
    }

    public void viewClick(String name, Map<String, String> args) {
        viewClick("", name, args);
    }

    public void viewClick(String page, String name, Map<String, String> args) {
        String pageName = currentPage(page);
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, name);
        builder.setProperties(args);
        tracker().send(builder.build());
        if (mListener != null) {
            mListener.viewClick(pageName, name, args != null ? args : new HashMap<String, String>());
        }
    }

    public void viewExpose(String name) {
        viewExpose("", name, 0, null);
    }

    public void viewExpose(String page, String name) {
        viewExpose(page, name, 0, null);
    }

    public void viewExpose(String name, Map<String, String> args) {
        viewExpose("", name, 0, args);
    }

    public void viewExpose(String page, String name, long duration, Map<String, String> args) {
        send(page, EVENT_EXPOSE, name, String.valueOf(duration), args);
    }

    public void customEvent(String name) {
        customEvent("", name, (Map<String, String>) null);
    }

    /** A hit with its own UT event id and arguments. */
    public void customEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        Map<String, String> all = args != null ? new HashMap<>(args) : new HashMap<>();
        if (arg3 != null) {
            all.put("_field_arg3", arg3);
        }
        send(page, eventId, arg1, arg2, all);
    }

    public void customEvent(String page, String name) {
        customEvent(page, name, (Map<String, String>) null);
    }

    public void customEvent(String page, String name, Map<String, String> args) {
        send(page, EVENT_CUSTOM, name, null, args);
    }

    public void customEvent(String page, String name, String arg2, String arg3, Map<String, String> args) {
        Map<String, String> all = args != null ? new HashMap<>(args) : new HashMap<>();
        all.put("arg2", arg2);
        all.put("arg3", arg3);
        send(page, EVENT_CUSTOM, name, arg2, all);
    }

    private void send(String page, int eventId, String name, String arg2, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(name);
        builder.setEventPage(currentPage(page));
        builder.setProperty("_field_event_id", String.valueOf(eventId));
        if (arg2 != null) {
            builder.setProperty("_field_arg2", arg2);
        }
        builder.setProperties(args);
        tracker().send(builder.build());
    }
}
