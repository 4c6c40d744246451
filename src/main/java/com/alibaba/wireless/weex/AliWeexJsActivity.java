/*
 * Hosts a Weex page whose bundle URL comes from the "weexBundleUrl" extra. onCreate builds the
 * views, hands the top bar to a navigator adapter registered with the SDK, creates an
 * AliWXSDKInstance with performance and render listeners, registers a debug-refresh receiver, and
 * renders by URL. The render listener puts the produced view into container1 and, once rendering
 * succeeds, has the instance's request manager send its request. Lifecycle callbacks go on to the
 * instance, with "appear" and "disappear" global events carrying a timestamp. reload, reached from
 * the refresh button or the debug broadcast, swaps in a new instance.
 */
package com.alibaba.wireless.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.IWXPerformanceListener;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class AliWeexJsActivity extends AlibabaBaseLibActivity implements IWXPerformanceListener {

    /**
     * mViewGroup is the view that plays the entry animation; mViewGroup1 receives the rendered
     * Weex view and supplies the height used for rendering.
     */
    private ViewGroup mViewGroup, mViewGroup1, mViewGroup2;
    /**
     * When non-empty, reload renders this string directly in place of fetching the bundle URL.
     */
    private String result;
    private String mWeexUrl;
    private View mWAView;
    private AliWXSDKInstance mWaEngine;
    private TitleBarHelper mTitleBarHelper;
    private CrossHelper mCrossHelper;
    private BroadcastReceiver mReceiver;
    private long startRenderTime;
    protected AliWXNavigatorAdapter mNavigatorAdapter;
    private WXTopBarView mWXTopBarView;
    private View refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry transition; finish applies the matching exit pair.
        overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        setContentView(R.layout.weapp_plus_layout_test);
        Bundle args = getIntent().getExtras();
        // Without extras, onCreate returns before an engine or receiver exists, so the null checks
        // in the lifecycle methods and in unregisterBroadcastReceiver skip that work.
        if (args == null) {
            return;
        }

        mWeexUrl = args.getString("weexBundleUrl");

        mViewGroup = (ViewGroup) findViewById(R.id.container);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
        mViewGroup.startAnimation(animation);

        mViewGroup1 = (ViewGroup) findViewById(R.id.container1);
        mViewGroup2 = (ViewGroup) findViewById(R.id.container2);

        refreshView = findViewById(R.id.title_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        mWXTopBarView = (WXTopBarView) findViewById(R.id.title_container);
        mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView);
        mNavigatorAdapter.setTitle("1688");
        // The setter is global to the SDK, so navigation-bar calls from the page land on this
        // activity's top bar.
        WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);

        mWaEngine = new AliWXSDKInstance(this);
        // Registers this activity so firstScreenRenderFinished below is called for this instance.
        mWaEngine.registerPerfListener(this);
        mWaEngine.registerRenderListener(renderListener);

        // The instance is told of creation before rendering, in line with the resume, pause, stop
        // and destroy calls sent on later.
        mWaEngine.onActivityCreate();


        registerBroadcastReceiver();
        renderBundleUrl();


    }

    /**
     * Shared by the first instance and by every instance that reload creates.
     */
    private IWXRenderListener renderListener = new IWXRenderListener() {

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {

            mWAView = view;
            // Clearing first makes a reloaded view replace the old one instead of stacking beneath
            // it.
            mViewGroup1.removeAllViews();
            mViewGroup1.addView(mWAView);
            mViewGroup1.requestLayout();
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

            // The cast holds because this listener is registered only on AliWXSDKInstance objects.
            AliWXSDKInstance tempEngine = (AliWXSDKInstance) instance;
            tempEngine.mMtopRequestManager.sendMtopRequest(instance);
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        if (mWaEngine != null) {
            mWaEngine.onActivityResume();
            // The global event payload is a single "timestamp" entry holding the current
            // wall-clock milliseconds.
            Map<String,Object> map = new HashMap<>();
            map.put("timestamp", System.currentTimeMillis());
            mWaEngine.fireGlobalEventCallback("appear",map);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWaEngine != null) {
            mWaEngine.onActivityPause();
            Map<String,Object> map = new HashMap<>();
            map.put("timestamp", System.currentTimeMillis());
            mWaEngine.fireGlobalEventCallback("disappear",map);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWaEngine != null) {
            mWaEngine.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWaEngine != null) {
            mWaEngine.onActivityDestroy();
        }
        // Runs after the engine is destroyed and tolerates a receiver that was never registered.
        unregisterBroadcastReceiver();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }


    private void registerBroadcastReceiver() {
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only the SDK's debug-refresh action is delivered, and it triggers reload.
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        mReceiver = null;
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                reload();
            }
        }
    }

    private String readInStream(InputStream inStream) {
        Scanner s = new Scanner(inStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public void reload() {
        // Nothing happens while both result and the bundle URL are empty; otherwise the old engine
        // is destroyed and a fresh one renders the stored source, or else the bundle URL again.
        if (!TextUtils.isEmpty(result) || !TextUtils.isEmpty(mWeexUrl)) {
            if (null != mWaEngine) {
                mWaEngine.onActivityDestroy();
            }
            mWaEngine = new AliWXSDKInstance(this);
            mWaEngine.registerRenderListener(renderListener);
            mWaEngine.onActivityCreate();
            if (!TextUtils.isEmpty(result)) {
                mWaEngine.render(result);
            } else {
                renderBundleUrl();
            }
        }
    }

    /** Renders the bundle URL in mWaEngine at the screen's width and the container's height. */
    private void renderBundleUrl() {
        int width = DisplayUtil.getScreenWidth();
        // Stays -1 when there is no container to measure.
        int height = -1;

        if (mViewGroup1 != null) {
            height = mViewGroup1.getMeasuredHeight();
        }

        Map<String, Object> options = new HashMap<>();

        // The "bundleUrl" option is added only for a non-empty URL. The same URL is passed as both
        // the page name and the URL to load.
        if (!TextUtils.isEmpty(mWeexUrl)) {
            options.put("bundleUrl", mWeexUrl);
        }
        // Uses the SDK's APPEND_ASYNC render strategy.
        mWaEngine.renderByUrl(mWeexUrl, mWeexUrl,
                options, null, width, height, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void firstScreenDataArrive(long arriveTime) {

    }

    @Override
    public void firstScreenDataRequest(long reqStart) {

    }

    @Override
    public void firstScreenRenderFinished() {
        if (null != mWaEngine) {
            // Informs the page that its first screen has rendered, using an empty payload.
            mWaEngine.fireGlobalEventCallback("firstScreenReady",new HashMap<>());
        }
    }
}
