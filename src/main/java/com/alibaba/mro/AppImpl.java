/*
 * Supplies this app's values to shared libraries through IApp. It gives IM and push parameters,
 * home-action intents, notification icons and the database provider authority. Both intents target
 * the same action and package; only their tag_skip extra tells the receiver whether the chat or
 * the home screen was requested.
 */
package com.alibaba.mro;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.db.AlibabaDBProvider;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AppImpl implements IApp {
    @Override
    public HashMap<String, Object> getWWParams() {
        // Returns a new map on each call, so callers may change it freely.
        HashMap<String, Object> headers = new HashMap<String, Object>();

        headers.put("isDetailVisible", true);
        headers.put("isOpenH5Message", true);
        headers.put("appkey", "YOUR_IM_APP_KEY");// im

        headers.put("appid", 0);// im

        headers.put("key_mi_push_app_key", "YOUR_MI_PUSH_APP_KEY");// 小米推送

        headers.put("key_mi_push_app_id", "YOUR_MI_PUSH_APP_ID");// 小米推送

        return headers;
    }

    @Override
    public String getLocation() {
        return AppUtil.getPackageName();
    }

    @Override
    public Intent getWangwangIntent() {
        // Restricting the intent to this package keeps another app that declares the same action
        // from receiving it.
        Intent intent = new Intent("com.alibaba.mro.home");

        intent.setPackage(AppUtil.getPackageName());

        intent.putExtra("tag_skip", "tag_skip_ww");

        return intent;
    }

    @Override
    public ArrayList<String> getInitDependency() {
        // Returns null, not an empty list.
        return null;
    }

    @Override
    public Intent getHomeIntent() {
        Intent intent = new Intent("com.alibaba.mro.home");

        intent.setPackage(AppUtil.getPackageName());

        intent.putExtra("tag_skip", "tag_skip_home");

        return intent;
    }

    @Override
    public void init() {

    }

    @Override
    public int getNotifyBigIcon() {
        return R.drawable.logo_notification_big;
    }

    @Override
    public int getNotifySmallIcon() {
        return R.drawable.logo_notify;
    }

    @Override
    public String getNotifySmallIconBackgroundColor() {
        // Returns null, so no background color is supplied for the small icon.
        return null;
    }

    @Override
    public void preInit(JSONObject config) {

    }

    @Override
    public String getDefaultProviderAuthority() {
        return AlibabaDBProvider.DB_PROVIDER_AUTHORITY;
    }

}
