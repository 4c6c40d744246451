// Stand-in for UT's UTTracker (com.ut.mini): takes page views and hits. There is no tracking server
// here; the page state is kept in UTPageHitHelper and hits are dropped.
package com.ut.mini;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UTTracker {

    private final Map<String, String> globalProperties = new HashMap<>();

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        UTPageHitHelper helper = UTPageHitHelper.getInstance();
        UTPageHitHelper.UTPageStateObject state = helper.getOrNewUTPageStateObject(page);
        if (pageName != null) {
            state.mPageName = pageName;
        }
        helper.setCurrentPageName(state.mPageName);
    }

    public void pageAppearDonotSkip(Object page) {
        UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mIsSkipPage = false;
        pageAppear(page);
    }

    public void pageDisAppear(Object page) {
    }

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mPageName = pageName;
        UTPageHitHelper.getInstance().setCurrentPageName(pageName);
    }

    public void updatePageProperties(Map<String, String> properties) {
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        if (properties != null) {
            UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).properties.putAll(properties);
        }
    }

    public Map<String, String> getPageProperties(Object page) {
        return UTPageHitHelper.getInstance().getPageProperties(page);
    }

    public void updatePageUrl(Object page, Uri url) {
        UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mPageUrl = url == null ? null : url.toString();
    }

    public void updatePageStatus(Object page, UTPageStatus status) {
    }

    public void skipPage(Object page) {
        UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mIsSkipPage = true;
    }

    public void skipPageBack(Object page) {
        UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mIsBack = false;
    }

    public synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public synchronized String getGlobalProperty(String key) {
        return globalProperties.get(key);
    }

    public void send(Map<String, String> hit) {
    }
}
