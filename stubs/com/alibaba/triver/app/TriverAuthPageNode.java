// Stand-in for the mini-app engine's authorization page node (com.alibaba.triver.app): the page node of an app's authorization page. The engine itself is not rebuilt.
package com.alibaba.triver.app;

import android.os.Bundle;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;

public class TriverAuthPageNode extends PageNode {
    public TriverAuthPageNode(App app, String pageUrl, Bundle startParams, Bundle sendToWebParams) {
        super(app, pageUrl, startParams, sendToWebParams);
    }
}
