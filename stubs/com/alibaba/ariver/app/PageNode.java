// Stand-in for the mini-app engine's page node (com.alibaba.ariver.app): one page of an app, with its url, start parameters, typed data and id. The engine itself is not rebuilt.
package com.alibaba.ariver.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.node.Node;

import java.util.HashMap;
import java.util.Map;

public class PageNode implements Node {
    private final App mApp;
    private final String mPageUrl;
    private final Bundle mStartParams;
    private final Bundle mSendToWebParams;
    private final Map<Class<?>, Object> mData = new HashMap<>();
    private long mNodeId;

    public PageNode(App app, String pageUrl, Bundle startParams, Bundle sendToWebParams) {
        mApp = app;
        mPageUrl = pageUrl;
        mStartParams = startParams;
        mSendToWebParams = sendToWebParams;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> type) {
        return (T) mData.get(type);
    }

    @Override
    public <T> void setData(Class<T> type, T data) {
        mData.put(type, data);
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public void setNodeId(long nodeId) {
        mNodeId = nodeId;
    }
}
