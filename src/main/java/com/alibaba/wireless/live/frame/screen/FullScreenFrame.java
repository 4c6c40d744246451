/*
 * Base for full-screen live-room frames. It builds a two-page pager, with a blank back view as
 * page 0 and the front content view as page 1. Child frames are created inside the front view's
 * container, and a pop frame is placed on a canvas. Subclasses must fill mFrames in their
 * constructors, and setFrameCommonEventCenter should be called before onCreateView so each child
 * receives the event center. Lifecycle calls (data arrival, reset, resume, pause, destroy) are
 * forwarded to the children and the pop frame, and horizontal swipes are reported through
 * DataTrack.
 */
package com.alibaba.wireless.live.frame.screen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.live.common.TBLiveGlobals;
import com.alibaba.wireless.livecore.component.InteractiveFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.PopFrame;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.livecore.view.PassEventViewPager;
import com.alibaba.wireless.livecore.view.TaoLiveKeyboardLayout;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.HashMap;
import java.util.List;

public abstract class FullScreenFrame extends IFrame {
    /**
     * Handed to popFrame when set, and to each child frame in onCreateView.
     */
    protected EventCenter mFrameCommonEventCenter;
    protected View mContainer;//直播页的容器
    protected ViewGroup mFrontView;//视频内容容器，如有消息框，聊天框等
    protected PassEventViewPager mViewPager;//点击空白位置移动

    protected PopFrame popFrame;
    private CanvasLayout mPopCanvas;
    protected View mBackView;
    /**
     * onCreateView, onDataArrive and reset iterate this list without a null check, so it must be
     * non-null before any of them runs.
     */
    protected List<IFrame> mFrames;

    protected boolean mIsEnd; //直播结束


    protected VideoInfo mLiveDetailData;



    private InteractiveFrame interactiveFrame;//放在前屏的互动组件

    private TaoLiveKeyboardLayout mKeyboardLayout;

    /**
     * popFrame exists from the constructor, so this works any time after construction. Children
     * only get the center in onCreateView, so a later call does not reach them.
     */
    public void setFrameCommonEventCenter(EventCenter frameCommonEventCenter) {
        mFrameCommonEventCenter = frameCommonEventCenter;
        popFrame.setEventCenter(mFrameCommonEventCenter);
    }

    public void setInteractiveFrame(InteractiveFrame pInteractiveFrame) {
        interactiveFrame = pInteractiveFrame;
    }

    public FullScreenFrame(Context pContext, boolean landScape, boolean isFullScreen) {
        super(pContext, landScape,isFullScreen);
        popFrame = new PopFrame(mContext, false, true);
    }

    /**
     * Subclasses override this to pick their own portrait layout; landscape selects the land
     * layout.
     */
    public int getFrontLayoutId() {
        return mLandscape ? R.layout.taolive_video_content_land : R.layout.taolive_video_content;
    }

    @Override

