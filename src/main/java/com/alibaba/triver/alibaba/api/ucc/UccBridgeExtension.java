/*
 * Exposes three bridge actions that bind, trust-login or unbind an account for a given "site"
 * through the member SDK. Each action rejects a missing site, initializes AliMemberSDK with the
 * application context, installs the token data provider if the UccService has none, and then calls
 * the service. The outcome is mapped to one bridge response: success, or an error coded 1108 for a
 * missing site, 1101 for init failure, 1199 for an exception thrown in the try, or the SDK's own
 * code. setUccDataProvider supplies user tokens through an RPC call when the SDK asks for them.
 */
package com.alibaba.triver.alibaba.api.ucc;

import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UccBridgeExtension implements BridgeExtension {
    /**
     * Binds the account for the requested site; every request key except "site" is forwarded to
     * the SDK as a string option.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccBind(@BindingApiContext ApiContext apiContext,
                        @BindingRequest final JSONObject params,
                        @BindingCallback final BridgeCallback bridgeCallback) {
        try{
            // A non-string "site" value makes the cast throw, which the catch reports as 1199.
            if (params == null || TextUtils.isEmpty((String)params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            final String site = (String) params.get("site");
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    if (((UccService)AliMemberSDK.getService(UccService.class)).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    // Builds options by copying all keys except "site" with stringified values,
                    // e.g. {"site":"a","n":1,"k":null} gives {"n":"1","k":"null"}.
                    Map options = new HashMap();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        if (!TextUtils.equals("site", entry.getKey())) {
                            options.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    ((UccService)AliMemberSDK.getService(UccService.class)).bind(apiContext.getActivity(), site, options, new UccCallback() {
                        // Reports plain success; the result string and info map from the SDK are
                        // not passed back.
                        public void onSuccess(String result, Map info) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        // An empty SDK message is replaced by a default text, while the SDK error
                        // code is kept.
                        public void onFail(String site, int errorCode, String errorMsg) {
                            onFailCallback(bridgeCallback, errorCode,
                                    TextUtils.isEmpty(errorMsg) ? "绑定失败" : errorMsg);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The SDK's own init code and message are dropped in favour of a fixed 1101
                    // error.
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Same flow as uccBind, but it performs a trust login with the same options built from the
     * request.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccTrustLogin(@BindingApiContext ApiContext apiContext,
                              @BindingRequest final JSONObject params,
                              @BindingCallback final BridgeCallback bridgeCallback) {
        try{
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    if (((UccService)AliMemberSDK.getService(UccService.class)).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    String site = (String) params.get("site");
                    Map options = new HashMap();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        if (!TextUtils.equals("site", entry.getKey())) {
                            options.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    ((UccService)AliMemberSDK.getService(UccService.class)).trustLogin(apiContext.getActivity(), site, options, new UccCallback() {
                        @Override
                        public void onSuccess(String result, Map info) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        @Override
                        public void onFail(String site, int errorCode, String errorMsg) {
                            onFailCallback(bridgeCallback, errorCode,
                                    TextUtils.isEmpty(errorMsg) ? "免登失败" : errorMsg);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * Same validation and init as the other actions, but only the site is passed and no options
     * are built.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void uccUnbind(@BindingApiContext ApiContext apiContext,
                          @BindingRequest final JSONObject params,
                          @BindingCallback final BridgeCallback bridgeCallback) {
        try{
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(bridgeCallback, 1108, "site不能为空");
                return;
            }
            AliMemberSDK.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    final String site = (String) params.get("site");
                    if (((UccService)AliMemberSDK.getService(UccService.class)).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    ((UccService)AliMemberSDK.getService(UccService.class)).unbind(site, new UccCallback() {
                        public void onSuccess(String result, Map info) {
                            if (bridgeCallback != null) {
                                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        }

                        public void onFail(String site, int errorCode, String errorMsg) {
                            onFailCallback(bridgeCallback, errorCode,
                                    TextUtils.isEmpty(errorMsg) ? "解绑失败" : errorMsg);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    onFailCallback(bridgeCallback, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(bridgeCallback, 1199, "系统异常");
        }
    }

    /**
     * With a null callback no response is sent at all.
     */
    private void onFailCallback(BridgeCallback bridgeCallback, int errCode, String msg) {
        if(bridgeCallback != null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(errCode, msg));
        }
    }

    /**
     * Replaces the service's data provider with one whose getUserToken fetches a token via an RPC
     * that asks for session and ecode handling; the actions only call this when no provider is
     * set.
     */
    public static void setUccDataProvider() {
        ((UccService)AliMemberSDK.getService(UccService.class)).setUccDataProvider(new UccDataProvider() {
            public void getUserToken(String ucc, final MemberCallback<String> memberCallback) {
                RpcRequest request = new RpcRequest();
                request.target = "mtop.alibaba.ucc.taobao.apply.usertoken";
                request.version = "1.0";
                request.NEED_ECODE = true;
                request.NEED_SESSION = true;
                ((RpcService)AliMemberSDK.getService(RpcService.class)).remoteBusiness(request, UserTokenModel.class, new RpcRequestCallbackWithCode() {
                    public void onSuccess(RpcResponse response) {
                        UserTokenModel data = (UserTokenModel)response.returnValue;
                        // A response with no return value is reported as failure 1109 with an
                        // empty message.
                        if (response != null && response.returnValue != null) {
                            String token = data.userToken;
                            if (memberCallback != null) {
                                memberCallback.onSuccess(token);
                            }
                        } else if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }

                    }

                    // System errors and business errors below are reported alike, as 1109 with an
                    // empty message, so callers cannot tell them apart.
                    public void onSystemError(String errorCode, RpcResponse response) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }

                    }

                    public void onError(String errorCode, RpcResponse response) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }

                    }
                });
            }
        });
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        // Returns no permission object for these actions.
        return null;
    }
}
