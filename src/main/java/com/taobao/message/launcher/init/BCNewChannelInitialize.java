/*
 * Sets up and tears down the services for one identifier on one channel type. initService runs the
 * base setup and creates a data SDK facade. It then injects open points and registers a casc
 * request manager, a login service, an event service and a bypass service in GlobalContainer, with
 * most of them keyed by identifier and channel type. unInit finds the facade again under the same
 * keys, uninitializes it, and then shuts down the message, profile and login managers, so it
 * relies on initService having run first for the same pair.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.IChannelLoginStateProvider;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.facade.AMPDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.datasdk.facade.bc.NewCascRequestManager;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.bc.splitflow.NewByPassImpl;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.init.dependency.BcNewOpenPointImpl;
import com.taobao.message.launcher.login.BcPaasLoginServiceImpl;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.launcher.provider.BcEventServiceImpl;
import com.taobao.messagesdkwrapper.messagesdk.login.LoginMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

public class BCNewChannelInitialize extends BaseNewChannelInitialize{
    private static final String TAG = "BCNewChannelInitialize";

    public BCNewChannelInitialize(String identifier, String channelType) {
        super(identifier, channelType);
    }

    /**
     * Left empty, so no receive step runs for this channel type.
     */
    @Override
    public void startReceiveMessage() {
    }

    @Override
    public void initService() {
        // The base-class setup runs before anything is registered here.
        super.initService();
        IDataSDKServiceFacade dataSDKServiceFacade = new AMPDataSDKServiceFacade(identifier, channelType);
        dataSDKServiceFacade.init();
        // This is keyed by identifier and channelType so that unInit can fetch this same facade
        // instance to uninitialize it.
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class,identifier,channelType, dataSDKServiceFacade);

        //openpoint 的注入
        new BcNewOpenPointImpl(identifier, channelType).inject();

        // This is registered only by type, not under identifier and channelType like the facade
        // above.
        GlobalContainer.getInstance().register(CascProtocolService.class, new NewCascRequestManager());

        // One instance answers both the ILoginService and the IChannelLoginStateProvider lookups
        // for this identifier and channel pair.
        BcPaasLoginServiceImpl loginService = new BcPaasLoginServiceImpl(identifier, channelType);
        GlobalContainer.getInstance().register(ILoginService.class, identifier, channelType, loginService);
        GlobalContainer.getInstance().register(IChannelLoginStateProvider.class, identifier, channelType, loginService);

        //注册内部模块接口
        BcEventService eventService = new BcEventServiceImpl();
        // The event service is also registered by type alone.
        GlobalContainer.getInstance().register(BcEventService.class, eventService);

        //bypass 职责只与这个平台绑定
        GlobalContainer.getInstance().register(IByPassService.class,identifier, channelType,NewByPassImpl.getInstance(identifier, channelType));
    }

    @Override
    public void unInit() {
        MessageLog.e(TAG,"unInit "+identifier+" "+channelType);
        // The cast is needed because the container's get returns a general type.
        IDataSDKServiceFacade dataSDKServiceFacade = (IDataSDKServiceFacade)GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier, channelType);
        dataSDKServiceFacade.unInit();

        // The message and profile managers are addressed with the fixed key "im_bc", while the
        // login manager below uses channelType.
        MessageMgr.getInstance(identifier, "im_bc").unInitMessageMgr();
        ProfileMgr.getInstance(identifier, "im_bc").unInitProfileMgr();

        LoginMgr.getInstance(identifier,channelType).unInitLoginMgr();

    }
}
