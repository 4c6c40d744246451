/*
 * Drives an AIR Weex page for its host. It receives lifecycle, touch and key events, resolves the
 * page URLs from the start arguments, and owns the helpers for AIR rendering, performance
 * recording and prefetch data. Lifecycle and input calls go to a WXAnalyzerDelegate, whose view
 * wrapping and render and error hooks run only in debug builds. onArgsInit keeps the AirProcessor
 * and AirPerformanceProcessor only for URLs on the AIR whitelist; otherwise it drops both, and the
 * calls that use them do nothing. setPerformanceDispatcher links the dispatcher to the processor,
 * and createFsDataRequest replaces the current AirPreloadRequest, which onDestroy later tears
 * down.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.weex.WeexActivity;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceDispatcher;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.debug.WXAnalyzerDelegate;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class AirPresenter implements IWeexDegrade , IWeexPresenter {
    protected final Context mContext;

    /**
     * onArgsInit resolves these. replace can later change weexUrl and bundleUrl but leaves url and
     * template as they were.
     */
    protected String bundleUrl , weexUrl , template;
    @Deprecated
    protected String url;
    /**
     * onArgsInit replaces this with the serializable custom option argument, which is null if that
     * argument is absent.
     */
    protected HashMap customOpt = new HashMap();
    protected String initData = "";
    protected final IWeexView mWeexView;
    private WXAnalyzerDelegate mWXAnalyzerDelegate;
    private IWeexDegrade mWeexDegrade;
    private IPerformanceProcessor mPerformanceProcessor;
    private AirProcessor mProcessor;
    private IPerformanceDispatcher mDispatcher;



    /**
     * Creates both processors eagerly; onArgsInit may discard them.
     */
    public AirPresenter(final Context mContext, IWeexView mWeexView , IWeexDegrade mIwd){
        this.mContext = mContext;
        this.mWeexView = mWeexView;
        this.mWeexDegrade = mIwd;
        mWXAnalyzerDelegate = new WXAnalyzerDelegate(mContext);

        mProcessor = new AirProcessor(this);
        mPerformanceProcessor = new AirPerformanceProcessor();
    }

    @Override
    public void onAttach(Context context) {
        mWXAnalyzerDelegate.onCreate();
    }

    @Override
    public void onActivityCreate(Activity activity , @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onCreateView(View view) {

    }

    @Override
    public void onDestoryView() {

    }

    @Override
    public void onStart() {
        mWXAnalyzerDelegate.onStart();
    }

    @Override
    public void onResume() {
        mWXAnalyzerDelegate.onResume();
    }

    @Override
    public void onPause() {
        mWXAnalyzerDelegate.onPause();
    }

    @Override
    public void onStop() {
        mWXAnalyzerDelegate.onStop();
    }

    @Override
    public void onDetach() {
    }

    /**
     * Shuts down the analyzer first, then the current preload request's subscriptions, then the
     * AIR processor if one was kept.
     */
    @Override
    public void onDestroy() {
        mWXAnalyzerDelegate.onDestroy();

        if(getFsDataPreload() != null && getFsDataPreload() instanceof AirPreloadRequest){
            ((AirPreloadRequest)getFsDataPreload()).onDestory();
        }

        if(getProcessor() != null){
            getProcessor().onDestory();
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        mWXAnalyzerDelegate.onReceiveTouchEvent(event);
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        mWXAnalyzerDelegate.onKeyUp(keyCode, event);
    }

    public IWeexView getWeexView(){
        return mWeexView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Each URL falls back in order. bundleUrl comes from the activity key, then the fragment key,
     * then weexUrl. weexUrl comes from the activity key, then the fragment render key, then the
     * fragment URI. url comes from the URI, then weexUrl. With only a URI U given, all three end
     * up as U.
     */
    @Override
    public void onArgsInit(Bundle arguments) {
        bundleUrl = arguments.getString(WeexActivity.WEEX_BUNDLE_URL);
        if (TextUtils.isEmpty(bundleUrl)) {
            bundleUrl = arguments.getString(WeexFragment.FRAGMENT_ARG_BUNDLE_URL);
        }

        weexUrl = arguments.getString(WeexActivity.WEEX_URL);
        if (TextUtils.isEmpty(weexUrl)) {
            weexUrl = arguments.getString(WeexFragment.FRAGMENT_ARG_RENDER_URL);
        }

        url = arguments.getString(WeexFragment.FRAGMENT_ARG_URI);
        if(TextUtils.isEmpty(weexUrl)){
            weexUrl = url;
        }

        if(TextUtils.isEmpty(bundleUrl)){
            bundleUrl = weexUrl;
        }

        if(TextUtils.isEmpty(url)){
            url = getWeexUrl();
        }

        template = arguments.getString(WeexFragment.FRAGMENT_ARG_TEMPLATE);
        customOpt = (HashMap) arguments.getSerializable(WeexFragment.FRAGMENT_ARG_CUSTOM_OPT);
        initData = arguments.getString(WeexFragment.FRAGMENT_ARG_INIT_DATA);

        // Writes the resolved URLs back under the fragment keys, so later readers of the same
        // Bundle see them.
        arguments.putString(WeexFragment.FRAGMENT_ARG_BUNDLE_URL , bundleUrl);
        arguments.putString(WeexFragment.FRAGMENT_ARG_RENDER_URL , weexUrl);

        // The whitelist check uses the resolved weexUrl. For non-AIR pages, getProcessor and
        // getPerformanceProcessor return null from here on.
        if(RocServiceSettings.isAirWhitelist(weexUrl)){
            mProcessor.onProtocolArgsInit(arguments);
        } else {
            mProcessor = null;
            mPerformanceProcessor = null;
        }
    }

    @Override
    public String getWeexUrl() {
        return weexUrl;
    }

    @Override
    public void replace(String weexUrl, String bundleUrl) {
        this.weexUrl = weexUrl;
        this.bundleUrl = bundleUrl;
    }

    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }

    @Deprecated
    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getTemplate() {
        return template;
    }

    @Override
    public HashMap getCustomOpt() {
        return customOpt;
    }

    @Override
    public String getInitData() {
        return initData;
    }

    @Override
    public IWeexDegrade getWeexDegrade() {
        return this.mWeexDegrade;
    }

    /**
     * Reports a Degrade stage only when a dispatcher has been set. When AirPerformanceProcessor
     * gets that stage, it sets the wxDegrade property and ignores the text passed with it.
     */
    @Override
    public void onWeexDegrade(boolean degrade, String url , String type, String degradeErrorCode) {
        if (this.mDispatcher != null) {
            this.mDispatcher.onStagesEvent("", "Degrade", 0L, new Object[]{type + " : " + degradeErrorCode});
        }
    }

    @Override
    public View onWrappWeexView(WXSDKInstance wxsdkInstance, View view) {
        // Outside debug builds, or when the analyzer returns null, the original view is used
        // unwrapped.
        if(Global.isDebug()){
            View newView = mWXAnalyzerDelegate.onWeexViewCreated(wxsdkInstance , view);
            if (newView != null) {
                return newView;
            }
        }
        return view;
    }

    @Override
    public void onWeexRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if(Global.isDebug()){
            mWXAnalyzerDelegate.onWeexRenderSuccess(wxsdkInstance);
        }
    }

    @Override
    public boolean onWeexException(WXSDKInstance wxsdkInstance, boolean handled, String errCode, String errorInfo) {
        if(Global.isDebug()){
            mWXAnalyzerDelegate.onException(wxsdkInstance , errCode , errorInfo);
        }
        // The handled flag is passed back unchanged; the analyzer only observes the error.
        return handled;
    }


    @Override
    public IWeexProtocolProcessor getProcessor(){
        return mProcessor;
    }

    @Override
    public void renderByProcessor(String url, boolean isTransparentAbility, IWeexProtocolProcessor.IWeexProcessorCallback callback) {
        if(mProcessor != null){
            mProcessor.renderByProtocol(url , isTransparentAbility , callback);
        }
    }

    @Override
    public IPerformanceProcessor getPerformanceProcessor() {
        return mPerformanceProcessor;
    }

    /**
     * The result depends on when onArgsInit runs. If onArgsInit comes later, a processor it then
     * discards may already be registered. If it came earlier for a non-AIR page, the dispatcher
     * receives null from getPerformanceProcessor.
     */
    @Override
    public void setPerformanceDispatcher(IPerformanceDispatcher mPerformanceDispatcher) {
        mDispatcher = mPerformanceDispatcher;
        if(mProcessor != null){
            mProcessor.mDispatcher = mDispatcher;
        }

        if(mDispatcher != null){
            mDispatcher.addProcessor(getPerformanceProcessor());
        }
    }

    /**
     * The previous request is unsubscribed before being replaced. The first request is built with
     * the flag true, so its shouldPrefetchX always declines, while every later one can serve
     * running prefetch tasks.
     */
    @Override
    public void createFsDataRequest(String url, IPreloadRequest.OnFsDataFaildCallback callback) {
        if(this.mPreloadRequest != null){
            this.mPreloadRequest.onDestory();
        }
        AirPreloadRequest airPreloadRequest = new AirPreloadRequest(url , firstSetDataRequest);
        airPreloadRequest.onCreate();
        airPreloadRequest.callback = callback;
        this.mPreloadRequest = airPreloadRequest;

        firstSetDataRequest = false;
    }

    /**
     * Cleared after the first createFsDataRequest and never set again.
     */
    private boolean firstSetDataRequest = true;


    private AirPreloadRequest mPreloadRequest;

    @Override
    public IPreloadRequest getFsDataPreload() {
        return this.mPreloadRequest;
    }
}
