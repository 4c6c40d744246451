package com.alibaba.wireless.config.support;

import com.alibaba.wireless.config.model.ConfigCheckResult;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The config center's answer to ConfigCenterRequest.
 */
public class ConfigCenterRespone extends BaseOutDo {

    private ConfigCheckResult data;

    @Override
    public ConfigCheckResult getData() {
        return data;
    }

    public void setData(ConfigCheckResult data) {
        this.data = data;
    }
}
