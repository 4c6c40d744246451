/*
 * Receives live-room messages straight from the shared video engine rather than through the IFrame
 * message path. The constructor registers a listener filtered to message types 102 and 1004, and
 * onDestroy unregisters it, so each instance must be destroyed to release it. Type 102 turns the
 * join notice into a viewer count and compares it with the stored count. Type 1004 sets the end
 * flag and keeps the end message. The IFrame lifecycle and message overrides do nothing.
 */
package com.alibaba.wireless.live.frame.halfScreen;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.utils.VideoStatus;

public  class HalfScreenFrame extends IFrame {
    TaoLiveKeyboardLayout mKeyboardLayout;

    public static final String COMPONENT_NAME = "HalfScreenFrame";
    private static final String TAG = "HalfScreenFrame";
    private long mLiveCount = 0;
    private boolean mIsEnd;
    private int mVideoHeight;
    private LiveEndMessage mLiveEndMessage;
    protected VideoStatus mVideoStatus;

    /**
     * pRootView is not used. mMessageListener is already set when registration runs, because Java
     * runs field initializers before the rest of the constructor body.
     */
    public HalfScreenFrame(Context pContext, ViewGroup pRootView, int videoHeight) {
        super(pContext, false);
        mVideoHeight = videoHeight;
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            // Only types 102 and 1004 pass the filter; every other type returns false.
            @Override
            public boolean filter(int messageType) {
                // 102: 观看人数, 1004: 直播结束
                if (messageType == 102 ||
                        messageType == 1004
                        ) {
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onCreateView(ViewGroup pRootView) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    @Override
    public void onDataArrive(int liveStatus) {


    }

    /**
     * No message type is claimed through the IFrame path, so handleMessage is never reached that
     * way.
     */
    @Override
    public boolean acceptMessage(int msgType) {
        return false;
    }

    @Override
    public void handleMessage(int msgType, Object message) {

    }

    /**
     * Unregistering pairs with the constructor's registration; without it the engine singleton
     * would keep this listener, and the frame it belongs to, alive.
     */
    @Override
    public void onDestroy() {
        if (mKeyboardLayout != null) {
            mKeyboardLayout = null;
        }
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageType, Object arg) {
            switch (messageType) {
                case 102:
                    // The cast assumes a type 102 payload is a JoinNotify; any other object throws
                    // ClassCastException here.
                    long liveCount = NumberUtils.getLiveCnt((TBLiveMessage.JoinNotify) arg);
                    if(liveCount < mLiveCount) {

                    } else if(liveCount == mLiveCount) {

                    } else {

                    }
                    break;
                case 1004:
                    mIsEnd = true;
                    // As with 102, a payload that is not a LiveEndMessage fails at this cast.
                    mLiveEndMessage = (LiveEndMessage)arg;
                    if(mVideoStatus == VideoStatus.VIDEO_NORMAL_STATUS) {

                    } else {

                    }
                    break;
            }
        }
    };
}
