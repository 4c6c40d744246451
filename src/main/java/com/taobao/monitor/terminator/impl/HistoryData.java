// Stand-in for the white-page detector's page history entry (com.taobao.monitor.terminator.impl): a
// page opened, and where it was last touched.
package com.taobao.monitor.terminator.impl;

public class HistoryData {

    private final String pageName;
    private String clickLocation;

    public HistoryData(String pageName) {
        this.pageName = pageName;
    }

    public void updateClickLocation(float x, float y) {
        clickLocation = (int) x + "," + (int) y;
    }

    @Override
    public String toString() {
        return clickLocation == null ? pageName : pageName + "@" + clickLocation;
    }
}
