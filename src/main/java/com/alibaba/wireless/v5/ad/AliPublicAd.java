/*
 * Holds an ad slot that loads the ad for the placement named by its tag and shows it in a layout
 * chosen by the ad's view type. initDPath should come first, then the tag and optional keyword,
 * then initAd; initAd reads the tag, sets the cache lifetime and runs initAdDataByTag on a pool
 * thread. A stored copy younger than the lifetime is shown at once, and the network is skipped
 * only while that copy is inside its start/end window. All UI work goes through mHandler on the
 * main looper: SHOW_ADVIEW inflates the layout or opens a dialog, and SAVE_ADRES stores a response
 * and shows it again from storage.
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.mro.R;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.mtop.AdRequestParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSceneParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSysParamter;
import com.alibaba.wireless.v5.ad.mtop.AliAdRequestApi;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponse;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.marketing.MarketingTriggerService;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 公共广告占位View，根据广告数据的类型inflate对应的广告布局
 */

public class AliPublicAd extends AlibabaViewStub implements DiagnoseKey {

	/**
	 * Cache lifetime in minutes read from config; initAd turns an empty value into 10 minutes.
	 */
	private static final String THRESHOD_MININUTE = AliConfig.getString(R.string.ad_threshod);
	/**
	 * Maps the view type, as a string, to a layout id; for example type 3 gives ad_pic_temp, and
	 * any type with no entry hides the slot in showAdView.
	 */
	private static final Map viewMap = new HashMap();

	static {
		viewMap.put("1", R.layout.ad_home_banner);
		viewMap.put("2", R.layout.ad_text_temp);
		viewMap.put("3", R.layout.ad_pic_temp);
		viewMap.put("4", R.layout.pic_only);
		viewMap.put("5",R.layout.ad_ali_text_temp);
	}

	// 广告内容高度
	private float defContentHeight;
	// 关闭Icon宽、高
	private float defDelSize;
	// 关闭Icon与父容器距离
	private float defDelMargin;

	/**
	 * Reads the sizes from XML attributes, with defaults of 75, 28 and 10 dp converted to pixels;
	 * only the ad_pic_temp layout uses them.
	 */
	public AliPublicAd(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AliPublicAd);

