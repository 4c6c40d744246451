// Stand-in for the mini-app engine's default page factory (com.alibaba.ariver.integration.proxy.impl): creates a plain page node for a page url. The engine itself is not rebuilt.
package com.alibaba.ariver.integration.proxy.impl;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;

public class DefaultPageFactoryImpl {
    public PageNode createPage(App app, String page, Bundle startParams, Bundle sendToWebParams) {
        return new PageNode(app, page, startParams, sendToWebParams);
    }
}
