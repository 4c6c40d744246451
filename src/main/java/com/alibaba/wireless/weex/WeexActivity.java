/*
 * Hosts one page fragment in an activity and forwards input, results and lifecycle hooks to it.
 * onCreate registers a home-key receiver, appends the activity to a static queue of live
 * containers and, once the queue exceeds the configured maximum, finishes the oldest one a second
 * later; onDestroy removes it again. The intent extras are filtered by copy into the fragment's
 * arguments, with the URL normalised into URL and __url__, which WeexRounter reads to choose the
 * presenter and view. A degrade callback reopens the URL with wx_degrade=true, which
 * RocAirInterceptor then declines to intercept, and closes this container.
 */
package com.alibaba.wireless.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.FlowMonitor;
import com.alibaba.wireless.flowgateway.log.AliTraceLogger;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.performance.JSExceptionUtils;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.taobao.weex.WXSDKEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * wx 页面容器
 */
public class WeexActivity extends AlibabaBaseLibActivity implements ILocationModule, IFragContainer, IWeexDegrade {

    /**
     * Created only when the intent carries a URL, so every other method checks it for null.
     */
    private WeexFragment fragment;
    public static String WEEX_BUNDLE_URL = "weexBundleUrl";
    public static String WEEX_URL = "weexUrl";
    /**
     * Shared by all instances in creation order, so index 0 is the oldest container still listed.
     */
    private static List<WeexActivity> mInstanceQueue = new ArrayList<WeexActivity>();

    /**
     * Makes onWeexDegrade navigate and finish only once per instance.
     */
    private boolean isDegraded = false;

