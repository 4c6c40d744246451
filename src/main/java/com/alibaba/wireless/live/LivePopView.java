/*
 * Shows a live-stream pop-up. init binds the layout to a LivePopDomainModel, sets the stream URL
 * and cover image, starts playback, subscribes to the view model's event bus and schedules a close
 * after four seconds. Clicks arrive as ClickEvents on that bus and either jump to the live link or
 * close the view. normalClose removes the view and cancels the timer. Detaching unregisters from
 * the bus and destroys the shared video manager.
 */
package com.alibaba.wireless.live;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.live.model.LivePopDomainModel;
import com.alibaba.wireless.live.model.LivePopPOJO;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.video.player.video.AliLiveImageViewDX3;
import com.alibaba.wireless.video.player.video.AliLiveVideoManagerDX3;
import com.alibaba.wireless.video.player.video.IAliLiveVideoCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LivePopView extends FrameLayout implements IAliLiveVideoCallback {


    private ImageService imageService;
    private LivePopModel livePopModel;
    private String mOfferId;
    private EventBus eventBus;
    private boolean isShow;
    private LivePopDomainModel livePopDomainModel;
    private LivePopHandler mHandler;
    private AliLiveImageViewDX3 liveImageView;

    public LivePopView(@NonNull Context context, LivePopModel livePopModel,String mOfferId) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
        this.livePopModel = livePopModel;
        this.mOfferId = mOfferId;
        // The handler is bound to the looper of the thread that builds the view, so the delayed
        // close runs on that thread.
        mHandler = new LivePopHandler(this);
        // consumes clicks so they do not reach views underneath the pop-up
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    protected void onDetachedFromWindow() {
        // isShow is reset only when a bus was registered, but the video manager is destroyed on
        // every detach.
        super.onDetachedFromWindow();
        if (eventBus != null) {
            eventBus.unregister(this);
            isShow = false;
        }
        AliLiveVideoManagerDX3.getInstance().destroy();
    }

    public void init() {
        livePopDomainModel = new LivePopDomainModel();
        livePopDomainModel.setData(livePopModel);
        // init must be called after construction and needs an Activity context, because the
        // context is cast to Activity for binding.
        View layout = BindSupport.instance().bind((Activity) getContext(), R.layout.cbu_detail_live_pop_layout, livePopDomainModel.getViewModel());
         liveImageView = layout.findViewById(R.id.live_pop_bg);

        LivePopModel.PopUpData popUpData = livePopModel.popUpData;
        if (popUpData != null) {
            liveImageView.setPlayUrl(popUpData.liveUrl);
            imageService.bindImage(liveImageView.getImageView(), popUpData.coverImg);
        }
        liveImageView.setPlayDuration(4);
        liveImageView.setIsLiveVideo(true);
        liveImageView.setIsPlayVideo(true);
        liveImageView.playVideoIfNecessary(this);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The event bus is read after loadData. It stays null when the domain model has no view
        // model, and then no clicks are handled.
        livePopDomainModel.loadData();
        eventBus = livePopDomainModel.getViewModel() == null ? null : livePopDomainModel.getViewModel().getEventBus();
        if (eventBus != null) {
            eventBus.register(this);

        }
        // After 4000 ms the handler calls normalClose.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, LivePopHandler.CLOSE_ANIM), 4 * 1000);
        isShow = true;
        DataTrack.getInstance().viewExpose("alibaba_od_livePopWindow");
    }

    @Subscribe
    public void onEvent(ClickEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }
        // The domain model's data is cast to LivePopPOJO to read the link URL.
        LivePopPOJO livePopPOJO = (LivePopPOJO) livePopDomainModel.getData();
        String event = clickEvent.getEvent();
        // A jump with an empty link does nothing. Otherwise the pop-up closes before navigating,
        // and the click is logged with the offer id. Any other event name is ignored.
        if ("$livePopJump".equals(event)) {
            if (!TextUtils.isEmpty(livePopPOJO.linkUrl)) {
                normalClose();
                Navn.from().to(Uri.parse(livePopPOJO.linkUrl));
                HashMap<String,String> map = new HashMap<>();
                map.put("offerId",mOfferId);
                UTLog.pageButtonClickExt("alibaba_od_livePopWindow", map);
            }
        } else if ("$popCloseClick".equals(event)) {
            normalClose();
            DataTrack.getInstance().viewClick("alibaba_od_livePopWindow_close");
        }
    }

    public void normalClose() {
        // A second call finds no parent and no queued message, so it changes nothing. Removing an
        // attached view also triggers onDetachedFromWindow, which unregisters from the bus.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        mHandler.removeMessages(LivePopHandler.CLOSE_ANIM);
    }

    @Override
    public void onVideoRequestAccept() {
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoStop() {

    }

    /**
     * Static and holding the view weakly, so a queued close message does not keep a removed view
     * alive.
     */
    public static class LivePopHandler extends Handler {
        public static final int CLOSE_ANIM = 1;
        private WeakReference<LivePopView> ref;

        public LivePopHandler(LivePopView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is treated as a close request, whatever its what value; a view that
            // has been collected is skipped.
            super.handleMessage(msg);
            LivePopView view = ref.get();
            if (view != null) {
                view.normalClose();
            }
        }
    }
}
