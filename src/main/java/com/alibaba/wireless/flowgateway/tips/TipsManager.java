/*
 * Shows a floating back button that opens a stored scheme. showTips looks up a TipModel for a
 * scheme through the fetcher. If there is none, it builds one from the btn_name query parameter of
 * the URL passed to setUrl. It then hands the model to a lifecycle listener registered once on the
 * application. From then on each resumed activity gets the button added or refreshed, and each
 * paused one has it removed. Clicking the button opens the scheme and clears the model.
 * setTipsFetcher and setUrl need to be called before showTips.
 */
package com.alibaba.wireless.flowgateway.tips;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class TipsManager {
    private String url;
    private TipsLifecycle lifecycle = new TipsLifecycle();
    private ITipsFetcher fetcher;
    private static TipsManager INSTANCE;
    private TipsManager() {
        // The listener is registered in the constructor, so it is added once per instance;
        // FlowGateWay.application must already be set at the first getInstance.
        FlowGateWay.application.registerActivityLifecycleCallbacks(lifecycle);
    }

    public static TipsManager getInstance() {
        // Creates the instance lazily, checking again under the class lock so two threads cannot
        // both construct it and register the listener twice.
        if (INSTANCE == null) {
            synchronized (TipsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TipsManager();
                }
            }
        }
        return INSTANCE;
    }


    public void setTipsFetcher(ITipsFetcher fetcher) {
        this.fetcher = fetcher;
        // Calls fetchData at once so the fetcher can load ahead of the first showTips. With null,
        // later showTips calls return early.
        if (fetcher != null) {
            fetcher.fetchData();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 按scheme准备返回按钮，在之后恢复的页面上显示
     *
     * @param scheme 返回时打开的scheme
     */
    public void showTips(String scheme) {
        if (fetcher == null) {
            return;
        }
        HashMap<String, TipModel> map = fetcher. getTipsModel();
        if (map == null) {
            return;
        }
        // Example: with no configured tip for the scheme and a url ending in ?btn_name=Back, a new
        // tip is built whose text and backText are both "Back".
        TipModel model = map.get(scheme);
        Uri uri = Uri.parse(url);
        String btn_name = uri.getQueryParameter("btn_name");
        if (model == null) {
            if (!TextUtils.isEmpty(btn_name) && !TextUtils.isEmpty(btn_name)) {
                model = new TipModel();
                model.scheme = scheme;
                model.backText = btn_name;
                model.text = btn_name;
            } else {
                return;
            }
        }

        // A non-empty btn_name overrides backText even on a configured tip. For a fetcher that
        // hands out its own map, such as the SpaceX one, this also changes the stored model.
        if (!TextUtils.isEmpty(btn_name)) {
            model.backText = btn_name;
        }
        // Nothing is shown yet; the button appears on the next activity resume.
        lifecycle.setTipModel(model);
    }

    /**
     * Holds one tip for the whole app, and every activity reads that same model.
     */
    private static class TipsLifecycle implements Application.ActivityLifecycleCallbacks {

        private TipModel tipModel;

        private void setTipModel(TipModel tipModel) {
            this.tipModel = tipModel;
        }


        @Override
        public void onActivityResumed(Activity activity) {
            // When no tip is set, showTips removes any existing button instead of adding one.
            showTips(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Removing the button on pause lets the next resume add it again while the tip is
            // still set.
            removeBackButton(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        private void showTips(final Activity activity) {
            if (tipModel == null) {
                removeBackButton(activity);
                return;
            }
            // Exposure is tracked on every resume, with the scheme appended to the event name.
            DataTrack.getInstance().viewExpose("topnews_back_layer_expose_" + tipModel.scheme);
            TipsView tipsView = (TipsView) findFloatBtnIfExist(activity);
            // The getters read tipModel when they are called, not here.
            TipsView.TipsConfig config = new TipsView.TipsConfig() {
                @Override
                public String getBackTitle() {
                    return tipModel.text;
                }

                @Override
                public String getBackIconUrl() {
                    return tipModel.icon;
                }

                @Override
                public String getBackUrl() {
                    return tipModel.scheme;
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataTrack.getInstance().viewClick("topnews_back_layer_click_" + tipModel.scheme);
                        removeBackButton(activity);
                        // 先取出返回地址，tipModel 置空后就拿不到了
                        Uri content_url = Uri.parse(getBackUrl());
                        // Clearing the tip stops later resumes from showing the button again.
                        tipModel =null;
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(content_url);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FlowGateWay.application.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("TipsManager"," 唤端出时出错，检查是否安装目标app");
                    }
                }
            };

            // An existing view is reused and given the new config, so a resume never adds a second
            // copy.
            if (tipsView != null) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.updateConfig(config);
                if (!TextUtils.isEmpty(tipModel.backText)) {
                    tipsView.setText(tipModel.backText);
                }

            } else {
                tipsView = new TipsView(activity, config);
                // This fixed id is how findFloatBtnIfExist finds the view on later resumes and
                // pauses.
                tipsView.setId(R.id.third_party_back_layout);
                tipsView.add(activity);
                if (!TextUtils.isEmpty(tipModel.backText)) {
                    tipsView.setText(tipModel.backText);
                }
            }
            // Raises the button above sibling views added after it.
            tipsView.bringToFront();
        }

        public void removeBackButton(final Activity activity) {
            TipsView tipsView = (TipsView) findFloatBtnIfExist(activity);
            if (tipsView != null) {
                tipsView.remove();
            }
        }

        private View findFloatBtnIfExist(Activity activity) {
            // Looks the view up by id across the activity's window and returns null when it is
            // absent.
            return activity.getWindow().findViewById(R.id.third_party_back_layout);
        }
    }
}
