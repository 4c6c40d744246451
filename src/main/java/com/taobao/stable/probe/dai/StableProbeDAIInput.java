/*
 * Carries one detection request. StableProbeDAIComputer copies its four string fields into the
 * model's input map and serialises the whole object for its exception and log reports.
 */
package com.taobao.stable.probe.dai;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 *  dai 链接识别服务 - 传入
 * 1
 * {exception：runtime，user：，da：，la：}
 * 2
 * 4个依赖的traceid
 * 3
 * 机型，版本，城市，网络，来自patch
 *
 */
@Keep
public class StableProbeDAIInput implements Serializable {
    private static final long serialVersionUID = -557708907769394545L;
    //{exception：runtime，user：，da：，la：}
    public String traceid;
    //检测类型，4个依赖的traceid
    public String type;
    //机型，版本，城市，网络，用户/设备...来自patch
    public String patch;
    //业务扩展字段，检测特征，如实时通道、自定义埋点
    public String ext;
}
