/*
 * Switches the live video activity between a full-screen frame and a half-screen frame, picking a
 * live or replay variant from the status of the global video info rather than from the method that
 * was called. Each show call records the chosen frame as the host frame, resizes the activity's
 * video frame and requests a matching orientation, and resume, pause, destroy and clearAll forward
 * to that host frame. One event center is shared by the full-screen frames and the interactive
 * frame. An interactive frame built early by initInteractiveFrame is reused by the next live
 * full-screen setup, and destroy drops it so the following setup builds a new one.
 */
package com.alibaba.wireless.live.business.player;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.live.common.TBLiveGlobals;
import com.alibaba.wireless.live.frame.halfScreen.HalfScreenLiveFrame;
import com.alibaba.wireless.live.frame.halfScreen.HalfScreenReplayFrame;
import com.alibaba.wireless.live.frame.screen.FullScreenFrame;
import com.alibaba.wireless.live.frame.screen.FullScreenLiveFrame;
import com.alibaba.wireless.live.frame.screen.FullScreenReplayFrame;
import com.alibaba.wireless.livecore.component.InteractiveFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.taobao.taobaoavsdk.widget.extra.PlayerController2;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

public class LiveOrientationManage {

    /**
     * Owning activity; it supplies the video frame, the taolive_container view and the requested
     * orientation.
     */
    private LiveVideoActivity parent;
    /**
     * Frame most recently shown; null until a show call receives a non-null frame, so the
     * lifecycle methods do nothing before then.
     */
    private IFrame hostFrame;
    private InteractiveFrame interactiveFrame;
    /**
     * Passed to every full-screen frame and interactive frame built here so they exchange events
     * on one bus.
     */
    protected EventCenter mFrameCommonEventCenter = new EventCenter();

    public LiveOrientationManage(LiveVideoActivity parent) {
        this.parent = parent;
    }

    private VideoFrame getVideoFrame() {
        return parent.mVideoFrame;
    }

    /**
     * Handed only to the replay full-screen frame, so it must be set before a replay setup or that
     * frame gets null.
     */
    private String offerId;

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * True after initInteractiveFrame; tells the live setup to keep that instance instead of
     * building a new one, and destroy resets it.
     */
    private Boolean isProfetched = false;

    /**
     * Meant to run before showLive so the page parameter pair reaches the interactive frame that
     * the live setup attaches.
     */
    public void initInteractiveFrame(String key, String value) {
        LayoutInflater inflater = LayoutInflater.from(parent);
        View contentView = inflater.inflate(R.layout.taolive_video_content, null);
        ViewGroup container = (ViewGroup)contentView.findViewById(R.id.live_frame_container);
        interactiveFrame = new InteractiveFrame(parent,false,true);
        interactiveFrame.appendPageParams(key,value);
        interactiveFrame.setEventCenter(mFrameCommonEventCenter);
        isProfetched = true;
    }

    /**
     * The frame kind comes from the global status, so with global status 1 this still builds a
     * replay frame; landScape from the argument sets both frame layout and orientation.
     */
    public void showLive(VideoInfo videoInfo) {
        FullScreenFrame liveFrame = setupFullScreenFrame(videoInfo.landScape);
        showFullScreen(liveFrame, videoInfo.landScape);
    }

    public void showReplay(VideoInfo videoInfo) {
        FullScreenFrame replayFrame = setupFullScreenFrame(videoInfo.landScape);
        showFullScreen(replayFrame, videoInfo.landScape);
    }

    /**
     * Returns null when there is no global video info or the status is not 0, 1 or 3;
     * showFullScreen then returns without changing anything.
     */
    private FullScreenFrame setupFullScreenFrame(boolean landScape) {
        if (TBLiveGlobals.getVideoInfo() == null) {
            return null;
        }
        // status 0 / 3: live, 1: replay
        if (TBLiveGlobals.getVideoInfo().status == 0
                || TBLiveGlobals.getVideoInfo().status == 3) {
            FullScreenFrame liveFrame = new FullScreenLiveFrame(parent, landScape, true);
            // Without a prefetched instance, a fresh interactive frame is created on the shared
            // event center.
            if(!isProfetched){
                interactiveFrame = new InteractiveFrame(parent,false,true);
                interactiveFrame.setEventCenter(mFrameCommonEventCenter);
            }
            liveFrame.setInteractiveFrame(interactiveFrame);
            liveFrame.setFrameCommonEventCenter(mFrameCommonEventCenter);
            // Attaches the frame's views under taolive_container, so the activity layout must
            // contain that id.
            liveFrame.onCreateView((ViewGroup) parent.findViewById(R.id.taolive_container));
            // Live playback uses the player's default controller holder with its controls hidden.
            PlayerController2 playerController = getVideoFrame().getPlayerController();
            if (playerController != null) {
                playerController.setDefaultControllerHolder();
                playerController.hideController();
            }
            return liveFrame;
        } else if (TBLiveGlobals.getVideoInfo().status == 1) {
                FullScreenFrame replayFrame = new FullScreenReplayFrame(parent, landScape, false, offerId);
                replayFrame.setFrameCommonEventCenter(mFrameCommonEventCenter);
                replayFrame.onCreateView((ViewGroup) parent.findViewById(R.id.taolive_container));
                // Replay moves the player's controls into the replay frame's holder and shows them
                // in mode 2.
                if (getVideoFrame() != null) {
                    PlayerController2 playerController = getVideoFrame().getPlayerController();
                    if (playerController != null) {
                        playerController.setControllerHolder(replayFrame.getControllerHolder());
                        playerController.showController(2);
                    }
                }
                return replayFrame;
        } else {
            return null;
        }
    }



