// Stand-in for the white-page detector's web page description (com.taobao.monitor.terminator.ui.h5):
// what the web view says of its page (no page script runs here, so no block of the page is read).
package com.taobao.monitor.terminator.ui.h5;

public class WebDescription {

    final String url;
    final String title;
    final int progress;
    final int width;
    final int height;

    public WebDescription(String url, String title, int progress, int width, int height) {
        this.url = url;
        this.title = title;
        this.progress = progress;
        this.width = width;
        this.height = height;
    }
}
