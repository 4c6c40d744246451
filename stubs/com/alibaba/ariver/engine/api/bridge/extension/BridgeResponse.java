// Stand-in for the mini-app engine's bridge response (com.alibaba.ariver.engine.api.bridge.extension): success, or an error with its code and message. The engine itself is not rebuilt.
package com.alibaba.ariver.engine.api.bridge.extension;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse();

    public static class Error extends BridgeResponse {
        private final int errorCode;
        private final String errorMessage;

        public Error(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }
}
