/*
 * Decides at startup whether screenshot feedback is on and, if so, starts the feedback manager.
 * execute reads the "bug_feedback" entry of the "com.alibaba.mro.quality" SpaceX group for an
 * on/off flag, a channel list and pages to ignore. It then registers a listener that writes later
 * changes into FDSettings, and calls startFeedback. startFeedback combines those values with the
 * stored FDSettings mode and state. It needs the static serviceConfig to be set beforehand and
 * clears it when done.
 */
package com.alibaba.mro.init.normal;

import android.app.Activity;
import android.app.Application;
import android.app.LauncherActivity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.base.FDConfigs;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.workbench.myali.FeedbackActivity;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈功能初始化；
 * 初始化配置：普通用户功能是否应该开启；
 */

public class FeedbackInitTask extends BaseInitTask{

	/**
	 * Business group and data key under which the remote feedback settings live; execute and the
	 * change listener both use this pair.
	 */
	private static final String URL_SPACEX_DATA_KEY = "bug_feedback";
	private static final String URL_SPACEX_BIZ_GROUP = "com.alibaba.mro.quality";
	/**
	 * Must be assigned elsewhere before execute runs; startFeedback does nothing while it is null
	 * and resets it to null after one pass.
	 */
	public static ServiceConfig serviceConfig;

	@Override
	public String getTaskName(){
		return "feedback";
	}

	@Override
	public void execute(String processName){
		try{

			// Feedback defaults to on only in debug builds; a feedbackEnable value in
			// androidSettings overrides this either way.
			boolean open_fd = Global.isDebug();

			// Channel filtering stays on unless androidSettings sets channel_enable to false; the
			// channel list is read only while it is on.
			Boolean channel_enable = Boolean.valueOf(true);

			JSONObject fdConfig = (JSONObject) SpacexServiceSupport.instance().getData(
					URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY);

			JSONArray channels = null;
			JSONArray ignorePage = null;

			if(fdConfig != null && fdConfig != null
				&& fdConfig.containsKey("androidSettings") ){
				JSONObject androidSettings = fdConfig.getJSONObject("androidSettings");
				if(androidSettings != null){
					if(androidSettings.containsKey("feedbackEnable")){
						open_fd = androidSettings.getBoolean("feedbackEnable");
					}
					if(androidSettings.containsKey("channel_enable")){
						channel_enable = androidSettings.getBoolean("channel_enable");
					}
					Log.d("Feedback", "是否使用渠道配置 = " + channel_enable);

					if(channel_enable && androidSettings.containsKey("channel")){
						channels = androidSettings.getJSONArray("channel");
					}

					if(androidSettings.containsKey("ignorepage")){
						ignorePage = androidSettings.getJSONArray("ignorepage");
					}
				}

			}
			// Registered before the open_fd check, so remote changes still reach FDSettings when
			// feedback stays off this launch. feedbackEnable true writes -1 to mode and state only
			// when the state is not already 1; false writes mode -1 and state 0. beetleEnable is
			// stored as an int, and any exception in the callback is swallowed.
			SpacexServiceSupport.instance().registBizGroupListener(
					URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY, new SpacexBizGroupListener(){
						@Override
						public void onDataChange(JSON data){
							try{
								JSONObject updateData = JSONObject.parseObject(data.toJSONString());
								if(updateData != null && updateData.containsKey("androidSettings")){
									JSONObject androidSettings = updateData
											.getJSONObject("androidSettings");
									if(androidSettings != null
										&& androidSettings.containsKey("feedbackEnable")){
										if(androidSettings.getBoolean("feedbackEnable")){
											if(FDSettings.isOpened(AppUtil.getApplication()) != 1){
												FDSettings.setMode(AppUtil.getApplication(), -1);
												FDSettings.setFD(AppUtil.getApplication(), -1);
											}
										}else{
											FDSettings.setMode(AppUtil.getApplication(), -1);
											FDSettings.setFD(AppUtil.getApplication(), 0);
										}
									}

									if(androidSettings != null){
										if(androidSettings.containsKey("beetleEnable")){
											int beetle = androidSettings.getIntValue("beetleEnable");
											FDSettings.setBeetle(AppUtil.getApplication(), beetle);
										}
									}
								}
							}catch(Throwable t1){

							}
						}
					});

			// Returning here skips startFeedback, so the static serviceConfig is not cleared on
			// this path.
			if(! open_fd){
				Log.w("Feedback", "SpaceX关闭了");
				return;
			}

			startFeedback(channel_enable, channels, ignorePage);
		}catch(Throwable t){
			t.printStackTrace();
			if(Global.isDebug())
				throw t;
		}
	}

