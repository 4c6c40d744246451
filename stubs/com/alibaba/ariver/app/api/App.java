// Stand-in for the mini-app engine's app type (com.alibaba.ariver.app.api): a running mini app as its extensions and factories see it. The engine itself is not rebuilt.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;

public interface App extends Node {
    String getAppId();

    Bundle getStartParams();

    long getStartToken();

    void putBooleanValue(String key, boolean value);

    AppContext getAppContext();
}
