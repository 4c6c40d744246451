// Stand-in for the white-page detector's web description writer (com.taobao.monitor.terminator.ui.h5):
// the web page as one line of the page description.
package com.taobao.monitor.terminator.ui.h5;

public class WebDescription2UiDescriptionTransfer {

    public String transfer(WebDescription description) {
        return "h5|" + description.width + "," + description.height + "|progress:" + description.progress
                + "|" + description.title + "|" + description.url;
    }
}
