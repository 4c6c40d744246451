package com.alibaba.wireless.voiceofusers.monitor;

import android.app.Activity;

/**
 * A monitor that belongs to one page: it reports only while currentPage() is the top activity. A
 * null page makes it report for every page.
 */
public interface IPageMonitor extends IMonitor {
    Activity currentPage();
}
