package com.taobao.message.chat.util;

import io.reactivex.Observable;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import com.taobao.message.kit.util.Env;

/**
 * Calls a gateway API for the chat pages and hands back its data object; a failed call ends the
 * observable with an error naming the API's return code.
 */
public class RemoteUtil {

    public static Observable<org.json.JSONObject> requestRemote(String api, String version, String data, Long userId) {
        return Observable.fromCallable(() -> {
            MtopRequest request = new MtopRequest();
            request.setApiName(api);
            request.setVersion(version);
            request.setData(data);
            MtopResponse response = new MtopBuilder(Mtop.instance(Env.getApplication()), request, null).syncRequest();
            if (response == null || !response.isApiSuccess() || response.getDataJsonObject() == null) {
                throw new IllegalStateException(api + " failed: " + (response == null ? null : response.getRetCode()));
            }
            return response.getDataJsonObject();
        });
    }
}
