package com.alibaba.wireless.mvvm.support.mtop;

import java.util.Map;

/**
 * Supplies gateway APIs by name to MtopApiManager.
 */
public interface IMtopApiRegister {
    void registerMtopApi(String action, String version);

    Map<String, MtopApi> getRegisterApis();
}
