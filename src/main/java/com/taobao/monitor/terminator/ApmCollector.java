/*
 * Collector hooks that prepare on an Activity, return a data map and name the executor they run
 * on.
 */
package com.taobao.monitor.terminator;

import android.app.Activity;

import java.util.Map;

public interface ApmCollector  {

  void onPrepare(Activity activity);

  Map<String,Object> onAction(Activity activity);

  java.util.concurrent.Executor threadOn();

}
