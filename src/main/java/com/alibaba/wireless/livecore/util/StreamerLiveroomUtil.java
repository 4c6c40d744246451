/*
 * Fetches the streamer live-room configuration through LiveCoreBusiness. On a successful response
 * with data, a task posted to Handler_ reads the rocket text, the comment-highlight duration and
 * level, and the exhibition flag, then passes all four to the listener. Nothing is cached, and
 * failed or empty responses never reach the listener.
 */
package com.alibaba.wireless.livecore.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public class StreamerLiveroomUtil {
    public static void getStreamerLiveroomConf(final DataListener dataListener) {
        LiveCoreBusiness.getStreamerLiveroomConf(new NetDataListener() {
            @Override
            public void onProgress(String bizType, int current, int max) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    final POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                    // Only a missing data object is rejected here, so every field read below may
                    // be absent.
                    if (pojoResponse.getData() == null) {
                        return;
                    }
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            String rocketText = pojoResponse.getData().getString("rocketText");
                            JSONObject commentHighlightObject = pojoResponse.getData().getJSONObject("commentHighlight");
                            // If the commentHighlight object is missing, both duration and
                            // keywords become null instead of throwing.
                            String duration = commentHighlightObject != null ? commentHighlightObject.getString("duration") : null;
                            String keywords = commentHighlightObject != null ? commentHighlightObject.getString("level") : null;
                            // Without a level the rocket and big-buy managers cannot compare levels, so they stay off.
                            boolean isExhibition = keywords != null && pojoResponse.getData().getBooleanValue("isExhibition");

                            // For example, level "2" with isExhibition true gives true. A level
                            // with no isExhibition gives false, because fastjson's getBooleanValue
                            // reads a missing key as false.
                            if (dataListener != null) {
                                dataListener.onDataArrive(rocketText, duration, keywords, isExhibition);
                            }
                        }
                    });
                }

            }
        });
    }

    public static interface DataListener {
        void onDataArrive(String rocketText, String duration, String keywords, boolean isExhibition);
    }
}
