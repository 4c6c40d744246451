/*
 * Callback that receives one Stage per call.
 */
package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.impl.Stage;

public interface StageObserver {

    void call(Stage stage);

}
