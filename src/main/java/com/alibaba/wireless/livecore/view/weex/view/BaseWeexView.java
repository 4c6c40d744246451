/*
 * RelativeLayout that hosts one Weex-rendered page at a time through a LiveWeexInstance.
 * createWeexComponent replaces any earlier instance, passes the stored size on through the
 * subclass's setWidthAndHeight and registers this view as the instance's render listener. When the
 * instance reports success, the rendered view is added as a child and the result is relayed to the
 * listener registered here; errors are relayed the same way. Rendering needs an Activity context:
 * with any other context mContext stays null and createWeexComponent does nothing.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Map;

public abstract class BaseWeexView extends RelativeLayout implements ITBLiveRenderListener {
    protected LiveWeexInstance mTBLiveDynamicInstance;
    protected ITBLiveRenderListener mITBLiveWeexRenderListener;
    /**
     * Null unless the constructor's context is an Activity; createWeexComponent checks for this.
     */
    protected Activity mContext;
    protected int mWidth;
    protected int mHeight;

    public BaseWeexView(Context context) {
        super(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    public BaseWeexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    public BaseWeexView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    /**
     * Stores the size for the subclass to hand to the next instance. Existing layout params are
     * changed in place, without setLayoutParams or requestLayout.
     */
    public void setWidthAndHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = mWidth;
            params.height = mHeight;
        }
    }

    public void registerITBLiveWeexRenderListener(ITBLiveRenderListener listener) {
        mITBLiveWeexRenderListener = listener;
    }

    /**
     * Each call destroys the earlier instance and removes its view, then makes a new instance; a
     * null url is skipped.
     */
    public void createWeexComponent(String url, Map<String, String> params) {
        if (mContext != null && url != null) {
            if (mTBLiveDynamicInstance != null) {
                mTBLiveDynamicInstance.destroy();
                removeAllViews();
            }
            mTBLiveDynamicInstance = new LiveWeexInstance(mContext);
            // The size is handed over before render, so it is in place when the instance receives
            // its view.
            setWidthAndHeight();
            // This view sits between the instance and mITBLiveWeexRenderListener and relays both
            // kinds of result.
            mTBLiveDynamicInstance.setRenderListener(this);
            mTBLiveDynamicInstance.render(url, params);
        }
    }

    protected abstract void setWidthAndHeight();

    public void fireGlobalEvent(String name, Map<String, Object> args) {
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.fireGlobalEvent(name, args);
        }
    }

    @Override
    public void renderSuccess(View view) {
        // The rendered view is attached to this layout before the listener hears of it.
        addView(view);
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderSuccess(view);
        }
    }

    @Override
    public void renderError(String errMsg) {
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderError(errMsg);
        }
    }

    public void destroy() {
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.destroy();
            mTBLiveDynamicInstance = null;
        }
        // destroy leaves child views in place; only createWeexComponent removes them.
        mITBLiveWeexRenderListener = null;
    }
}
