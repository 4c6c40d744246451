/*
 * Hosts a Weex page inside a fragment. It inflates a layout with or without a title bar and
 * creates a Weex SDK instance when attached. It combines the page's JS bundle and renders it at a
 * computed size, calling render directly on the main thread and otherwise posting it through
 * Handler_. Render callbacks put the produced view into the container, pass each event on to an
 * optional external render listener, and record timings in a shared app monitor and APM stages.
 * Lifecycle calls are relayed to the instance while it is not destroyed. When the bundle or page
 * config is empty, failure goes to a callback or, as an exception, to the render listener.
 */
package com.alibaba.wireless.roc.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.IDataGetter;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class AliWeexFragment extends AliWeexBaseFragment implements AliWXNavigatorAdapter.NavAdapterCallback{
	protected ViewGroup mStickContainer;
    protected WXTopBarView mWXTopBarView;
	protected AliWXNavigatorAdapter mNavigatorAdapter;
	protected AliWXSDKInstance mWXEngine;
	protected ViewGroup mWeexContainer;
	protected View mRootView;
	private IWXRenderListener mRenderListener;
	
	protected String mJsBundle;
	/**
	 * Time bundle combining started, used to measure its duration.
	 */
	protected long mJsLoadTime;
	/**
	 * Set in onLoading and read in onRenderPage to measure how long the page config took to
	 * arrive.
	 */
	protected long mNetTime;
	
	/**
	 * The url without its query string, used as the render page name; becomes "AliWeexFragment" at
	 * render time if still empty.
	 */
	private String mUrlHost = "";
	/**
	 * APM download start and end stamps; zero means not yet recorded, and reload replays their
	 * interval on a new instance.
	 */
	private long apmStartLoadJs = 0;
	private long apmEndLoadJs = 0;
	/**
	 * Label stored in APM under "wxRequestType": "zcache" on a bundle cache hit, otherwise a
	 * network label.
	 */
	private String jsNetWorktype = "other";

	protected AliWXAppMonitor mAppMonitor = new AliWXAppMonitor();
	/**
	 * Reused render options; cleared before each first render and passed unchanged by reload.
	 */
	protected Map<String,Object> options = new HashMap<String,Object>();

    public static AliWeexFragment newInstance(Bundle args){
    	AliWeexFragment fragment = new AliWeexFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Only the titled layout has a top bar, so the navigator adapter is created, and registered
	 * with WXSDKEngine as the nav bar setter, only when showTitle is set.
	 */
	@Override
	protected void initViews(ViewGroup mContentView, LayoutInflater inflater) {
		super.initViews(mContentView, inflater);
		ViewGroup content = null;

		if(showTitle){
			content = (ViewGroup) inflater.inflate(R.layout.roc_weex_fragment_layout, null, false);
			mWXTopBarView = (WXTopBarView) content.findViewById(R.id.title_container);
		}else{
			content = (ViewGroup) inflater.inflate(R.layout.roc_weex_fragment_notitle_layout, null, false);
		}
		
		mRootView = content;
		mContentView.addView(content);
		if(mWXTopBarView != null){
		    mNavigatorAdapter = new AliWXNavigatorAdapter(mWXTopBarView, this);
		    WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
		}
		mWeexContainer = (ViewGroup) content.findViewById(R.id.weex_container);
	}
	
	/**
	 * Keeps the part of the url before the first '?', so "a/b?x=1" gives "a/b", and hands it to
	 * the monitor as the original url.
	 */
	@Override
	public void initBundle(Bundle bundle) {
		super.initBundle(bundle);
		if(!TextUtils.isEmpty(url)){
			String[] results = url.split("\\?");
			if(results != null && results.length > 0){
				mUrlHost = results[0];
				mAppMonitor.setOriginalUrl(mUrlHost);
			}
		}
	}

	/**
	 * Any earlier instance is destroyed before a new one is created. Listeners are registered
	 * before onActivityCreate so no callback is missed, and APM is set up once the instance
	 * exists.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mAppMonitor.setPageName(pageName);
		mAppMonitor.enterPage();
		if(mWXEngine != null){
			mWXEngine.setApm();
			mWXEngine.onActivityDestroy();
		}
		mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);
		mWXEngine.registerRenderListener(this);
		mWXEngine.registerPerfListener(this);
		mWXEngine.onActivityCreate();
		initApm();
	}
	
	/**
	 * Any failure is logged and swallowed in release builds but rethrown in debug builds.
	 */
	private void initApm() {
		try{
			if(mWXEngine != null && !mWXEngine.getApmForInstance().hasInit()) {
				mWXEngine.getApmForInstance().doInit();
			}
		}catch (Throwable t) {
			t.printStackTrace();
			if(Global.isDebug()){
				throw t;
			}
		}
	}

	/**
	 * Combines the bundle from the page config's dependencies and records timing, cache use and
	 * network type. It then computes the render size and starts the render, or falls back when the
	 * bundle is empty.
	 */
	@Override
	protected void renderPageOnThread(PageConfigDO pcdo) {
		super.renderPageOnThread(pcdo);
		dpath.startPhase("renderPageOnThread");
		IDataGetter data = new AliWeexDataGetter(pcdo);
		dpath.d("roc_pageConfig", data);
		mJsLoadTime = System.currentTimeMillis();
		if(mWXEngine != null){
			mWXEngine.setParamMap(mParamMap);
		}
		mJsBundle = CombineDependUtil.getJsBundle(pcdo.getCombineDependencies(), dpath, mAppMonitor);
		if(Global.isDebug()){
			Log.e("roc", "weex load jsbundle cast time: " + (System.currentTimeMillis() - mJsLoadTime));
		}
		mAppMonitor.setLoadJsBundle(System.currentTimeMillis() - mJsLoadTime);
		// Recorded only while apmEndLoadJs is zero, so only the first load of this fragment sets
		// the end stage.
		if(mWXEngine != null && mWXEngine.getApmForInstance() != null && apmEndLoadJs == 0){
			apmEndLoadJs = WXUtils.getFixUnixTime();
			mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle",apmEndLoadJs);
		}
		//Get jsbundle from cache
		if(mAppMonitor != null){
			if(mAppMonitor.jsBundleHit > 0){
				jsNetWorktype = "zcache";
			}else{
				jsNetWorktype = getNetWorkType();
			}
		}
		putNetWorkType();
		if(!TextUtils.isEmpty(mJsBundle)){
			mAppMonitor.beginRender();
			options.clear();
			if(!TextUtils.isEmpty(url)){
				options.put("bundleUrl", url);
			}
			int height;
			int status = ScreenUtils.getStatusBarHeight(AppUtil.getApplication());
			final int width = DisplayUtil.getScreenWidth();
			
			// With no fixed fragmentHeight the height is the screen minus the status bar and, when
			// titled, 47dp. For example, 1920 - 60 - 141 at density 3 gives 1719, lowered to the
			// container's measured height if that is non-zero and smaller.
			if(fragmentHeight == 0){
				height = ((DisplayUtil.getScreenHeight()) - status);
				if(showTitle){
					height -= DisplayUtil.dipToPixel(47.0F);
				}
				if(mWeexContainer.getMeasuredHeight() != 0){
					if(height > mWeexContainer.getMeasuredHeight()){
						height = mWeexContainer.getMeasuredHeight();
					}
				}
			}else{
				height = fragmentHeight;
			}
			// Stored in units of 1024 chars with integer division, so a 3000-char bundle counts as
			// 2.
			mAppMonitor.setJsbundleSize(mJsBundle.length() / 1024);
			if(mWXEngine != null){
				dpath.startPhase("render_begin");
				if(TextUtils.isEmpty(mUrlHost)){
					mUrlHost = "AliWeexFragment";
				}
				if (Looper.getMainLooper() == Looper.myLooper()) {
					mWXEngine.render(mUrlHost, mJsBundle, options, width, height);
				}else {
					// Final copy of the height so the posted runnable can capture it.
					final int renderHeight = height;
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							// Re-checked because onDestroy may null the instance before the posted
							// render runs.
							if(mWXEngine != null){
								mWXEngine.render(mUrlHost, mJsBundle, options, width, renderHeight);
							}
						}
					});
				}
			}
		}else{
			// An empty bundle goes to the callback if one is set, otherwise to the render listener
			// as an exception.
			if(callback != null){
				callback.onMergeJsbridgeFailed();
			}else{
				degradeToH5("createInstance failed:js bundle is empty");
			}
		}
	}
	
	/**
	 * Maps the connection type to "wifi", "4g", "3g", "2g" or "other"; any exception along the way
	 * also yields "other".
	 */
	private String getNetWorkType(){
		String netWorkType = "other";
		try{
			IWXConnection connection = WXConnectionFactory.createDefault(WXEnvironment.getApplication());
			String type;
			if(connection == null) {
				type = "unknown";
			}else{
				type = connection.getNetworkType();
			}
			
			if("wifi".equals(type)){
				netWorkType = "wifi";
			}else if("4g".equals(type)){
				netWorkType = "4g";
			}else if("3g".equals(type)){
				netWorkType = "3g";
			}else if("2g".equals(type)){
				netWorkType = "2g";
			}else{
				netWorkType = "other";
			}
			connection.destroy();
		}catch (Throwable e) {
			netWorkType = "other";
		}
		return netWorkType;
	}
	
	/**
	 * Does nothing without a cached bundle or an attached activity. It recreates the instance the
	 * same way onAttach does and renders the cached bundle with -1 for width and height instead of
	 * a computed size.
	 */
	public void reload() {
		if(!TextUtils.isEmpty(mJsBundle) && getActivity() != null){
            if(mWXEngine != null){
            	mWXEngine.setApm();
            	mWXEngine.onActivityDestroy();
            }
            mWXEngine = WXSDKInstanceCreator.create(getActivity(), mAppMonitor);
            mWXEngine.registerRenderListener(this);
            mWXEngine.registerPerfListener(this);
            mWXEngine.onActivityCreate();
            initApm();
            putNetWorkType();
            if(mWXEngine.getApmForInstance() != null){
            	// Replays the recorded download duration from now: with start 1000 and end 1300, a
            	// reload at 5000 records stages at 5000 and 5300. Without both stamps, both stages
            	// get the current time.
            	if(apmStartLoadJs > 0 && apmEndLoadJs > 0){
            		long startTime = WXUtils.getFixUnixTime();
            		mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle",startTime);
                    mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle",startTime + apmEndLoadJs - apmStartLoadJs);
            	}else{
            	    mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle",WXUtils.getFixUnixTime());
            	    mWXEngine.getApmForInstance().onStageWithTime("wxEndDownLoadBundle",WXUtils.getFixUnixTime());
            	}
            }
            if (Looper.getMainLooper() == Looper.myLooper()) {
            	mWXEngine.render(mUrlHost, mJsBundle, options, -1, -1);
			}else{
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						if(mWXEngine != null){
							mWXEngine.render(mUrlHost, mJsBundle, options, -1, -1);
						}
					}
				});
			}
        }
    }

    /**
     * A refresh goes through the inherited pullToRefresh, otherwise a full reload. A LOADING event
     * is posted either way, and onViewCreated later posts DISMISS.
     */
    public void reload(boolean isRefresh) {
        if (isRefresh) {
            pullToRefresh();
        } else {
            reload();
        }
        if(mBus != null){
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }
    
	private void putNetWorkType() {
		if(mWXEngine != null && mWXEngine.getApmForInstance() != null){
            Map<String, Object> netInfo = new HashMap<String, Object>();
            netInfo.put("wxRequestType", jsNetWorktype);
            mWXEngine.getApmForInstance().updateRecordInfo(netInfo);
        }
	}
    
	@Override
	public void firstScreenRenderFinished() {
		if(Global.isDebug()){
			Log.e("roc", "weex first screen render finish cast time: " + (System.currentTimeMillis() - startTime));
		}
		mAppMonitor.endFirstScreen();;
	}

	/**
	 * Adds the rendered view to fill the container, then requests layout on both the container and
	 * the root so the new child is measured.
	 */
	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		if(mBus != null){
		    mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
		}
		if(mRenderListener != null){
			mRenderListener.onViewCreated(instance, view);
		}
		mWeexContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		mWeexContainer.requestLayout();
		mRootView.requestLayout();
		if(Global.isDebug()){
			Log.e("roc", "weex view create cast time: " + (System.currentTimeMillis() - startTime));
		}
		mAppMonitor.endRootView();
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		if(mRenderListener != null){
			mRenderListener.onRenderSuccess(instance, width, height);
		}
		((AliWXSDKInstance)instance).mMtopRequestManager.sendMtopRequest(instance);
		if(Global.isDebug()){
			Log.e("roc", "weex render success cast time: " + (System.currentTimeMillis() - startTime));
		}
		mAppMonitor.endTotal();
		dpath.startPhase("render_success");
		// Closes the diagnostic path as successful.
		dpath.finish(true);
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
		if(mRenderListener != null){
			mRenderListener.onRefreshSuccess(instance, width, height);
		}
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		if(mRenderListener != null){
			mRenderListener.onException(instance, errCode, msg);
		}
		// Records the error code and message in the diagnostic path before closing it as failed.
		if(dpath != null){
			dpath.d("engine exception errCode", errCode);
			dpath.d("engine exception msg", msg);
			dpath.startPhase("render_exception");
			dpath.finish(false);
		}
		dpath.startPhase("render_exception");
		dpath.finish(false);
	}
	
	@Override
	public void onNoData() {
		// Missing page data takes the same fallback as an empty bundle.
		super.onNoData();
		if(callback != null){
			callback.onUrlConfigNoData();
		}else{
			degradeToH5("createInstance failed:no data");
		}
		dpath.startPhase("get_no_data");
		dpath.finish(false);
	}
	
	@Override
	public void onLoading() {
		super.onLoading();
		mNetTime = System.currentTimeMillis();
		// Stamps the download start for APM; reload uses this stamp to replay the interval.
		if(mWXEngine != null && mWXEngine.getApmForInstance() != null){
			apmStartLoadJs = WXUtils.getFixUnixTime();
            mWXEngine.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", apmStartLoadJs);
        }
	}
	
	@Override
	public void onRenderPage(PageConfigDO pcdo) {
		super.onRenderPage(pcdo);
		if(Global.isDebug()){
			Log.e("roc", "weex pageconfig cast time: " + (System.currentTimeMillis() - mNetTime));
		}
		mAppMonitor.setLoadPageconfig(System.currentTimeMillis() - mNetTime);
	}

	/**
	 * Returns no page component; content is produced by the Weex render.
	 */
	@Override
	protected PageComponent createRocPageComponent(PageConfigDO pcdo) {
		return null;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Sends the collected monitor data once the fragment leaves its activity.
		mAppMonitor.commit();
	}

	public void setRenderListener(IWXRenderListener listener){
		this.mRenderListener = listener;
	}
	
	/**
	 * Reports the failure as a "wx_create_instance_error" exception to the render listener;
	 * nothing happens without a listener or an instance.
	 */
	private void degradeToH5(String desc){
		if(mRenderListener != null && mWXEngine != null){
			mRenderListener.onException(mWXEngine, "wx_create_instance_error", desc);
		}
	}
	
	/**
	 * Each relay skips an instance that is missing or already destroyed.
	 */
	@Override
	public void onResume() {
		if(mWXEngine != null && !mWXEngine.isDestroy()){
			mWXEngine.onActivityResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if(mWXEngine != null && !mWXEngine.isDestroy()){
			mWXEngine.onActivityPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if(mWXEngine != null && !mWXEngine.isDestroy()){
			mWXEngine.onActivityStop();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Cleared first so no further events reach the external listener during teardown.
		mRenderListener = null;

		if(mAppMonitor != null){
			// The component count is read before the instance is destroyed.
			if(mWXEngine != null && mWXEngine.getWXPerformance() != null){
				mAppMonitor.setComponentCount((int)mWXEngine.getWXPerformance().componentCount);
			}
		}

		if(Global.isDebug()){
			if(mAppMonitor != null){
				Log.d("AliWeexMonitor", mAppMonitor.toString());
			}
		}
		if(mWXEngine != null){
			mWXEngine.onActivityDestroy();
		}


		// Clearing these makes pending posted renders skip and makes reload do nothing.
		mWXEngine = null;
		mJsBundle = null;
		super.onDestroy();
	}
	
	/**
	 * Turns the page config into JSON only when getData is called, returning an empty string if
	 * serialization throws.
	 */
	private static class AliWeexDataGetter implements IDataGetter{
		private PageConfigDO mPageConfig;
		public AliWeexDataGetter(PageConfigDO pcdo){
			mPageConfig = pcdo;
		}

		@Override
		public String getData() {
			String str = "";
			try{
				str = JSON.toJSONString(mPageConfig);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

	}
	
	@Override
	public void onNavOverflow() {
		// Hides the view reserving the navigation bar height.
		mRootView.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
	}
}
