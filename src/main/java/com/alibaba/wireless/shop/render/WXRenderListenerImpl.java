/*
 * Detects Weex render milestones from component creation and layout, then reports them through
 * overridable hooks. onViewCreated keeps the instance and registers a component observer. The
 * first list component or CoordinatorLayout view marks render finish and tells the ShopRender.
 * After that, each new text or image view gets a shared layout listener. That listener reports the
 * first layout once, and interactive-finish once a view reaches near the root's bottom. The
 * listener reads mInstance, so onViewCreated must run before any layout events arrive.
 */
package com.alibaba.wireless.shop.render;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.shop.monitor.IShopRenderMonitor;
import com.alibaba.wireless.shop.utils.ShopLogUtils;
import com.alibaba.wireless.shop.utils.ShopUtils;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.BasicListComponent;

public class WXRenderListenerImpl implements IShopRenderMonitor, IWXRenderListener {
    /**
     * 100 dp converted to pixels once, when the class loads.
     */
    private static int GAP = DisplayUtil.dipToPixel(100);

    protected ShopRender mRender;
    protected WXSDKInstance mInstance;
    /**
     * The two flags make each of render-finish and interactive-finish fire at most once per
     * listener.
     */
    protected boolean mRenderFinish = false;
    protected boolean mInteractiveFinish = false;
    /**
     * Zero means no layout has been reported yet.
     */
    protected long mFirstLayoutTime = 0;

    public WXRenderListenerImpl(ShopRender shopRender) {
        mRender = shopRender;
    }

    // Treats the page as interactive once a laid-out view's bottom comes within GAP of the root view's bottom.
    private View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener stays attached to its views after this point; this guard makes later
            // layouts do nothing.
            if (mInteractiveFinish) {
                return;
            }
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Both bottoms are in screen coordinates, so the view and root compare even when
            // nested.
            int vB = location[1] + v.getHeight();
            mInstance.getRootView().getLocationOnScreen(location);
            int rootH = location[1] + mInstance.getRootView().getHeight();

            // Skips the check while the root view's bottom is not positive.
            if (rootH <= 0) return;
            Log.d("dataCollector", "janedoe render bottom:" + vB + " root View:" + rootH);

            long layOutTime = ShopUtils.getCurrentTime();
            // Example: root bottom 2000, GAP 300 px and view bottom 1750 give 2050 > 2000, so the
            // page counts as interactive. When both fire in the same pass, this runs before
            // onLayout.
            if (vB + GAP > rootH) {
                mInteractiveFinish = true;
                onInteractiveFinish(layOutTime);
            }

            // The same timestamp serves both checks, so first layout and interactive can report
            // equal times.
            if (mFirstLayoutTime == 0) {
                mFirstLayoutTime = layOutTime;
                onLayout(mFirstLayoutTime);
            }
        }
    };

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        mInstance = instance;
        mInstance.setComponentObserver(new ComponentObserver() {
            @Override
            public void onCreate(WXComponent wxComponent) {

            }

            @Override
            public void onViewCreated(WXComponent component, View view) {
                // Only the first matching component triggers this; the hook runs before the flag
                // is set.
                if (!mRenderFinish && (component instanceof BasicListComponent || view instanceof CoordinatorLayout)) {
                    long curTime = ShopUtils.getCurrentTime();
                    onRenderFinish(curTime);
                    mRenderFinish = true;
                    mRender.renderFinish();
                    Log.d("dataCollector", "janedoe render finish:" + (ShopUtils.getCurrentTime() - mRender.mContext.mMonitor.getStart()));
                }

                // Views created before render finish never get the listener. Every qualifying view
                // shares the same listener instance and its state.
                if (mRenderFinish && !mInteractiveFinish && (view instanceof TextView || view instanceof ImageView)) {
                    view.addOnLayoutChangeListener(listener);
                }
            }

            @Override
            public void onPreDestory(WXComponent wxComponent) {

            }
        });
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    /**
     * Render errors are only logged; no flags or stats change.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        ShopLogUtils.e("frame render exception !!!!!" + instance.getInstanceId() + " " + msg + " errorCode " + errCode);
    }

    /**
     * The three hooks below are no-ops for subclasses to override with their stats.
     */
    @Override
    public void onLayout(long time) {
    }

    @Override
    public void onRenderFinish(long time) {
    }

    @Override
    public void onInteractiveFinish(long time) {
    }

}
