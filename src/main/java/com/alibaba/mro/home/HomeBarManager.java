/*
 * Manages the home screen's bottom tab bar configuration. It picks a current config, which falls
 * back to a stored JSON copy or a built-in five-tab layout. It checks the config's page URLs,
 * downloads missing button images on a background pool, and reports the result to a callback
 * posted through Handler_. changeHomeBarUIStyle is the entry point and acts only when the chosen
 * config object differs from the last one it handled. Accepted configs are saved as JSON under
 * "bar", which getDefaultConfig reads back in a later instance. The constructor registers a login
 * listener that destroy removes, so the two calls must be paired.
 */
package com.alibaba.mro.home;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.mro.home.bar.BarConfig;
import com.alibaba.mro.home.bar.ButtonRes;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;

/**
 * homebar配置信息
 */
public class HomeBarManager {
    private static final String TAG = HomeBarManager.class.getSimpleName();
    /**
     * Number of download attempts downloadDrawable makes for one image URL before it gives up and
     * returns null.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Preference key that storeConfig writes the serialized config under and getDefaultConfig
     * reads it from.
     */
    private static final String BAR_CONFIG = "bar";
    /**
     * Five local page URLs. A non-external tab is accepted by checkUrl only if it matches one of
     * them without regard to scheme, and getTargetFragmentByUrl maps them to tab indices 0 to 4.
     */
    public static final String HOME_URL = "http://home.m.market.example/index.htm";
    public static final String CATEGORY_URL = "https://categorymarket.m.market.example/index.html";
    public static final String MSG_URL = "http://wangwang.m.market.example/index.htm";
    public static final String CART_URL = "https://cart.m.market.example/page/cart.html";
    public static final String MYALI_URL = "http://me.m.market.example/index.htm";



    /**
     * Holds the config last handled by changeHomeBarUIStyle. The comparison is by reference, so
     * passing the same object again does nothing.
     */
    private BarConfig mLastConfig;
    /**
     * Built lazily by getDefaultConfig and cached for the life of this instance. Once it is set,
     * the stored JSON is not read again.
     */
    private BarConfig mDefaultConfig;
    /**
     * Set by DownloadTask from scrollToTopImageUrl. It can become null after a failed or empty
     * download, and then getScrollDrawable uses the bundled icon.
     */
    private Drawable scrollDrawable;

    /**
     * May be null; every delivery checks it before calling.
     */
    private BtnResDownloadCallback mCallback;
    /**
     * Set once in init to the default config. The index getters read it directly, so they ignore
     * isInTime, unlike getCurrentConfig.
     */
    private BarConfig mCurrentConfig;

    /**
     * Every callback is a no-op. The listener exists so that init and destroy have an object to
     * register and remove.
     */
    private LoginListener loginListener = new LoginListener() {

        @Override
        public void cancel() {

        }

        @Override
        public void success() {

        }

        @Override
        public void failured() {

        }

        @Override
        public void weedout() {

        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }
    };

    public HomeBarManager(BtnResDownloadCallback callback){
        // init runs here, so each constructed instance adds a listener to AliMemberService until
        // destroy is called.
        mCallback = callback;
        init();
    }

    private void init(){
        ServiceManager.get(AliMemberService.class).addLoginListener(loginListener);
        mCurrentConfig = getDefaultConfig();
    }

    public void destroy() {
        ServiceManager.get(AliMemberService.class).removeLoginListener(loginListener);
    }

    /**
     * 空实现
     */
    public void checkHomeBarConfig(boolean isLogin) {

    }

