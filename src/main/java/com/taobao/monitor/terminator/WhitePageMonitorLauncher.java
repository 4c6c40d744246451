/*
 * Sets up white-page monitoring in a fixed order: an optional device id for trace ids, TBSender as
 * the Global stage observer, a StageEyeImpl on ApmGodEye, a Phenix image lifecycle hook, and then
 * the MTOP and network monitors. The params map is kept from construction and is read only for its
 * deviceId entry.
 */
package com.taobao.monitor.terminator;

import android.text.TextUtils;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.image.PhenixLifeCycleImpl;
import com.taobao.monitor.terminator.impl.StageEyeImpl;
import com.taobao.monitor.terminator.network.TBMtopMonitor;
import com.taobao.monitor.terminator.network.TBNetworkLifeMonitor;
import com.taobao.monitor.terminator.network.TBNetworkMonitor;
import com.taobao.monitor.terminator.network.TraceIdUtils;
import com.taobao.phenix.lifecycle.PhenixLifeCycleManager;

import java.util.Map;

/**
 * 白屏监测的配置项，包括发送、网络和图片相关的初始化
 */
public class WhitePageMonitorLauncher implements Executor {

  private final Map<String,Object> params;

  public WhitePageMonitorLauncher(Map<String,Object> param){
    this.params = param;
  }

  @Override
  public void execute() {

    initTBDeviceId(params);

    initSender();

    initStageEye();

    initImage();

    initNetwork();

  }

  private void initTBDeviceId(Map<String,Object> params) {
    // A null map, a missing or non-String deviceId, or an empty string all leave TraceIdUtils
    // untouched.
    if (params == null) {
      return;
    }
    Object deviceId = params.get("deviceId");
    if (deviceId instanceof String) {
      String id = (String) deviceId;
      if (!TextUtils.isEmpty(id)) {
        TraceIdUtils.setIpInterface(
          new DeviceIdImpl((String) deviceId));
      }
    }
  }

  private void initStageEye() {
    ApmGodEye.setStageEye(
        new StageEyeImpl()
    );
  }

  /**
   *  进行网络有关的配置
   */
  private void initNetwork() {
    TBMtopMonitor.init();
    TBNetworkMonitor.init();

    TBNetworkLifeMonitor.init();
  }

  /**
   * 进行图片有关的配置
   */
  private void initImage() {
    PhenixLifeCycleManager.instance().addLifeCycle(new PhenixLifeCycleImpl());
  }

  /**
   * 负责发送数据
   */
  private void initSender() {
    // Registered before the stage eye, the image hook and the network monitors are installed.
    Global.instance().registerStageObserver(
      new TBSender()
    );
  }

  /**
   * Adapts the device id to TraceIdUtils.IpInterface, so ip() returns the device id rather than a
   * network address.
   */
  private static class DeviceIdImpl implements TraceIdUtils.IpInterface {

    private final String deviceId;

    private DeviceIdImpl(String deviceId){
      this.deviceId = deviceId;
    }

    @Override
    public String ip() {
      return deviceId;
    }
  }

}
