/*
 * Navigation interceptor that takes over URLs matching the offer detail page address. It starts
 * the detail screen with the URL's query and fragment parameters copied into the intent. On
 * construction it reads A/B switches from the SpaceX group alibaba_ab_group / ab_biz. It also
 * registers a listener, so later data changes re-run parseConfig. parseConfig sets mUseNewVersion
 * and mUseMake2Url, and intercept passes mUseMake2Url to OrderBO on each matched navigation.
 */
package com.alibaba.wireless.detail.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class OfferDetailInterceptor implements Interceptor {

    private static final String TAG = OfferDetailInterceptor.class.getSimpleName();
    private static final String OD_URL = "http://native.m.1688.com/detail/page/index.html";
    private static final String CONFIG_KEY = "alibaba_offerdetail_2018_switch";
    private static final String MAKE2_KEY = "alibaba_make2_switch";
    private static final String SHOW_TYPE = "__showType__";

    private static final String NO_NATIVE_REDIRECT = "__noNativeRedirect__";

    /**
     * Field initializers run before the constructor body, so mSpacex is already set when
     * registeSpaceX runs.
     */
    private SpacexServiceSupport mSpacex = SpacexServiceSupport.instance();
    /**
     * Both switches default to true and stay so until config data says "old_version".
     */
    private boolean mUseNewVersion = true;
    private boolean mUseMake2Url = true;
    /**
     * Guards registration, so a second registeSpaceX call neither re-reads the config nor adds
     * another listener.
     */
    private boolean mRegiste = false;

    public OfferDetailInterceptor(){
        registeSpaceX();
    }

    /**
     * If either key is empty, nothing is read and the defaults stay. mRegiste is set before the
     * read, so later calls skip registration even if the read throws.
     */
    protected void registeSpaceX(){
        try{
            final String key = getBizGroupKey();
            final String dataKey = getDataKey();
            if(!mRegiste && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(dataKey)){
                mRegiste = true;
                JSON abConfig = mSpacex.getData(key, dataKey);
                parseConfig(abConfig);
                mSpacex.registBizGroupListener(key, dataKey, new SpacexBizGroupListener() {
                    @Override
                    public void onDataChange(JSON jsonData) {
                        NLog.dumpTime(TAG, "onDataChange " + dataKey);
                        parseConfig(jsonData);
                    }
                });
            }
        }catch(Exception ex){
            NLog.exception(ex);
        }
    }

    @Override
    public void setConfig(String config) {
    }

    @Override
    public String getKey() {
        return "od_interceptor";
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // Compared with OD_URL through NTool; a non-match returns false before the intent is
        // changed.
        if(!NTool.compareUrlWithOutSchema(uri.toString(), OD_URL)){
            return false;
        }
        // Updated on every matched navigation, so a config change takes effect the next time the
        // page opens.
        OrderBO.instance().setUserNewUrl(mUseMake2Url);
        NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
        NTool.parseFragmentParam(uri.getFragment(), intent);

        String fromType = uri.getQueryParameter(SHOW_TYPE);

        // Limiting the package keeps the action-based video intent resolving within this app.
        intent.setPackage(context.getPackageName());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // __showType__=videoDetail routes by action to whichever activity in this package handles
        // it; any other or missing value opens OfferDetailActivityDX directly.
        if("videoDetail".equals(fromType)){
            intent.setAction("android.alibaba.action.videooffer");
        }else{
            intent.setClass(context, OfferDetailActivityDX.class);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Null or non-JSONObject input changes nothing. Example:
     * {alibaba_offerdetail_2018_switch:{ab_data:"old_version"}} with no make2 key sets
     * mUseNewVersion to false and mUseMake2Url to true.
     */
    protected void parseConfig(JSON configSet){
        if(configSet != null && configSet instanceof JSONObject){
            JSON odConfig = ((JSONObject) configSet).getJSONObject(CONFIG_KEY);
            if(Global.isDebug()){
                Log.e(TAG, "AB od Config:" + odConfig);
            }
            String data = null;
            if(odConfig != null){
                data = ((JSONObject) odConfig).getString("ab_data");
            }
            if(Global.isDebug()){
                Log.e(TAG, "AB od data:" + data);
            }
            // A missing switch or ab_data leaves data null, which counts as the new version.
            mUseNewVersion = !"old_version".equals(data);

            JSON make2Config = ((JSONObject) configSet).getJSONObject(MAKE2_KEY);
            if(Global.isDebug()){
                Log.e(TAG, "AB make2 Config:" + make2Config);
            }
            // data is cleared here, so without a make2 switch mUseMake2Url falls back to true.
            data = null;
            if(make2Config != null){
                data = ((JSONObject) make2Config).getString("ab_data");
            }
            if(Global.isDebug()){
                Log.e(TAG, "AB make2 data:" + data);
            }
            // Any non-empty value other than "old_version" selects the make2 URL.
            if(!TextUtils.isEmpty(data)){
                mUseMake2Url = !"old_version".equals(data);
            }else{
                mUseMake2Url = true;
            }
        }
    }

    /**
     * Overridable SpaceX keys; both must be non-empty for registeSpaceX to read any config.
     */
    protected String getBizGroupKey(){
        return "alibaba_ab_group";
    }

    protected String getDataKey(){
        return "ab_biz";
    }
}
