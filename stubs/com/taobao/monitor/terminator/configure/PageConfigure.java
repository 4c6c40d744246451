// Stand-in for the white-page detector's page config (com.taobao.monitor.terminator.configure): the
// pages it skips (black), the pages and URLs it judges by images alone (simple), as registered.
package com.taobao.monitor.terminator.configure;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageConfigure {

    private static final Set<String> blackPages = new CopyOnWriteArraySet<>();
    private static final Set<String> simplePages = new CopyOnWriteArraySet<>();
    private static final Set<String> simpleUrls = new CopyOnWriteArraySet<>();

    public static void addBlackPage(String page) {
        blackPages.add(page);
    }

    public static boolean inBlackPage(String page) {
        return page != null && blackPages.contains(page);
    }

    public static void addSimplePage(String page) {
        simplePages.add(page);
    }

    public static boolean inSimplePage(String page) {
        return page != null && simplePages.contains(page);
    }

    public static void addSimpleUrl(String url) {
        simpleUrls.add(url);
    }

    /** whether the URL starts with a registered simple URL */
    public static boolean inSimpleUrl(String url) {
        if (url == null) {
            return false;
        }
        for (String simpleUrl : simpleUrls) {
            if (url.startsWith(simpleUrl)) {
                return true;
            }
        }
        return false;
    }
}
