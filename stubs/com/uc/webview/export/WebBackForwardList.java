// Stand-in for the UC web view (com.uc.webview.export), handed on to Android's own web view: a page's history.
package com.uc.webview.export;

public class WebBackForwardList {
    private final android.webkit.WebBackForwardList mList;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        mList = list;
    }

    public int getSize() {
        return mList == null ? 0 : mList.getSize();
    }

    public int getCurrentIndex() {
        return mList == null ? -1 : mList.getCurrentIndex();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        if (mList == null || index < 0 || index >= mList.getSize()) {
            return null;
        }
        android.webkit.WebHistoryItem item = mList.getItemAtIndex(index);
        return item == null ? null : new WebHistoryItem(item);
    }
}
