/*
 * Detects when a Weex page becomes interactive. Creation of the first list component view reports
 * render finish to the fragment's SDK instance, and text and image views created afterwards get a
 * shared layout listener. Interaction finishes when such a view comes within GAP of the root
 * view's bottom, or 200 ms after the first layout. It is then reported to the presenter's APM
 * object, and the flags never reset.
 */
package com.alibaba.wireless.winport.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.BasicListComponent;
import com.taobao.weex.utils.WXUtils;

public class WNWXRenderListener implements IWXRenderListener {

    protected boolean mRenderFinish = false;
    protected boolean mInteractiveFinish = false;
    protected long mFirstLayoutTime = 0;
    /**
     * 100 dp in pixels, computed once per process.
     */
    private static int GAP = DisplayUtil.dipToPixel(100);//距离底部的距离
    protected WXSDKInstance mInstance;
    private WeexFragment weexFragment;

    public WNWXRenderListener(WeexFragment weexFragment
    ) {
        this.weexFragment = weexFragment;
    }

    /**
     * Shared by all text and image views; it stays attached after interaction finishes but does
     * nothing then.
     */
    private View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (!mInteractiveFinish && mInstance != null) {

                //获取到当前view的底部位置
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int aliWXViewBottom = location[1] + v.getHeight();

                //获取RootView的底部位置
                mInstance.getRootView().getLocationOnScreen(location);
                int weexViewBottom = location[1] + mInstance.getRootView().getHeight();
                // A root view ending at or above the screen top is skipped, so neither the bottom
                // check nor the first-layout timestamp runs.
                if (weexViewBottom <= 0) {
                    return;
                }

                //判断是否到达底部
                if (aliWXViewBottom + GAP > weexViewBottom) {
                    onInteractiveFinish();
                }

                //记录首次布局的时间
                if (mFirstLayoutTime == 0) {
                    mFirstLayoutTime = WXUtils.getFixUnixTime();
                    onLayout(mFirstLayoutTime);
                }
            }
        }
    };

    //监听组件创建
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        mInstance = instance;
        mInstance.setComponentObserver(new ComponentObserver() {
            @Override
            public void onViewCreated(WXComponent component, View view) {
                if (!mRenderFinish) {
                    // Render finish is tied to the first BasicListComponent view; components
                    // created before it are ignored.
                    if (component instanceof BasicListComponent) {
                        onRenderFinish();
                        mRenderFinish = true;
                    }
                }

                if (mRenderFinish && !mInteractiveFinish) {
                    //如果包括控件，则可以交互了
                    if (view instanceof TextView || view instanceof ImageView) {
                        // Views created before render finish never get the listener.
                        view.addOnLayoutChangeListener(listener);
                    }
                }
            }

            @Override
            public void onCreate(WXComponent component) {

            }

            @Override
            public void onPreDestory(WXComponent component) {

            }
        });

    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    //自己构建的渲染完成打点
    public void onRenderFinish() {
        AliWXSDKInstance instance = weexFragment.getWXSDKInstance();
        if (instance != null) {
            instance.onOldFsRenderTimeLogic();
        }
    }

    public void onInteractiveFinish() {
        // Set before the APM lookup so the listener and fallback stop even when the presenter,
        // processor or APM object is null.
        mInteractiveFinish = true;
        IWeexPresenter presenter = weexFragment.getPresenter();
        if (presenter != null) {
            IPerformanceProcessor process = presenter.getPerformanceProcessor();
            if (process != null) {
                AliWXInstanceApm apm = process.getAliWxApmInstance();
                if (apm != null) {
                    apm.setOutWxInteractionTime();
                }
            }
        }
    }

    public void onLayout(long firstLayoutTime) {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted through the Handler_ singleton; acts only if the bottom check has not
                // already finished interaction.
                if (!mInteractiveFinish) {
                    onInteractiveFinish();
                }
            }
        }, 200);
    }
}
