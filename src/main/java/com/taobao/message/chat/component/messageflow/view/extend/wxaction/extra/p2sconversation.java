/*
 * Turns an action's string parameters into a JSON payload and sends it through CascProtocolService
 * to the recipient, and does not send a request identical to one still pending. packages removes
 * some routing keys from params and builds an MD5 key over the request. It marks that key as
 * loading in IMRequestStatusUtil, then builds an envelope holding the payload, the ids, the
 * version strings and an optional security token from getWua. Before sending, it adds a
 * conversation code to the payload, either from the current user info or looked up asynchronously
 * through the conversation service. requestImpl then picks a target group and issues the request,
 * and the callback marks the key finished on success or on error.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.view.extend.template.IMRequestStatusUtil;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.utils.AppBuildInfo;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-call state beyond the TAG constant: each packages call builds its own payload and
 * callback, so one instance can serve any number of calls.
 */
public class p2sconversation implements IkeepClassForProguard {

    private static final String TAG = "p2sconversation";

    public p2sconversation() {
    }

    public String getAppVersion() {
        return getVersionName();
    }

    /**
     * Reads versionName of the running app's own package from PackageManager; if the lookup throws
     * NameNotFoundException, the trace is printed and the fixed "5.0.0" is returned instead.
     */
    public static String getVersionName() {
        try {
            PackageInfo pi = Env.getApplication().getPackageManager().getPackageInfo(Env.getApplication().getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "5.0.0";
    }


    /**
     * Asks the security body component for a token string, passing an environment code taken from
     * Env.getType(): 0, 1 and 2 map to themselves and any other type falls back to 0. Any
     * exception, SecException included, is printed and turns into null, which packages treats as
     * "leave the wua field out".
     */
    public String getWua() {
        try {
            ISecurityBodyComponent mSecurityBodyComp =
                    SecurityGuardManager.getInstance(Env.getApplication()).getInterface(ISecurityBodyComponent.class);

            int envType = 0;
            if (Env.getType() == 0) {
                envType = 0;
            } else if (Env.getType() == 2) {
                envType = 2;
            } else if (Env.getType() == 1) {
                envType = 1;
            }

            String wua = mSecurityBodyComp.getSecurityBodyDataEx(null, null, envType);
            return wua;

        } catch (SecException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a successful ActionResult synchronously in every case; the network send happens
     * later through callbacks, and a request whose key is still loading is not sent again.
     */
    @WANGWANG
    @WANGX
    public ActionResult packages(Context context, Map<String, String> params) {
        ActionResult actionResult = new ActionResult();
        String serviceName = params.get("serviceType");
        String toId = params.get("toId");
        // toId, chatMsgType and longuserid are removed before params is serialized, so they stay
        // out of data; serviceType, sendChatMsg and api remain in it.
        params.remove("toId");
        String commandName = params.get("sendChatMsg");
        String commandType = params.get("chatMsgType");
        params.remove("chatMsgType");
        String fromId = params.get("longuserid");
        params.remove("longuserid");
        // Round-tripping through a JSON string gives a mutable JSONObject built from the remaining
        // params. dataJSON holds this same object, so a paas_client_cid added later, even from the
        // async lookup, is still in the payload that requestImpl serializes.
        final JSONObject data = JSON.parseObject(JSON.toJSONString(params));

        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, data.toString());
        }

        // The key is the MD5 of the concatenated fields plus the serialized payload; a missing
        // field concatenates as the text "null", so requests differing only in which field is
        // absent can still differ in key.
        final String key = WXUtil.getMD5Value(serviceName + toId + commandName + commandType + fromId + data.toString());

        // The request goes ahead if the key is unknown or in start or finish state; in any other
        // state, such as the loading state set just below, an identical request is pending and the
        // method goes straight to returning success.
        if (!IMRequestStatusUtil.contains(key) || IMRequestStatusUtil.isStart(key) || IMRequestStatusUtil.isFinish(key)) {
            // Marked loading before any async work, so a repeat call during the conversation
            // lookup is already filtered out.
            IMRequestStatusUtil.setLoadStatus(key);
            final IWxCallback requestCallBack = new IWxCallback() {
                @Override
                public void onSuccess(Object... args) {
                    MessageLog.d(TAG, "Success");
                    IMRequestStatusUtil.setFinishStatus(key);
                }

                @Override
                public void onError(int code, String info) {
                    MessageLog.d(TAG, "Failure" + code + info);
                    IMRequestStatusUtil.setFinishStatus(key);
                }

                @Override
                public void onProgress(int progress) {
                }
            };

            final String wua = getWua();
            final JSONObject dataJSON = new JSONObject();
            dataJSON.put("version", Env.getSystemVersion());
            dataJSON.put("data", data);
            dataJSON.put("fromId", fromId);
            dataJSON.put("toId", toId);
            dataJSON.put("appVersion", AppBuildInfo.getAppVersionName());
            if (wua != null) {
                dataJSON.put("wua", wua);
            }
            // Any non-empty api value selects the SAAS channel; a missing or empty one selects
            // PAAS.
            String api = params.get("api");
            final CascProtocolReq.ChannelType channelType;
            if (TextUtils.isEmpty(api)) {
                channelType = CascProtocolReq.ChannelType.PAAS;
            } else {
                channelType = CascProtocolReq.ChannelType.SAAS;
            }
            final CurrentUserInfoUtil.Info info = CurrentUserInfoUtil.getInfo();
            // Without user info the request still goes out, passing null info so requestImpl keeps
            // the default target group and no conversation code is added.
            if (info == null) {
                MessageLog.e(TAG, "info is null!");
                requestImpl(null, serviceName, dataJSON, fromId, toId, channelType, fromId, requestCallBack);
            } else if (!TextUtils.isEmpty(info.conversationCode)) {
                MessageLog.e(TAG, "info.conversationCode:" + info.conversationCode);
                data.put("paas_client_cid", info.conversationCode);
                requestImpl(info, serviceName, dataJSON, fromId, toId, channelType, fromId, requestCallBack);
            } else {
                // Otherwise the conversation is looked up by target, bizType (as a string) and
                // entityType. onData copies the first result's code, and the send happens in
                // onComplete or in onError, so the request goes out with or without the code.
                ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(info.targetType, info.targetId), "" + info.bizType, info.entityType);
                IConversationServiceFacade conversationServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, info.identify, info.dataSource).getConversationService();
                if (null != conversationServiceFacade) {
                    conversationServiceFacade.listConversationByIdentifiers(Arrays.asList(identifier), null, new DataCallback<List<Conversation>>() {
                        @Override
                        public void onData(List<Conversation> conversations) {
                            if (null != conversations && conversations.size() > 0) {
                                String conversationCode = conversations.get(0).getConversationCode();
                                data.put("paas_client_cid", conversationCode);
                            }
                        }

                        @Override
                        public void onComplete() {
                            requestImpl(info, serviceName, dataJSON, fromId, toId, channelType, fromId, requestCallBack);
                        }

                        @Override
                        public void onError(String errorCode, String errorInfo, Object postData) {
                            MessageLog.e(TAG, "listConversationByIdentifiers failed:" + errorCode + ", " + errorInfo);
                            requestImpl(info, serviceName, dataJSON, fromId, toId, channelType, fromId, requestCallBack);
                        }
                    });
                } else {
                    MessageLog.e(TAG, "conversationServiceFacade is null:" + info);
                }
            }
        }
        actionResult.setSuccess(true);
        return actionResult;
    }

