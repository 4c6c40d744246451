// Stand-in for the mini-app engine's app model (com.alibaba.ariver.resource.api.models): an app package's description; only its version is read. The engine itself is not rebuilt.
package com.alibaba.ariver.resource.api.models;

public class AppModel {
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }
}