    /**
     * 根据当前配置刷新底部栏样式
     * @param isLogin 透传给回调的登录标记
     */
    public void changeHomeBarUIStyle(final boolean isLogin) {
        if (Global.isDebug()) {
            Log.e(TAG, "changeHomeBarUIStyle");
        }
        // getCurrentConfig returns the default config when the current one is missing or no longer
        // in time.
        final BarConfig config = getCurrentConfig();
        // mLastConfig starts null and getDefaultConfig never returns null, so the first call
        // always proceeds. mLastConfig is updated before validation, so a config that fails
        // checkButtonUrlValid is not retried while the same object stays current.
        if (mLastConfig != config) {
            mLastConfig = config;
            if (Global.isDebug()) {
                Log.e(TAG, "changeHomeBarUIStyle config change");
            }
            // 检查配置的url是否合法
            if (checkButtonUrlValid(config)) {
                if (checkButtonData(config)) { // 资源下载过
                    // The callback is posted through Handler_ rather than called directly.
                    // storeConfig runs right away, before the posted callback executes.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(config, isLogin);
                            }
                        }
                    });
                    storeConfig(config);
                } else {
                    // Asynchronous path: the callback arrives later from onDownloadComplete,
                    // carrying the same isLogin flag.
                    downloadBtnRes(config, isLogin); // 下载资源
                }
            }
        }
    }

    /**
     * 获取向上滚动的 drawable
     *
     * @return scroll to top drawable
     */
    public Drawable getScrollDrawable(){
        // Falls back to the bundled icon_open resource until a scroll image has been downloaded.
        if(scrollDrawable != null){
            return scrollDrawable;
        }else{
            return AppUtil.getApplication().getResources().getDrawable(R.drawable.icon_open);
        }
    }

    /**
     * 获取index的pageUrl
     */
    public String getBarUrl(int index){
        // Returns an empty string when the config or its list is missing, the index is past the
        // end, or the URL is empty. For example, with the five default tabs, getBarUrl(5) gives ""
        // and getBarUrl(2) gives CATEGORY_URL.
        if(mCurrentConfig == null
                || mCurrentConfig.tabItems == null
                || mCurrentConfig.tabItems.size() <= index
                || TextUtils.isEmpty(mCurrentConfig.tabItems.get(index).pageUrl)) {
                return "";
        }
        return mCurrentConfig.tabItems.get(index).pageUrl;
    }

    /**
     * 获取tab
     */
    public int getBarTabType(int index){
        // An out-of-range index yields 0, the same value as the home tab.
        if(mCurrentConfig == null
                || mCurrentConfig.tabItems == null
                || mCurrentConfig.tabItems.size() <= index) {
            return 0;
        }
        return mCurrentConfig.tabItems.get(index).targetTab;
    }


    public boolean isOuterLink(int index){
        // External tabs are the ones checkUrl lets through without matching the local URLs.
        if(mCurrentConfig == null
                || mCurrentConfig.tabItems == null
                || mCurrentConfig.tabItems.size() <= index) {
            return false;
        }
        return mCurrentConfig.tabItems.get(index).isOutUrl;
    }

    private void downloadBtnRes(final BarConfig config, final boolean isLogin) {
        if (Global.isDebug()) {
            Log.e(TAG, "downloadBtnRes");
        }
        // Runs on AliThreadPool because the image downloads below are synchronous and retry up to
        // three times each.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                executeDownload(config, isLogin);
            }
        });
    }

    /**
     * 调用下载资源
     */
    private void executeDownload(BarConfig config, boolean isLogin) {
        // run() is called directly, so the task executes on the current pool thread and starts no
        // new one.
        new DownloadTask(config, isLogin).run();
    }

    /**
     * 下载完成后回调结果
     */
    private void onDownloadComplete(final boolean isLogin) {
        // Checks the config returned by getCurrentConfig, not the task's own config. It succeeds
        // only if every tab of that config now has a drawable. On failure, onFail receives the
        // default config and nothing is stored.
        final BarConfig config = getCurrentConfig();
        if (!checkButtonData(config)) { // 资源不正确，使用默认资源
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null){
                        mCallback.onFail(getDefaultConfig());
                    }
                }
            });
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null){
                        mCallback.onSuccess(config, isLogin);
                    }
                }
            });
            storeConfig(config);
        }
    }

    /**
     * 下载按钮图片资源
     */
    private class DownloadTask implements Runnable {

        private ImageService mImgService;
        private Resources mResources;
        private BarConfig config;
        private boolean isLogin;

        DownloadTask(BarConfig config, boolean isLogin) {
            this.config = config;
            mResources = AppUtil.getApplication().getResources();
            mImgService = ServiceManager.get(ImageService.class);
            this.isLogin = isLogin;
        }

        @Override
        public void run() {
            // Null entries are skipped. Only tabs with no drawable yet are processed, and only
            // their missing normal or pressed image is fetched. The state drawable is built only
            // when both images are present.
            if (config.tabItems != null) {
                for (int i = 0; i < config.tabItems.size(); i++ ) {
                    ButtonRes res = config.tabItems.get(i);
                    if (res == null) {
                        continue;
                    }
                    if (res.getDrawable() == null) {
                        if (res.getNormalDrawable() == null) {
                            res.setNormalDrawable(downloadDrawable(res.imageUrl));
                        }
                        if (res.getPressedDrawable() == null) {
                            res.setPressedDrawable(downloadDrawable(res.selectedImageUrl));
                        }
                        if (res.getNormalDrawable() != null
                                && res.getPressedDrawable() != null) {
                            res.makeStateDrawable();
                        }
                    }
                }
                // Overwrites the field even when the download returns null. It is reached only
                // when tabItems is non-null.
                scrollDrawable = downloadDrawable(config.scrollToTopImageUrl);
            }

            // Called on every path, including when tabItems is null, so the completion check
            // always decides between onSuccess and onFail.
            onDownloadComplete(isLogin);
        }

        private Drawable downloadDrawable (String url) {
            // An empty URL returns null without any network attempt. Otherwise the loop tries up
            // to MAX_RETRY_COUNT times and wraps the first non-null bitmap; a 96x96 bitmap gets
            // bounds (0, 0, 96, 96).
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            for (int i = 0; i < MAX_RETRY_COUNT; i++) {
                Bitmap bmp = mImgService.syncDownloadBitmap(url);
                if(bmp != null){
                    Drawable result = new BitmapDrawable(mResources, bmp);
                    result.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * 检查每个按钮是否都已有drawable
     */
    private boolean checkButtonData(BarConfig config) {
        // Returns false for a null config or list. An empty list passes, because the loop finds no
        // tab without a drawable.
        if (config == null) {
            return false;
        }
        if (config.tabItems == null) {
            return false;
        }
        for (int i = 0; i < config.tabItems.size(); i++) {
            if (config.tabItems.get(i).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查配置信息合法性，并为每项设置targetTab
     */
    public boolean checkButtonUrlValid(BarConfig config) {
        // Accepts between one and five tabs, so a list of six returns false before any tab is
        // examined.
        if (config == null) {
            return false;
        }
        if (config.tabItems == null) {
            return false;
        }
        if (config.tabItems.size() < 1 || config.tabItems.size() > 5) {
            return false;
        }
        // An empty pageUrl returns false immediately. A URL that fails checkUrl only clears
        // result, so the loop continues and still assigns targetTab to the remaining tabs.
        boolean result = true;
        for (int i = 0; i < config.tabItems.size(); i++) {
            ButtonRes res = config.tabItems.get(i);
            if (TextUtils.isEmpty(res.pageUrl)) {
                return false;
            }
            if (!checkUrl(res.pageUrl, res.isOutUrl)) {
                result = false;
            }
            // Mutates the config even when the method ends up returning false.
            res.targetTab = getTargetFragmentByUrl(res.pageUrl);
        }

        return result;
    }

    /**
     * 检查配置的url是否合法
     * 对outUrl不检查
     * @param url
     * @param isOutUrl 是否是外链
     */
    private static boolean checkUrl(String url, boolean isOutUrl) {
        // An external link passes once it is non-empty. Any other URL must match one of the five
        // constants as compared by NTool.compareUrlWithOutSchema.
        if(TextUtils.isEmpty(url)){
            return false;
        }
        if (isOutUrl)
            return true;
        if (NTool.compareUrlWithOutSchema(url, HOME_URL)) {
            return true;
        }
        if (NTool.compareUrlWithOutSchema(url, CATEGORY_URL)) {
            return true;
        }
        return NTool.compareUrlWithOutSchema(url, MSG_URL)
                || NTool.compareUrlWithOutSchema(url, CART_URL)
                || NTool.compareUrlWithOutSchema(url, MYALI_URL);

    }

    /**
     * 存储config
     */
    private void storeConfig(BarConfig config){
        // Persists the config through fastjson only when checkConfigDrawable accepts it. The
        // stored copy is what getDefaultConfig prefers over the built-in tabs.
        if(checkConfigDrawable(config)){
            InitDataPre.getInstance().setString(BAR_CONFIG, JSON.toJSONString(config));
        }
    }

    private boolean checkConfigDrawable(BarConfig config){
        // Rejects a null config or list. Every tab needs at least one of its two image URLs, and
        // an empty list passes.
        if (config == null) {
            return false;
        }
        if (config.tabItems == null) {
            return false;
        }
        for (int i = 0; i < config.tabItems.size(); i++) {
            ButtonRes res = config.tabItems.get(i);
            //若有一项的两个图片url都为空则返回false
            if(TextUtils.isEmpty(res.imageUrl) && TextUtils.isEmpty(res.selectedImageUrl)){
                return false;
            }
        }
        return true;
    }

    /**
     * 获取当前使用的config配置：如果有效，使用当前配置；否则使用默认配置
     */
    private BarConfig getCurrentConfig(){
        // Returns the same object on each call while it stays valid, which lets the reference
        // check in changeHomeBarUIStyle skip repeated work.
        if (mCurrentConfig == null
                || !mCurrentConfig.isInTime()){
            return getDefaultConfig();
        }else{
            return mCurrentConfig;
        }
    }

    /**
     * 获取默认的config：本地配置优先于默认配置
     */
    private BarConfig getDefaultConfig(){
        /**
         * 按照优先级，有以下几种配置：
         * 1、本地设置配置
         * 2、写死的默认配置
         */
        if(mDefaultConfig != null){
            return mDefaultConfig;
        }
        // The stored JSON is parsed only when non-empty. A parsed config is used only if
        // checkConfigDrawable accepts it; otherwise the built-in tabs are constructed below.
        String barConfigJson = InitDataPre.getInstance().getString(BAR_CONFIG, null);
        BarConfig configStored = null;
        if(!TextUtils.isEmpty(barConfigJson)) {
            configStored = JSON.parseObject(barConfigJson, BarConfig.class);
        }
        if(checkConfigDrawable(configStored)){
            mDefaultConfig = configStored;
            return mDefaultConfig;
        }
        // Built-in tabs use drawable resource ids instead of image URLs. Their targetTab values
        // match getTargetFragmentByUrl: home 0, message 1, category 2, cart 3, mine 4. Because
        // list order follows those values, index and targetTab coincide.
        BarConfig defaultConfig = new BarConfig();
        defaultConfig.tabItems = new ArrayList<ButtonRes>();
        ButtonRes buttonRes0 = new ButtonRes();
        buttonRes0.setDrawableResId(R.drawable.bar_home_selector);
        buttonRes0.pageUrl = HOME_URL;
        buttonRes0.title = "首页";
        buttonRes0.titleColor = "#99222222";
        buttonRes0.selectedTitleColor = "#99222222";
        buttonRes0.targetTab = 0;
        defaultConfig.tabItems.add(buttonRes0);
        ButtonRes buttonRes1 = new ButtonRes();
        buttonRes1.setDrawableResId(R.drawable.bar_msg_selector);
        buttonRes1.pageUrl = MSG_URL;
        buttonRes1.title = "消息";
        buttonRes1.titleColor = "#99222222";
        buttonRes1.selectedTitleColor = "#99222222";
        buttonRes1.targetTab = 1;
        defaultConfig.tabItems.add(buttonRes1);
        ButtonRes buttonRes2 = new ButtonRes();
        buttonRes2.setDrawableResId(R.drawable.bar_category_selector);
        buttonRes2.pageUrl = CATEGORY_URL;
        buttonRes2.title = "寻源";
        buttonRes2.titleColor = "#99222222";
        buttonRes2.selectedTitleColor = "#99222222";
        buttonRes2.targetTab = 2;
        defaultConfig.tabItems.add(buttonRes2);
        ButtonRes buttonRes3 = new ButtonRes();
        buttonRes3.setDrawableResId(R.drawable.bar_cart_selector);
        buttonRes3.pageUrl = CART_URL;
        buttonRes3.title = "进货单";
        buttonRes3.titleColor = "#99222222";
        buttonRes3.selectedTitleColor = "#99222222";
        buttonRes3.targetTab = 3;
        defaultConfig.tabItems.add(buttonRes3);
        ButtonRes buttonRes4 = new ButtonRes();
        buttonRes4.setDrawableResId(R.drawable.bar_my_selector);
        buttonRes4.pageUrl = MYALI_URL;
        buttonRes4.title = "我的";
        buttonRes4.titleColor = "#99222222";
        buttonRes4.selectedTitleColor = "#99222222";
        buttonRes4.targetTab = 4;
        defaultConfig.tabItems.add(buttonRes4);
        mDefaultConfig = defaultConfig;
        return mDefaultConfig;
    }

    /**
     * 根据pageUrl确定targetTab
     * @param url
     * @return 0-home,1-message,2-category,3-cart,4-myali；无法匹配时返回0
     */
    private int getTargetFragmentByUrl(String url){
        // Checks the URLs in a fixed order and returns the first match. For example, CART_URL on
        // either scheme gives 3, while an unmatched external link gives 0, the same as home.
        if(TextUtils.isEmpty(url)){
            return 0;
        }
        if (NTool.compareUrlWithOutSchema(url, HOME_URL)) {
            return 0;
        }
        if (NTool.compareUrlWithOutSchema(url, CATEGORY_URL)) {
            return 2;
        }
        if (NTool.compareUrlWithOutSchema(url, MSG_URL)) {
            return 1;
        }
        if (NTool.compareUrlWithOutSchema(url, CART_URL)) {
            return 3;
        }
        if (NTool.compareUrlWithOutSchema(url, MYALI_URL)) {
            return 4;
        }
        return 0;
    }

    /**
     * 返回结果抽象
     */
    public static interface BtnResDownloadCallback{
        /**
         * onSuccess gets a config whose tabs all have drawables, plus the isLogin flag passed to
         * changeHomeBarUIStyle. onFail gets the default config. Both are posted through Handler_.
         */
        void onSuccess(BarConfig config, boolean login);
        void onFail(BarConfig config);
    }
}
