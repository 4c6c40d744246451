/*
 * Shows a Weex page through AliWeexPageFragment, driven by the "weexBundleUrl" and "weexUrl"
 * extras. If either extra is missing, it opens the weex URL with wx_degrade=true and finishes.
 * Otherwise a loading and retry layout is run through a private EventBus: LOADING is posted at
 * start, on retry, reload and replace; DISMISS when a view is created or refreshed; NO_NET on a
 * network error. A Weex crash or an error that shouldDegrade accepts destroys the fragment's Weex
 * and degrades the same way. The title bar is hidden or driven by a navigator adapter that is the
 * SDK's global setter only while resumed, and lifecycle, touch and key events go on to
 * WXAnalyzerDelegate.
 */
package com.alibaba.wireless.weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.weex.debug.WXAnalyzerDelegate;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

public class AliWeexPageActivity extends AlibabaBaseLibActivity implements ILocationModule, AliWXNavigatorAdapter.NavAdapterCallback {

    /**
     * A separate bus instance, so the loading events reach only this activity's assemble layout.
     */
    protected EventBus mBus = new EventBus();
    private AliWeexPageFragment mWeexPageFragment;

    private WXTopBarView mWXTopBarView;
    private String mBundleUrl;
    private String mWeexUrl;
    private String mUrlTitle;
    protected IActivityNavBarSetter mNavigatorAdapter;

    /**
     * Intent extra keys; both must be non-empty for the page to open.
     */
    private static String WEEX_BUNDLE_URL = "weexBundleUrl";
    private static String WEEX_URL = "weexUrl";
    private WXAnalyzerDelegate mWXAnalyzerDelegate;
    private String mPageName;
    /**
     * Becomes false when the "__existtitle__" extra is exactly "1".
     */
    private boolean showTitle = true;


    public WXAnalyzerDelegate getWXAnalyzerDelegate() {
        return mWXAnalyzerDelegate;
    }

    private TCommonAssembleLayout mAssembleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isParamValid also fills mBundleUrl, mWeexUrl and showTitle, so it must run before
        // anything that reads them.
        if (!isParamValid(getIntent())) {
            if (WXEnvironment.isApkDebugable()) {
                // Shows a short "invalid parameters" toast in debuggable builds only.
                Toast.makeText(this, "参数非法!", Toast.LENGTH_SHORT).show();
            }
            // Navigates only if mWeexUrl is non-empty. For example, a present weexUrl with a
            // missing bundle URL still opens the fallback, while a missing weexUrl just finishes.
            degradeToWindVane();
            finish();
            return;
        }

