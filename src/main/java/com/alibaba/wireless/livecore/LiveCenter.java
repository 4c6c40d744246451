/*
 * Performs a one-time setup of the live runtime and its messaging stack, and holds the business
 * code and type as static state. init stores the codes and sets up the live runtime with the
 * stored code. It then binds an ACCS and an MTOP transport into NetworkManager and configures
 * MsgEnvironment, registers view syncs, a JS bridge plugin, an embed view and a list component.
 * The class lock and the isInit flag make every call after the first do nothing, even when it
 * passes different codes. The two nested classes turn outgoing messaging requests into ACCS sends
 * and asynchronous MTOP calls.
 */
package com.alibaba.wireless.livecore;

import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.wireless.livecore.bridge.AliLiveMsgHandler;
import com.alibaba.wireless.livecore.component.livebanner.LiveEmbedView;
import com.alibaba.wireless.livecore.component.livebanner.LiveRoomComponent;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.livecore.view.sync.DrawableAnimateSync;
import com.alibaba.wireless.livecore.view.sync.FavourViewSync;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.ACCSManager;
import com.taobao.tao.messagekit.base.network.AccsConnection;
import com.taobao.tao.messagekit.base.network.MtopConnection;
import com.taobao.tao.messagekit.base.network.NetworkManager;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.tao.messagekit.core.model.IResultCallback;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * <pre>
 * 直播数据传递和基本配置管理；直播中心；
 *
 * </pre>
 */

public class LiveCenter {
    /**
     * Set before the setup steps run, so it records that init was entered, not that every step
     * finished.
     */
    private static boolean isInit = false;
    /**
     * Defaults used by the no-argument init; the first call to init(String, String) replaces both
     * values.
     */
    private static String BIZCODE = "ALIB2B";
    private static String BIZTYPE = "wl_cbu";


    /**
     * Passes the current values, so a first call through this overload keeps the defaults.
     */
    public synchronized static void init() {
        init(BIZCODE, BIZTYPE);
    }

    public synchronized static void init(String bizCode, String bizType) {
        if (!isInit) {
            isInit = true;
            BIZCODE = bizCode;
            BIZTYPE = bizType;
            // getBizCode() is read after the assignment above, so the runtime gets the code passed
            // to this call.
            TBLiveRuntime.getInstance().setUp(AppUtil.getApplication(), getBizCode(), "");
            initPowerMsg();
            SyncManager.REGISTER.register(FavorLayout.class, new FavourViewSync());
            // The "drawableAnim" binding is added only when a TextView attribute sync is already
            // registered; otherwise it is skipped without error.
            if (SyncManager.REGISTER.getAttributeSync(TextView.class) != null) {
                SyncManager.REGISTER.getAttributeSync(TextView.class).bind("drawableAnim", new DrawableAnimateSync());
            }
            WVPluginManager.registerPlugin("AliLiveMsg", AliLiveMsgHandler.class);
            // 注册组件
            WVEVManager.registerEmbedView("cbu_live_banner", LiveEmbedView.class, true);

            //注册Component
            ComponentRegister.register("__list_cbu_live_banner", new Supplier<RocUIComponent>() {
                @Override
                public RocUIComponent get() {
                    // Each request for the component builds a new instance on the application
                    // context.
                    return new LiveRoomComponent(AppUtil.getApplication().getApplicationContext());
                }
            });

        }
    }

    /**
     * Both transports are bound before MsgEnvironment is configured with the application, device
     * id, app key and the id-to-name map below.
     */
    private static void initPowerMsg() {
        NetworkManager.bind(new AccsReceiverConnection());
        NetworkManager.bind(new MtopConnectionImpl());
        MsgEnvironment.bind(AppUtil.getApplication(), UTDevice.getUtdid(AppUtil.getApplication()), AppUtil.getAppKey(),
                -1, new HashMap<Integer, String>() {
                    {
                        put(1, "powermsg");
                        put(2, "pmmonitor");
                    }
                }, new MsgEnvironment.IInfo() {
                    @Override
                    public String returnUserId() {
                        // User id and session token are read from LoginStorage on every call, so
                        // they follow login changes after init rather than being captured once.
                        return LoginStorage.getInstance().getUserId();
                    }

                    @Override
                    public String returnToken() {
                        return LoginStorage.getInstance().getSid();
                    }

                    @Override
                    public String returnHost() {
                        return null;
                    }
                });
    }

    /**
     * Independent of init: it turns on TaoLog and routes every MsgLog level to the matching
     * android.util.Log call with the same tag.
     */
    public static void openLog() {
        TaoLog.setLogSwitcher(true);
        MsgLog.setLog(new MsgLog.ILog() {
            @Override
            public void v(String tag, String msg) {
                android.util.Log.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                android.util.Log.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                android.util.Log.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                android.util.Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                android.util.Log.e(tag, msg);
            }
        });
    }

    public static String getBizCode() {
        return BIZCODE;
    }

    public static String getBizType() {
        return BIZTYPE;
    }

    public static class AccsReceiverConnection extends AccsConnection {

        @Override
        public void sendData(DataPackage dataPackage) {
            // The user id is joined with an empty string, so a null id becomes the text "null"
            // rather than a null argument.
            ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(MsgEnvironment.getUserId() + "",
                    dataPackage.serviceId, dataPackage.getBytes(), dataPackage.dataId);

            request.setTarget(dataPackage.getTarget());
            try {
                // A host is set only when one is given; a malformed host URL is logged and the
                // request is still sent without it.
                if (!TextUtils.isEmpty(dataPackage.host)) {
                    request.setHost(new URL(dataPackage.host));
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                MsgLog.e("AccsConnection", e);
            }
            ACCSManager.sendData(MsgEnvironment.application, request);
            Log.d("AccsConnection", "RequestNet accs sendData normal--dataId:" +
                    dataPackage.dataId + " serverId:" + dataPackage.serviceId);
        }
    }

    public static class MtopConnectionImpl extends MtopConnection {

        @Override
        public void request(Map<String, Object> goal, final IResultCallback callback) {
            final MtopRequest request = new MtopRequest();
            request.setApiName((String) goal.get("api"));
            request.setVersion((String) goal.get("version"));
            request.setNeedEcode(false);
            request.setNeedSession(false);
            request.setData((String) goal.get("data"));
            // POST is used only when "req" equals "post" exactly; any other value, including a
            // missing one, gives GET.
            MtopBuilder builder = new MtopBuilder(request, (String) goal.get("did"))
                    .reqMethod("post".equals(goal.get("req")) ? MethodEnum.POST : MethodEnum.GET)
                    .reqContext(goal.get("context"))
                    .addListener(new MtopCallback.MtopFinishListener() {
                        @Override
                        public void onFinished(MtopFinishEvent mtopFinishEvent, Object context) {
                            final MtopResponse response = mtopFinishEvent.getMtopResponse();
                            // The callback gets the response code plus a map with the ret code
                            // under "re_msg", the data JSON under "result" and the request context
                            // under "context".
                            callback.onResult(response.getResponseCode(), new HashMap<String, Object>() {{
                                put("re_msg", response.getRetCode());
                                put("result", response.getDataJsonObject());
                                put("context", context);
                            }});
                        }
                    });
            Object timeout = goal.get("timeout");
            // The timeout is given in seconds and must be an Integer; for example 5 becomes 5000
            // ms. Without it the builder's default applies.
            if (timeout != null) {
                builder.setSocketTimeoutMilliSecond(((Integer) timeout).intValue() * 1000);
            }
            builder.asyncRequest();
            Log.d("MtopConnection", "RequestNet mtop send normal:" + goal.get("api"));
        }

    }
}
