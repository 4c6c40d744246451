/*
 * Base for containers that load a URL into a content view attached to a parent, with a render
 * timeout. A subclass supplies the view through onCreateView and the loading through renderByUrl.
 * render() clears the success flag, schedules a check message 5000 ms ahead and starts loading. If
 * notifyRenderSuccess runs first, the message is removed. Otherwise handleMessage finds no success
 * and calls onRenderTimeOut. onDestroy clears pending messages and detaches the view.
 */
package com.alibaba.wireless.livecore.view.weex;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.Map;

public abstract class AbsContainer implements IHandler {

    private static final String TAG = "AbsContainer";

    /**
     * The what-code of the delayed timeout message; handleMessage ignores any other code.
     */
    private static final int MSG_CHECK_RENDER_SUCCESS = 1000;
    private long mMaxLoadTime;

    protected Context       mContext;
    protected ViewGroup     mRootView;

    protected View          mContentView;
    protected IRenderLisener mRenderLisener;
    protected long          mStartLoadTime;
    protected boolean       mLoading = false;

    private String          mUrl;            //renderUrl
    private WeakHandler     mWeakHandler = new WeakHandler(this);

    private boolean         mRenderSuccess;

    public AbsContainer(Context context, ViewGroup parent) {
        mContext = context;
        mRootView = parent;
        //5s
        mMaxLoadTime = 5000;
        // This runs inside the constructor, so a subclass's onCreateView executes before that
        // subclass's field initializers and constructor body. It can only rely on state set here,
        // such as mContext.
        initView();
    }

    private void initView() {
        mContentView = onCreateView();
        if (mContentView != null && mRootView != null) {
            // The content view fills the parent.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootView.addView(mContentView, params);
        }
    }

    public abstract View onCreateView();

    public boolean isLoading() {
        return mLoading;
    }

    public String getUrl() {
        return mUrl;
    }

    public final void render(String url) {
        // onDestroy nulls mContentView after removing it, so a render after destroy builds and
        // attaches a fresh view.
        if (mContentView == null) {
            initView();
        }
        mUrl = url;
        // Reset before renderByUrl, so a success reported synchronously inside that call stands
        // and clears the timeout.
        mRenderSuccess = false;
        // Removing the earlier message leaves one pending timeout per container, measured from the
        // latest call. Example: render at 0 ms and again at 3000 ms gives a timeout check at 8000
        // ms, not 5000 ms.
        mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
        mWeakHandler.sendEmptyMessageDelayed(MSG_CHECK_RENDER_SUCCESS, mMaxLoadTime);
        renderByUrl(url);
    }

    protected abstract void renderByUrl(String url);

    protected abstract void onRenderSuccess();

    protected abstract void onRenderTimeOut();


    public void notifyRenderSuccess() {
        // Both the flag and the message removal keep the timeout from firing; onRenderSuccess runs
        // after them.
        mRenderSuccess = true;
        mWeakHandler.removeMessages(MSG_CHECK_RENDER_SUCCESS);
        onRenderSuccess();
    }


    @Override
    public void handleMessage(Message msg) {
        // A timeout fires only for the check message, and only when no success has been reported
        // since the last render.
        if (msg.what == MSG_CHECK_RENDER_SUCCESS && !mRenderSuccess) {
            onRenderTimeOut();
        }
    }

    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        // The argument is false here and true in show(), so it is true when the view becomes
        // visible.
        onContainerVisibilityChanged(false);
    }

    protected void onContainerVisibilityChanged(boolean hide) {
    }

    public void show() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        onContainerVisibilityChanged(true);
    }

    public void onDestroy() {
        if (mWeakHandler != null) {
            // Pending handler work is cleared before the view is detached.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        try {
            // mContentView is nulled only when both views exist and the removal succeeds, which
            // lets a later render() rebuild it.
            if (mRootView != null && mContentView != null) {
                mRootView.removeView(mContentView);
                mContentView = null;
            }
        } catch (Exception e) {
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void registerListener(IRenderLisener listener) {
        this.mRenderLisener = listener;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> args) {
    }

    public String getInstanceId() {
        // Returns an empty string, never null, when no URL has been rendered yet.
        if (!TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }
        return "";
    }

    /**
     * Callbacks for container users: success with the rendered view, an error with a message, or a
     * timeout.
     */
    public interface IRenderLisener {

        void renderSuccess(View view);

        void renderError(String msg);

        void onRenderTimeOut();
    }
}
