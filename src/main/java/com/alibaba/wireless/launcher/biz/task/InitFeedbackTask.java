/*
 * Startup task that reads the feedback settings from SpaceX, keeps them updated through a
 * listener, and starts screenshot feedback only when the settings enable it. run reads
 * "androidSettings" under the "bug_feedback" key once and registers the listener, then calls
 * startFeedback if feedback is enabled. startFeedback depends on the static serviceConfig, which
 * other code must assign before this task runs. It combines the remote channel rules with the
 * persisted FDSettings values to choose the mode, then starts FeedbackMgr with the ignore lists
 * and a page monitor. Afterwards it sets serviceConfig back to null, so a later call returns at
 * once.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitFeedbackTask extends TaggedTask {
    public InitFeedbackTask(String tag) {
        super(tag);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> extras) {
        Log.d("FeedbackDebug", "InitFeedbackTask run");
        // The SpaceX business group comes from a launcher parameter, with the quality group name
        // given as the fallback; the listener below uses the same group.
        final String bizGroup = LauncherParam.getParam("spacex_quality_biz_group", "com.alibaba.wireless.quality");
        try {

            // Feedback is enabled by default only in debug builds; a "feedbackEnable" value from
            // SpaceX overrides that either way.
            boolean feedbackEnable = Global.isDebug();
            boolean useChannelConfig = false;


            JSONArray channels = null;
            JSONArray ignorePages = null;

            {
                //防止崩溃
                JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(bizGroup, URL_SPACEX_DATA_KEY);
                // Missing config, a missing "androidSettings" object or missing keys leave the
                // defaults in place: enabled only in debug, no channel rules and no ignore pages.
                if (jsonObject != null && jsonObject!=null && jsonObject.containsKey("androidSettings")) {
                    JSONObject data = jsonObject.getJSONObject("androidSettings");
                    if(data != null){
                        if(data.containsKey("feedbackEnable")){
                            feedbackEnable = data.getBoolean("feedbackEnable");
                        }

                        if(data.containsKey("channel_enable")){
                            useChannelConfig = data.getBoolean("channel_enable");
                        }
                        Log.d("FeedbackDebug", "是否使用渠道配置 = " + useChannelConfig);

                        // The channel list is read only when "channel_enable" is true, so with it
                        // off, channels stays null and startFeedback does not match channels.
                        if(useChannelConfig && data.containsKey("channel")){
                            channels = data.getJSONArray("channel");
                        }

                        if(data.containsKey("ignorepage")){
                            ignorePages = data.getJSONArray("ignorepage");
                        }
                    }
                }
            }

            // Later config pushes only rewrite the persisted FDSettings values; they do not start
            // or stop FeedbackMgr in this process. Any exception in the callback is swallowed.
            SpacexServiceSupport.instance().registBizGroupListener(bizGroup, URL_SPACEX_DATA_KEY, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON jsonObject) {
                    try {
                        JSONObject root = JSONObject.parseObject(jsonObject.toJSONString());
                        if (root != null && root.containsKey("androidSettings")) {
                            JSONObject androidSettings = root.getJSONObject("androidSettings");
                            if(androidSettings != null && androidSettings.containsKey("feedbackEnable")){
                                boolean feedbackEnable = androidSettings.getBoolean("feedbackEnable");
                                // When enabled remotely, mode and FD are reset to -1 unless
                                // isOpened already reports 1. For example, an enable push while
                                // isOpened is 1 changes nothing. When disabled remotely, mode
                                // becomes -1 and FD becomes 0.
                                if(feedbackEnable){
                                    if(FDSettings.isOpened(application)!= 1){
                                        FDSettings.setMode(application, -1 );
                                        FDSettings.setFD(application, -1 );
                                    }
                                }else {
                                    FDSettings.setMode(application, -1 );
                                    FDSettings.setFD(application, 0 );
                                }
                            }

                            if(androidSettings != null && androidSettings.containsKey("beetleEnable")){
                                // The "beetleEnable" integer is stored as is, with no range check.
                                int enableState = androidSettings.getIntValue("beetleEnable");
                                FDSettings.setBeetle(application, enableState);
                            }
                        }
                    } catch (Throwable e) { }
                }
            });


            // This return comes after the listener is registered, so remote changes are still
            // recorded while feedback is off.
            if (!feedbackEnable) {
                Log.w("FeedbackDebug", "SpaceX关闭了");
                return;
            }

            startFeedback(useChannelConfig, channels, ignorePages);

        } catch (Throwable t) {
            t.printStackTrace();

            // In release builds any failure during setup is only printed. In debug builds it is
            // rethrown so the problem shows during startup.
            if (Global.isDebug()) {
                throw t;
            }
        }
    }

    /**
     * Decides whether screenshot feedback may run and, if it may, starts FeedbackMgr. The channel
     * rules and ignore pages are the values run read from SpaceX.
     */
    private void startFeedback(boolean useChannelConfig, JSONArray channels, JSONArray ignorePages){
        Log.d("FeedbackDebug", "startFeedback");
        Application application = AppUtil.getApplication();
        ServiceConfig serviceConfig = InitFeedbackTask.serviceConfig;

        // This returns when serviceConfig was never set, or was already cleared by an earlier
        // call, without touching FDSettings.
        if(serviceConfig == null){
            return;//未初始化
        }

        // The feedback activity and the two launch activities are always excluded; ignore pages
        // from SpaceX are added later, and only if feedback starts.
        FDConfigs configs = new FDConfigs()
                .ignoreActivity(FeedbackActivity.class)
                .ignoreActivity("com.alibaba.wireless.launch.LauncherActivity")
                .ignoreActivity("com.alibaba.wireless.launch.ma.AlibabaMaActivity");


        // When a screenshot is taken, the app logs a click event and opens the feedback web page
        // with the screenshot path as an extra. A null activity or an empty path does nothing.
        configs.triggerLaunchCallback(new TriggerMgr.ITriggerLaunchCallback() {
            @Override
            public void onLaunch(Activity activity, String screenshotPath) {
                if(activity != null && !TextUtils.isEmpty(screenshotPath)) {
                    UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_launch");
                    Intent intent = new Intent();
                    intent.putExtra("screenshotPath", screenshotPath);
                    Nav
                        .from(activity)
                        .to(Uri.parse("https://market.m.taobao.com/app/EdogawaConan/1688-app-feedback/html/index.html"), intent);
                }
            }
        });

        boolean moId = false;
        // When isOpened reports 0, the stored settings are left as they are. Any other value
        // resets mode to -1 and recomputes mode and FD from the remote rules.
        if(FDSettings.isOpened(application) == 0){
        }else{

            FDSettings.setMode(application, -1 );

            // With channel rules on, the current channel code is compared with each entry's
            // "channelId", and the first match stops the loop. For example, channel "c1" against
            // [{"channelId":"c2"},{"channelId":"c1"}] matches at index 1. An empty channel code
            // never matches, and neither does a null or empty list.
            if(useChannelConfig){
                String currentChannel = AppUtils.getChannelCode(AppUtil.getApplication());
                boolean validChannel = false;

                if(channels != null && channels.size() > 0){
                    for(int i = 0;i<channels.size();i++){
                        JSONObject channel = channels.getJSONObject(i);
                        if(!TextUtils.isEmpty(currentChannel) && currentChannel.equals(channel.getString("channelId"))){
                            validChannel = true;

                            Log.d("FeedbackDebug", "线上配置渠道 = " + channel.getString("channelId"));
                            break;
                        }
                    }
                }

                if(validChannel){
                    moId = true;
                } else {
                    // With channel rules on and no matching channel, both mode and FD are set to
                    // -1.
                    FDSettings.setMode(AppUtil.getApplication(), -1);
                    FDSettings.setFD(AppUtil.getApplication(), -1);

                    Log.d("FeedbackDebug", "线上配置渠道优先，但是没有这个渠道");
                }
            } else{
                Log.d("FeedbackDebug", "线上全量功能打开");
                moId = true;
            }

            // Both values become 1 only when the channel matched or channel rules are off.
            if(moId){
                FDSettings.setMode(AppUtil.getApplication(), 1);
                FDSettings.setFD(AppUtil.getApplication(), 1);
            }
        }


        // isOpened is read again after the writes above. FeedbackMgr starts and the monitor is
        // added only when it now reports 1.
        if (FDSettings.isOpened(application) != 1) {
        }else{
            // Entries without a "page" key, and null entries, are skipped. Each page name is added
            // as another ignored activity before start is called.
            if(ignorePages != null && ignorePages.size() > 0){
                for(int i = 0;i<ignorePages.size();i++){
                    JSONObject ignorePage = ignorePages.getJSONObject(i);
                    if(ignorePage != null && ignorePage.containsKey("page")){
                        configs.ignoreActivity(ignorePage.getString("page"));

                        Log.d("FeedbackDebug", "截屏忽略页面配置 : " + ignorePage.getString("page"));
                    }
                }
            }
            // Calls made by the feedback service itself are excluded from MTOP capture.
            configs.ignoreMTOPAPI("com.alibaba.shared.flint.service.SuggestFeedBackService.getCategoryInfo");
            configs.ignoreMTOPAPI("com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest");
            Log.d("FeedbackDebug", "开启截屏反馈");
            FeedbackMgr.start(AppUtil.getApplication(), configs, serviceConfig);

            FeedbackMgr.addGlobalMonitor(new BasicPageMonitor());
        }

        // Reached whether or not feedback started, so only the first call after serviceConfig is
        // assigned does any work.
        InitFeedbackTask.serviceConfig = null;
    }

    /**
     * Set by code outside this class before the task runs, and read and cleared by startFeedback.
     */
    public static ServiceConfig serviceConfig = null;

    /**
     * Page monitor whose only output is a list of labelled values: the login id, or a
     * not-logged-in label, then the utdid and the feedback mode. It returns no current page and no
     * file output.
     */
    static class BasicPageMonitor implements IPageMonitor {

        @Override
        public Activity currentPage() {
            return null;
        }

        @Override
        public void prepare() {
        }

        @Override
        public List<IMonitor.LogElement> outputDesc() {
            List<IMonitor.LogElement> result = new ArrayList<>();

            if (LoginStorage.getInstance() != null) {

                String userId = LoginStorage.getInstance().getLoginId();
                if (!TextUtils.isEmpty(userId)) {
                    result.add(new IMonitor.LogElement("用户信息", userId));
                } else {
                    result.add(new IMonitor.LogElement("用户信息", "用户未登录"));
                }

                result.add(new IMonitor.LogElement("UTdid", UTDevice.getUtdid(AppBaseUtil.getApplication())));

                // Mode 1 is labelled as online customer feedback and mode 0 as internal staff
                // feedback. Any other value, such as -1, adds no mode entry.
                if(FDSettings.getMode(AppUtil.getApplication()) == 1){
                    result.add(new IMonitor.LogElement("反馈模式", "线上客户反馈"));
                }else if(FDSettings.getMode(AppUtil.getApplication()) == 0){
                    result.add(new IMonitor.LogElement("反馈模式", "内部员工反馈"));
                }
            }
            return result;
        }

        @Override
        public List<IMonitor.LogElement> outputFile() {
            return null;
        }
    }
    /**
     * Key under the business group where SpaceX holds the feedback settings; run uses it both for
     * the first read and for the listener.
     */
    private static final String URL_SPACEX_DATA_KEY = "bug_feedback";
}
