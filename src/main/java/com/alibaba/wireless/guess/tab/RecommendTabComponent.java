/*
 * Tab component that fills its pager with RecommendFragment pages, hides the tab strip and sizes
 * the pager to the parent view's height. After the first data load and after each pull-to-refresh,
 * it fetches the first tab's layout protocol and then page 1 of that layout's list data through
 * GuessFirstPageRepertory. During a pull-to-refresh, onDataChange is held back until the prefetch
 * callback sets isPrefetchFinish and calls it again, so the refreshed tabs render with the
 * prefetched data.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class RecommendTabComponent extends CTTabBaseComponent<CTTabListDO> {

	/**
	 * Returned whenever the tab URL is empty, has no sceneName query value, or cannot be parsed.
	 */
	private static final String DEFAULT_SCENE_NAME = "v8home_guess";

	/**
	 * Set by a REFRESH event and cleared only when a deferred onDataChange finally runs.
	 */
	private boolean isPull2Refresh;

	/**
	 * Makes the first prefetch a one-time action; later prefetches happen only during a
	 * pull-to-refresh.
	 */
	private boolean hasDonePrefetch;

	private boolean isPrefetchFinish;

	public RecommendTabComponent(Context context) {
		super(context);
	}

	public Class<CTTabListDO> getTransferClass() {
		return CTTabListDO.class;
	}

	@Override
	protected void onDataChange() {
		// During a refresh, calls that come before the prefetch finishes are skipped. Example:
		// REFRESH sets the flag, onDataLoaded starts a prefetch, the next onDataChange does
		// nothing, and the posted success callback calls it again with isPrefetchFinish true.
		if( isPull2Refresh ) {
			if( isPrefetchFinish ){
				isPull2Refresh = false;
				isPrefetchFinish = false;
				super.onDataChange();

				ViewGroup.LayoutParams param = mViewPager.getLayoutParams();

				//去掉首页tabl
				mTabLayout.setTabLayoutHeight(0);
				if (mParent != null && mParent.getView() != null) {
					param.height = mParent.getView().getHeight();
				}
			}
		} else {
			super.onDataChange();

			ViewGroup.LayoutParams param = mViewPager.getLayoutParams();

			//去掉首页tabl
			mTabLayout.setTabLayoutHeight(0);
			if (mParent != null && mParent.getView() != null) {
				param.height = mParent.getView().getHeight();
			}
		}
	}

	@Override
	public void setRocComponent(RocComponent rocComponent) {
		super.setRocComponent(rocComponent);
		// Registers after super so that mRocComponent is already set when setupEventBus reads it.
		setupEventBus();
	}

	protected EventBus mEventBus;

	private void setupEventBus() {
		// Uses the page-scoped bus rather than the default one; the isRegistered check stops a
		// second setRocComponent call from registering twice.
		if (mRocComponent != null && mRocComponent.getComponentContext() != null) {
			mEventBus = mRocComponent.getComponentContext().getPageContext()
					.getEventBus();
			if (mEventBus != null && !mEventBus.isRegistered(this)) {
				mEventBus.register(this);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(DragToRefreshFeatureEvent event) {
		// Only REFRESH is handled; other drag actions leave the flags unchanged.
		switch (event.getAction()) {
			case REFRESH:
				isPull2Refresh = true;
				isPrefetchFinish = false;
				break;
		}
	}

	@Override
	protected ViewPagerAdapter getAdapter(FragmentManager fm) {
		return new GuessPagerAdapter(fm);
	}

	@Override
	public CybertronFragment getCybertronFragment() {
		return RecommendFragment.newInstance();
	}

	@Override
	public void onDataLoaded() {
		super.onDataLoaded();

		// Runs on the first load and again on every pull-to-refresh, setting hasDonePrefetch after
		// the request starts.
		if( !hasDonePrefetch || isPull2Refresh ) {
			prefetchLayoutProtocol();
			hasDonePrefetch = true;
		}
	}

	private void prefetchLayoutProtocol() {
		// Only the first tab's URL is prefetched.
		if (mData == null || mData.tabs == null || mData.tabs.isEmpty()) {
			return;
		}

		String url = mData.tabs.get(0).url;
		final String sceneName = getSceneNameFromUrl(url);
		if (!TextUtils.isEmpty(url)) {
			GuessLayoutProtocolRepertory requestInterface = new GuessLayoutProtocolRepertory();
			requestInterface.setUrl(url);
			HashMap<String, String> options = new HashMap<String, String>();
			options.put("sceneName", sceneName);
			options.put("pageLayoutType", "grid");
			options.put("URL", url);
			requestInterface.setOptions(options);
			// Forces a fresh layout request, so a refresh uses up-to-date layout data.
			requestInterface.setForceFresh(true);
			requestInterface.submitRequest(new ILayoutProtocolListener() {
				@Override
				public void onRequestStart() {

				}

				@Override
				public void onRequestSuccess(LayoutProtocolDO layoutProtocolDO) {
					if (layoutProtocolDO == null || layoutProtocolDO.getComponents() == null
							|| layoutProtocolDO.getComponents().isEmpty()) {
						return;
					}

					//获取到item布局
					for (int i = 0; i < layoutProtocolDO.getComponents().size(); i++) {
						final CTComponentDO componentDO = layoutProtocolDO
								.getComponents().get(i);
						if (componentDO.getChildren() != null && componentDO.getChildren().size() > 0) {
							//拿到item数据,搞到数据链接和缓存数据
							prefetchListComponentData(componentDO);
							break;
						}
					}
				}

				@Override
				public void onRequestFail() {

				}
			});
		}
	}

	private void prefetchListComponentData(final CTComponentDO componentDO) {
		// Data for the list API is built from the component's data binding plus the page options.
		// When getOption returns a map, "extraParam" is written into that map.
		JSONObject dataBinding = componentDO.getDataBinding();

		Map<String, String> extraParams = null;
		if (mComponentContext != null && mComponentContext.getPageContext() != null) {
			extraParams = mComponentContext.getPageContext().getOption();
		}
		if (extraParams == null) {
			extraParams = new HashMap<String, String>();
		}

		//extraParam的字段
		Map myExtraParams = new HashMap();
		myExtraParams.put("lastSearchWord", getLastSearchKey());//上次搜索记录
		myExtraParams.put("memberId", LoginStorage.getInstance().getMemberId());
		myExtraParams.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));

		extraParams.put("extraParam", JSON.toJSONString(myExtraParams));

		MtopApi api;
		// The binding is passed through a JSON string and back, so the builder gets a newly parsed
		// object.
		api = MtopApiBuilder.build(JSON.parseObject(JSON.toJSONString(dataBinding)), extraParams);
		// Only page 1 is fetched ahead of time.
		api.put("pageIndex", 1);//首屏固定提前请求第一页

		api.responseClass = ListResponseData.class;

		GuessFirstPageRepertory.getInstance().getGuessFirstPageData(api, new GuessFirstPageRepertory.Callback() {
			@Override
			public void onSuccess(final String data) {
				// Posts to Handler_ so the flag, the component data and onDataChange are all
				// updated within that one task.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						isPrefetchFinish = true;
						componentDO.setComponentData(data);

						// A render is started only when a refresh is waiting and host and data
						// exist; otherwise this only stores the data on componentDO and sets the
						// flag.
						if( isPull2Refresh && mHost != null && mData != null ) {
							onDataChange();
						}
					}
				});
			}
		});
	}

	/**
	 * Example: a URL ending "?sceneName=abc" gives "abc", and one with no such parameter gives
	 * DEFAULT_SCENE_NAME.
	 */
	protected String getSceneNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return DEFAULT_SCENE_NAME;
		} else {
			try {
				Uri layoutProtocolUri = Uri.parse(url);
				String uriSceneName = layoutProtocolUri.getQueryParameter("sceneName");
				return TextUtils.isEmpty(uriSceneName) ? DEFAULT_SCENE_NAME : uriSceneName;
			} catch (Exception e) {
			}
		}
		return DEFAULT_SCENE_NAME;
	}

	/**
	 * 获取上次搜索词
	 */
	private static String getLastSearchKey() {
		// Reads the entry "KEY_STR_SHARE_SEARCH_WORD_0" from the preferences file of the same name
		// and returns the last piece after splitting on the separator. For example, "a_88_99_00_b"
		// gives "b", and an empty or missing entry gives "".
		String sharSearchKey = "KEY_STR_SHARE_SEARCH_WORD";
		SharedPreferences mSharedPref = AppUtil.getApplication().getSharedPreferences(sharSearchKey,
				Context.MODE_PRIVATE);
		int historyKey = 0;
		String historyKeyStr = sharSearchKey + '_' + historyKey;
		String history_words = mSharedPref.getString(historyKeyStr, "");
		if (history_words.length() > 0) {
			String[] split = history_words.split("_88_99_00_");
			if ( split.length > 0 ) {
				return split[split.length - 1];
			}
		}

		return "";
	}
}
