/*
 * Fetches a pending offline incoming call. If the server returns one, it opens the answer screen
 * for it and stores its channel id, call id and caller id on the VideoEngine. The whole flow runs
 * inside the listener callback, and nothing is returned to the caller.
 */
package com.alibaba.wireless.imvideo.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.model.ExtraInfo;
import com.alibaba.wireless.imvideo.model.VideoChatOffInfo;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatOffInfoData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.util.V5RequestListener;

public class VideoChatDataManager {

    public static void requestOffInfo() {
        VideoChatRequestApi.requestOffVideoChatInfo(new V5RequestListener<VideoChatOffInfoData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {

            }

            @Override
            public void onUIDataArrive(Object source, VideoChatOffInfoData videoChatOffInfoData) {
                // a failed request arrives as no data: no pending call
                if (videoChatOffInfoData == null) {
                    return;
                }
                // isSuccess is only logged; the data list is processed whether it is true or
                // false.
                Log.i("IMVideoLogger", String.valueOf(videoChatOffInfoData.isSuccess()));
                // Only the first entry is used. An empty list is skipped, and a null
                // ext would leave extraInfo null.
                if (videoChatOffInfoData.getData() != null && !videoChatOffInfoData.getData().isEmpty()) {
                    String channelId = videoChatOffInfoData.getData().get(0).getChannelId();
                    String targetId = videoChatOffInfoData.getData().get(0).getCallerUserInfo().userId;
                    // ext is a JSON string that fastjson parses into ExtraInfo. That object
                    // supplies the sender login id and chat type the answer intent needs.
                    ExtraInfo extraInfo = JSONArray.parseObject(videoChatOffInfoData.getData().get(0).getExt(), ExtraInfo.class);
                    // 拉起音视频获取详细信息
                    ChatNavHelper.callReceive(channelId, targetId, extraInfo.getExtraSenderLoginId(), extraInfo.getExtraChatType());
                    // 有离线消息
                    VideoEngine.getInstance().setChannelId(channelId);
                    VideoEngine.getInstance().initCallUserId(videoChatOffInfoData.getData().get(0).getCallId(), targetId);
                }
            }
        });
    }
}
