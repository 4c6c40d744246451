/*
 * Hosts a plugin page rendered by Weex. It reads the page description from the launch intent and
 * builds a RapFragment into weex_root_container, wrapped in a WXPageContextImpl and a
 * RapRenderContainer whose lifecycle hooks it calls from onCreate, onResume and onDestroy. A
 * loading and error overlay is driven by CommonAssembleEvent actions posted on a private EventBus:
 * LOADING when a load or retry starts, DISMISS once the view is created or refreshed, and NO_NET
 * on a Weex network error. Other render errors go to autoDegrade, which may open an error page for
 * the page URL and close this activity.
 */
package com.alibaba.wireless.plugin.bundle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.plugin.bridge.weex.album.AlbumApi;
import com.alibaba.wireless.plugin.container.RapRenderContainer;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.container.adapter.IRapUISetter;
import com.alibaba.wireless.plugin.container.adapter.RapNavigatorAdapter;
import com.alibaba.wireless.plugin.container.adapter.RapUIAdapter;
import com.alibaba.wireless.plugin.pkg.model.PluginConfig;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.model.PluginPage;
import com.alibaba.wireless.plugin.pkg.model.PluginTitle;
import com.alibaba.wireless.plugin.pkg.util.PluginUtil;
import com.alibaba.wireless.plugin.runtime.IPageContext;
import com.alibaba.wireless.plugin.runtime.PluginIntent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.WeexPageFragment;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;

public class RapActivity extends AlibabaBaseLibActivity implements ILocationModule, IPageContext {

    private static String WEEX_URL = "weexUrl";
    private static String WEEX_BUNDLE_URL = "weexBundleUrl";

    /**
     * This is a separate EventBus instance, so overlay events posted here reach only subscribers
     * registered on it, such as the assemble feature after setEventBus.
     */
    protected EventBus mBus = new EventBus();
    private TCommonAssembleLayout mAssembleLayout;

    protected RapFragment mFragment;
    private String mWeexUrl;
    private String mBundleUrl;
    private RapNavigatorAdapter mNavigatorAdapter;
    private AlibabaTitleBarView mNavigatorBar;

    private WXPageContextImpl mPageContext;
    private RapRenderContainer mRapContainer;
    private RapUIAdapter mUIAdapter;
    private PluginInfo mPluginInfo;
    private PluginIntent mPluginIntent;
    private PluginConfig mPluginConfig;

