/*
 * Receives stage, error and exception reports. The type argument is meant to be one of the string
 * constants below, and each call may carry any number of extra maps, including none.
 */
package com.taobao.monitor.terminator;

import java.util.Map;

public interface StageEye {

  /**
   * 网络事件
   */
  String NETWORK = "NETWORK";

  /**
   * 图片事件
   */
  String IMAGE = "IMAGE";

  /**
   * 该场景下出现的业务事件事件，例如已关注，已点赞等，用户一次重大交互后一般会有该事件
   */
  String UI = "UI";

  String BIZ = "BIZ";

  /**
   * mtop请求
   */
  String MTOP = "MTOP";

  /**
   * weex上报
   */
  String WEEX = "WEEX";

  /**
   * h5上报
   */
  String H5 = "H5";

  /**
   * 应用信息
   */
  String APP_INFO = "APP_INFO";

  /**
   * 阶段事件，例如专门针对页面来说，页面弹层ready，ui渲染完成等
   * @param type 事件类型
   * @param stage 阶段，需要强格式化
   */
  void onStage(String type, String stage, Map<String, Object>... params);

  /**
   * Takes the same type and stage as onStage, plus an error text.
   */
  void onError(String type, String stage, String error, Map<String, Object>... extra);

  void onException(String type, String stage, String error, Map<String, Object>... params);

}
