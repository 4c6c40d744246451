/*
 * Full-screen frame for live broadcasts. Its constructor removes the replay-related factories from
 * the static LiveFrameProvider registry before requesting child frames. It then tags top frames
 * with the LIVING scene and sets the pop frame to scene 0. Only message 1004 is accepted. On that
 * message it marks the live as ended and hides the keyboard, and if detail data has arrived it
 * shows an end view as the pager's back page. That view's button finishes the Activity.
 */
package com.alibaba.wireless.live.frame.screen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.mro.R;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;

public class FullScreenLiveFrame extends FullScreenFrame implements View.OnClickListener {
    private static final String TAG = "FullScreenLiveFrame";

    private View mHomeBtn;
    private View mEndView; //直播结束View
    private LiveEndMessage mLiveEndMessage;

    public FullScreenLiveFrame(Context pContext, boolean landScape, boolean isFullScreen) {
        super(pContext, landScape, isFullScreen);

        // Must run before getLiveVideoFrames so the unregistered names yield no frames; the
        // registry is static, so this also clears factories a replay frame registered earlier.
        initFrame();
        mFrames = LiveFrameProvider.getLiveVideoFrames(pContext, landScape);
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                if (frame instanceof TopFrame) {
                    ((TopFrame)frame).setSceneName("LIVING");
                }
            }
        }
        if(popFrame !=null){
            popFrame.setScene(0);
        }
    }


    //初始化不展示的view
    private static void initFrame() {
        LiveFrameProvider.unregister("bottomReplay");
        LiveFrameProvider.unregister("speed_offer");
        LiveFrameProvider.unregister("chat");
        LiveFrameProvider.unregister("favor");
        LiveFrameProvider.unregister("top");
    }

    @Override
    public int getFrontLayoutId() {
        // Portrait uses the v2 content layout instead of the base class's.
        return mLandscape ? R.layout.taolive_video_content_land : R.layout.taolive_video_content_v2;
    }

    @Override
    public boolean acceptMessage(int msgType) {
        // 1004: 直播结束
        if (msgType == 1004) {
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(int msgType, Object message) {
        switch (msgType) {
            case 1004:
                mIsEnd = true;
                mLiveEndMessage = (LiveEndMessage) message;
                notifyEnd(mLiveEndMessage);
                break;
        }
    }
    public void notifyEnd(LiveEndMessage message) {
        hideKeyboard();
        // With no detail data the end view is not shown, though mIsEnd is already true.
        if(mLiveDetailData != null){
            showEnd();
        }
    }

    //保证直播数据不为空的情况下，收到直播结束消息
    public void showEnd() {
        // A ViewStub can only be inflated once, and afterwards the stub id no longer resolves, so
        // the end view is cached and later calls only make it visible.
        if(mEndView==null){
            mEndView = ((ViewStub) mContainer.findViewById(R.id.taolive_end_stub)).inflate();
            mHomeBtn = mEndView.findViewById(R.id.taolive_error_subTitle);
            mHomeBtn.setOnClickListener(this);
        }
        mEndView.setVisibility(View.VISIBLE);
        // The end view replaces page 0 of the pager, the blank back page.
        mViewPager.setBackView(mEndView);
    }





    @Override
    public void onDestroy() {
        super.onDestroy();

        // References are dropped after the base teardown has destroyed the pager pages and
        // children.
        mEndView = null;
        mHomeBtn = null;
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.taolive_error_subTitle:
                // Finishing happens only when the context is an Activity; otherwise the click does
                // nothing.
                if(mContext instanceof Activity){
                    ((Activity)mContext).finish();
                }
                break;
        }
    }
}
