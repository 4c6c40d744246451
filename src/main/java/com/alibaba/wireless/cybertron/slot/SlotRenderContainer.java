/*
 * Hosts one slot render at a time inside a LinearLayout. renderByUrl destroys any previous
 * instance, clears the child views, builds a new SlotSDKInstance on a page context made from the
 * application, registers this container as its listener and starts the render. The instance then
 * calls back: onViewCreated adds the produced view and makes the container visible, while
 * onException hides it, posting the change when called off the main thread.
 */
package com.alibaba.wireless.cybertron.slot;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;

/**
 * 资源位容器
 *
 */
public class SlotRenderContainer extends LinearLayout implements ICTRenderListener,IRenderContainer {
    /**
     * Replaced on every renderByUrl call; the earlier instance is destroyed then, so only the
     * latest one calls back into this container.
     */
    private CTSDKInstance mInstance;

    public SlotRenderContainer(Context context) {
        super(context);
    }

    public SlotRenderContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlotRenderContainer(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void renderByUrl(String filePath, String renderName,  Map<String,String> initData, String priority) {
        // A new render replaces the earlier one's view.
        if (mInstance != null) {
            mInstance.onDestroy();
        }
        // Clears the old view before the new instance can add one, so views from successive
        // renders do not pile up in this layout.
        removeAllViews();
        // The page context is built from the application, not from this view's own context.
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        mInstance = new SlotSDKInstance(pageContext);
        // Registered before renderByUrl so that callbacks fired during the render already reach
        // this container.
        mInstance.registerRenderListener(this);
        mInstance.renderByUrl(filePath,renderName,initData,priority);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if (view != null) {
            // Params of another layout type are rewrapped as LinearLayout params, which copy only
            // width and height; null params are left unchanged.
            if (view.getLayoutParams() != null && !(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                view.setLayoutParams(new LinearLayout.LayoutParams(view.getLayoutParams()));
            }
            addView(view);
            requestLayout();
            // An earlier failed render hid the container; the new content shows it again.
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String errMsg) {
        // Visibility is changed directly on the main thread; from any other thread the change is
        // posted through Handler_ instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setVisibility(GONE);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }

    /**
     * No action on refresh success.
     */
    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    /**
     * No action here; the view is already added in onViewCreated.
     */
    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }
}
