/*
 * Entry point that stores the Application in Global and, if a random roll passes, applies the
 * Taobao configuration and then starts white-page monitoring.
 */
package com.taobao.monitor.terminator;

import android.app.Application;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.DiskSwitcher;
import com.taobao.monitor.terminator.logger.Logger;

import java.util.Map;
import java.util.Random;

/**
 * ApmGodEye的入口
 */
public class ApmGodEyeLauncher {

  private final static String TAG = "ApmGodEyeLauncher";


  public void init(Application application, Map<String,Object> params) {
    Global.instance().setContext(application);

    float godEyeOpen = DiskSwitcher.value("ApmGodEyeLauncher", 1f);

    // nextFloat lies in [0,1), so the default of 1 always starts monitoring and 0 never does,
    // while 0.3 starts it on about 30% of launches.
    if (new Random().nextFloat() < godEyeOpen) {

      // 淘宝业务配置初始化
      new TBConfigureLauncher().execute();

      // 普通的初始化
      new WhitePageMonitorLauncher(params).execute();

      Logger.e(TAG, "init success");

    }

  }

}
