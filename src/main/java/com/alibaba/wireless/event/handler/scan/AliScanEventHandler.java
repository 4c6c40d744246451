/*
 * Starts a barcode capture screen in the same app package and returns the decoded text through a
 * plugin callback. The first successful scan call registers one broadcast receiver and keeps it,
 * along with the context used to register it. Every scan call stores its callback and then
 * launches the capture activity. A later "action_barcode_decode" broadcast passes its
 * "barcode_result" extra to the stored callback, and any other action reports failure. onDestroy
 * unregisters the receiver.
 */
package com.alibaba.wireless.event.handler.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

public class AliScanEventHandler implements IPlugin {
    public static final String NAME = "scan";
    /**
     * Created on the first scan call that has a context. A non-null value means registration has
     * already happened, so later calls skip it.
     */
    private BroadcastReceiver mBroadCastReceiver;
    private Context mContext;
    /**
     * Overwritten on each scan call, so a decode broadcast is reported only to the most recent
     * caller.
     */
    private IPluginCallback mCallback;

    @Action(action = "scan")
    public void scan(@ContextParam Context context, @CallbackParam final IPluginCallback callback){
        if (context == null) {
            PluginCallBackUtil.callFailed(callback, "context is null");
            return;
        }
        mCallback = callback;
        if (mBroadCastReceiver == null) {
            mContext = context;
            mBroadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("action_barcode_decode".equals(intent.getAction())) {
                        PluginResult pluginResult = new PluginResult();
                        pluginResult.addData("content", intent.getStringExtra("barcode_result"));
                        PluginCallBackUtil.callSuccess(mCallback, pluginResult);
                    } else {
                        PluginCallBackUtil.callFailed(mCallback, "SCAN_ERROR");
                    }
                }
            };
            // Android 13 and later take the not-exported flag. Older versions instead limit
            // senders to holders of a permission named after this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mBroadCastReceiver, new IntentFilter("action_barcode_decode"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadCastReceiver, new IntentFilter("action_barcode_decode"),
                        mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            mContext = context;
        }
        Intent scanIntent = new Intent();
        scanIntent.setPackage(context.getPackageName());
        scanIntent.setAction("android.alibaba.action.capturecode");
        // Needed because the given context need not be an Activity.
        scanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        scanIntent.putExtra("scan_express_code", true);
        context.startActivity(scanIntent);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Skips unregistering when scan never registered a receiver.
        if (mBroadCastReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mBroadCastReceiver);
        }
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_BRIDGE;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }
}
