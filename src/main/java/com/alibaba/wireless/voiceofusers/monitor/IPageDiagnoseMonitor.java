package com.alibaba.wireless.voiceofusers.monitor;

import android.app.Activity;

/**
 * Names the diagnose modules whose data a page adds to its feedback reports.
 */
public interface IPageDiagnoseMonitor {
    String[] diagnoseModule();

    Activity currentPage();
}
