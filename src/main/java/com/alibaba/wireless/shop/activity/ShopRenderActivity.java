/*
 * Builds a ShopContext from the launch intent's extras and, if they yield a render URL and the
 * Weex checks pass, creates a ShopInstance, prefetches the parallel render URL, sets the
 * instance's layout and renders. If either check fails, it reports a degrade code ("1002" for bad
 * params, "1001" for the environment) through a Degrade and finishes. Later lifecycle callbacks
 * are forwarded to the ShopInstance only when it was created. ActivityInstanceManager is told at
 * create (success path only) and at every destroy, and monitoring runs before the instance is
 * destroyed.
 */
package com.alibaba.wireless.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.shop.ShopContext;
import com.alibaba.wireless.shop.degrade.Degrade;
import com.alibaba.wireless.shop.degrade.DegradeFactory;
import com.alibaba.wireless.shop.memory.ActivityInstanceManager;
import com.alibaba.wireless.shop.monitor.MonitorUtils;
import com.alibaba.wireless.shop.render.ShopInstance;
import com.alibaba.wireless.shop.utils.ShopLogUtils;
import com.alibaba.wireless.shop.weex.ShopJSBridge;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

public class ShopRenderActivity extends AlibabaBaseLibActivity implements ILocationModule {

    protected final String MEMBER_ID = "memberId";

    private ShopInstance mInstance;
    private ShopContext mContext;
    private Degrade mDegrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The context must exist before isParamValid, which writes the intent's values into it.
        mContext = new ShopContext(getApplicationContext());
        // Holds the indexUrl-based render URL, or null when any required extra is missing.
        String newUrl = isParamValid(getIntent());
        if(TextUtils.isEmpty(newUrl)) {
            mDegrade = DegradeFactory.make(mContext);
            String message = "参数非法 ! 降级到老容器! params==\n" + getIntent().getData();
            mDegrade.degrade("1002",message,null);
            // Android requires super.onCreate even on the early-exit path, or the activity fails
            // with SuperNotCalledException.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        if (!verifyEnvironment()) {
            mDegrade = DegradeFactory.make(mContext);
            mDegrade.degrade("1001", "WEEX_SDK 初始化失败!降级到老容器", null);
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        Log.d("dataCollector", "shop render begin");
        ActivityInstanceManager.getInstance().checkAtCreate(this);
        mInstance = new ShopInstance(mContext);
        mInstance.onActivityCreate();
        // The prefetch starts before the layout is set, so it overlaps view setup; the URL may be
        // null when neither parallelRenderUrl nor renderUrl was passed.
        mInstance.prefetchX(mContext.mParallelRenderUrl);
        super.onCreate(savedInstanceState);
        setContentView(mInstance.getLayoutId());
        mInstance.render(this, newUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mInstance stays null when onCreate took a degrade path, so every forwarded callback is
        // guarded.
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityInstanceManager.getInstance().checkAtDestory(this);
        if (mInstance != null) {
            // Monitoring runs before onActivityDestroy, so it sees the instance before teardown.
            MonitorUtils.handlemonitor(mInstance);
            mInstance.onActivityDestroy();
        }
        super.onDestroy();
    }

    /**
     * verify the environment for shop render engine
     */
    private boolean verifyEnvironment() {
        // Passes only when the config is not degraded, the CPU is supported and the Weex SDK is
        // initialized; a debuggable APK skips the CPU check.
        boolean degrade = AliWXConfigManger.getInstance().isDegrade();
        boolean support = WXEnvironment.isCPUSupport();
        if (WXEnvironment.isApkDebugable()) {
            ShopLogUtils.d("Debug 模式下强制开启support=true,原始的WXEnvironment.isCPUSupport()为" + support);
            support = true;
        }
        boolean init = WXSDKEngine.isInitialized();
        ShopLogUtils.d("degrade:" + degrade + " support:" + support + " init:" + init);
        boolean validEnv = !degrade && support && init;
        return validEnv;
    }

    /**
     * Returns the indexUrl extra with a shopUrl query parameter holding the encoded URL extra. It
     * returns null when there are no extras, when URL is empty, or when indexUrl is empty.
     */
    private String isParamValid(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String url = intent.getStringExtra("URL");
            String bizCode = intent.getStringExtra("bizCode");
            String bizId = intent.getStringExtra("bizId");
            String pageId = intent.getStringExtra("pageId");
            String pagePath = intent.getStringExtra("pagePath");
            String parallelRenderUrl = intent.getStringExtra("parallelRenderUrl");
            String renderUrl = intent.getStringExtra("renderUrl");
            // Defaults to 0 when the extra is absent.
            long routerDuration = intent.getLongExtra("routerDuration", 0);
            // These context fields are set even when the method later returns null, so the degrade
            // path still sees them.
            mContext.mShopUrl = url;
            mContext.mShopId = pageId;
            mContext.mRouterDuration = routerDuration;
            mContext.mParallelRenderUrl = parallelRenderUrl;
            // A non-empty renderUrl takes priority over parallelRenderUrl.
            if(!TextUtils.isEmpty(renderUrl)){
                mContext.mParallelRenderUrl = renderUrl;
            }
            if(TextUtils.isEmpty(url)) {
                return null;
            }
            Uri uri = Uri.parse(url);
            // getQueryParameter throws on opaque URIs, so memberId is read only from hierarchical
            // ones and is otherwise left unset.
            if (uri != null && uri.isHierarchical()) {
                mContext.mMemberId = uri.getQueryParameter(MEMBER_ID);
            }
            // Even with a valid URL, a missing indexUrl makes the method return null, which
            // triggers the "1002" degrade.
            String defaultUrl = intent.getStringExtra("indexUrl");
            if(!TextUtils.isEmpty(defaultUrl)) {
                Uri newUri = Uri.parse(defaultUrl);
                Uri.Builder builder = newUri.buildUpon();
                builder.appendQueryParameter("shopUrl", mContext.mShopUrl);
                return builder.build().toString();
            }
        }
        return null;
    }

    /**
     * Delegates to the instance created in onCreate.
     */
    public ShopJSBridge getShopBridge() {
        return mInstance.getShopRender();
    }

    public ShopInstance getInstance() {
        return mInstance;
    }

    @Override
    public void reload(boolean status) {

    }

    @Override
    public void replace(String target) {

    }
}
