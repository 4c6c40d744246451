// Stand-in for UT's UTPageHitHelper (com.ut.mini): keeps the page state the tracker is told of
// (current page name, each page's properties, whether it was entered by going back).
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class UTPageHitHelper {

    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    private final Map<Object, UTPageStateObject> states = new WeakHashMap<>();
    private String currentPageName;

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized String getCurrentPageName() {
        return currentPageName;
    }

    synchronized void setCurrentPageName(String pageName) {
        currentPageName = pageName;
    }

    public synchronized UTPageStateObject getOrNewUTPageStateObject(Object page) {
        UTPageStateObject state = states.get(page);
        if (state == null) {
            state = new UTPageStateObject();
            if (page != null) {
                states.put(page, state);
            }
        }
        return state;
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        return new HashMap<>(getOrNewUTPageStateObject(page).properties);
    }

    public static class UTPageStateObject {
        public boolean mIsBack;
        public boolean mIsSwitchBackground;
        public boolean mIsSkipPage;
        public boolean mIsFrame;
        public String mPageName;
        public String mPageUrl;
        final Map<String, String> properties = new HashMap<>();
    }
}
