/*
 * Builds the account settings screen. It inflates a layout and sends every settings row's taps to
 * one click dispatcher. It fills each row's description from login state, cache sizes, image-load
 * mode, first-screen choice and background-run preference. onCreate runs findView before anything
 * else, because the bind check, the cache scan and the config-driven extra list all write to the
 * views it binds; onResume re-reads the values that other screens can change. Cache measuring and
 * clearing run on AliThreadPool and post back through the shared Handler_ before touching views.
 * Three login listener fields react to login or logout results, and bindAccount with
 * checkLAipayAccountSuccess decides whether a tap on the bind row warns first.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.flowgateway.util.AppMarketUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.AlibabaFresco;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.support.BindAlipayManager;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponseData;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.FileCache;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.utils.ResLogger;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.wangwang.ui2.detail.MsgSettingActivity;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.workbench.myali.AppcloseSettingActivity;
import com.alibaba.wireless.workbench.myali.FirstscreenSettingActivity;
import com.alibaba.wireless.workbench.myali.MyAliAboutActivity;
import com.alibaba.wireless.workbench.myali.MyAliImageSettingActivity;
import com.alibaba.wireless.workbench.myali.MyAliLocalWebViewActivity;
import com.alibaba.wireless.workbench.myali.request.V5MyAliAppreferralResponseData;
import com.alibaba.wireless.workbench.util.HomeUtils;
import com.alibaba.wireless.workbench.util.V5RequestApi;
import com.taobao.login4android.Login;
import com.taobao.login4android.membercenter.account.AccountListComponent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * mActivity, mContext, findViewByID, show and dismiss come from BaseView. Implementing
 * View.OnClickListener lets the single onClick below serve every row registered through
 * findSettingItemView and findTextView.
 */
public class MyAliSettingView extends BaseView implements View.OnClickListener {
    private MyAliSettingItemView mSettingSecurity;
    private MyAliSettingItemView mSettingMultiAccount;
    private MyAliSettingItemView mSettingAddressManage;
    private MyAliSettingItemView mSettingWangwang;
    private MyAliSettingItemView mSettingAlipay;
    private MyAliSettingItemView mSettingFreightTemplate;
    private MyAliSettingItemView mSettingImage;
    private MyAliSettingItemView mSettingFirstscreen;
    private MyAliSettingItemView mSettingAppclose;
    private MyAliSettingItemView mSettingCache;
    private MyAliSettingItemView mSettingFeedback;
    private MyAliSettingItemView mSettingAbout;
    private MyAliSettingItemView mSettingUpdate;

    /**
     * These three arrays work in parallel with four slots each: slot i holds the icon, caption and
     * container of the i-th recommended app, and handleGetAppSuccess never fills more than four.
     */
    private ImageView[] mImageArray;
    private TextView[] mImageTextArray;
    private LinearLayout[] mLinearLayout;
    private static final String URL_PRIVACY_STATEMENT = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html";
    private static final String URL_TERMS_OF_SERVICE = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html";
    /**
     * This field is not final because onCreate replaces it when the package name matches, so the
     * license row opens whichever value was assigned last.
     */
    private static String URL_SOFTWARE_LICENSE_AGREEMENT = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201708142012_69597.html";
    /**
     * This is the one Handler_ instance used to hop back from pool threads before any view is
     * updated.
     */
    private final Handler_ handler = Handler_.getInstance();
    /**
     * The worker thread in getCachedSize writes the total byte count here as a decimal string, and
     * the posted runnable parses it back to a long; it starts at "0".
     */
    private String cachedSize = "0";

    private TextView mLogout;
    /**
     * 首屏(0首页、2消息、4为工作台、6为工业品牌站)
     */
    public static final int HOME_BAR_HOME = 0;

    /**
     * The values of these constants are compared in setFirstscreen against what the workbench
     * service reports.
     */
    public static final int HOME_BAR_WW = 2;

    public static final int HOME_BAR_MYALI = 4;

    public static final int HOME_BAR_INDUSTRY = 6;
    /**
     * Bytes in one megabyte; size2string switches to an "M" result only above this value.
     */
    private static final int MEMORY_UNIT_M = 1024 * 1024;

    private LinearLayout mLL_App;
    private BindAlipayManager bindAlipayManager;
    /**
     * null means no bind answer has arrived yet, the empty string means not bound, and anything
     * else is the bound account; checkStatus treats null differently from the empty string.
     */
    private String bindAccount = null;

