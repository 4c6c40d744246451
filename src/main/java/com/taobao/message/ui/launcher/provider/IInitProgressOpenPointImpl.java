/*
 * Runs UI-side setup once the messaging SDK has injected its services for an account identifier,
 * and undoes part of it when that account is uninitialized. onSDKServiceInjectAfter does several
 * steps in order. It starts notification login when notifications are enabled, initializes the UI,
 * and registers data-provider hooks per source type into GlobalContainer. Then, behind feature
 * flags, it sets up global and personal config domains. onUnInit mirrors the notification step and
 * clears the message resource processors. The single NotifyEventListener field is shared by both
 * callbacks, so login and logout for an identifier go through the same listener instance.
 */
package com.taobao.message.ui.launcher.provider;

import com.taobao.message.biz.impl.ShareMessageServiceImpl;
import com.taobao.message.biz.share.ShareMessageService;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager;
import com.taobao.message.datasdk.facade.openpoint.IInitProgressOpenPoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.utils.ChannelHelper;
import com.taobao.message.ui.launcher.init.UIInitializer;
import com.taobao.message.ui.launcher.notify.NotifyEventListener;
import com.taobao.message.uikit.util.UIEnv;
import com.taobao.message.x.catalyst.activitysubscribe.feature.RejectShopSubscribeFeature;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigHost;
import com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigOpenPoint;

import java.util.Arrays;

public class IInitProgressOpenPointImpl implements IInitProgressOpenPoint {
    private static final String TAG = "IInitProgressOpenPointImpl";
    /**
     * Source types that initCommonBiz gives a compatibility hook to for every identifier;
     * initCCBiz and initBcBiz register their own hooks under two of these same values.
     */
    private static final String[] sourceTypeArray = {"im_bc", "im_cc", "imba"};
    private NotifyEventListener mNotifyEventListener = new NotifyEventListener();
    public IInitProgressOpenPointImpl() {
    }
    @Override
    public void onSDKServiceInjectAfter(String identifier) {
        MessageLog.e(TAG, "  onSDKServiceInjectAfter  ");
        if (UIEnv.isOpenNotification()) {
            mNotifyEventListener.onLogin(identifier);
        }
        UIInitializer.initialize(identifier);
        // Order matters for the shared source types: under the same identifier, the im_cc CC hook
        // is registered before the common one, and the im_bc common hook before the BC one. Which
        // registration a lookup returns is decided by GlobalContainer.
        initCCBiz(identifier);
        initCommonBiz(identifier);
        initBcBiz(identifier);
        initImbaBiz(identifier);
        if (MessageMenuMapping.useGlobalConfig()) {
            ConfigMgr.getGlobalConfigMgr().initConfigMgr(new IConfigHost() {
                @Override
                public IConfigOpenPoint getConfigOpenPoint() {
                    return null;
                }
            });
            // Global config is set up only when the menu mapping uses global config. The personal
            // domain below is reached only when both that flag and the reject-shop-subscribe gray
            // flag are on.
            ConfigMgr.getGlobalConfigMgr().getConfigBiz().initDomain(Arrays.asList("templateInstance", "template", "bizApp", "layoutInfo", "mpmBusinessSwitch"), null, null);
            if (RejectShopSubscribeFeature.isGray()) {
                // Personal config is fetched by identifier, so each account gets its own manager
                // and its own shopBCMsgSettings domain.
                ConfigMgr.getPersonalConfigMgr(identifier).initConfigMgr(new IConfigHost() {
                    @Override
                    public IConfigOpenPoint getConfigOpenPoint() {
                        return null;
                    }
                });
                ConfigMgr.getPersonalConfigMgr(identifier).getConfigBiz().initDomain(Arrays.asList("shopBCMsgSettings"), null, null);
            }
        }

    }
    @Override
    public void onUnInit(String identifier) {
        MessageLog.e(TAG, "  onUnInit  ");
        if (UIEnv.isOpenNotification()) {
            mNotifyEventListener.onLoginOut(identifier);
        }
        // Processor clearing runs whatever the notification flag is, unlike the logout call above.
        MessageResProcessorManager.getInstance().clearProcessor();
    }
    private void initCCBiz(String identifier) {
        if (ChannelHelper.getInstance().isInitCc()) {
            GlobalContainer.getInstance().register(IDataProviderHook.class, identifier, "im_cc", new MsgCCCompatConvertHook());
            // The share service registration is wrapped so that a failure building or registering
            // it is only printed. It does not stop initCommonBiz and the later steps of
            // onSDKServiceInjectAfter.
            try {
                GlobalContainer.getInstance().register(ShareMessageService.class, new ShareMessageServiceImpl(identifier, "im_cc"));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    private void initBcBiz(String identifier) {
        if (ChannelHelper.getInstance().isInitBc()) {
            GlobalContainer.getInstance().register(IDataProviderHook.class, identifier, "im_bc", new DataProviderHook(identifier));
        }
    }

    private void initImbaBiz(String identifier) {
        ChannelHelper.getInstance().isInitImba();
    }

    private void initCommonBiz(String identifier) {
        for (String sourceType : sourceTypeArray) {
            GlobalContainer.getInstance().register(IDataProviderHook.class, identifier, sourceType, new MsgCompatConvertFeatureProviderHook());
        }
    }


}
