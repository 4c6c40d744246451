package com.alibaba.wireless.plugin.bridge.netchannel.secret;

/** The credentials the open platform gave a plug-in's token: its access token and signing key. */
public class Sd {

    private String accessToken;
    private String secretKey;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
