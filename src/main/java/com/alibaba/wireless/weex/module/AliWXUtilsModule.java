/*
 * Gives JavaScript a timestamp based on the server clock. The first call, while the shared offset
 * is still zero, sends an mtop timestamp request. When it succeeds, the call stores serverTime
 * minus localTime in a static offset that all module instances share. Later calls add that offset
 * to the local clock and answer at once, without touching the network. If the API fails or its
 * data can't be read, the callback gets the local time and the offset stays unchanged.
 */
package com.alibaba.wireless.weex.module;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class AliWXUtilsModule extends WXModule {

    /**
     * Offset in milliseconds; zero means "not measured yet", so every call that sees zero issues a
     * new request.
     */
    private static long mTimeoffset = 0;

    @WXModuleAnno
    public void getServerTimestamp(final JSCallback callback) {
        if (null == callback) {
            return;
        }

        // The async listener fills this same map; the "data" value is always a decimal string.
        final Map map = new HashMap();
        if (0 != mTimeoffset) {
            // Example: local 1000000 ms plus offset 250 gives "1000250".
            map.put("data", "" + (System.currentTimeMillis() + mTimeoffset));
            callback.invoke(map);
        } else {
            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.common.getTimestamp");
            request.setVersion("*");
            request.setNeedEcode(false);
            Mtop.instance(WXEnvironment.getApplication()).build(request, (String)null)
                    .addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent event, Object object) {
                    MtopResponse response = event.getMtopResponse();
                    // Local time is taken when the response arrives, so the offset also absorbs
                    // the time the response took to come back.
                    long localTime = System.currentTimeMillis();

                    if (response.isApiSuccess()) {
                        try {
                            JSONObject object1 = response.getDataJsonObject();
                            // Example: server "t" of "1000500" with local 1000000 stores an offset
                            // of 500.
                            long serverTime = Long.parseLong((String)object1.get("t"));
                            mTimeoffset =serverTime - localTime;
                            // The server's own string is returned unchanged, not the computed
                            // value.
                            map.put("data", (String)object1.get("t"));
                        } catch (JSONException e) {
                            map.put("data", "" + localTime);
                        }
                    } else {
                        map.put("data", "" + localTime);
                    }

                    callback.invoke(map);
                }
            }).asyncRequest();
        }
    }

}
