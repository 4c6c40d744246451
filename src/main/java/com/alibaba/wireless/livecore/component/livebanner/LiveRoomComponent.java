/*
 * Hosts a live video view inside a page component: a FrameLayout holds a 330dp white placeholder
 * with the video view layered on top, and playback is started or paused in response to page
 * events. createView resolves the base context and event bus from either a ComponentContext or a
 * PageContext, attaches the video view and registers on the bus. bindData stores the banner data,
 * posts a status event and later applies a bottom margin. onEvent drives LiveBannerManager play
 * and pause from that stored data and a visibility flag, and onDestroy unregisters from the bus.
 */
package com.alibaba.wireless.livecore.component.livebanner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.livecore.component.livebanner.event.LiveRoomComponentEvent;
import com.alibaba.wireless.livecore.component.livebanner.event.LiveRoomComponentStatusEvent;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveRoomComponent extends RocUIComponent<LiveBannerComponentData> {

    private ViewGroup mContainer;
    private EventBus eventBus;
    private Context context;
    private LiveBannerComponentData data;

    /**
     * Starts true so the first pageAppear plays; the invisible event clears it, and pageAppear
     * only resumes playback while it is true.
     */
    private boolean visible = true;

    public LiveRoomComponent(Context context) {
        super(context);
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
    }

    @Override
    public Class<LiveBannerComponentData> getTransferClass() {
        return LiveBannerComponentData.class;
    }

    @Override
    protected View createView() {
        mContainer = new FrameLayout(mContext);
        View liveEmptyView = new View(mContext);
        liveEmptyView.setBackgroundColor(Color.parseColor("#ffffff"));
        // The placeholder reserves a fixed 330dp of height even before the video view is added or
        // sized.
        mContainer.addView(liveEmptyView, FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(330));

        // Reset so that addLiveView does nothing when mContext is neither a ComponentContext nor a
        // PageContext.
        context = null;

        if (mContext instanceof ComponentContext) {
            context = ((ComponentContext) mContext).getPageContext().getBaseContext();
            eventBus = ((ComponentContext) mContext).getPageContext().getEventBus();
        } else {
            if (mContext instanceof PageContext) {
                context = ((PageContext) mContext).getBaseContext();
                eventBus = ((PageContext) mContext).getEventBus();
            }
        }

        // Runs before registering on the bus, so the video view is already in place when the first
        // page event arrives.
        addLiveView();

        if (eventBus != null) {
            eventBus.register(this);
        }

        return mContainer;
    }

    /**
     * Adds the video view from LiveBannerManager to this container, but only when a base context
     * was resolved in createView.
     */
    private void addLiveView() {
        if (context != null) {
            View videoView = LiveBannerManager.getInstance().getLiveEmbedView(context).genVideoView();
            // A View can have only one parent, and addView throws if it already has one, so it is
            // first detached from whatever holds it, including this container on a repeated
            // pageAppear.
            if (videoView.getParent() != null) {
                ViewGroup parent = (ViewGroup) videoView.getParent();
                parent.removeView(videoView);
            }

            mContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // Raises the video view above the white placeholder added in createView.
            videoView.bringToFront();
        }
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data == null) {
            return;
        }
        this.data = (LiveBannerComponentData) data;

        // eventBus is null when the context was neither kind of page context, or before the view
        // is created; the status event is then not posted.
        if (eventBus != null) {
            eventBus.post(new LiveRoomComponentStatusEvent(LiveRoomComponentStatusEvent.Type.onBindData));
        }

        // Deferred through Handler_; the margin is set only when the container's params are
        // RecyclerView.LayoutParams and bottomMargin is positive, otherwise nothing changes.
        // bottomMargin is in dp, so 8 becomes dipToPixel(8) pixels.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (LiveRoomComponent.this.data != null) {
                    if (LiveRoomComponent.this.data.bottomMargin > 0) {
                        if (mContainer.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                            ((RecyclerView.LayoutParams) mContainer.getLayoutParams()).bottomMargin = DisplayUtil.dipToPixel(LiveRoomComponent.this.data.bottomMargin);
                        }
                    }
                }
            }
        });
    }

    /**
     * Delivered on the main thread because it adds views and drives playback.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LiveRoomComponentEvent event) {
        if (event.type == LiveRoomComponentEvent.Type.pageAppear) {
            // pageAppear does nothing until bindData has stored data, since play needs it.
            if (data == null) {
                return;
            }
            addLiveView();
            if (visible) {
                LiveBannerManager.getInstance().play(this.data);
            }
        } else if (event.type == LiveRoomComponentEvent.Type.pageDisappear) {
            // pageDisappear only pauses once createView has built the container.
            if (mContainer == null) {
                return;
            }
            LiveBannerManager.getInstance().pause();
        } else if (event.type == LiveRoomComponentEvent.Type.visible) {
            // Recorded before the data check, so a later pageAppear still plays even if no data
            // was bound yet.
            visible = true;
            if (data == null) {
                return;
            } else {
                LiveBannerManager.getInstance().play(this.data);
            }
        } else if (event.type == LiveRoomComponentEvent.Type.invisible) {
            visible = false;
            LiveBannerManager.getInstance().pause();
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // eventBus is set only in createView, so the null and isRegistered checks cover a
        // component destroyed without a view.
        if (eventBus != null) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }
    }
}
