// Stand-in for the message SDK's mtop account of a channel (com.taobao.message.launcher.init.AmpConfig):
// the access key and token a channel's requests are signed with.
package com.taobao.message.launcher.init;

public class AmpConfig {
    private final String mtopAccessKey;
    private final String mtopAccessToken;

    public AmpConfig(String mtopAccessKey, String mtopAccessToken) {
        this.mtopAccessKey = mtopAccessKey;
        this.mtopAccessToken = mtopAccessToken;
    }

    public String getMtopAccessKey() {
        return mtopAccessKey;
    }

    public String getMtopAccessToken() {
        return mtopAccessToken;
    }
}