    /**
     * Once set through skipSpm, onPause stops reporting the page spm.
     */
    private boolean skipSpm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registered before the intent is validated, so it is registered even when the activity
        // finishes at once; hasRegister tells onDestroy to unregister it.
        registerReceiver(mWeexHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        hasRegister = true;

        {
            FlowMonitor.getInstance().onPageRenderStart();
            mInstanceQueue.add(this);
            // Example: with a maximum of 3, opening a fourth container finishes the first after
            // 1000 ms. The entry is taken from index 0 when the runnable runs, not when it is
            // posted.
            if (mInstanceQueue.size() > RocServiceSettings.getMaxContainerCount()) {
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WeexActivity weexActivity = mInstanceQueue.remove(0);
                        if (weexActivity != null) {
                            weexActivity.finish();
                            Log.v("WeexContainer", "移除一个WeexActivity");
                        }
                    }
                }, 1000);
            }

            Log.v("WeexContainer", "实例个数 " + mInstanceQueue.size() + " 个");
        }

        /**
         * 参数不合法
         */
        if (getIntent() == null || getIntent().getExtras() == null || TextUtils.isEmpty(getIntent().getExtras().getString("URL"))) {
            // An intent without a non-empty URL extra closes the container before any fragment is
            // created.
            finish();
            Log.v("roc_service", "无效参数，把界面销毁");
            return;
        }
        Bundle renderData = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            renderData = getIntent().getExtras();
        }

        if (renderData == null) {
            return;
        }
        // The extra is read as a string, so only the text true, in any letter case, suppresses the
        // transition.
        if (Boolean.parseBoolean(renderData.getString("_enterWithNoAnim_"))) {
            this.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }

        setContentView(R.layout.weex_page_layout_new);
        fragment = new WeexFragment();
        // The fragment gets the filtered copy, not the raw extras.
        renderData = copy(renderData);
        fragment.setArguments(renderData);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.weex_root_container, fragment, WeexFragment.FRAGMENT_TAG);
        // Lets the transaction go through even if the activity state was already saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey or recentapps marks a Home or recent-apps
     * press; the current page URL, or an empty string, goes to the flow logger, which is created
     * here on first use.
     */
    private BroadcastReceiver mWeexHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(FlowGateWay.logger == null){
                FlowGateWay.initTraceLogger(new AliTraceLogger());
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY) || TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //按了home键或长按home键
                    if (fragment != null && !TextUtils.isEmpty(fragment.getUrl())) {
                        FlowGateWay.logger.onWeexHome(fragment.getUrl());
                    } else {
                        FlowGateWay.logger.onWeexHome("");
                    }
                }
            }
        }

    };

    /**
     * Builds the fragment arguments: keeps String extras only, drops the routing keys in the
     * switch, then adds the page identifiers back if non-empty plus a normalised URL. That URL is
     * the pressed form of URL with the preload query flag forced to true; it is stored as both URL
     * and __url__ and also becomes the intent data. The boolean preload extra is carried over,
     * defaulting to false.
     */
    private Bundle copy(Bundle renderData) {
        Bundle result = new Bundle();
        for (String key : renderData.keySet()) {
            switch (key) {
                case "__positionId__":
                case "__pageId__":
                case "__pageInstanceId__":
                case "__tindex__":
                case "__weex__":
                case "nav_url":
                case "URL":
                case "parameterlist":
                case "weex_original_url":
                    break;

                default:
                    // Non-string extras are dropped here; the boolean preload flag is re-added
                    // explicitly below.
                    if (renderData.get(key) instanceof String) {
                        result.putString(key, renderData.getString(key));
                    }
                    break;
            }
        }
        String url = RocUtils.getPressUrl(renderData.getString("URL"));
        if (getIntent() != null && getIntent().getExtras() != null) {
            result.putBoolean(WeexFragment.WEEX_PRELOAD, getIntent().getExtras().getBoolean(WeexFragment.WEEX_PRELOAD, false));
            url = RocUtils.replaceQueryParam(url, WeexFragment.WEEX_PRELOAD, "true");
        }


        String tpl = renderData.getString("__positionId__");
        String pageId = renderData.getString("__pageId__");
        String __pageInstanceId__ = renderData.getString("__pageInstanceId__");
        String __tindex__ = renderData.getString("__tindex__");
        if (!TextUtils.isEmpty(tpl)) {
            result.putString("__positionId__", tpl);
        }

        if (!TextUtils.isEmpty(pageId)) {
            result.putString("__pageId__", pageId);
        }

        if (!TextUtils.isEmpty(__pageInstanceId__)) {
            result.putString("__pageInstanceId__", __pageInstanceId__);
        }

        if (!TextUtils.isEmpty(__tindex__)) {
            result.putString("__tindex__", __tindex__);
        }

        if (!TextUtils.isEmpty(url)) {
            result.putString("__url__", url);
            result.putString("URL", url);
            if (getIntent() != null) {
                getIntent().setData(Uri.parse(url));
            }
        }
        return result;
    }

    @Override
    public void onWeexDegrade(boolean degrade, String url, String file, String extra) {
        if (degrade) {
            // The lock is the class object, so degrade handling is serialised across all
            // containers while the flag itself stays per instance.
            synchronized (WeexActivity.class) {
                if (isDegraded) {
                    return;
                }
                isDegraded = true;

                JSExceptionUtils.saveDegrade("" + extra);
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url).buildUpon().appendQueryParameter("wx_degrade", "true").build();
                    url = uri.toString();
                    Nav.from(null).to(Uri.parse(url));
                }
                // Failures while removing the fragment are ignored so finish still runs.
                try {
                    if (fragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                } catch (Throwable t) {
                }

                finish();
            }
        } else {
            if (Global.isDebug()) {
                ToastUtil.show(WeexActivity.this, "子页面降级了 : " + url + " , " + extra);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The presenter sees each touch before normal dispatch; its result does not change the
        // return value.
        if (fragment != null) {
            if (fragment.getPresenter() != null) {
                fragment.getPresenter().dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (fragment != null) {
            if (fragment.getPresenter() != null) {
                fragment.getPresenter().onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void reload(final boolean isReload) {
        // Posted to run later, and skipped if the fragment is missing or no longer attached to an
        // activity.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    if (fragment.getActivity() != null) {
                        fragment.reload(isReload);
                    }
                }
            }
        });
    }

    @Override
    public void replace(final String url) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && !TextUtils.isEmpty(url)) {
                    if (fragment.getActivity() != null) {
                        Intent intent = new Intent();
                        NTool.parseUrlParam(Uri.parse(url).getQuery(), intent);
                        intent.putExtra("URL", url);
                        setIntent(intent);
                        Bundle arguments = fragment.getArguments();
                        // Same-named arguments are overwritten; keys absent from the new URL keep
                        // their old values.
                        for (String key : intent.getExtras().keySet()) {
                            try {
                                arguments.putString(key, intent.getExtras().getString(key));
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (Global.isDebug()) {
                                    throw e;
                                }
                            }
                        }

                        fragment.setArguments(arguments);
                        fragment.replace(url, url);
                    }
                }
            }
        });
    }

    @Override
    public String getSimpleActivityName() {
        // The fragment's page name wins when it returns a non-empty one; otherwise the default
        // name is used.
        if (fragment != null) {
            String pageName = fragment.getFragmentPageName(super.getSimpleActivityName());
            if (!TextUtils.isEmpty(pageName)) {
                return pageName;
            }
        }
        return super.getSimpleActivityName();
    }

    @Override
    protected void onPause() {
        // Reports the page spm cut or padded to exactly four dot-separated parts: appending
        // .0.0.0.0 guarantees at least four, so a.b becomes a.b.0.0 and a.b.c.d.e becomes a.b.c.d.
        if (fragment != null && !TextUtils.isEmpty(fragment.getPageSpm())) {
            if(!skipSpm){
                StringBuilder spmC = new StringBuilder();
                String pageSpm = fragment.getPageSpm() + ".0.0.0.0";
                String[] spmArr = pageSpm.split("\\.");
                for (int i = 0; i < 4; i++) {
                    spmC.append(spmArr[i]);
                    if (i != 3) {
                        spmC.append(".");
                    }
                }
                SpmManager.getInstance().addSpmCnt(spmC.toString(), "weex");
            }
        }
        /**
         * 清理导航栏设置引用
         */
        WXSDKEngine.setActivityNavBarSetter(null);
        super.onPause();

    }

    public void skipSpm(){
        skipSpm = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, such as those for WINDOW_SENDMESSAGE_RESULT_CODE, are passed on to the fragment
        // after the base handling.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void setFragContainer() {
        if (fragment != null) {
            fragment.isSinglePage = false;
            fragment.isGroupPage = true;
        }
    }

    /**
     * Set in onCreate once the home-key receiver is registered.
     */
    private boolean hasRegister = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A container already taken off the queue by the size limit is not found here, and the
        // remove leaves the queue unchanged.
        mInstanceQueue.remove(this);

        if(mWeexHomeKeyEventReceiver != null && hasRegister){
            unregisterReceiver(mWeexHomeKeyEventReceiver);
        }

        Log.v("WeexContainer", "实例个数 " + mInstanceQueue.size() + " 个");
    }

    @Override
    public void onBackPressed() {
        // The flow gateway is initialised on demand so the back press can be logged with the
        // current URL or an empty string.
        if(FlowGateWay.logger == null){
            FlowGateWay.init(AppUtil.getApplication());
            FlowGateWay.initTraceLogger(new AliTraceLogger());
        }
        if (fragment != null && !TextUtils.isEmpty(fragment.getUrl())) {
            FlowGateWay.logger.onWeexBack(fragment.getUrl());
        } else {
            FlowGateWay.logger.onWeexBack("");
        }
        // A fresh trace logger replaces the current one on every back press.
        FlowGateWay.initTraceLogger(new AliTraceLogger());
        super.onBackPressed();
    }
}
