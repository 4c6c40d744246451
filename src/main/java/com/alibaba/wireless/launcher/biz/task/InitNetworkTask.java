/*
 * Startup task that brings up the network SDK. It initializes NetworkSdkSetting with the channel
 * id, device id and process name, and turns on the bind-service option. It then pre-registers
 * connection protocols for two hosts through registerPresetSession and finally hands a fixed host
 * list to HttpDispatcher.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import anet.channel.Config;
import anet.channel.SessionCenter;
import anet.channel.SessionInfo;
import anet.channel.entity.ENV;
import anet.channel.entity.SessionType;
import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.StrategyTemplate;
import anet.channel.strategy.dispatch.HttpDispatcher;
import anet.channel.util.HttpUrl;
import anet.channel.util.StringUtils;

import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.ut.device.UTDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InitNetworkTask extends TaggedTask {

    /**
     * This is a fixed-size list from Arrays.asList, passed to HttpDispatcher.addHosts as the last
     * step of run.
     */
    private List<String> mHosts = Arrays.asList(
            "cbu01.cdn.example",
            "gw.cdn.example",
            "acs.m.shop.example",
            "bizsec-auth.cdn.example",
            "astyle.cdn.example",
            "ossgw.cdn.example",
            "g.cdn.example",
            "caiyuanbao.cdn.example",
            "img.china.market.example",
            "bizcommon.cdn.example",
            "dorangesource.cdn.example",
            "img.cdn.example",
            "live.cdn.example",
            "files.cdn.example",
            "living.cdn.example",
            "caiyuanbao.cdn.example");

    public InitNetworkTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        HashMap<String, Object> defaultconfigMap = new HashMap<>();
        defaultconfigMap.put("ttid", AppUtil.getTTID());
        defaultconfigMap.put("deviceid", UTDevice.getUtdid(application));
        defaultconfigMap.put("process", LauncherRuntime.sProcessName);
        defaultconfigMap.put("isNextLaunch", true);
        NetworkSdkSetting.init(application, defaultconfigMap);
        NetworkConfigCenter.setBindServiceOptimize(true);
        // Both preset sessions build their session config from this same app key.
        final String key = AppUtil.getAppKey();
        // With using=true and preflight=true, this host gets its protocol registered and a
        // long-link session requested right away. The next call passes using=false, so its host
        // only gets its protocol registered and no session is created.
        registerPresetSession("acs.m.shop.example", key, ConnProtocol.valueOf("http2", "0rtt", "acs"), true, true);
        registerPresetSession("gw.cdn.example", key, ConnProtocol.valueOf("http2", "0rtt", "cdn"), false, true);

        HttpDispatcher.getInstance().addHosts(mHosts);
    }

    /**
     * 预注册域名的连接协议，并按需建立会话
     *
     * @param host      目标域名
     * @param appkey    应用 appkey
     * @param protocol  该域名使用的连接协议
     * @param using     标记是否使用
     * @param preflight true表示预连接，false标识等待请求时再连接
     */
    private void registerPresetSession(final String host, final String appkey, final ConnProtocol protocol, final boolean using, final boolean preflight) {
        // The protocol is registered in every case, even when using is false and nothing else
        // happens.
        StrategyTemplate.getInstance().registerConnProtocol(host, protocol);
        if (using) {
            if (!preflight) {
                // When using is set and preflight is not, only the session info is registered and
                // no session is requested here.
                SessionInfo sessionInfo = SessionInfo.create(host, using, false, null, null, null);
                Config config = new Config.Builder().setAppkey(appkey).setEnv(ENV.ONLINE).build();
                SessionCenter.getInstance(config).registerSessionInfo(sessionInfo);
            } else {
                final Config config = new Config.Builder().setAppkey(appkey).setEnv(ENV.ONLINE).build();
                String url = StringUtils.concatString("https", "://", host);
                SessionCenter.getInstance(config).get(HttpUrl.parse(url), SessionType.LONG_LINK, 0);
            }
        }
    }


}
