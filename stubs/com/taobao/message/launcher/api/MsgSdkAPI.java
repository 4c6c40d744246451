// Stand-in for the message SDK's entry (com.taobao.message.launcher.api.MsgSdkAPI). The IM server
// can't be had: initSDK gives an account local data services (conversations kept in memory,
// registered in GlobalContainer) and a login service that logs in the app's signed-in member. It
// starts the message monitor for the account and reports each sent or arrived message to the host's
// full-link sink (FullLinkImpl), as the SDK's native layer does.
package com.taobao.message.launcher.api;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.init.MessageMonitorApplicationImpl;
import com.taobao.message.launcher.init.dependency.FullLinkImpl;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.messagesdkwrapper.messagesdk.host.IFullLink;
import com.taobao.taobao.message.monitor.MonitorManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class MsgSdkAPI {

    /** The channels an account's services are kept under. */
    private static final String[] CHANNELS = {"im_bc", "im_cc"};

    private static final MsgSdkAPI sInstance = new MsgSdkAPI();

    private final Set<String> mIdentifiers = new LinkedHashSet<>();

    public static MsgSdkAPI getInstance() {
        return sInstance;
    }

    public synchronized void initSDK(UserParam param) {
        String identifier = param.getIdentifier();
        if (!mIdentifiers.add(identifier)) {
            return;
        }
        AccountContainer.getInstance().register(identifier, param.getUserId());
        ConfigManager.getInstance().setMonitorAdapter(MonitorManager.INSTANCE);
        try {
            MonitorManager.init(new MessageMonitorApplicationImpl(identifier), param.getUserId());
        } catch (RuntimeException e) {
            // the monitor needs the app keys IMInit sets; without them it keeps what it is given
            // until an account starts it
            MessageLog.e("MsgSdkAPI", "monitor not started: " + e);
        }
        IFullLink fullLink = new FullLinkImpl(identifier);
        GlobalContainer.getInstance().register(com.taobao.message.datasdk.ext.wx.casc.CascProtocolService.class, new LocalCascProtocolService());
        for (String channel : CHANNELS) {
            GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, channel,
                    new LocalDataService(identifier, channel));
            GlobalContainer.getInstance().register(ILoginService.class, identifier, channel,
                    new LocalLoginService(param.getUserId()));
            GlobalContainer.getInstance().register(IFullLink.class, identifier, channel, fullLink);
        }
    }

    public synchronized void unInit(String identifier) {
        if (mIdentifiers.remove(identifier)) {
            AccountContainer.getInstance().unregister(identifier);
            for (String channel : CHANNELS) {
                GlobalContainer.getInstance().unregister(IDataSDKServiceFacade.class, identifier, channel);
                GlobalContainer.getInstance().unregister(ILoginService.class, identifier, channel);
                GlobalContainer.getInstance().unregister(IFullLink.class, identifier, channel);
            }
        }
    }

    public synchronized boolean isInit(String identifier) {
        return mIdentifiers.contains(identifier);
    }

    /** Null until initSDK has run for the account. */
    public IDataSDKServiceFacade getDataService(String identifier, String channel) {
        return GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, channel);
    }

    /** Null until initSDK has run for the account. */
    public ILoginService getLoginService(String identifier, String channel) {
        return GlobalContainer.getInstance().get(ILoginService.class, identifier, channel);
    }

    /** The first account started and still running, or null. */
    public synchronized String getMainIdentifier() {
        return mIdentifiers.isEmpty() ? null : mIdentifiers.iterator().next();
    }
}
