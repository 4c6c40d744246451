// Stand-in for the mini-app engine's bridge callback type (com.alibaba.ariver.engine.api.bridge.extension). The engine itself is not rebuilt.
package com.alibaba.ariver.engine.api.bridge.extension;

public interface BridgeCallback {
    void sendBridgeResponse(BridgeResponse response);
}
