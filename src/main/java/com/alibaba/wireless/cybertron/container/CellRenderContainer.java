package com.alibaba.wireless.cybertron.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.IRenderContainer;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;

import java.util.Map;

/**
 * Cell 容器
 */
public class CellRenderContainer extends FrameLayout implements ICTRenderListener, IRenderContainer {
    /**
     * Replaced on every renderByUrl; the earlier instance is destroyed then, so only the latest
     * one calls back into this container.
     */
    private CTSDKInstance mInstance;
    public CellRenderContainer(Context context) {
        super(context);
    }

    public CellRenderContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CellRenderContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each call renders through a new SlotSDKInstance with this container as listener.
     */
    @Override
    public void renderByUrl(String bizType, String pageName, Map<String, String> dataMap , String layoutUrl) {
        // A new render replaces the earlier one's view.
        if (mInstance != null) {
            mInstance.onDestroy();
        }
        removeAllViews();
        mInstance = new SlotSDKInstance(getContext());
        mInstance.registerRenderListener(this);
        mInstance.renderByUrl(bizType, pageName, dataMap, layoutUrl);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // Null views are ignored; each non-null view is added as another child.
        if (view != null) {
            addView(view);
            requestLayout();
            // An earlier failed render hid the cell; the new content shows it again.
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

    }

    /**
     * Any render error hides the whole cell instead of leaving an empty gap.
     */
    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        setVisibility(GONE);
    }
}
