/*
 * Fetches the plugin list asynchronously through NetService and adapts the response to
 * IPkgDataFetcher callbacks. One GetPluginsRequest is created and wrapped in a NetRequest in the
 * constructor, and every updatePlugin call reuses them. updatePluginGrayConfig writes into that
 * same request object.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.pkg.IPkgDataFetcher;

public class PluginDataFetcher implements IPkgDataFetcher {
    private NetService mNetService;
    private NetRequest mNetRequest;
    private GetPluginsRequest mRequest;

    public PluginDataFetcher() {
        mRequest = new GetPluginsRequest();
        mNetRequest = new NetRequest(mRequest, GetPluginsResponse.class);
        mNetService = ServiceManager.get(NetService.class);
    }

    @Override
    public void updatePlugin(final IPkgFetcherCallback callback) {
        // A new callback instance is created on each call, so its MD5 state starts empty and this
        // call's first successful response reports changed as true.
        mNetService.asynConnect(mNetRequest, new PkgFetcherNetCallback<GetPluginsResponseData>() {
            @Override
            void onSuccess(boolean changed, GetPluginsResponseData pluginData) {
                if (null != callback) {
                    // Only the user id, category map and plugin list of the payload are forwarded;
                    // a null callback drops the result silently.
                    callback.onPluginDataArrive(changed, pluginData.getUserId(), pluginData.getCategoryMap(), pluginData.getPluginList());
                }
            }

            @Override
            void onThreadDataArrive(GetPluginsResponseData getPluginsResponseData) {

            }

            @Override
            void onFaile(int faileType, String faileMsg) {
                if (callback != null) {
                    callback.onFaile(faileType, faileMsg);
                }
            }

            @Override
            public void onProgress(String key, int progress, int total) {
            }
        });
    }

    @Override
    public void updatePluginGrayConfig(String grayConfig) {
        // Mutates the request held since construction rather than starting a fetch; the value goes
        // with later updatePlugin calls.
        mRequest.setGrayConfig(grayConfig);
    }
}
