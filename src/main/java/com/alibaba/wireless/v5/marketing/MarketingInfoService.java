/*
 * Keeps the marketing activity list in memory in a lazily created singleton that loads it from
 * preferences on first use. The list is stored as a JSON array string under one preference key.
 * Parsing a new string replaces the list and rewrites that key, so later instances start from the
 * same data.
 */
package com.alibaba.wireless.v5.marketing;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.marketing.data.ActivityInfo;

import java.util.List;

public class MarketingInfoService {
    private static MarketingInfoService instance;

    private List<ActivityInfo> mActivityInfoList;

    private MarketingInfoService(){
        mActivityInfoList=getInfoFromCache();
    }
    public static MarketingInfoService instance(){
        if(instance==null){
            instance = new MarketingInfoService();
        }
        return instance;
    }

    public void updateInfoFromDiamond(){
    }

    private void parseMarketingInfo(String str){
        mActivityInfoList= JSONArray.parseArray(str,ActivityInfo.class);
        CommonPreferences.getInstance(AppUtil.getApplication()).setString("marketing_activity_info",str);
    }
    private List<ActivityInfo> getInfoFromCache(){
        String str=CommonPreferences.getInstance(AppUtil.getApplication()).getString("marketing_activity_info");
        // With no cached string the list stays null, so callers such as the trigger service must
        // check for null.
        if(TextUtils.isEmpty(str)){
            return null;
        }else{
            return JSONArray.parseArray(str,ActivityInfo.class);
        }
    }

    public List<ActivityInfo> getActivityInfo(){
        return mActivityInfoList;
    }
}
