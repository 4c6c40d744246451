/*
 * Resolves an unknown bizType (-1) from the context's ccode through a remote code-transform
 * request. On success it sets bizType and targetId from the response entry keyed by the ccode and
 * caches them in LoadBizTypeStore. It then maps the bizType to an entityType and a dataSourceType.
 * If the request fails, the cached entry for the same ccode is used, and with no cache the error
 * propagates.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.util.RemoteUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.Env;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.Collections;

public class LoadBizTypeTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        return upstream.flatMap(context -> {
            if (context.bizType == -1) {
                JSONObject params = new JSONObject();
                // cCodes is sent as a JSON array string holding the single ccode.
                params.put("cCodes", JSON.toJSONString(Collections.singletonList(context.ccode)));
                params.put("accessKey", Env.getMtopAccessKey(context.dataSourceType));
                params.put("accessSecret", Env.getMtopAccessToken(context.dataSourceType));

                return RemoteUtil.requestRemote(
                        "mtop.com.taobao.wireless.amp2.transformcode",
                        "1.0",
                        params.toJSONString(), Long.valueOf(AccountContainer.getInstance().getAccount(context.identifier).getUserId()) )
                        .onErrorResumeNext(throwable -> {
                            // 请求失败时使用本地缓存
                            org.json.JSONObject cache = LoadBizTypeStore.get(context.ccode);
                            if (cache == null) {
                                return Observable.error(throwable);
                            }
                            return Observable.just(cache);
                        })
                        .map(ret -> {
                            // The response is keyed by ccode; if that key is absent, the context
                            // passes on unchanged.
                            org.json.JSONObject targetObj = ret.optJSONObject(context.ccode);
                            if (targetObj!= null) {
                                // bizType arrives as a string; a non-numeric value throws here and
                                // ends the stream with an error.
                                context.bizType = Integer.valueOf(targetObj.getString("bizType"));
                                context.targetId = targetObj.getString("targetId");
                                // Caching every successful result is what lets the error fallback
                                // above answer later failed requests.
                                LoadBizTypeStore.put(context.ccode, context.bizType, context.targetId);
                                ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(context.bizType));
                                // Without a mapping, entityType and dataSourceType keep their
                                // earlier values.
                                if (types != null) {
                                    context.entityType = types.entityType;
                                    context.dataSourceType = types.dataSourceType;
                                }
                            }
                            return context;
                        });
            }
            return Observable.just(context);
        });
    }
}