	private void startFeedback(final boolean enableChannelPolicy, final JSONArray channels, final JSONArray ignorePage){
		final Application application = AppUtil.getApplication();
		final ServiceConfig serviceConfig = this.serviceConfig;

		if(serviceConfig == null)
			return ;

		FDConfigs fdConfigs = new FDConfigs()
				.ignoreActivity( LauncherActivity.class); // 忽略启动页面

		// A stored state of 0 skips all mode handling, leaving only the isOpened check further
		// down to decide whether the manager starts.
		if(FDSettings.isOpened(application) != 0){
			// On the internal network the mode becomes 0, so the channel branch below is skipped
			// even though the state is set to 1.
			if(FDSettings.isAliWifi(application)){
				// 内网包，反馈手动打开
				FDSettings.setMode(application, 0);
				FDSettings.setFD(application, 1);
				Log.d("Feedback", "检测到内网");
			}

			if(FDSettings.getMode(application) != 0){
				boolean show = false;
				// Example: channel policy on, channels [{"channelId":"c1"}] and app channel code
				// "c1" gives show true; code "c2", an empty code or an empty list leaves show
				// false and writes -1 to mode and state.
				if(enableChannelPolicy){
					String channelCode = AppUtils.getChannelCode(AppUtil.getApplication());
					if(channels != null && channels.size() > 0){
						for(int index = 0; index < channels.size(); index++){
							JSONObject json = channels.getJSONObject(index);
							if(! TextUtils.isEmpty(channelCode)
									&& channelCode.equals(json.getString("channelId"))){
								//找到这个渠道
								show = true;
								Log.d("Feedback", "线上配置渠道 = " + json.getString("channelId"));
								break;
							}
						}
					}

					if(! show){
						FDSettings.setMode(AppUtil.getApplication(), -1);
						FDSettings.setFD(AppUtil.getApplication(), -1);
						Log.d("Feedback", "线上配置渠道优先，但是没有这个渠道");
					}
				}else{
					//不使用线上渠道配置,线上全量功能打开
					show = true;
					Log.d("Feedback", "线上全量功能打开");
				}

				// Only a shown result gets the screenshot launch callback, and both mode and state
				// become 1.
				if(show){
					fdConfigs.triggerLaunchCallback(new TriggerMgr.ITriggerLaunchCallback(){
						@Override
						public void onLaunch(Activity activity, String resource){
							// A launch needs both an activity and a screenshot resource; the click
							// is logged before any navigation.
							if(activity == null || TextUtils.isEmpty(resource))
								return;
							UTLog.pageButtonClick("ScreenshotFDPage",
									"screenshot_fd_launch");
							// Debug builds open the in-app feedback screen with the screenshot,
							// while other builds open the web feedback page.
							if(Global.isDebug()){
								FeedbackActivity.fromScreenshot(activity, resource);
							}else{
								Nav.from(activity)
										.to(Uri.parse(
												"https://feedback.example/app/feedback/html/index.html"));
							}
						}
					});
					FDSettings.setMode(AppUtil.getApplication(), 1);
					FDSettings.setFD(AppUtil.getApplication(), 1);

				}

			}
		}

		// Starting depends on the stored state, read again after the writes above, not on the
		// local show flag.
		if(FDSettings.isOpened(application) == 1){

			if(ignorePage != null && ignorePage.size() > 0){
				for(int index = 0; index < ignorePage.size(); index++){
					JSONObject json = ignorePage.getJSONObject(index);
					if(json != null && json.containsKey("page")){
						fdConfigs.ignoreActivity(json.getString("page"));
						Log.d("Feedback", "截屏忽略页面配置 : " + json.getString("page"));
					}
				}
			}
			// The feedback service's own two calls are passed to ignoreMTOPAPI.
			fdConfigs.ignoreMTOPAPI("com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo");
			fdConfigs.ignoreMTOPAPI("com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest");
			Log.d("Feedback", "开启截屏反馈");
			FeedbackMgr.start(AppUtil.getApplication(), fdConfigs, serviceConfig);
			FeedbackMgr.addGlobalMonitor(new BasicPageMonitor());
		}
		// Clearing the static config makes any later startFeedback call return at the null check.
		this.serviceConfig = null;

	}

	/**
	 * 默认输出日志模式
	 */
	class BasicPageMonitor implements IPageMonitor{

		@Override
		public void prepare(){

		}

		@Override
		public Activity currentPage(){
			return null;
		}

		@Override
		public List<IMonitor.LogElement> outputDesc(){
			// Stays empty when LoginStorage has no instance; otherwise gets the login id or a
			// not-logged-in note, plus the UTDID.
			List<IMonitor.LogElement> list = new ArrayList<IMonitor.LogElement>();

			if(LoginStorage.getInstance() != null){
				String loginName = LoginStorage.getInstance().getLoginId();
				if(! TextUtils.isEmpty(loginName)){
					list.add(new IMonitor.LogElement("用户信息", loginName));
				}else{

					list.add(new IMonitor.LogElement("用户信息", "用户未登录"));
				}
				list.add(new IMonitor.LogElement("UTdid", UTDevice.getUtdid(AppBaseUtil.getApplication())));
				// Mode 1 is labelled customer feedback and 0 staff feedback; any other mode, such
				// as -1, adds no entry.
				if(FDSettings.getMode(AppUtil.getApplication()) == 1){
					list.add(new IMonitor.LogElement("反馈模式", "线上客户反馈"));
				}else if(FDSettings.getMode(AppUtil.getApplication()) == 0){
					list.add(new IMonitor.LogElement("反馈模式", "内部员工反馈"));
				}
			}

			return list;
		}

		@Override
		public List<IMonitor.LogElement> outputFile(){
			return null;
		}

	}
}