   //显示小窗
    public void showHalfScreen(IFrame frame) {
        // A null frame leaves the host frame and screen untouched; otherwise the video shrinks to
        // the half height from AndroidUtils and a landscape request returns to portrait.
        if (frame == null) {
            return;
        }
        hostFrame = frame;
        int videoHeight = AndroidUtils.getVideoHalfHeight();
        getVideoFrame().toHalfscreen(videoHeight);

        //横竖屏
        setScreenOrientation(false);
    }


    /**
     * @param frame
     * @param landscape 是不是要横竖屏切换
     */
    public void showFullScreen(FullScreenFrame frame, boolean landscape) {
        if (frame == null) {
            return;
        }

        hostFrame = frame;
        // The overlay frame takes input: video click detection is off, touches on the video are
        // blocked, and the video content view becomes the frame's back view.
        if (getVideoFrame() != null) {
            getVideoFrame().toFullscreen();
            getVideoFrame().enableVideoClickDetect(false);
            getVideoFrame().blockTouchEvent(true);
            frame.setBackView(getVideoFrame().getContentView());
        }

        setScreenOrientation(landscape);
    }

    //普通手机的UI框架
    private IFrame setupHalfScreenFrame() {
        // The toggle listener is registered before the status check, so the controller's screen
        // toggles are wired even when no frame is returned; each toggle destroys the current
        // frames, rebuilds the container and shows the other mode, going to landscape on the
        // full-screen side.
        PlayerController2 playerController = getVideoFrame().getPlayerController();
        if (playerController != null) {
            playerController.setToggleScreenListener(new PlayerController2.ToggleScreenListener() {
                @Override
                public boolean toFullScreen() {
                    destroy();
                    parent.initContainerView();
                    showFullScreen(setupFullScreenFrame(true), true);
                    return true;
                }

                @Override
                public boolean toNormalScreen() {
                    destroy();
                    parent.initContainerView();
                    showHalfScreen(setupHalfScreenFrame());
                    return true;
                }
            });
        }

        if (TBLiveGlobals.getVideoInfo() == null) {
            return null;
        }

        if (TBLiveGlobals.getVideoInfo().status == 0
                || TBLiveGlobals.getVideoInfo().status == 3) {
            // Live half screen uses the default controller holder and shows controls in mode 3.
            IFrame frame = new HalfScreenLiveFrame(parent, (ViewGroup) parent.findViewById(R.id.taolive_container), AndroidUtils.getVideoHalfHeight());
            playerController.setDefaultControllerHolder();
            playerController.showController(3);
            return frame;
        } else if (TBLiveGlobals.getVideoInfo().status == 1) {
            return new HalfScreenReplayFrame(parent, (ViewGroup) parent.findViewById(R.id.taolive_container),
                    AndroidUtils.getVideoHalfHeight());
        } else {
            return null;
        }
    }

    /**
     * Only swaps between the two fixed values: landscape true with a PORTRAIT request gives
     * LANDSCAPE, while any other current value such as unspecified is left unchanged.
     */
    private void setScreenOrientation(boolean landscape) {
        if (landscape) {
            if (parent.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (parent.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                 parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Forwards the activity lifecycle to the host frame; nothing happens before a frame is shown.
     */
    public void resume() {
        if (hostFrame == null) {
            return;
        }
        hostFrame.onResume();

    }

    public void pause() {
        if (hostFrame == null) {
            return;
        }
        hostFrame.onPause();

    }

    /**
     * The interactive frame is destroyed only when a host frame exists; the field and the prefetch
     * flag are then cleared, so a later live setup builds a new instance.
     */
    public void destroy() {
        if (hostFrame == null) {
            return;
        }
        hostFrame.onDestroy();
        if(interactiveFrame!=null){
           interactiveFrame.onDestroy();
           interactiveFrame = null;
        }
        isProfetched = false;

    }

    /**
     * Resets the host frame without destroying it; the interactive frame and prefetch flag are
     * left as they are.
     */
    public void clearAll() {
        if (hostFrame == null) {
            return;
        }
        hostFrame.reset();
    }
}
