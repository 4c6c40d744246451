// Stand-in for the mini-app engine's launch record (com.alibaba.triver.kit.api.appmonitor): one launch stage of an app, built field by field. The engine itself is not rebuilt.
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;

public class TriverLaunchPointer {
    public App app;
    public String stage;
    public Bundle startParams;
    public String errorCode;
    public String errorMsg;
    public double status;

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private final TriverLaunchPointer pointer = new TriverLaunchPointer();

        public Builder setApp(App app) {
            pointer.app = app;
            return this;
        }

        public Builder setStage(String stage) {
            pointer.stage = stage;
            return this;
        }

        public Builder setStartParams(Bundle startParams) {
            pointer.startParams = startParams;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            pointer.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            pointer.errorMsg = errorMsg;
            return this;
        }

        public Builder setStatus(double status) {
            pointer.status = status;
            return this;
        }

        public TriverLaunchPointer create() {
            return pointer;
        }
    }
}