    public void onCreateView(ViewGroup pRootView) {
        super.onCreateView(pRootView);
        if (pRootView == null) {

            return;
        }

        // The container is inflated without a parent and then attached; the front view is not
        // added here but by the pager adapter when page 1 is instantiated.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.live_frame_live, null);
        pRootView.addView(mContainer);
        int layoutId = getFrontLayoutId();
        mFrontView = (ViewGroup)LayoutInflater.from(mContext).inflate(layoutId, null);
        mFrontView.setSoundEffectsEnabled(false);
        mBackView = new View(mContext);
        mBackView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Runs after mContainer, mFrontView and mBackView are set, because the adapter adds those
        // two views and looks up the pager inside mContainer.
        initViewPager();

        ViewGroup container = (ViewGroup)mFrontView.findViewById(R.id.live_frame_container);
        if(interactiveFrame != null) {
            interactiveFrame.onCreateView(container);
        }
//        初始化frames
        for (IFrame frame : mFrames) {
            // The center is handed over before onCreateView, so a child already has it while
            // building its views.
            frame.setEventCenter(mFrameCommonEventCenter);
            if(frame instanceof InteractiveFrame){
                frame.onCreateView(container);
            }else{
                frame.onCreateView(container);
            }
        }
        mPopCanvas = (CanvasLayout)mFrontView.findViewById(R.id.pop_canvas);
        popFrame.onCreateView(mPopCanvas);

        // Status is delivered at once only if global video info with a broadcaster is already
        // loaded; otherwise mLiveDetailData stays null.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            mLiveDetailData = videoInfo;
            onDataArrive(mLiveDetailData.status);
        }

    }

    @Override
    public void onDataArrive(int pLiveStatus) {
        for (IFrame frame : mFrames) {
            frame.onDataArrive(mLiveDetailData.status);
        }
    }

    @Override
    public void reset() {
        for (IFrame frame : mFrames) {
            frame.reset();
        }
        if(popFrame !=null){
            popFrame.reset();
        }
    }

    @Override
    public void onResume() {
        // Unlike reset, resume and pause tolerate a null frame list.
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onResume();
            }
        }
        if(popFrame !=null){
            popFrame.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onPause();
            }
        }
        if(popFrame !=null){
            popFrame.onPause();
        }
    }

    /**
     * The base teardown runs first, then pager pages are removed before children and the pop frame
     * are destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mKeyboardLayout != null){
            mKeyboardLayout = null;
        }
        if(mViewPager != null){
            mViewPager.removeAllViews();
        }
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                frame.onDestroy();
            }
        }
        if(popFrame !=null){
            popFrame.onDestroy();
        }
    }

    //背景
    public void setBackView(View backView) {
        // The pager exists only after onCreateView, so an earlier call is dropped.
        if(mViewPager != null) {
            mViewPager.setBackView(backView);
        }
    }

    protected void initViewPager(){
        //点击空白位置移动
        mViewPager = (PassEventViewPager)mContainer.findViewById(R.id.taolive_viewpager);
        // Two fixed pages: position 0 maps to mBackView and position 1 to mFrontView, and
        // destroyItem removes the matching one.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                if (position == 0) {
                    container.removeView(mBackView);
                } else if (position == 1) {
                    container.removeView(mFrontView);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Any position other than 0 gets the front view; with a count of 2 that means only
                // position 1.
                if (position != 0) {
                    container.addView(mFrontView);
                    return mFrontView;
                } else {
                    container.addView(mBackView);
                    return mBackView;
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Swiping to page 0 reports a move to the blank page.
                if (position == 0) {
                    //进入空白页
                    HashMap<String,String> params = new HashMap<String,String>();
                    params.put("action","scroll_right");
                    params.put("nextPage", "blank");
                    DataTrack.getInstance().viewClick("", "LiveRoomHorizontalSwipe", params);
                } else if (position == 1) {
                    //返回互动区，首次选中不上报
                    if(!pageInited){
                        pageInited = true;
                    }else {
                        HashMap<String,String> params = new HashMap<String,String>();
                        params.put("action","scroll_left");
                        params.put("nextPage", "interactive");
                        DataTrack.getInstance().viewClick("", "LiveRoomHorizontalSwipe", params);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

        });
        // Opens on the front page so the content, not the blank page, shows first.
        mViewPager.setCurrentItem(1);
    }
    /**
     * Per-instance flag read by the page listener above.
     */
    private Boolean pageInited = false;

    protected void hideKeyboard() {
        // The cast requires mContext to be an Activity; any other context throws
        // ClassCastException.
        KeyboardUtils.hideKeyboard((Activity) mContext, null);
    }

    /**
     * Returns null before onCreateView; afterwards each call builds a new holder from the front
     * view's controls, and any id missing from the layout leaves that field null.
     */
    public ControllerHolder getControllerHolder(){
        if(mFrontView == null){
            return null;
        }
        ControllerHolder controlHolder = new ControllerHolder();
        controlHolder.controllerLayout= mFrontView.findViewById(R.id.taolive_video_bar);
        controlHolder.playOrPauseButton = (ImageView)mFrontView.findViewById(R.id.taolive_video_enter_btn);
        controlHolder.totalTimeTv = (TextView)mFrontView.findViewById(R.id.taolive_video_total_view);
        controlHolder.currentTimeTv = (TextView)mFrontView.findViewById(R.id.taolive_video_time_view);
        controlHolder.seekBar = (SeekBar)mFrontView.findViewById(R.id.taolive_video_seekbar);
        controlHolder.startResId = R.drawable.taolive_video_play;
        controlHolder.pauseResId = R.drawable.taolive_video_pause;
        return controlHolder;
    }
}
