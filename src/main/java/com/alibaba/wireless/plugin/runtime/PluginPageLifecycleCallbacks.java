/*
 * Feeds activity lifecycle events into PluginRuntimeManager and sends app state broadcasts. Only
 * activities implementing IPageContext are tracked: creation pushes the page, destruction pops it,
 * and the other callbacks just log. The public onStart, onResume, onPause and onStop methods are
 * not lifecycle overrides. Each sends a global broadcast with action
 * "com.alibaba.wireless.rap.broadcast.action_global", a key naming the state and a value holding a
 * JSON object with an eventName.
 */
package com.alibaba.wireless.plugin.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;

/**
 * 主要用来管理插件生命周期
 *
 */

public class PluginPageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static String TAG = "PluginPageLifecycleCallbacks";
    private HomeListener mHomeWatcher;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG,"onActivityStarted.");
        // Pushing on create rather than on start enters each page once per instance, matching the
        // single pop in onActivityDestroyed.
        if(activity instanceof IPageContext) {
            IPageContext pageContext = (IPageContext) activity;
            PluginRuntimeManager.getInstance().pushPage(pageContext);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG,activity+"onActivityStarted.");

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG,activity+"onActivityResumed.");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG,activity+"onActivityPaused.");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG,activity+"onActivityStopped.");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG,activity+"onActivitySaveInstanceState.");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG,activity+"onActivityDestroyed.");
        // Pops on destroy, so a page leaves the stack only when its activity is gone, not when it
        // is merely hidden.
        if(activity instanceof IPageContext) {
            IPageContext pageContext = (IPageContext) activity;
            PluginRuntimeManager.getInstance().popPage(pageContext);
        }

    }

    private  void appBackground(){
        JSONObject eventBody = new JSONObject();
        // The value sent is the JSON text with eventName "BecomeInactive", under the key
        // "WillBecomeInactive".
        eventBody.put("eventName", "BecomeInactive");

        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", "WillBecomeInactive");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", eventBody.toJSONString());
        AppUtil.getApplication().sendBroadcast(intent);

    }

    /**
     * Maps the pause state to the inactive broadcast built by appBackground.
     */
    public  void onPause(){
        appBackground();

    }

    /**
     * Sends key "WillEnterForeground" with eventName "EnterForeground".
     */
    public  void onStart(){
        JSONObject eventBody = new JSONObject();
        eventBody.put("eventName", "EnterForeground");

        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", "WillEnterForeground");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", eventBody.toJSONString());
        AppUtil.getApplication().sendBroadcast(intent);
    }

    /**
     * Sends key "DidEnterBackground" with eventName "EnterBackground".
     */
    public  void onStop(){
        JSONObject eventBody = new JSONObject();
        eventBody.put("eventName", "EnterBackground");

        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", "DidEnterBackground");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", eventBody.toJSONString());
        AppUtil.getApplication().sendBroadcast(intent);
    }

    private void appActive() {
        JSONObject eventBody = new JSONObject();
        eventBody.put("eventName", "BecomeActive");

        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", "DidBecomeActive");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", eventBody.toJSONString());
        AppUtil.getApplication().sendBroadcast(intent);
    }

    /**
     * Sends key "DidBecomeActive" with eventName "BecomeActive" through appActive.
     */
    public void onResume(){
        appActive();

    }

}