        setContentView(R.layout.weex_page_layout);

        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.assemble_layout);
        // Without this feature there is no retry button, and the posted events have no subscriber.
        CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (feature != null) {
            feature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWeexPageFragment != null) {
                        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        mWeexPageFragment.retry();
                    }
                }
            });
            feature.setEventBus(mBus);
            // The loading state stays until onViewCreated or onRefreshSuccess posts DISMISS.
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }

        // The page name is the bundle URL with its query removed.
        mPageName = assemblePageName(mBundleUrl);

        initWeexPageFragment();

        initTitle();

        mWXAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWXAnalyzerDelegate.onCreate();
    }

    private boolean isParamValid(Intent intent) {

        if (!TextUtils.isEmpty(intent.getStringExtra("__existtitle__")) && "1".equals(intent.getStringExtra("__existtitle__"))) {
            showTitle = false;
        }
        mBundleUrl = intent.getStringExtra(WEEX_BUNDLE_URL);
        mWeexUrl = intent.getStringExtra(WEEX_URL);
        // Valid only when both URLs are non-empty.
        return !(TextUtils.isEmpty(mBundleUrl) || TextUtils.isEmpty(mWeexUrl));
    }

    private void initWeexPageFragment() {
        // The fragment renders into weex_root_container, using both URLs.
        mWeexPageFragment = (AliWeexPageFragment) AliWeexPageFragment.newInstanceWithUrl(this, AliWeexPageFragment.class, mWeexUrl, mBundleUrl, R.id.weex_root_container);
        mWeexPageFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {
            @Override
            public View onCreateView(WXSDKInstance instance, View view) {
                return super.onCreateView(instance, view);
            }

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                super.onViewCreated(instance, view);
                mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                super.onRenderSuccess(instance, width, height);
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                super.onRefreshSuccess(instance, width, height);
                mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                super.onException(instance, errCode, msg);
                // Only the network error code switches the layout to the no-network state; other
                // codes leave it unchanged.
                if ("wx_network_error".equals(errCode)) {
                    mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                }
            }

            @Override
            public void onException(WXSDKInstance instance, boolean isWeexCrash, String errCode, String msg) {
                super.onException(instance, isWeexCrash, errCode, msg);
                // A crash, or any case shouldDegrade accepts, tears down Weex, opens the fallback
                // page and closes this one.
                if (isWeexCrash || shouldDegrade(errCode, msg)) {
                    if (mWeexPageFragment != null) {
                        mWeexPageFragment.destroyWeex();
                    }
                    degradeToWindVane();
                    finish();
                }
            }
        });
    }

    /**
     * Returns true for the code "wx_network_error", or when the error code or the message starts
     * with "createInstance" (for example "createInstance_fail"). Null or empty inputs fall through
     * to false.
     */
    private boolean shouldDegrade(String errCode, String msg) {
        if ("wx_network_error".equals(errCode)) { //网络请求错误，也作为奔溃处理，降级到wv页面
            return true;
        }

        if (!TextUtils.isEmpty(errCode) && errCode.startsWith("createInstance")) { //创建instance崩溃，做降级处理
            return true;
        }

        if (!TextUtils.isEmpty(msg) && msg.startsWith("createInstance")) { //创建instance崩溃，做降级处理
            return true;
        }

        return false;
    }

    private void degradeToWindVane() {
        if (!TextUtils.isEmpty(mWeexUrl)) {
            // Appends the flag to any existing query, so "p?a=1" becomes "p?a=1&wx_degrade=true".
            Uri uri = Uri.parse(mWeexUrl).buildUpon().appendQueryParameter("wx_degrade", "true").build();
            Nav.from(null).to(uri);
        }
    }

    /**
     * For example, "x/y.js?k=v" becomes "x/y.js". Empty input, or any exception while parsing,
     * returns the argument unchanged.
     */
    private String assemblePageName(String bundleUrl) {
        try {
            if (!TextUtils.isEmpty(bundleUrl)) {
                Uri uri = Uri.parse(bundleUrl);
                Uri.Builder builder = uri.buildUpon().clearQuery();
                Uri clearUri = builder.build();
                bundleUrl = clearUri.toString();
            }
        } catch (Exception e) {
        }
        return bundleUrl;
    }

    private void initTitle() {
        mWXTopBarView = (WXTopBarView) findViewById(R.id.title_container);
        if (!showTitle) {
            mWXTopBarView.setVisibility(View.GONE);
            // The spacer reserved for the navigation bar is hidden along with the bar.
            findViewById(R.id.weex_nav_height).setVisibility(View.GONE);

            // With no title shown, a DefWXNavigatorAdapter takes the global setter slot instead.
            mNavigatorAdapter = new DefWXNavigatorAdapter();
            WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
            return;
        }

        mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView,this);
        WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        try {
            Uri uri = Uri.parse(mWeexUrl);
            // A title in the "__showtitle__" query parameter is URL-decoded as UTF-8. If parsing
            // fails, mUrlTitle stays null; if decoding fails, it keeps the raw value.
            mUrlTitle = uri.getQueryParameter("__showtitle__");
            if (!TextUtils.isEmpty(mUrlTitle)) { //urlTitle需要decode...
                mUrlTitle = URLDecoder.decode(mUrlTitle, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always true on this path, since the adapter was assigned just above.
        if (mNavigatorAdapter instanceof AliWXNavigatorAdapter) {
            AliWXNavigatorAdapter tempNavigatorAdapter = (AliWXNavigatorAdapter) mNavigatorAdapter;
            if (!TextUtils.isEmpty(mUrlTitle)) { //如果url中间title有配置的话，优先用
                tempNavigatorAdapter.setTitle(mUrlTitle);
            } else {
                tempNavigatorAdapter.setTitle("1688");
            }
            //交给导航适配器处理bundle路由和weex路由
            tempNavigatorAdapter.handleURL(mBundleUrl);
            // The bundle URL is handled first, then the weex URL.
            tempNavigatorAdapter.handleURL(mWeexUrl);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onDestroy();
        }
    }

    @Override
    public void reload(boolean fromNative) {
        if (mWeexPageFragment != null) {
            // The fromNative flag does not change what happens.
            mWeexPageFragment.reload();
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    public void replace(String bundleUrl) {
        if (mWeexPageFragment != null && !TextUtils.isEmpty(bundleUrl)) {
            // The same string is passed as both the bundle URL and the route.
            String weexUrl = bundleUrl; //bundle和完整的路由一样
            mWeexPageFragment.replace(bundleUrl, weexUrl);
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onStart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(null != mNavigatorAdapter){
            // onPause clears the global setter, so it is restored here to point at this page's
            // adapter while the page is in front.
            WXSDKEngine.setActivityNavBarSetter((mNavigatorAdapter));
        }

        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves no setter registered while this activity is paused.
        WXSDKEngine.setActivityNavBarSetter(null);
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getWXAnalyzerDelegate() != null) {
            getWXAnalyzerDelegate().onStop();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(getWXAnalyzerDelegate() != null){
            // The analyzer sees each touch before normal dispatch, and the dispatch result is
            // returned unchanged.
            getWXAnalyzerDelegate().onReceiveTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(getWXAnalyzerDelegate() != null){
            getWXAnalyzerDelegate().onKeyUp(keyCode,event);
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onNavOverflow() {
        // Called back by the navigator adapter; it hides only the navigation height spacer.
        findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
    }
}