		defContentHeight = a.getDimension(R.styleable.AliPublicAd_contentHeight, DisplayUtil.dipToPixel(75.0F));
		defDelSize = a.getDimension(R.styleable.AliPublicAd_delSize, DisplayUtil.dipToPixel(28.0F));
		defDelMargin = a.getDimension(R.styleable.AliPublicAd_delMargin, DisplayUtil.dipToPixel(10.0F));
	}

	private DPath dPath;

	/**
	 * Cancels any earlier path before replacing it, so the old diagnostic path is not left open;
	 * initAd reports all its phases on this path.
	 */
	public void initDPath(String bizCode, DPath parentPath) {
		// 如果有同名节点，则取消上次
		DiagnoseMonitor.cancelPath(dPath);
		dPath = DiagnoseMonitor.instance().getDPath(bizCode, parentPath);
	}

	private String mTag = "";

	protected void initialize(Context context) {
		super.initialize(context);
	}

	/**
	 * Entry point; the tag must already be set, or the init phase fails and nothing loads.
	 */
	public void initAd() {
		DiagnoseMonitor.instance().startPhase(dPath, "phase_ad_init");

		Object tag = getTag();
		if (tag == null){
			Properties properties = new DiagnoseProperties();
			properties.put("initAd", "not set tag");
			DiagnoseMonitor.instance().pathFail(dPath, "phase_ad_init", properties);
			return;
		}

		mTag = (String) tag;
		// Converts minutes to milliseconds: a value of "5" gives 5*60*1000 = 300000, and an empty
		// value gives 600000.
		mTimeThreshod = (TextUtils.isEmpty(THRESHOD_MININUTE) == true ? 10 : Long.parseLong(THRESHOD_MININUTE)) * 60 * 1000;

		Properties properties = new DiagnoseProperties();
		properties.put("mTimeThreshod", mTimeThreshod);
		properties.put("tag", mTag);
		DiagnoseMonitor.instance().diagnose(dPath, "phase_ad_init", properties);

		// Storage reads and the request start off the main thread; anything that touches views is
		// posted to mHandler later.
		AliThreadPool.runNow(new Runnable() {
			// Runnable的Run方法在其他线程中执行，属于异步方法
			@Override
			public void run() {
				//不需要UI操作不需要放在mHandler里
				initAdDataByTag(mTag);

				// 触发营销消息
				MarketingTriggerService.instance().triggerActivity(mContext, mTag);
			}
		});
	}

	// Get Data
	public void initAdDataByTag(String tag) {
		// Cache keys are "public_ad" + tag + keyword for content and "public_ad_time" + tag +
		// keyword for the save time, so a keyword change selects a different entry.
		if (TextUtils.isEmpty(tag)) {
			return;
		}

		String content = "";
		long storedTime = 0;
		Properties properties = new DiagnoseProperties();
		content = AdStorageService.getInstance().getAdContent("public_ad" + tag + mKeyWord);
		// Age of the stored copy in server-time milliseconds; a copy saved 400000 ms ago passes a
		// 600000 threshold.
		storedTime = TimeStampManager.getServerTime() - AdStorageService.getInstance().getAdTime("public_ad_time" + tag + mKeyWord);
		if (storedTime < mTimeThreshod && !TextUtils.isEmpty(content)) {
			// When the copy is stale, mResponseData is not cleared and keeps whatever an earlier
			// call set.
			mResponseData = JSONObject.parseObject(content, new TypeReference<GetAdvResponseData>(){}.getType());

			properties.put("cache valid", true);
			properties.put("ad cache", content);
			DiagnoseMonitor.instance().diagnose(dPath, "phase_ad_init", properties);
		}

		// 有缓存，并且时间在有效期
		boolean isTweenStartEnd = false;
		if (mResponseData != null) {
			isTweenStartEnd = AdUtil.isBetween(mResponseData.getStartTime(), mResponseData.getEndTime());
		}
		// 有数据显示出来，并且没有超过缓存限制的显示时间，直接返回不网络请求
		if (mResponseData != null) {
			properties.put("cache data", "not null");
			// The close flag is keyed by tag only, so closing the ad hides it for every keyword;
			// in that case nothing is requested.
			boolean closeTag = AdStorageService.getInstance().getCloseTag("public_ad_closed" + tag);
			if (closeTag) {
				properties.put("ad hasClosed", closeTag);
				DiagnoseMonitor.instance().diagnose(dPath, "phase_ad_init", properties);
				DiagnoseMonitor.instance().pathSuccess(dPath);

				return;
			}
			showAd(mResponseData);

			// An ad outside its start/end window is still shown, but it is also refreshed from the
			// network below.
			if (isTweenStartEnd) return;
		}

		// 从网络请求
		String params = getParams();
		properties.put("cache data null", mResponseData == null);
		properties.put("isTween", isTweenStartEnd);
		DiagnoseMonitor.instance().startPhase(dPath, "phase_ad_get", properties);
		AliAdRequestApi.request(params, new NetDataListener() {
			@Override
			public void onDataArrive(final NetResult netResult) {
				// Response handling runs on the main thread; a null result or failed response ends
				// the path as a success and leaves the current view unchanged.
				new SafeHandler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Properties properties = new DiagnoseProperties();
						if (netResult == null){
							properties.put("AliAdRequestApi.request", "onUIDataArrive netResult == null");
							DiagnoseMonitor.instance().diagnose(dPath, "phase_ad_get", properties);
							DiagnoseMonitor.instance().pathSuccess(dPath);

							return;
						}

						GetAdvResponse response = (GetAdvResponse) netResult.getData();
						if (response == null || response.isFail()) {
							// 返回数据为空或请求失败
							properties.put("AliAdRequestApi.request", "onUIDataArrive GetAdvResponse == null " + (response == null));
							if (response != null && response.getRet() != null) {
								properties.put("AliAdRequestApi.request ret", JSON.toJSONString(response.getRet()));
							}

							DiagnoseMonitor.instance().diagnose(dPath, "phase_ad_get", properties);
							DiagnoseMonitor.instance().pathSuccess(dPath);

							return;
						}

						GetAdvResponseData data = response.getData();
						// If the response carries no data, the data already held is passed on, so
						// the SAVE_ADRES step can still show it.
						if (data == null && mResponseData != null){
							data = mResponseData;
						}

						if (data == null){
							properties.put("AliAdRequestApi.request", "onUIDataArrive GetAdvResponseData == null");
							DiagnoseMonitor.instance().pathFail(dPath, "phase_ad_get", properties);
							return;
						}

						// Storing and showing happen in mHandler's SAVE_ADRES branch, not here.
						saveAd(data);

						DiagnoseMonitor.instance().pathSuccess(dPath);
					}
				});
			}

			@Override
			public void onProgress(String key, int progress, int total) {
			}
		});
	}

	public GetAdvResponseData getResponseData(){
		return mResponseData;
	}

	// 缓存有效时长（毫秒）
	private long mTimeThreshod;

	private String mKeyWord = "";

	private GetAdvResponseData mResponseData;

	private static final int SHOW_ADVIEW = 1;
	private static final int SAVE_ADRES = 2;
	/**
	 * Main-looper handler; both message types carry a GetAdvResponseData in obj.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			if (msg.what == SHOW_ADVIEW) {
				GetAdvResponseData data = (GetAdvResponseData) msg.obj;
				showAdView(data);
			}

			if (msg.what == SAVE_ADRES) {
				GetAdvResponseData data = (GetAdvResponseData) msg.obj;
				saveAdRes(data);

				// Shows the ad again by reading it back from storage, so a closed placement stays
				// hidden even after a save.
				if (AdUtil.isBetween(data.getStartTime(), data.getEndTime())) {
					showAd();
				}
			}
			return true;
		}
	});

	@SuppressWarnings("unchecked")
	public void showAdView(GetAdvResponseData data) {
		if (data == null) {
			return;
		}

		long viewType = data.getViewType(); // 1:顶部横幅，2：文字，3：图片，4：广告图；
		Integer layoutId = (Integer) viewMap.get(String.valueOf(viewType));
		if (layoutId == null || layoutId == 0) {
			// 隐藏广告容器
			setVisibility(GONE);
		} else {
			if (layoutId == R.layout.pic_only) {
				if (mContext instanceof Application) {
					if (mAttachActivity != null) {
						AdDialog dialog = new AdDialog(mAttachActivity, data, mTag);
						if (!mAttachActivity.isFinishing()) {
							dialog.show();
						}
					}
				} else {
					AdDialog dialog = new AdDialog(mContext, data, mTag);
					if (!((Activity) mContext).isFinishing()) {
						dialog.show();
					}
				}
			} else {
				// 广告容器inflate类
				setLayoutResource(layoutId);
				setVisibility(VISIBLE);

				if (mInflatedViewRef != null && mInflatedViewRef.get() != null) {
					View adView = mInflatedViewRef.get();
					if (adView instanceof BaseView) {
						// Only the picture template receives the height and close-button sizes
						// from the constructor.
						if (layoutId == R.layout.ad_pic_temp) {
							AdPicTemp picview = (AdPicTemp) adView;
							picview.setmDefaultHight((int) defContentHeight);
							picview.setDelBtn((int) defDelSize, (int) defDelMargin);
						}
						BaseView baseView = (BaseView) adView;
						baseView.setAttachActivity(mAttachActivity);
						baseView.invalidate(data);
						baseView.setTag(mTag);
						baseView.setVisibility(VISIBLE);
						if(adView instanceof AdAliTextTemp){
							((AdAliTextTemp)adView).onFinishChildInflate();
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the request JSON from a scene part (keyword, and the tag as place) and a system part
	 * (app version, last located city, device ids, OS version, and an empty ttid and user id).
	 */
	private String getParams() {
		final AdSceneParameter sp = new AdSceneParameter();
		sp.setKeyword(mKeyWord);
		sp.setPlace(mTag);

		LocateInfo location = LocateManager.getLastLocation();

		final AdSysParamter sysP = new AdSysParamter();
		sysP.setAppver(AliBaseApplication.getInstance().getV5Version());
		sysP.setCity(location.getCity());
		sysP.setImei(AliConfig.getOsImei());
		sysP.setImsi(AliConfig.getOsImsi());
		sysP.setOsVer(AliConfig.getOsVersion());
		sysP.setTtid("");
		sysP.setUserId("");

		AdRequestParameter arp = new AdRequestParameter();
		arp.setScene(sp);
		arp.setSys(sysP);

		return JSONObject.toJSONString(arp);
	}

	/**
	 * The keyword is part of every content and time cache key and of the request, so set it before
	 * initAd.
	 */
	public void setKeyWord(String keyword) {
		mKeyWord = keyword;
	}

	/**
	 * Reads the ad from storage, not from memory; it returns early when the tag is closed or
	 * nothing is stored.
	 */
	private void showAd() {
		String adContent = "";
		adContent = AdStorageService.getInstance().getAdContent("public_ad" + mTag + mKeyWord);
		boolean closeTag = AdStorageService.getInstance().getCloseTag("public_ad_closed" + mTag);
		if (closeTag) return;
		GetAdvResponseData data = null;
		if (!TextUtils.isEmpty(adContent)) {
			data = JSONObject.parseObject(adContent, new TypeReference<GetAdvResponseData>(){}.getType());
		}
		if (data == null) {
			return;
		}
		showAd(data);
	}

	/**
	 * Posting to mHandler lets this run from the pool thread while the view work stays on the main
	 * thread.
	 */
	private void showAd(GetAdvResponseData data) {
		Message msg = Message.obtain();
		msg.what = SHOW_ADVIEW;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	private void saveAd(GetAdvResponseData data) {
		Message msg = Message.obtain();
		msg.what = SAVE_ADRES;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	// 保存广告数据及其时间
	private void saveAdRes(GetAdvResponseData data) {
		long currentTime = TimeStampManager.getServerTime();
		if (AdStorageService.getInstance().isNeedUpdate("public_ad" + mTag + mKeyWord,
				JSON.toJSONString(data))) {
			AdStorageService.getInstance().saveAdContent("public_ad" + mTag + mKeyWord,
					JSON.toJSONString(data));
			AdStorageService.getInstance()
					.saveAdTime("public_ad_time" + mTag + mKeyWord, String.valueOf(currentTime));
			AdStorageService.getInstance()
					.saveAdCloseTag("public_ad_closed" + mTag, String.valueOf(false));

		}
	}

}
