/*
 * Renders a home tab page, either by reusing a preloaded view from HomeTabViewCacheManager or by
 * asking the instance to render it. initInstance looks up a cache entry by url. If the entry is
 * valid, it adopts the cached instance, page context, event center and bus, and merges the URL
 * parameters into the page options. It then replays onViewCreated and onRenderSuccess with the
 * cached view, so later code runs as if rendering had just finished. Otherwise it renders from
 * initProtocol when that is set, or else from the url. The fragment stays registered on the
 * default EventBus from onCreate until onDestroy.
 */
package com.alibaba.wireless.home.v10.tabFragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.home.homepage.store.HomePageComponentFactory;
import com.alibaba.wireless.home.v10.util.IntentParseUtil;
import com.alibaba.wireless.home.v9.CTRefreshFragment;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.view.HomeTabViewCacheManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HomeBaseFragment extends CyberDataTrackFragment implements CTRefreshFragment {

    /**
     * Same tag as the subclass, so lifecycle logs from both classes can be filtered together.
     */
    private static final String TAG = "V10HomeTabFragment";
    /**
     * Layout protocol handed in through setLayoutProtocol; it only has an effect if it is set
     * before initInstance runs, and when it is empty, rendering falls back to the url.
     */
    protected String initProtocol;
    /**
     * Holds whatever getCacheInfo returned for url, valid or not; onDestroyView detaches its view
     * and releases it.
     */
    protected HomeTabViewCacheManager.HomeTabInfo info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place for anything the parent does
        // during creation.
        isLazy = true;
        super.onCreate(savedInstanceState);
        // The default EventBus rejects registering the same subscriber twice, and the subclass
        // also registers in its own onCreate, so both sides check first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Log.d(TAG, "onCreate : " + isDataInitiated+ "   this: " + this.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume : " + isDataInitiated+ "   this: " + this.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause : " + isDataInitiated+ "   this: " + this.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        Log.d(TAG, "onDestroy : " + isDataInitiated+ "   this: " + this.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view was attached under mRootView, so it is removed before the entry is
        // cleared; nulling info keeps a later view recreation from reusing a cleared entry.
        if (null != info) {
            mRootView.removeView(info.getCacheView());
            info.clear();
            info = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView : " + isDataInitiated+ "   this: " + this.toString());
        setAssembleLayout = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void reload() {
        // Renders from the url with sceneName as is, without the "cybertron" fallback that
        // initInstance applies to an empty scene.
        mInstance.renderByUrl(sceneName, url, mParamMap, null);
    }

    @Override
    protected void initInstance() {
        info = HomeTabViewCacheManager.getInstance().getCacheInfo(url);
        if (info != null && info.isValidate()) {
            Log.d(TAG, "canUseCache initInstance is validate");
            // cache
            mInstance = info.getmInstance();
            // Rebinds the cached instance to this fragment, so render callbacks reach this
            // fragment and not the one that created the cache.
            mInstance.setRootFragment(this);
            mInstance.registerRenderListener(this);
            initBundle(getArguments());
            mPageContext = info.getmPageContext();
            eventCenter = info.getEventCenter();
            mBus = info.getmBus();
            // The cached bus may already hold this fragment from an earlier use, so registration
            // is guarded.
            if (!mBus.isRegistered(this)) {
                mBus.register(this);
            }
            mPageContext.setRenderUrl(url);
            // The option map gets the full url under "URL", the query parameters parsed by
            // IntentParseUtil, and the activity's tracking extra, which may be a null value when
            // the intent lacks it.
            Map<String, String> urlParams = new HashMap<>();
            urlParams.put("URL", url);
            IntentParseUtil.parseUrlParams(Uri.parse(url).getQuery(), urlParams);
            if (getActivity() != null && getActivity().getIntent() != null) {
                urlParams.put("NetRequest-Track-Key", getActivity().getIntent().getStringExtra("NetRequest-Track-Key"));
            }
            // With no options yet, this map becomes the options; otherwise it is merged in, and
            // its keys overwrite existing ones with the same name.
            if (mPageContext.getOption() == null) {
                mPageContext.setOption(urlParams);
            }
            else {
                mPageContext.getOption().putAll(urlParams);
            }
            mPageContext.getOption().putAll(urlParams);
            // A pageLifecycleId passed in mParamMap replaces the page id carried over from the
            // cached context.
            if (mParamMap != null) {
                if(mParamMap.containsKey("pageLifecycleId")){
                    mPageContext.setPageId(mParamMap.get("pageLifecycleId"));
                }
            }
            // replay the render callbacks with the cached view
            onViewCreated(mInstance, info.getCacheView());
            // The cached view's measured size stands in for the render size that a fresh render
            // would report.
            onRenderSuccess(mInstance, info.getCacheView().getMeasuredWidth(), info.getCacheView().getMeasuredHeight());
        } else {
            Log.d(TAG, "canUseCache initInstance is null");
            String scene = sceneName;
            if (TextUtils.isEmpty(scene)) {
                scene = "cybertron";
            }
            // A protocol provided in advance is rendered directly, skipping the url request;
            // either way the APM log records the time the choice was made.
            if (TextUtils.isEmpty(initProtocol)) {
                HomeApmMonitor.getInstance().log("initProtocol null, HomeTabFragment renderByUrl time : " + System.currentTimeMillis());
                // no cache
                mInstance.renderByUrl(scene, url, mParamMap, null);
            } else {
                HomeApmMonitor.getInstance().log("HomeTabFragment renderCache time : " + System.currentTimeMillis());
                HomeApmMonitor.getInstance().onHomeTabCacheRender();
                mInstance.render(initProtocol, mParamMap, null);
            }
        }
        // Runs for both branches, so the monitor receives the lookup result even when it is null
        // or invalid.
        HomeTabViewCacheManager.getInstance().commitAppMonitor(info);
    }

    public void setLayoutProtocol(String protocol) {
        this.initProtocol = protocol;
    }

    @Override
    protected IPageComponentFactory createPageComponentFactory() {
        return new HomePageComponentFactory();
    }
}
