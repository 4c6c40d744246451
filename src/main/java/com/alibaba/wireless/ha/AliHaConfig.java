package com.alibaba.wireless.ha;

import android.app.Application;
import android.content.Context;

/**
 * What the crash and log (high availability) set-up is given: the app, its key, version, channel
 * and the signed-in user's nick.
 */
public class AliHaConfig {
    public boolean isAliyunos;
    public String appKey;
    public String userNick;
    public String channel;
    public String appVersion;
    public Application application;
    public Context context;
}
