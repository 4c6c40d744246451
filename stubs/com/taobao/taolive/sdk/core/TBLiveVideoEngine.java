// Stand-in for the live SDK's TBLiveVideoEngine (com.taobao.taolive.sdk.core): the current room,
// its status listeners and its message listeners. start() asks the host's ILiveDataProvider (set
// on TBLiveRuntime) for the room and reports 0 (loading), then 1 with the room's TBLiveDataModel or
// 2 with the failure code. No message channel is joined, so no room message arrives.
package com.taobao.taolive.sdk.core;

import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TBLiveVideoEngine {

    private static TBLiveVideoEngine sInstance = new TBLiveVideoEngine();
    private TBLiveDataModel mLiveDataModel;
    private final Map<TBMessageProvider.IMessageListener, MessageTypeFilter> mListeners = new LinkedHashMap<>();
    private final List<IVideoStatusChangeListener> mStatusListeners = new ArrayList<>();
    private String mFeedId;
    private String mUserId;

    public static TBLiveVideoEngine getInstance() {
        return sInstance;
    }

    public TBLiveDataModel getLiveDataModel() {
        return mLiveDataModel;
    }

    public void registerStatusChangeListener(IVideoStatusChangeListener listener) {
        if (!mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public void setParams(String feedId, String userId, String type, String keyword, String subBiz) {
        mFeedId = feedId;
        mUserId = userId;
    }

    public void start() {
        notifyStatus(0, null);
        ILiveDataProvider provider = TBLiveRuntime.getInstance().getLiveDataProvider();
        if (provider == null) {
            notifyStatus(2, "NO_DATA_PROVIDER");
            return;
        }
        provider.getVideoInfo(mFeedId, mUserId, null, null, null, new ILiveDataProvider.IGetVideoInfoListener() {
            @Override
            public void onGetVideoInfoSuccess(VideoInfo videoInfo, String raw) {
                TBLiveDataModel model = new TBLiveDataModel();
                model.mVideoInfo = videoInfo;
                model.mRawData = raw;
                mLiveDataModel = model;
                notifyStatus(1, model);
            }

            @Override
            public void onGetVideoInfoFail(String errorCode) {
                notifyStatus(2, errorCode);
            }
        });
    }

    private void notifyStatus(int status, Object data) {
        for (IVideoStatusChangeListener listener : new ArrayList<>(mStatusListeners)) {
            listener.onStatusChange(status, data);
        }
    }

    public void destroyRoomInfo() {
        mLiveDataModel = null;
    }

    public void resume() {
    }

    public void pause() {
    }

    /** Drops the room and every listener; the next getInstance() hands out a fresh engine. */
    public void destroy() {
        mLiveDataModel = null;
        mListeners.clear();
        mStatusListeners.clear();
        sInstance = new TBLiveVideoEngine();
    }

    public void registerMessageListener(TBMessageProvider.IMessageListener listener, MessageTypeFilter filter) {
        mListeners.put(listener, filter);
    }

    public void unRegisterMessageListener(TBMessageProvider.IMessageListener listener) {
        mListeners.remove(listener);
    }

    /** The current room's chat lines after startMessageId; none arrive without a room. */
    public ArrayList<ChatMessage> getMessagesFromPool(long startMessageId, int count) {
        return new ArrayList<>();
    }
}
