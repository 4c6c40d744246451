/*
 * Handles the phaTabarPrefetch action from a tab page. Given the selected tab index, it submits
 * the page paths of the tabs on either side to the preload request manager so their data is
 * fetched ahead. A per-instance map from page path to last time throttles each path to one submit
 * per five minutes. The selected tab is stamped too, so moving back to it soon after skips a new
 * submit.
 */
package com.alibaba.wireless.container.windvane.preload.jsbridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.windvane.preload.H5PreloadRequestManager;
import com.alibaba.wireless.windvane.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.windvane.pha.container.tab.TabFrameActivity;
import com.taobao.pha.core.phacontainer.PHAContainerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class H5PrefetchHandler extends BaseAliWvApiPlugin {
    /**
     * Page path to wall-clock millis of the last submit or selection, shared across every call on
     * this plugin instance.
     */
    private HashMap<String, Long> prefetchHistory = new HashMap<>();
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {

        if ("phaTabarPrefetch".equals(action)) {
            try {
                JSONObject paramsObject = JSON.parseObject(params);
                if (paramsObject != null) {
                    // getIntValue yields 0 when selectIndex is missing, which treats it as the
                    // first tab.
                    int selectIndex = paramsObject.getIntValue("selectIndex");
                    List<String> strings = new ArrayList<String>();
                    // Does work only inside TabFrameActivity; other hosts do nothing, and this
                    // action never sends a callback.
                    if (wvCallBackContext.getWebview().getContext() instanceof TabFrameActivity) {
                        PHAContainerModel phaContainerModel = ((TabFrameActivity) wvCallBackContext.getWebview().getContext()).getTabContainer().getPHAContainerModel();
                        if (phaContainerModel != null && phaContainerModel.pages != null) {
                            // Bounds checks keep only neighbours that exist, e.g. with 3 pages,
                            // selectIndex 0 yields only page 1 and selectIndex 2 yields only page
                            // 1.
                            if (selectIndex - 1 >= 0 && (selectIndex - 1) < phaContainerModel.pages.size()) {

                                strings.add(phaContainerModel.pages.get(selectIndex - 1).pagePath);
                            }
                            if (selectIndex + 1 >= 0 && (selectIndex + 1) < phaContainerModel.pages.size()) {
                                strings.add(phaContainerModel.pages.get(selectIndex + 1).pagePath);
                            }
                            for (String url : strings) {
                                boolean needPrefetch = true;
                                // For example, a last time 4 minutes ago (240000 ms < 300000)
                                // skips the page, while 6 minutes ago resubmits it and restamps
                                // it.
                                if (prefetchHistory.get(url) != null) {
                                    // 5分钟内不重复预拉取
                                    if (System.currentTimeMillis() - prefetchHistory.get(url) < 5 * 60 * 1000) {
                                        needPrefetch = false;
                                    }
                                }
                                if (needPrefetch) {
                                    prefetchHistory.put(url, System.currentTimeMillis());
                                    H5PreloadRequestManager.getInstance().submitPage(Uri.parse(url));
                                }
                            }
                            // Stamping the selected page means a neighbour request within five
                            // minutes will not prefetch the page just left.
                            prefetchHistory.put(phaContainerModel.pages.get(selectIndex).pagePath, System.currentTimeMillis());
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
