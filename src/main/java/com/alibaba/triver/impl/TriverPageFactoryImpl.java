/*
 * Creates page nodes and then attaches a matching render-preload result. A URL starting with the
 * auth URL gets an auth page node; any other URL goes to the default factory. Preload is skipped
 * when a snapshot file exists for the app or its vhost is not a render-preload vhost. Shop apps
 * look up a RenderPreloadResource and other apps a BasicMiniAppRenderPreloadResource, keyed by
 * start token.
 */
package com.alibaba.triver.impl;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.proxy.impl.DefaultPageFactoryImpl;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.triver.app.TriverAuthPageNode;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.preload.impl.render.BasicMiniAppRenderPreloadResource;
import com.alibaba.triver.preload.impl.render.RenderPreloadResource;
import com.alibaba.triver.utils.CommonUtils;

public class TriverPageFactoryImpl extends DefaultPageFactoryImpl {

    public TriverPageFactoryImpl() {
    }

    @Override
    public PageNode createPage(App app, String page, Bundle startParams, Bundle sendToWebParams) {
        PageNode pageNode;
        // A null page skips the auth check and goes to the default factory.
        if (page != null && page.startsWith(TRiverUtils.getAuthUrl())) {
            //Auth页面
            pageNode = new TriverAuthPageNode(app, page, startParams, sendToWebParams);
        } else {
            pageNode = super.createPage(app, page, startParams, sendToWebParams);
        }

        //存在本地snapshot时不关联预渲染结果
        if (app != null){
            ISnapshotProxy proxy = RVProxy.get(ISnapshotProxy.class);
            if (proxy != null && proxy.isSnapshotFileExist(app)){
                return pageNode;
            }

            if (CommonUtils.isRrenderPreloadVHost(CommonUtils.getVhost(app))) {
                RenderPreloadResource resource;
                if (TRiverUrlUtils.isShop(app)) {
                    resource = PreloadScheduler.getInstance().getAndRemoveReadyResult(app.getStartToken(), RenderPreloadResource.class);
                } else {
                    resource = PreloadScheduler.getInstance().getAndRemoveReadyResult(app.getStartToken(), BasicMiniAppRenderPreloadResource.class);
                }
                if (resource != null) {
                    // The node takes the preloaded page id as its node id, which ties this node to
                    // that preload result.
                    pageNode.setNodeId(resource.getPageId());
                    // Stored under its concrete class key, so readers must ask for
                    // BasicMiniAppRenderPreloadResource, not RenderPreloadResource, to find it.
                    if (resource instanceof BasicMiniAppRenderPreloadResource) {
                        pageNode.setData(
                            BasicMiniAppRenderPreloadResource.class, (BasicMiniAppRenderPreloadResource) resource);
                    } else {
                        pageNode.setData(RenderPreloadResource.class, resource);
                    }
                }
            }
        }

        return pageNode;
    }
}
