package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;
import com.alibaba.wireless.divine_interaction.poplayer.PoplayerCyberManager;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;

import java.util.Map;

/**
 * Renders a Cybertron page inside a pop layer (Dinamic is set up for pop layers first) and tells
 * its listener how the render goes, down to the end of its component's render.
 */
public class PopCyberTFrameLayout extends FrameLayout implements ICTRenderListener {

    public static final String TAG = "PopCyberTFrameLayout";

    private final PageContext mPageContext;
    private final CTSDKInstance mCTInstance;
    private PopCyberRenderListener mRenderListener;

    public PopCyberTFrameLayout(Context context) {
        super(context);
        PoplayerCyberManager.init();
        mPageContext = new PageContext(AppUtil.getApplication());
        mCTInstance = new SlotSDKInstance(mPageContext);
        ((SlotSDKInstance) mCTInstance).setSlotComponentRenderListener(new SlotSDKInstance.SlotComponentRenderListener() {
            @Override
            public void onComponentRenderFinish(boolean success, RocUIComponent component) {
                if (mRenderListener != null) {
                    mRenderListener.onComponentFinish(success, component);
                }
            }
        });
        mCTInstance.registerRenderListener(this);
    }

    public void renderByUrl(String pageName, String url, Map<String, String> options) {
        mPageContext.setRenderUrl(url);
        mCTInstance.renderByUrl(pageName, url, options, null);
    }

    public void addRenderListener(PopCyberRenderListener listener) {
        mRenderListener = listener;
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        removeAllViews();
        addView(view);
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(instance, view);
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        if (mRenderListener != null) {
            mRenderListener.onRenderSuccess(instance, width, height);
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        if (mRenderListener != null) {
            mRenderListener.onRefreshSuccess(instance, width, height);
        }
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        if (mRenderListener != null) {
            mRenderListener.onError(false, errCode, msg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mCTInstance.onDestroy();
        mRenderListener = null;
    }

    public interface PopCyberRenderListener {
        void onViewCreated(CTSDKInstance instance, View view);

        void onComponentFinish(boolean isSuccess, RocUIComponent component);

        void onRenderSuccess(CTSDKInstance instance, int width, int height);

        void onRefreshSuccess(CTSDKInstance instance, int width, int height);

        void onError(boolean isSuccess, String errorCode, String errorInfo);
    }
}