    /**
     * Used when the view is created in code from an activity; the two-argument constructor below
     * serves layout inflation with attributes.
     */
    public MyAliSettingView(Activity activity) {
        super(activity);
        showCommonView();
    }

    public MyAliSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showCommonView();
    }

    @Override
    protected int onCreateView() {
        // findView casts each id from this layout and registers a listener on it, so every id it
        // looks up must exist here or construction fails with an exception.
        return R.layout.v5_myali_setting_view_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because mSettingAlipay and mDoubleListContainer are used a few lines
        // below.
        findView();
        bindAlipayManager = new BindAlipayManager(mActivity);
        // When logged out there is no request; the row is marked unbound in the highlight colour
        // and bindAccount becomes "", so a later tap goes straight to the bind page.
        if (AliMemberHelper.getService().isLogin()) {
            checkAlipayBind();
        } else {
            mSettingAlipay.setDescription("未绑定");
            mSettingAlipay.setDescriptionColor(mContext.getResources().getColor(R.color.color_ff7161));
            bindAccount = "";
        }
        // Runs asynchronously; the cache row's description is filled in later when the posted
        // result arrives.
        getCachedSize();
        // Only this package name swaps the software license URL that the myali_about_soft row
        // opens.
        if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
            URL_SOFTWARE_LICENSE_AGREEMENT = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b202007021405_84747.html";
        }

        // abTest实验
        Valve.put(new ParamGroup("AB_", "202207081148_2"));
        // Reads the config back from Valve under the same key pair put just above, and adds the
        // optional extra rows.
        updateDoubleList();

    }

    private LinearLayout mDoubleListContainer;

    /**
     * Each row is resolved and given this view as its click listener. Rows looked up without
     * keeping a reference still send their taps to onClick by id.
     */
    public void findView() {
        mSettingSecurity = findSettingItemView(R.id.myali_setting_secruity);
        mSettingAddressManage = findSettingItemView(R.id.myali_setting_address_manage);
        // Sellers lose the address row and buyers get it.
        if (MyAliTools.isSeller()) {
            mSettingAddressManage.setVisibility(View.GONE);
        } else {
            mSettingAddressManage.setVisibility(View.VISIBLE);
        }
        mSettingMultiAccount = findSettingItemView(R.id.myali_setting_multiaccount);
        // The reference is not kept; the call is made only to register the click for the privacy
        // row.
        findSettingItemView(R.id.myali_setting_privacy);
        mSettingWangwang = findSettingItemView(R.id.myali_setting_wangwang);
        mSettingAlipay = findSettingItemView(R.id.myali_setting_alipay);
        mSettingFreightTemplate = findSettingItemView(R.id.yf_maij);
        mSettingImage = findSettingItemView(R.id.myali_setting_image);
        mSettingFirstscreen = findSettingItemView(R.id.myali_setting_firstscreen);
        mSettingFirstscreen.setVisibility(View.VISIBLE);
        mSettingAppclose = findSettingItemView(R.id.myali_setting_appclose);
        // Sellers see the background-run row here, but onResume may still hide it depending on the
        // HomeUtils result.
        if (MyAliTools.isSeller()) {
            mSettingAppclose.setVisibility(View.VISIBLE);
        }
        mSettingCache = findSettingItemView(R.id.myali_setting_cache);
        mSettingFeedback = findSettingItemView(R.id.myali_setting_feedback);
        mSettingAbout = findSettingItemView(R.id.myali_setting_about);
        findSettingItemView(R.id.myali_about_info);
        findSettingItemView(R.id.myali_about_special);
        findSettingItemView(R.id.myali_about_copyright);
        findSettingItemView(R.id.myali_about_soft);
        findSettingItemView(R.id.myali_setting_rule_and_protocol);
        mSettingUpdate = findSettingItemView(R.id.myali_setting_update);
        mLL_App = (LinearLayout) findViewByID(R.id.myali_app);
        // The size 4 matches the four icon, caption and container ids below, and it caps the
        // recommended-app loop.
        mImageArray = new ImageView[4];
        mImageTextArray = new TextView[4];
        mLinearLayout = new LinearLayout[4];
        mImageArray[0] = (ImageView) findViewByID(R.id.img1);
        mImageArray[1] = (ImageView) findViewByID(R.id.img2);
        mImageArray[2] = (ImageView) findViewByID(R.id.img3);
        mImageArray[3] = (ImageView) findViewByID(R.id.img4);

        mImageTextArray[0] = (TextView) findViewByID(R.id.img_text1);
        mImageTextArray[1] = (TextView) findViewByID(R.id.img_text2);
        mImageTextArray[2] = (TextView) findViewByID(R.id.img_text3);
        mImageTextArray[3] = (TextView) findViewByID(R.id.img_text4);

        mLinearLayout[0] = (LinearLayout) findViewByID(R.id.v5_myali_appcontain1);
        mLinearLayout[1] = (LinearLayout) findViewByID(R.id.v5_myali_appcontain2);
        mLinearLayout[2] = (LinearLayout) findViewByID(R.id.v5_myali_appcontain3);
        mLinearLayout[3] = (LinearLayout) findViewByID(R.id.v5_myali_appcontain4);


// 版本号显示区分 prepare test ----start
        int env_key = AliConfig.getENV_KEY();
        String headEnv;
        if (env_key == AliConfig.ENV_KEY_ONLINE) {
            headEnv = "";
        } else if (env_key == AliConfig.ENV_KEY_PRE) {
            headEnv = " PRE";
        } else {
            headEnv = " TEST";
        }
        mSettingUpdate.setDescription("当前" + AppUtil.getVersionName() + "版" + headEnv);
// 版本号显示区分 prepare test ----end
        mLogout = findTextView(R.id.myali_logout);
        // The logout entry starts hidden for guests; loginListener and alipayLoginListener make it
        // visible again after a successful login.
        if (!AppUtils.hasLogin(mContext)) {
            mLogout.setVisibility(View.GONE);
        }

        // The stored default is 1, so the tip shows until the multi-account row is tapped, which
        // stores 0 through putInt.
        if (getInt("multiaccount_tip", 1) == 1) {
            findViewByID(R.id.img_multiaccount_tip).setVisibility(View.VISIBLE);
        } else {
            findViewByID(R.id.img_multiaccount_tip).setVisibility(View.GONE);
        }

        mDoubleListContainer = (LinearLayout)findViewByID(R.id.myali_double_list);
    }

    /**
     * Reads from the private "alibaba_settings" preferences. Any Throwable is printed and the
     * default is returned, which for the tip key means it is shown.
     */
    private static int getInt(String key, int defVal) {
        try {
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("alibaba_settings", Context.MODE_PRIVATE);
            return sharedPreferences.getInt(key, defVal);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defVal;
    }

    /**
     * apply writes asynchronously. A failure is only printed, in which case getInt keeps returning
     * the default and the tip reappears on the next screen.
     */
    private static void putInt(String key, int value) {
        try {
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("alibaba_settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sellers lose the freight-template row and buyers get it; the bind row is made visible in
     * every case.
     */
    public void setPayVisible(boolean isSeller, boolean hasAlipayHidden) {
        if (isSeller) {
            mSettingFreightTemplate.setVisibility(View.GONE);
        } else {
            mSettingFreightTemplate.setVisibility(View.VISIBLE);
        }
        mSettingAlipay.setVisibility(View.VISIBLE);
    }

    /**
     * Only acts when the id resolves to a MyAliSettingItemView. For the multi-account id it hides
     * the row's parent container; other ids switch between VISIBLE and GONE.
     */
    public void setItemVisible(int id, boolean visible) {
        View view = findViewByID(id);
        if (view instanceof MyAliSettingItemView) {
            if (id == R.id.myali_setting_multiaccount) {
                ((View) view.getParent()).setVisibility(View.GONE);
            } else {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Sends the platform string "android" and the channel code. Only onUIDataArrive acts, handing
     * the response to handleGetAppSuccess; progress callbacks are ignored.
     */
    public void loadAppRecommend() {
        V5RequestApi.requestAppRecommendData("android", AppUtils.getChannelCode(mContext), new V5RequestListener<V5MyAliAppreferralResponseData>() {
            @Override
            public void onUIDataArrive(Object source, V5MyAliAppreferralResponseData v5MyAliAppreferralResponseData) {
                handleGetAppSuccess(v5MyAliAppreferralResponseData);
            }

            @Override
            public void onUIProgress(Object source, String msg, int code, int progress) {
            }
        });
    }

    /**
     * The cast and listener registration happen together, so a missing id or one of another view
     * type throws here instead of failing later on a tap.
     */
    public TextView findTextView(int id) {
        TextView item = (TextView) findViewByID(id);
        item.setOnClickListener(this);
        return item;
    }

    /**
     * Same contract as findTextView, but for setting rows; every row handled by onClick must be
     * obtained through one of these two methods.
     */
    public MyAliSettingItemView findSettingItemView(int id) {
        MyAliSettingItemView item = (MyAliSettingItemView) findViewByID(id);
        item.setOnClickListener(this);
        return item;
    }

    /**
     * Dispatches on the clicked view's id; ids with no matching branch are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.myali_setting_wangwang) { //消息设置
            UTLog.pageButtonClick("setting_btn_wangwang_click");
            IWW wwBundle = ApplicationBundleContext.getInstance().getService(IWW.class);
            // When the IWW service is present, its page opens first. MsgSettingActivity is then
            // started in every case, so both can launch.
            if (wwBundle != null) {
                wwBundle.startWWPage(mContext, null, 3);
            }
            Intent intent = new Intent(mContext, MsgSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_alipay) {// 支付宝账号绑定
            // Logged-in users go to checkStatus. Otherwise the listener is removed before it is
            // added, so repeated taps while logged out leave only one registration; its success
            // callback re-runs the bind check and then removes itself.
            if (AppUtils.hasLogin(mContext)) {
                checkStatus();
            } else {
                AliMemberHelper.getService().removeLoginListener(alipayLoginListener);
                AliMemberHelper.getService().addLoginListener(alipayLoginListener);
                AliMemberHelper.getService().login(true);
            }

        } else if (id == R.id.myali_setting_image) {// 图片加载设置
            UTLog.pageButtonClick("setting_btn_image");
            Intent intent = new Intent(mContext, MyAliImageSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_firstscreen) { // 首屏设置
            UTLog.pageButtonClick("setting_btn_firstscreen");
            Intent intent = new Intent(mContext, FirstscreenSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_appclose) { // 后台设置
            UTLog.pageButtonClick("setting_btn_appclose");
            Intent intent = new Intent(mContext, AppcloseSettingActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.yf_maij) { // 运费模板维护
            Nav.from(null).to(Uri.parse("http://lift.m.1688.com/page/freightTemplateList.html"));
        } else if (id == R.id.myali_setting_cache) { // 清空缓存
            UTLog.pageButtonClick("setting_btn_clearcache_click");
            // 显示清空缓存提示
            showClearCachedDialog();
        } else if (id == R.id.myali_setting_feedback) { // 意见反馈
            Nav.from(null).to(Uri.parse("https://market.m.taobao.com/app/EdogawaConan/1688-app-feedback/html/index.html"));
        } else if (id == R.id.myali_setting_about) { // 关于阿里巴巴
            UTLog.pageButtonClick("setting_btn_about_click");
            Intent intent = new Intent(mContext, MyAliAboutActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.myali_setting_update) { // 版本更新
            UTLog.pageButtonClick("setting_btn_update_click");
            UpdateService updateService = ServiceManager.get(UpdateService.class);
            // initSilent runs before initExecute on the same service instance obtained from
            // ServiceManager.
            updateService.initSilent();
            updateService.initExecute(mContext, true, false, false);
        } else if (id == R.id.myali_logout) { // 退出登录
            UTLog.pageButtonClick("setting_btn_exit_click");
            // In this package the exit overlay always opens. Elsewhere it is blocked with a toast
            // while FloatViewManager reports window mode.
            if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
                showExitDialog();
            } else {
                if (FloatViewManager.getInstance().getInWindowMode()) {
                    ToastUtil.showToast("洽谈中，无法切换或退出账号");
                } else {
                    showExitDialog();
                }
            }
        } else if (id == R.id.myali_setting_secruity) {
            // The account page needs an Activity, so nothing happens when mContext is some other
            // Context.
            if (mContext instanceof Activity) {
                AccountListComponent.openAccountManagerPage((Activity) mContext);
            }
        } else if (id == R.id.myali_setting_multiaccount) {
            // The same window-mode guard as logout applies outside this package; the early return
            // keeps the tip flag and the tip image unchanged.
            if (!AppUtil.getPackageName().equals("com.alibaba.mro")) {
                if (FloatViewManager.getInstance().getInWindowMode()) {
                    ToastUtil.showToast("洽谈中，无法切换或退出账号");
                    return;
                }
            }
            // The tip is stored as seen and hidden before the multi-account page opens, so it does
            // not return on the next visit.
            putInt("multiaccount_tip", 0);
            findViewByID(R.id.img_multiaccount_tip).setVisibility(View.GONE);
            AliMemberHelper.getService().openMultiLogin((Activity) mContext);
        } else if (id == R.id.myali_setting_privacy) {
            Nav.from(AppUtil.getApplication()).to(Uri.parse("https://privacy.m.1688.com"));
        } else if (id == R.id.myali_setting_address_manage) {
            Navn.from().to(Uri.parse("https://lift2.m.1688.com/page/receiveAddressList.html"));
        } else if (id == R.id.myali_about_copyright) {
            Navn.from().to(Uri.parse(URL_PRIVACY_STATEMENT));
        } else if (id == R.id.myali_about_soft) {
            Intent intent = new Intent(mContext, MyAliLocalWebViewActivity.class);
            intent.putExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY", URL_SOFTWARE_LICENSE_AGREEMENT);
            intent.putExtra("title", "软件许可使用协议");
            mContext.startActivity(intent);
        } else if (id == R.id.myali_about_special) {
            Intent intent = new Intent(mContext, MyAliLocalWebViewActivity.class);
            intent.putExtra("MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY", URL_TERMS_OF_SERVICE);
            intent.putExtra("title", "阿里巴巴服务条款");
            mContext.startActivity(intent);
        } else if (id == R.id.myali_about_info) {
            Navn.from().to(Uri.parse("https://haibao.m.taobao.com/html/k8Yfq1dAc"));
        } else if (id == R.id.myali_setting_rule_and_protocol) {
            Navn.from().to(Uri.parse("https://rulechannel.1688.com"));
        }
    }

    /**
     * 获取缓存总大小
     */
    public void getCachedSize() {
        // Sums four sources on a pool thread: FileCache, the Fresco disk cache, the plugin cache
        // and CacheService's deletable cache; only the posted runnable touches the view.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                long cacheSize = FileCache.instance().size();
                long fresDiskCacheSize = AlibabaFresco.getCacheManager().getFileCacheSize();

                CacheService cacheservice = ServiceManager.get(CacheService.class);
                long pluginCache = PluginMgr.getInstance().cacheSize();
                // The log line shows the plugin cache in megabytes, for example 2,097,152 bytes
                // logs as 2.0 M.
                ResLogger.v("插件缓存 : " + pluginCache*1.f/1024/1024 + " M");
                long wwcachesize = cacheservice.getDeletableCache().getCacheSize();
                // Stored as a string so the runnable posted below can parse it. For example, parts
                // of 1 MB, 2 MB, 0 and 512 KB give "3670016", which displays as 3.50M.
                cachedSize = String.valueOf(pluginCache + wwcachesize + cacheSize + fresDiskCacheSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSettingCache.setDescription(size2string(Long.parseLong(cachedSize)));
                    }
                });
            }

        });
    }

    /**
     * Examples: 5,242,880 bytes gives "5.00M". Exactly 1,048,576 is not above the threshold and
     * gives "1024.00K". 204,800 gives "200.00K". Anything up to 102,400 gives the fixed "小于100K"
     * text.
     */
    private String size2string(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size > MEMORY_UNIT_M) {
            return df.format(size / 1024f / 1024) + "M";
        } else if (size > 100 * 1024) {
            return df.format(size / 1024f) + "K";
        } else {
            return "小于100K";
        }
    }

    /**
     * 清空缓存
     */
    public void clearCached() {
        // Clears the deletable cache, FileCache, the plugin cache and the Fresco file cache, then
        // resets the DinamicX engine, all on a pool thread. It then posts getCachedSize, which
        // measures again on another pool task so the row shows what remains.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                CacheService cacheService = ServiceManager.get(CacheService.class);
                cacheService.getDeletableCache().clean();

                FileCache.instance().clear();

                PluginMgr.getInstance().cacheClear();

                AlibabaFresco.getCacheManager().clearFileCache();

                RocDinamicxManager.getInstance().getDinamicXEngine().reset();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getCachedSize();
                    }
                });
            }
        });
    }

    /**
     * 处理获取APP
     *
     * @param data
     */

    private void handleGetAppSuccess(V5MyAliAppreferralResponseData data) {
        // Null or empty data returns before any view changes, so the app area keeps the visibility
        // it had from the layout.
        if (data == null || data.getAppList() == null
                || data.getAppList().size() == 0) {
            return;
        }

        if (data.getAppList().size() > 0) {
            mLL_App.setVisibility(View.VISIBLE);
        }
        ImageService imageService = ServiceManager.get(ImageService.class);

        // The i < 4 bound matches the array size. Entries with a null or empty icon URL are
        // skipped without compacting: if only the second of four entries lacks an icon, slots 0, 2
        // and 3 are filled and slot 1 keeps its layout state.
        for (int i = 0; i < data.getAppList().size() && i < 4; i++) {
            if (data.getAppList().get(i) == null
                    || data.getAppList().get(i).getIconUrl() == null
                    || data.getAppList().get(i).getIconUrl().length() <= 0) {
                continue;
            }
            mLinearLayout[i].setVisibility(View.VISIBLE);
            mImageTextArray[i].setText(data.getAppList().get(i).getAppName());
            String url = data.getAppList().get(i).getIconUrl();
            // The icon is requested at 100 by 100.
            imageService.bindImage(mImageArray[i], url
                    , 100, 100);
            // The package name stored under the first tag is what the click handler reads to open
            // the market; the id under the second tag is not read here.
            mImageArray[i].setTag(R.id.tag_default, Integer.valueOf(R.drawable.v5_myali_setting_icon_laiwang));
            mImageArray[i].setTag(R.id.v5_myali_setting_tag_first, data.getAppList().get(i).getPackageName());
            mImageArray[i].setTag(R.id.v5_myali_setting_tag_second, data.getAppList().get(i).getId());
            // The loop index is copied into a final local so the anonymous listener can capture
            // it; it is reported 1-based, so the first icon logs index "1".
            final int index = i;
            mImageArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("index", String.valueOf(index + 1));
                    UTLog.pageButtonClickExt("setting_btn_moreH5_click", properties);
                    // A false result, meaning no market could be opened, shows a long toast. The
                    // per-icon event below is logged either way, chosen by the icon's view id.
                    if (!goToMarket(mContext,
                            String.valueOf(view.getTag(R.id.v5_myali_setting_tag_first)))) {
                        Toast.makeText(mContext,
                                "亲，没有安装应用市场，请先安装应用市场再下载应用", Toast.LENGTH_LONG)
                                .show();
                    }
                    int viewId = view.getId();
                    if (viewId == R.id.img1) {
                        UTLog.pageButtonClick("setting_btn_introduce1_click");
                    } else if (viewId == R.id.img2) {
                        UTLog.pageButtonClick("setting_btn_introduce2_click");
                    } else if (viewId == R.id.img3) {
                        UTLog.pageButtonClick("setting_btn_introduce3_click");
                    } else if (viewId == R.id.img4) {
                        UTLog.pageButtonClick("setting_btn_introduce4_click");
                    }
                }
            });
        }

    }

    /**
     * Registered by the exit overlay's buttons. On weedout it toasts, hides the logout entry,
     * dismisses the loading view shown before logging out and finishes the hosting activity.
     */
    private final LoginListener logoutListener = new DefaultLoginListener() {
        @Override
        public void weedout() {
            Log.i("myalilog", "退出登录成功");
            ToastUtil.showToast("退出登录成功");
            mLogout.setVisibility(View.GONE);
            dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");
            mActivity.finish();
        }

        @Override
        public boolean isOnlyCallback() {
            return true;
        }

    };

    /**
     * Only makes the logout entry visible after a successful login.
     */
    private LoginListener loginListener = new DefaultLoginListener() {
        @Override
        public boolean isOnlyCallback() {
            return true;
        }

        @Override
        public void success() {
            mLogout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Registered from the bind row while logged out. After success it runs the bind check and
     * removes itself, so one login triggers exactly one check.
     */
    private LoginListener alipayLoginListener = new DefaultLoginListener() {
        @Override
        public boolean isOnlyCallback() {
            return true;
        }

        @Override
        public void success() {
            checkAlipayBind();
            AliMemberHelper.getService().removeLoginListener(this);
            mLogout.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Uses an overlay view inside the activity's layout rather than a dialog. Each call sets fresh
     * listeners on its three buttons, replacing the ones from earlier calls.
     */
    public void showExitDialog() {
        mActivity.findViewById(R.id.dialog_multiaccount).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.btn_all_logout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.findViewById(R.id.dialog_multiaccount).setVisibility(View.GONE);
                show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在退出...");
                // The two logout buttons differ only in calling logoutAll versus logout. Each
                // press adds logoutListener before the call so that weedout reaches this view.
                AliMemberHelper.getService().addLoginListener(logoutListener);
                AliMemberHelper.getService().logoutAll();
            }
        });

        mActivity.findViewById(R.id.btn_current_logout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.findViewById(R.id.dialog_multiaccount).setVisibility(View.GONE);
                show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在退出...");
                AliMemberHelper.getService().addLoginListener(logoutListener);
                AliMemberHelper.getService().logout();
            }
        });

        mActivity.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.findViewById(R.id.dialog_multiaccount).setVisibility(View.GONE);
            }
        });

    }

    // 清除缓存弹出框

    public void showClearCachedDialog() {
        // A dialog cannot be shown for a missing or finishing activity, so the tap is ignored
        // then.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        new AlibabaAlertDialog(mActivity)
                .setOutsideTouchable(false)
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.v5_myali_clearcacheinfo)
                .setPositiveButton(R.string.v5_myali_clearchachebutton,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The time is recorded before clearing starts. clearCached
                                // continues on a pool thread, while clearuccache runs right here
                                // on the click thread.
                                MyAliTools.writeClearCacheTime(System.currentTimeMillis());
                                clearCached();
                                clearuccache();
                            }
                        })
                .show();

    }

    private void clearuccache() {
        // Both paths are built absolutely from the package name under the app data directory, one
        // for the UCMobile http cache and one for the cache directory's http cache.
        String utpath = "/data/data/" + mActivity.getPackageName() + "/UCMobile/httpCache";
        File ut = new File(utpath);
        if (ut.exists()) {
            ut.deleteOnExit();
        }
        String uxpath = "/data/data/" + mActivity.getPackageName() + "/cache/httpCache";
        File ux = new File(uxpath);
        if (ux.exists()) {
            ux.deleteOnExit();
        }
    }

    /**
     * The checks run in the order auto, low, medium, high and the first true one wins; if none is
     * true, the description is left as it was.
     */
    public void setImageLoadModel() {
        // 图片加载模式
        if (MyAliTools.isAuto()) {
            mSettingImage.setDescription(getResources().getString(R.string.v5_myali_setting_image_auto));
        } else if (MyAliTools.isLow()) {
            mSettingImage.setDescription(getResources().getString(R.string.v5_myali_setting_image_low));
        } else if (MyAliTools.isMedium()) {
            mSettingImage.setDescription(getResources().getString(R.string.v5_myali_setting_image_medium));
        } else if (MyAliTools.isHigh()) {
            mSettingImage.setDescription(getResources().getString(R.string.v5_myali_setting_image_high));
        }
    }

    /**
     * Asks the IWorkbench service for "readFirstScreen" and parses the result's text as an int.
     * For example, "4" shows "工作台" and unknown numbers show "未设置". A null result hides the row, a
     * missing service leaves it untouched, and any Throwable, including a non-numeric value, is
     * swallowed so the row keeps its previous state.
     */
    public void setFirstscreen() {
        try {
            IWorkbench workbench = ApplicationBundleContext.getInstance()
                    .getService(IWorkbench.class);
            if (workbench != null) {
                Object o = workbench.requestData("readFirstScreen", null);
                if (o != null) {
                    mSettingFirstscreen.setVisibility(View.VISIBLE);
                    int value = Integer.parseInt(o.toString());
                    if (value == MyAliSettingView.HOME_BAR_HOME) {
                        mSettingFirstscreen.setDescription("首页");
                    } else if (value == MyAliSettingView.HOME_BAR_WW) {
                        mSettingFirstscreen.setDescription("消息");
                    } else if (value == MyAliSettingView.HOME_BAR_MYALI) {
                        mSettingFirstscreen.setDescription("工作台");
                    } else if (value == MyAliSettingView.HOME_BAR_INDUSTRY) {
                        mSettingFirstscreen.setDescription("工业品牌站");
                    } else {
                        mSettingFirstscreen.setDescription("未设置");
                    }
                } else {
                    // 未获取到首屏设置时隐藏
                    mSettingFirstscreen.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Re-reads values that other settings screens may have changed. A HomeUtils result of -1 hides
     * the background row, 0 shows "退出应用", 1 shows "后台运行", and any other value leaves it unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        setImageLoadModel();
        setFirstscreen();
        int result = HomeUtils.get(AppUtil.getApplication());
        if (result == -1) {
            mSettingAppclose.setVisibility(View.GONE);
        } else if (result == 0) {
            mSettingAppclose.setVisibility(View.VISIBLE);
            mSettingAppclose.setDescription("退出应用");
        } else if (result == 1) {
            mSettingAppclose.setVisibility(View.VISIBLE);
            mSettingAppclose.setDescription("后台运行");
        }
    }

    /**
     * Becomes true once any non-null bind response has arrived and is never reset here;
     * checkStatus uses it together with bindAccount.
     */
    private boolean checkLAipayAccountSuccess;

    //检测支付宝是否绑定
    public void checkAlipayBind() {
        bindAlipayManager.findMemberByUserId(new NetDataListener() {

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

            @Override
            public void onDataArrive(final NetResult data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FindMemberByUserIdResponse responseParent = (FindMemberByUserIdResponse) data
                                .getData();
                        if (responseParent == null) {
                            return;
                        }
                        checkLAipayAccountSuccess = true;
                        FindMemberByUserIdResponseData response = responseParent.getData();
                        if (response != null && response.hasBindAlipayAccount()) {
                            mSettingAlipay.setDescription("");
                            bindAccount = response.getAlipayAccount();
                        } else {
                            mSettingAlipay.setDescription("未绑定");
                            mSettingAlipay.setDescriptionColor(mContext.getResources().getColor(R.color.color_ff7161));
                            bindAccount = "";
                        }
                    }
                });
            }
        });
    }

    /**
     * The warning dialog appears only when no answer has arrived (bindAccount null and the flag
     * false), offering a retry or going ahead anyway. For example, a tap right after login but
     * before the response shows the dialog, while a tap after an unbound response (bindAccount "")
     * opens the bind page directly.
     */
    public void checkStatus() {
        if (bindAccount == null && !checkLAipayAccountSuccess) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            new AlibabaAlertDialog(mActivity).setTitle(R.string.dialog_title)
                    .setMessage("亲，没有获取到您的支付宝绑定信息!")
                    .setPositiveButton("重新获取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkAlipayBind();
                        }
                    })
                    .setNegativeButton("进入绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToBindActivity();
                        }
                    })
                    .show();

        } else {
            goToBindActivity();
        }
    }

    private void goToBindActivity() {
        Login.navByScene(mContext, "newAlipayBind", 3);
    }

    /**
     * The contains check on Build.BRAND is case-sensitive, so only brands containing lowercase
     * "samsung" take the first branch. A false result tells the caller to show its toast.
     */
    public boolean goToMarket(Context context, String pkgName) {
        // 三星手机使用三星应用商店
        String brand = Build.BRAND;
        if (brand.contains("samsung")) {
            return goToSamsungappsMarket(context, pkgName);
        } else {
            return AppMarketUtil.toMarket(context, pkgName);
        }
    }

    /**
     * Targets one explicit store component. If that app is missing, startActivity throws
     * ActivityNotFoundException and this method returns false; other exceptions are not caught.
     */
    public boolean goToSamsungappsMarket(Context context, String pkgName) {
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + pkgName);
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The "abtest" value must be a JSON object whose "items" array holds objects with "title",
     * "image" and "url" strings. The container becomes visible whenever "items" is present, even
     * when it is empty, and each call appends rows, so a second call would duplicate them.
     */
    private void updateDoubleList() {
        ParamGroup config = (ParamGroup) Valve.get("AB_", "202207081148_2");
        if(config != null) {
            String ab = config.getValueAsString("abtest", "");
            if(!TextUtils.isEmpty(ab)) {
                JSONArray items = JSON.parseObject(ab).getJSONArray("items");
                if(items != null) {
                    mDoubleListContainer.setVisibility(View.VISIBLE);
                    for(int i = 0; i < items.size(); i++) {
                        final JSONObject item = items.getJSONObject(i);
                        MyAliSettingItemView itemView = new MyAliSettingItemView(mContext);
                        // Each row is 55 dp tall, converted to pixels for the current density, and
                        // spans the container's full width.
                        itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(55.0F)));
                        itemView.setBackgroundResource(R.color.white);
                        itemView.setTitle(item.getString("title"));
                        itemView.setIcon(item.getString("image"));
                        itemView.setDefaultArrow();
                        itemView.showDivider();
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The URL is read from the captured JSON item at click time and
                                // opened through Navn.
                                Navn.from().to(Uri.parse(item.getString("url")));
                            }
                        });
                        mDoubleListContainer.addView(itemView);
                    }
                }
            }
        }
    }
}
