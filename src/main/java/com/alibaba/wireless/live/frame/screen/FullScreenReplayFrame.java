/*
 * Full-screen frame for replays. Before requesting child frames, it registers factories for the
 * bottom replay, top, favor and chat frames in the static LiveFrameProvider registry. The bottom
 * frame carries the offer id, and the chat frame is set to scene 3. It then tags top frames with
 * the REPLAY scene, sets the pop frame to scene 3, and accepts no messages.
 */
package com.alibaba.wireless.live.frame.screen;

import android.content.Context;

import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.BottomReplayFrame;
import com.alibaba.wireless.livecore.frame.FavorFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.alibaba.wireless.livecore.frame.chat.ChatFrame;

public class FullScreenReplayFrame extends FullScreenFrame {
    private static final String TAG = "FullScreenReplayFrame";

    public FullScreenReplayFrame(Context pContext,boolean landScape, boolean isFullScreen) {
        // Without an offer id, null is passed, so bottom replay frames get a null offer id.
        this(pContext,landScape,isFullScreen,null);
    }
    public FullScreenReplayFrame(Context pContext,boolean landScape, boolean isFullScreen,final String pOfferId) {
        super(pContext, landScape, isFullScreen);
        // Registration must come before getLiveVideoFrames so these factories are used; they stay
        // in the static registry until a live frame unregisters them.
        initFrame(pOfferId);
        mFrames = LiveFrameProvider.getLiveVideoFrames(pContext,landScape);
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                if (frame instanceof TopFrame) {
                    ((TopFrame)frame).setSceneName("REPLAY");
                }
            }
        }
        if(popFrame !=null){
            popFrame.setScene(3);
        }
    }


    //注册回放所需的frame
    private static void initFrame(final String pOfferId) {


        // The factory captures pOfferId and passes it to each bottom replay frame it creates.
        LiveFrameProvider.register("bottomReplay", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context pContext, boolean pLandscape) {
                return new BottomReplayFrame(pContext, pLandscape,pOfferId);
            }
        });
        LiveFrameProvider.register("top", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context pContext, boolean pLandscape) {
                return new TopFrame(pContext, pLandscape);
            }
        });
        LiveFrameProvider.register("favor", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context pContext, boolean pLandscape) {
                return new FavorFrame(pContext, pLandscape);
            }
        });
        LiveFrameProvider.register("chat", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context pContext, boolean pLandscape) {
                ChatFrame chatFrame= new ChatFrame(pContext, pLandscape);
                // Scene 3 matches the scene the constructor gives the pop frame.
                chatFrame.setScene(3);
                return chatFrame;
            }
        });

    }

    //直播回放
    @Override

    public boolean acceptMessage(int msgType) {
        // No message type is accepted, so the empty handleMessage below is not reached through
        // this path.
        return false;
    }

    @Override
    public void  handleMessage(int msgType, Object message) {

    }

}
