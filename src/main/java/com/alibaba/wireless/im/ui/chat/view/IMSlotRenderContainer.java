/*
 * IMSlotRenderContainer is a LinearLayout that hosts the view produced by a slot-rendering SDK
 * instance. renderByUrl creates the instance, registers the container as its render listener and
 * starts the render. The SDK hands back the view through onViewCreated, which adds and shows it
 * and then runs the optional render callback. onException hides the container. When it is called
 * off the main thread, the hiding is posted through Handler_.
 */
package com.alibaba.wireless.im.ui.chat.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;

public class IMSlotRenderContainer  extends LinearLayout implements ICTRenderListener, IRenderContainer {
    /**
     * The current SDK instance, replaced on every renderByUrl.
     */
    private CTSDKInstance mInstance;
    /**
     * Runs after each view delivered to onViewCreated. When null, no callback runs.
     */
    private Runnable runnable;

    public IMSlotRenderContainer(Context context) {
        super(context);
    }

    public IMSlotRenderContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IMSlotRenderContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void renderByUrl(String mbc, String url, Map<String, String> params, String data) {
        // The page context is built from the application, not from this view's own context.
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        // Each call creates a new instance and replaces the old one. The old instance is destroyed,
        // so it calls back no more, and its view is removed.
        if (mInstance != null) {
            mInstance.onDestroy();
        }
        removeAllViews();
        mInstance = new SlotSDKInstance(pageContext);
        mInstance.registerRenderListener(this);
        mInstance.renderByUrl(mbc, url, params, data);
    }

    public void setRenderCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // A null view is ignored: nothing is added and the callback does not run.
        if (view != null) {
            LayoutParams params = null;
            if (view.getLayoutParams() != null) {
                // Layout params of another class are converted into LinearLayout params that keep
                // their width and height. Params that are already of this class stay as they are,
                // and a view with no params gets defaults from addView.
                if (!(view.getLayoutParams() instanceof LayoutParams)) {
                    params = new LayoutParams(view.getLayoutParams());
                    view.setLayoutParams(params);
                }
            }
            addView(view);
            requestLayout();
            // An earlier failed render hid the container; the new content shows it again.
            setVisibility(VISIBLE);

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance instance, String errorCode, String errorMsg) {
        // Visibility changes belong on the UI thread, so the call runs directly only when it is
        // already on the main looper.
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

}
