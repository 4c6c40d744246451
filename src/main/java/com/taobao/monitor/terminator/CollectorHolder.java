// Stand-in for the white-page detector's collector holder (com.taobao.monitor.terminator): the
// collector a page adds for its own data, read when the page's error report is put together.
package com.taobao.monitor.terminator;

public class CollectorHolder {

    private static volatile ApmCollector extendCollector;

    public static void setExtendCollector(ApmCollector collector) {
        extendCollector = collector;
    }

    public static ApmCollector getExtendCollector() {
        return extendCollector;
    }
}
