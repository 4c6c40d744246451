/*
 * Keeps one process-wide record of the current screen's name and launch URL, rebuilt each time
 * updateActivityInfo is given an activity. Each update replaces the record and fills it only for
 * AlibabaBaseLibActivity subclasses. It then tells SplitManager the page changed. The getters
 * return "" only before the first update; afterwards unset fields come back as null.
 */
package com.alibaba.mro;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.roc.app.WeexRocActivity;

/**
 * 维护了Application界面的基础信息，主要是Activity信息
 */

public class ActivityInfoManager {

    private ActivityInfo mActivityInfo;
    /**
     * Eager singleton built at class load; the private constructor keeps it the only instance.
     */
    private static ActivityInfoManager instance = new ActivityInfoManager();

    private ActivityInfoManager() {

    }

    public static ActivityInfoManager getInstance(){
        return instance;
    }

    public void updateActivityInfo(Activity activity){
        // A fresh record on each call stops values from the previous screen carrying over, so a
        // non-Alibaba activity leaves name and URL null.
        mActivityInfo = new ActivityInfo();
        if (activity instanceof AlibabaBaseLibActivity) {
            AlibabaBaseLibActivity alibabaActivity = (AlibabaBaseLibActivity) activity;
            // Every Weex screen is reported under the one fixed name rather than its own class
            // name.
            if(activity instanceof WeexRocActivity){
                // 如果当前界面为Weex界面
                mActivityInfo.setActivityName("roc_weex");
            }else{
                mActivityInfo.setActivityName(alibabaActivity.getSimpleActivityName());
            }

            try{
                Intent intent = alibabaActivity.getIntent();
                if (intent != null && intent.getExtras() != null) {
                    // A missing "URL" extra gives null; a non-String value makes the cast throw,
                    // which the catch below absorbs, leaving the URL null.
                    Object urlObj = intent.getExtras().get("URL");
                    // 获取页面Url
                    String url = (String) urlObj;
                    mActivityInfo.setUrl(url);
                }
            }catch(Exception e){

            }
        }

        // Runs for every activity, including ones whose details were not recorded.
        onPageChange();
    }

    private void onPageChange(){
        SplitManager.getInstance().changePage();
    }

    public String getActivityName(){
        if(mActivityInfo == null){
            return "";
        }else{
            return mActivityInfo.getActivityName();
        }
    }

    public String getFragmentName(){
        if(mActivityInfo == null){
            return "";
        }else{
            return mActivityInfo.getFragmentName();
        }
    }

    public String getUrl(){
        if(mActivityInfo == null){
            return "";
        }else{
            return mActivityInfo.getUrl();
        }
    }

    private class ActivityInfo {
        private String mActivityName;
        private String mFragmentName;
        private String mUrl;

        public String getActivityName() {
            return mActivityName;
        }

        public void setActivityName(String activityName) {
            this.mActivityName = activityName;
        }

        public String getFragmentName() {
            return mFragmentName;
        }

        public void setFragmentName(String fragmentName) {
            this.mFragmentName = fragmentName;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }
    }
}
