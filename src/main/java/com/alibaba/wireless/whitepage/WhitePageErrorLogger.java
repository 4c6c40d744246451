package com.alibaba.wireless.whitepage;

import com.alibaba.wireless.core.util.Log;
import com.taobao.monitor.terminator.StageObserver;
import com.taobao.monitor.terminator.impl.Stage;

/**
 * Writes each white page that the detector reports to the app's log, under the detector's tag: the
 * page, its address, its type, how long it was shown, and why it was found white.
 */
public class WhitePageErrorLogger implements StageObserver {

    private static final String TAG = "WhitePageDetector";

    @Override
    public void call(Stage stage) {
        Log.e(TAG, "white page: " + stage.getPageName()
                + " url=" + stage.getUrl()
                + " type=" + stage.getPageType()
                + " duration=" + stage.getDuration()
                + " reasons=" + stage.getReasons()
                + " errors=" + stage.getErrors());
    }
}
