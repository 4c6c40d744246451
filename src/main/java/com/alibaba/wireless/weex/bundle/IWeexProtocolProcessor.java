package com.alibaba.wireless.weex.bundle;

import android.os.Bundle;

import com.alibaba.wireless.roc.model.CombineDependDO;

import java.util.List;
import java.util.Map;

/**
 * Loads a Weex page by its protocol (page config, js bundle, dependencies) and reports each stage
 * to its callback.
 */
public interface IWeexProtocolProcessor {

    void renderByProtocol(String url, boolean forceRequestData, IWeexProcessorCallback callback);

    Map<String, String> getProtocolParamMap();

    void onProtocolArgsInit(Bundle arg);

    String getUrl();

    void onDestory();

    /** The stages of loading a page by its protocol. */
    interface IWeexProcessorCallback {
        void onProtocolPageLoaded();

        void onProtocolJsLoaded(long loadTime, String jsbundle, boolean fromCache);

        void onProtocolRenderCallback(String template);

        void onProtocolSecJsLoaded(List<CombineDependDO> combineDependDOS);

        void onWeexPageLoading();

        void onWeexPageSuccess();

        void onWeexPageFaild(String errCode, String msg);
    }
}
