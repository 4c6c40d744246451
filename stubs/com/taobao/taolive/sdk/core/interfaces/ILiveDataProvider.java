// Stand-in for the live SDK's ILiveDataProvider: the host app's source of room details, which the
// video engine asks when a room is opened.
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public interface ILiveDataProvider {

    interface IGetVideoInfoListener {
        void onGetVideoInfoSuccess(VideoInfo videoInfo, String raw);

        void onGetVideoInfoFail(String errorCode);
    }

    interface IGetChatRoomUsersListener {
    }

    void getVideoInfo(String uri, String originalUri, String subBiz, IGetVideoInfoListener listener);

    void getVideoInfo(String feedId, String userId, String type, String keyword, String subBiz,
            IGetVideoInfoListener listener);

    void getChatRoomUsers(String roomId, int startIndex, int size, IGetChatRoomUsersListener listener);

    void destroy();

    void setIRemoteExtendListener(IRemoteExtendListener listener);
}
