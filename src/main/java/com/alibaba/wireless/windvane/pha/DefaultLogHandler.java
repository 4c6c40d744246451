/*
 * Routes PHA log calls to Android Log at the matching level, tagging one-argument calls with a
 * fixed module name and two-argument calls with that name joined to the caller's tag by a colon.
 */
package com.alibaba.wireless.windvane.pha;

import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.utils.CommonUtils;

public class DefaultLogHandler implements ILogHandler {
  private static final String MODULE_NAME = "PHA";
  /**
   * Not reassigned anywhere in this class, so loggable() returns false unless the APK is a debug
   * build.
   */
  private static boolean SHOW_LOG = false;

  @Override
  public boolean loggable() {
    if (CommonUtils.isApkDebug()) {
      return true;
    }

    return SHOW_LOG;
  }

  @Override
  public void logi(String msg) {
    Log.i(MODULE_NAME, msg);
  }

  @Override
  public void logi(String tag, String msg) {
    Log.i(MODULE_NAME + ":" + tag, msg);
  }

  @Override
  public void loge(String msg) {
    Log.e(MODULE_NAME, msg);
  }

  @Override
  public void loge(String tag, String msg) {
    Log.e(MODULE_NAME + ":" + tag, msg);
  }

  @Override
  public void logd(String msg) {
    Log.d(MODULE_NAME, msg);
  }

  @Override
  public void logd(String tag, String msg) {
    Log.d(MODULE_NAME + ":" + tag, msg);
  }

  @Override
  public void logw(String msg) {
    Log.w(MODULE_NAME, msg);
  }

  @Override
  public void logw(String tag, String msg) {
    Log.w(MODULE_NAME + ":" + tag, msg);
  }
}
