/*
 * Adds a full-size status overlay on top of a FrameLayout host and switches it between loading,
 * no-data and no-network pages, or hides it. The overlay is created once after inflation and
 * placed over the host's first child, below a title bar if one is found. State changes come from
 * direct calls or from CommonAssembleEvent posts on the bus given to setEventBus, which is
 * unregistered after detach. showNoData and showNoNet always post to the main looper. showLoading
 * and dismissCommon run at once on the main thread and post from other threads. A retry tap posts
 * a RETRY event and calls mRetryListener.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.widget.layout.IAliTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.taobao.uikit.feature.callback.DetachedWindowCallback;
import com.taobao.uikit.feature.callback.FinishInflateCallback;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.utils.UIKITLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CommonAssembleFeature extends AbsFeature<FrameLayout> implements
        FinishInflateCallback, DetachedWindowCallback {

    /**
     * Called with a null view when the user taps retry on the no-data or no-network page.
     */
    private View.OnClickListener mRetryListener;
    /**
     * Delivers state events to onEvent and receives the RETRY events this feature posts.
     */
    private EventBus mCommonAssembleEventBus;
    /**
     * Stays null if the host had no children at inflation. The show methods then do nothing, and
     * dismissCommon returns early.
     */
    protected CommonAssembleView mCommonAssembleView;
    /**
     * Bound to the main looper so overlay changes requested from background threads run on the UI
     * thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    @Override
    public void setHost(FrameLayout host) {
        super.setHost(host);
    }

    /**
     * The null check keeps a repeated call from adding a second overlay.
     */
    public void afterFinishInflate() {
        if (mCommonAssembleView == null) {
            addCommonView();
        }
    }

    public void beforeFinishInflate() {
    }

    @Override
    public void beforeOnDetachedFromWindow() {}

    @Override
    public void afterOnDetachedFromWindow() {
        // Unregistering stops a detached view from reacting to events. The bus reference is kept,
        // so a later setEventBus call registers the feature again.
        if (mCommonAssembleEventBus != null) {
            mCommonAssembleEventBus.unregister(this);
        }
        dismissCommon();
        UIKITLog.d(this.getClass().getSimpleName(), "afterOnDetachedFromWindow");
    }

    /**
     * 设置 {@link com.taobao.uikit.feature.event.CommonAssembleEvent} EventBus
     */
    public void setEventBus(EventBus bus) {
        this.mCommonAssembleEventBus = bus;
        // With a null bus, retry taps reach only mRetryListener.
        if (mCommonAssembleEventBus != null) {
            mCommonAssembleEventBus.register(this);
        }
    }

    public void setOnRetryListener(View.OnClickListener l) {
        this.mRetryListener = l;
    }

    /**
     * Checks the view itself and then only its direct children, not deeper descendants. The first
     * match wins.
     */
    private IAliTitleBarView isContactTitle(ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        if (parent instanceof IAliTitleBarView) {
            return (IAliTitleBarView) parent;
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof IAliTitleBarView) {
                return (IAliTitleBarView) parent.getChildAt(i);
            }
        }
        return null;
    }

    private void addCommonView() {
        // With no child there is nothing to cover, so no overlay is created.
        if (getHost().getChildCount() == 0) {
            return;
        }

        View child = getHost().getChildAt(0);
        mCommonAssembleView = new CommonAssembleView(getHost().getContext());

        mCommonAssembleView.setVisibility(View.VISIBLE);

        if (child instanceof ViewGroup) {
            // keep the title bar uncovered
            IAliTitleBarView titleView = isContactTitle((ViewGroup) child);
            if (titleView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The overlay starts below the title bar, so the bar stays usable. For example, a
                // measured height of 48 moves the overlay's top 48 down from the host's top.
                params.topMargin = titleView.getMeasureHeight();
                getHost().addView(mCommonAssembleView, params);
                return;
            }
        }

        // Without a title bar the overlay covers the whole host. It is added after the child, so
        // it is drawn on top of it.
        getHost().addView(mCommonAssembleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        if(Looper.myLooper()!=Looper.getMainLooper()){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check is repeated here because the field is read again when the
                    // posted task runs.
                    if(mCommonAssembleView != null) {
                        mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
                    }
                }
            });
        }else {
            if (mCommonAssembleView != null) {
                mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
            }
        }
    }

    public void setLoadingStyle(int style) {
        // Needs the overlay from afterFinishInflate, since this line has no null check.
        mCommonAssembleView.setLoadingStyle(style);
    }
    public void showNoData() {
        // Posted even on the main thread, so the page appears only after the current message
        // finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                        @Override
                        public void tryAgainHandler() {
                            // Bus subscribers are notified first, then the listener.
                            if (mCommonAssembleEventBus != null) {
                                mCommonAssembleEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.RETRY));
                            }

                            if (mRetryListener != null) {
                                mRetryListener.onClick(null);
                            }
                        }
                    });
                }
            }
        });
    }

    public void showNoNet() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonAssembleView != null) {
                    // Wired the same way as showNoData; only the NO_NET content differs.
                    mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                        @Override
                        public void tryAgainHandler() {
                            if (mCommonAssembleEventBus != null) {
                                mCommonAssembleEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.RETRY));
                            }

                            if (mRetryListener != null) {
                                mRetryListener.onClick(null);
                            }
                        }
                    });
                }
            }
        });
    }

    public void dismissCommon() {
        if (mCommonAssembleView == null) {
            return;
        }
        // Calls from the main thread hide the overlay right away. Calls from other threads are
        // posted to the main looper.
        if(Looper.myLooper() == Looper.getMainLooper()){
            mCommonAssembleView.setVisibility(View.GONE);
        }else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the task runs, not when it is posted.
                    mCommonAssembleView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The bus delivers this on the main thread. Priority 1 ranks this subscriber ahead of
     * lower-priority subscribers on the same bus.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, priority = 1)
    public void onEvent(CommonAssembleEvent event) {
        switch (event.getAction()) {
            case LOADING:
                showLoading();
                break;
            case NO_DATA:
                showNoData();
                break;
            case NO_NET:
                showNoNet();
                break;
            // Both data-load actions and DISMISS hide the overlay. Other actions, such as RETRY,
            // match no case and are ignored.
            case ON_DATA_LOAD:
            case ON_DATA_LOAD_MORE:
            case DISMISS:
                dismissCommon();
                break;
        }
    }
}