    /**
     * Both flags default to true. initTitle may replace createAnimation with the config's animate
     * flag, and the setters can change either flag before its transition runs.
     */
    private boolean createAnimation = true;
    private boolean exitAnimation = true;
    /**
     * super.onCreate runs first; a launch without plugin_runtime_info closes the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Setup.
        super.onCreate(savedInstanceState);
        // isParamValid also fills mPluginIntent, mPluginInfo, mPluginConfig and both URL fields,
        // so it must run before initFragment and initTitle read them.
        if (!isParamValid(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.rap_activity_layout);
        //查找Feature
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.assemble_layout);
        CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout
            .findFeature(CommonAssembleFeature.class);
        if (feature != null) {
            feature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry shows the loading state first and then asks the fragment to load
                    // again; a later DISMISS or NO_NET from the render listener replaces that
                    // state.
                    if (mFragment != null) {
                        mBus.post(new CommonAssembleEvent(
                            CommonAssembleEvent.Action.LOADING));
                        mFragment.retry();//重刷
                    }
                }
            });
            feature.setEventBus(mBus);
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
        // initFragment must run before initTitle because the navigator adapter built there takes
        // mRapContainer, which initFragment creates.
        initFragment();

        initTitle();

        if (mRapContainer != null) {
            mRapContainer.onPluginCreate();
        }

        // The transition is chosen only after initTitle, since that step may have set
        // createAnimation from the config.
        if (createAnimation) {
            overridePendingTransition(R.anim.slide_create_enter, R.anim.slide_create_exit);
        } else {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, the first one included.
        if (mRapContainer != null) {
            mRapContainer.onPluginCreated();
        }
    }

    /**
     * Creates the fragment with the two URLs from the intent, then the page context and render
     * container around it; RapFragment fetches both of these back from this activity in its
     * onCreateView.
     */
    private void initFragment() {
        mFragment = (RapFragment) RapFragment.newInstanceWithUrl(this,RapFragment.class, mBundleUrl, mWeexUrl, R.id.weex_root_container);

        mPageContext = new WXPageContextImpl(this, mFragment);
        mRapContainer = new RapRenderContainer(mPageContext);
        mFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {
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
                mBus.post(new CommonAssembleEvent(
                        CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public void onException(WXSDKInstance instance, String errorCode,
                                    String msg) {
                super.onException(instance, errorCode, msg);
                // A network error leaves the page in place and switches the overlay to its
                // no-network state, from which retry reloads. Every other code goes to autoDegrade
                // with a false flag, so the code and message alone decide.
                if ("wx_network_error".equals(errorCode)) {
                    mBus.post(new CommonAssembleEvent(
                            CommonAssembleEvent.Action.NO_NET));
                } else {
                    autoDegrade(false, errorCode, msg);
                }
            }

            @Override
            public void onException(WXSDKInstance instance, boolean flag,
                                    String errorCode, String msg) {
                super.onException(instance, flag, errorCode, msg);
                // This overload passes its own flag on, so a true flag degrades whatever the code
                // and message are.
                autoDegrade(flag, errorCode, msg);

            }
        });
    }

    /**
     * Returns false only when plugin_runtime_info is absent. mPluginConfig is set only when both
     * the plugin info and the page info are present, and the URLs are read either way and may be
     * null.
     */
    private boolean isParamValid(Intent intent) {
        //获取Bundle地址
        mPluginIntent = (PluginIntent)intent.getSerializableExtra("plugin_runtime_info");
        if (mPluginIntent == null) {
            return false;
        }
        mPluginInfo = mPluginIntent.getPluginInfo();
        if (mPluginInfo != null) {
            PluginPage pluginPage = mPluginIntent.getPageInfo();
            if (pluginPage != null) {
                mPluginConfig = pluginPage.getConfig();
            }
        }

        mBundleUrl = mPluginIntent.getPageUrl();
        mWeexUrl = mPluginIntent.getPageBundleUrl();
        return true;
    }

    /**
     * Strips the query part of a URI string, so "a/b.js?x=1" becomes "a/b.js". An empty name, or
     * one that fails to parse, is returned unchanged.
     */
    private String assemblePageName(String pageName) {
        try {
            if (!TextUtils.isEmpty(pageName)) {
                Uri uri = Uri.parse(pageName).buildUpon().clearQuery().build();
                pageName = uri.toString();
            }
        } catch (Exception e) {

        }
        return pageName;
    }



    /**
     * The config from the page info is read first and then replaced by a PluginConfig parsed from
     * the plugin_params extra when that JSON is non-empty, so the extra wins. The chosen config
     * supplies the animate flag and the title, which is passed to the navigator adapter as the
     * PluginTitle serialized to JSON.
     */
    private void initTitle() {

        mNavigatorBar = (AlibabaTitleBarView)findViewById(R.id.title_container);

        //这里初始化新的NavigationAdapter;
        mNavigatorAdapter = new RapNavigatorAdapter(this,mNavigatorBar,mRapContainer);
        if (mPluginIntent != null && mPluginIntent.getPageInfo() != null) {
            mPluginConfig = mPluginIntent.getPageInfo().getConfig();
        }
        Intent intent = getIntent();
        if (intent != null) {
            String params = intent.getStringExtra("plugin_params");
            if (!TextUtils.isEmpty(params)) {

                mPluginConfig = JSONObject.parseObject(params,
                        PluginConfig.class);

            }
        }
        if (mPluginConfig != null) {
            createAnimation = mPluginConfig.isAnimate();
            PluginTitle pluginTitle = mPluginConfig.getTitle();
            if (pluginTitle != null) {
                String title = JSONObject.toJSONString(pluginTitle);
                mNavigatorAdapter.setTitle(title, null);
            }
        }

        // Installs the nav bar setter as a static setting on the Weex engine; it is built on the
        // application context, not on this activity.
        WXSDKEngine.setActivityNavBarSetter(new AliWXNavigatorAdapter(new WXTopBarView(AppUtil.getApplication(), null)));

        mUIAdapter = new RapUIAdapter(this);

    }

    private void resetTitle() {

        if (mPluginConfig != null && mNavigatorAdapter != null) {
            PluginTitle pluginTitle = mPluginConfig.getTitle();
            if (pluginTitle != null) {
                String title = JSONObject.toJSONString(pluginTitle);
                mNavigatorAdapter.setTitle(title, null);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish, and exitAnimation picks between the
        // slide animation and none.
        if (exitAnimation) {
            overridePendingTransition(R.anim.slide_close_enter, R.anim.slide_close_exit);
        } else {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
    }

    @Override
    public String getPageUrl() {
        return mBundleUrl;
    }

    @Override
    public void onDestroy() {
        // onPluginClose is sent before the base teardown and onPluginClosed after it, so the
        // container sees both sides of the destroy.
        if (mRapContainer != null) {
            mRapContainer.onPluginClose();
        }
        super.onDestroy();

        if (mRapContainer != null) {
            mRapContainer.onPluginClosed();
        }


    }

    @Override
    public void reload(boolean needLogin) {
        // Nothing happens until the fragment exists. The title from the current config is applied
        // again before the page reloads.
        if (mFragment != null) {
            resetTitle();
            mFragment.reload();//重刷
            mBus.post(new CommonAssembleEvent(
                    CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    public void replace(String pageUrl) {
        // An empty URL is ignored; otherwise the same URL is passed as both of the fragment's URL
        // arguments and the overlay returns to loading.
        if (mFragment != null && !TextUtils.isEmpty(pageUrl)) {
            mFragment.replace(pageUrl,pageUrl);//重刷
            mBus.post(new CommonAssembleEvent(
                    CommonAssembleEvent.Action.LOADING));
        }
    }

    public INavigatorSetter getNavigatorAdapter() {
        return mNavigatorAdapter;
    }

    public IRapUISetter getRapUIAdapter() {
        return mUIAdapter;
    }

    @Override
    public PluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    public WXPageContextImpl getPageContext() {
        return this.mPageContext;
    }

    public RapRenderContainer getRapContainer() {
        return this.mRapContainer;
    }

    public void setCreateAnimation(boolean createAnimation) {
        this.createAnimation = createAnimation;
    }

    public void setExitAnimation(boolean exitAnimation) {
        this.exitAnimation = exitAnimation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always handed to the navigator adapter and consumed, so the base handling of the
        // key is never reached for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mNavigatorAdapter.performBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 降级逻辑
     */
    public boolean autoDegrade(boolean flag, String errorCode, String msg) {
        // The degrade target is the page URL from the intent; when it is empty nothing is degraded
        // and the method returns false.
        String degradeUrl = mBundleUrl;
        if (Global.isDebug()) {
            final String finalMsg = "错误码:" + errorCode + "错误信息:" + msg;
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtil.getApplication(), finalMsg,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
        // An error code whose part before the first '|' is exactly "1" forces a degrade: "1|x"
        // gives "1" and degrades, while "12|x" gives "12" and does not.
        if (!TextUtils.isEmpty(errorCode) && errorCode.contains("|")
                && TextUtils.equals("1", errorCode.substring(0, errorCode.indexOf("|")))) {
            flag = true;
        }
        if (!TextUtils.isEmpty(errorCode)
                && errorCode.equals("wx_create_instance_error")) {
            flag = true;
        }
        // A message starting with createInstance forces a degrade, as does a message containing
        // createInstance fail, degradeToH5 or 404 NOT FOUND in the check that follows.
        if (!TextUtils.isEmpty(msg) && msg.startsWith("createInstance")) {
            flag = true;
        }
        //http 404
        if (!TextUtils.isEmpty(msg)
                && (msg.startsWith("createInstance")
                || msg.contains("createInstance fail")
                || msg.contains("degradeToH5")
                || msg.contains("404 NOT FOUND"))) {

            flag = true;
        }
        // On degrade, the error page opens with RENDER_ERROR and the page URL, the Weex instance
        // is destroyed and the activity finishes, so true means this page is gone.
        if (flag && !TextUtils.isEmpty(degradeUrl)) {

            PluginUtil.startErrorPage("RENDER_ERROR", "", degradeUrl);

            if (mFragment != null) {
                mFragment.destroyWeex();
            }
            finish();
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to AlbumApi's static context when one is set.
        if(AlbumApi.getAliContext() != null) {
            AlbumApi.getAliContext().onActivityResult(requestCode,resultCode,data);
        }
    }
}
