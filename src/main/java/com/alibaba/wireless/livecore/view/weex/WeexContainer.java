/*
 * Container that renders a URL through a LiveWeexView. The listener registered on that view turns
 * render results into container state. A success clears mLoading, forwards the root view and calls
 * notifyRenderSuccess, which cancels the base timeout. An error clears mLoading and forwards the
 * message, but leaves the timeout pending. On timeout, the container notifies its listener, or
 * destroys itself when none is registered. Events and the instance id are delegated to the view.
 */
package com.alibaba.wireless.livecore.view.weex;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.livecore.view.weex.view.ITBLiveRenderListener;
import com.alibaba.wireless.livecore.view.weex.view.LiveWeexView;

import java.util.Map;

public class WeexContainer extends AbsContainer{
    private static final String TAG = "WeexContainer";
    private LiveWeexView mWeexView;

    public WeexContainer(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public View onCreateView() {
        // An existing view is reused, but the listener below is registered on every call and
        // replaces the earlier one.
        if (mWeexView == null) {
            mWeexView = new LiveWeexView(mContext);
        }

        mWeexView.registerITBLiveWeexRenderListener(new ITBLiveRenderListener() {
            @Override
            public void renderSuccess(View root) {
                Log.i(TAG, "renderSuccess-------");
                mLoading = false;
                if (mRenderLisener != null) {
                    mRenderLisener.renderSuccess(root);
                }
                // The external listener sees the root view before the base timeout is cancelled.
                notifyRenderSuccess();
            }

            @Override
            public void renderError(String msg) {
                Log.i(TAG, "renderError-------" + msg);
                mLoading = false;
                if (mRenderLisener != null) {
                    mRenderLisener.renderError(msg);
                }
            }
        });
        return mWeexView;
    }

    @Override
    protected void renderByUrl(String url) {
        if (mWeexView != null) {
            mWeexView.createWeexComponent(url, null);
            mLoading = true;
            mStartLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onRenderSuccess() {

    }

    @Override
    protected void onRenderTimeOut() {
        if (mRenderLisener == null) {
            // With no listener to react to the timeout, the container tears itself down.
            onDestroy();
        } else {
            mRenderLisener.onRenderTimeOut();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mWeexView != null) {
                mWeexView.destroy();
                mWeexView = null;
            }
        } catch (Exception e) {
        }
        // The listener is dropped after the view is destroyed, so later callbacks reach no caller.
        mRenderLisener = null;
    }

    @Override
    public void fireGlobalEventCallback(String eventName, Map<String, Object> args) {
        if (mWeexView == null) {
            return;
        }
        mWeexView.fireGlobalEventCallback(eventName, args);
    }

    @Override
    public String getInstanceId() {
        if (mWeexView == null) {
            return "";
        }
        // Returns an empty string once the view has been destroyed.
        return mWeexView.getInstanceId();
    }
}
