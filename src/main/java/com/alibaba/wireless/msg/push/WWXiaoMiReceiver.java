/*
 * Stores the "token" extra in the "push_sp" preferences under a key suffixed with the "appkey"
 * value from the app's WW parameters. For appkey "abc", the key is "miPush_regId_key_abc".
 */
package com.alibaba.wireless.msg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;

public class WWXiaoMiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IApp app = ApplicationBundleContext.getInstance().getService(IApp.class);
        String keystore = (String) app.getWWParams().get("appkey");

        String regId = intent.getStringExtra("token");
        SharedPreferences sp = context.getSharedPreferences("push_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("miPush_regId_key_" + keystore, regId);
        // commit writes synchronously on the receiver thread; a missing token gives putString a
        // null value, which removes the key.
        editor.commit();
    }
}