    /**
     * The target group defaults to "cntaobao" and becomes "cnalich" only when info resolves to an
     * account whose target type is 8. The payload is serialized here, so fields put into data
     * before this call are included. Every caller passes fromId as ownerId, which is converted by
     * AccountUtils.hupanIdToTbId before being sent as the requesting user. Success and error are
     * forwarded to requestCallBack, which moves the dedup key to finish status.
     */
    private void requestImpl(CurrentUserInfoUtil.Info info, String serviceName, JSONObject dataJson, String fromId, String toId, CascProtocolReq.ChannelType channelType, String ownerId, final IWxCallback requestCallBack) {
        String targetGroup = "cntaobao";
        if (null != info) {
            IAccount account = AccountContainer.getInstance().getAccount(info.identify);
            if (null != account && TextUtils.equals(String.valueOf(account.getTargetType()), "8")) {
                targetGroup = "cnalich";
            }
        }

        CascProtocolReq req = new CascProtocolReq(serviceName, targetGroup, dataJson.toJSONString(), toId, channelType);
        // to taobao userId
        ownerId = AccountUtils.hupanIdToTbId(ownerId);
        CascProtocolService service = GlobalContainer.getInstance().get(CascProtocolService.class);
        service.cascRequest(ownerId, req, new RequestCallbackWrapper<String>() {
            @Override
            public void onSuccess(String result) {
                requestCallBack.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                MessageLog.e(TAG, "send auto reply data failed:" + code + "|" + msg);
                requestCallBack.onError(code, msg);
            }
        });
    }
}
