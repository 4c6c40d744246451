package com.alibaba.wireless.windvane.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.windvane.web.AliWebView;

/**
 * What a JS bridge handler is given of the page that called it: its web view, its host context and
 * activity, and a way to start an activity and be told its result.
 */
public interface AliWvContext {

    interface OnActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    Context getBaseContext();

    AliWebView getBaseWebview();

    ViewController getViewController();

    void onActivityResult(int requestCode, int resultCode, Intent it);

    void startActivityForResult(Intent it, int requestCode, OnActivityResultListener li);

    Activity getActivity();

    void setResultListener(OnActivityResultListener li);

    void reload();

    void reloadUrl(String url);
}
