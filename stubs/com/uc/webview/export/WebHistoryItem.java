// Stand-in for the UC web view (com.uc.webview.export), handed on to Android's own web view: one history entry.
package com.uc.webview.export;

public class WebHistoryItem {
    private final android.webkit.WebHistoryItem mItem;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        mItem = item;
    }

    public String getUrl() {
        return mItem.getUrl();
    }

    public String getOriginalUrl() {
        return mItem.getOriginalUrl();
    }

    public String getTitle() {
        return mItem.getTitle();
    }
}
