/*
 * Exposes Bluetooth operations to the bridge, all marked to run on the UI thread, and forwards
 * almost every call unchanged to the RapBluetoothManager singleton, passing the context and plugin
 * id where the manager needs them. Only opening has logic of its own here: it checks that an
 * adapter exists and, if Bluetooth is off, asks the system to enable it first. The answer to that
 * request comes back through onActivityResult, which completes the open or reports failure on the
 * same callback.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;

/**
 * 蓝牙 API
 */
public class RapBluetooth extends ApiPlugin {

    public static final String CLASS_NAME = "Bluetooth";

    private static final String TAG = RapBluetooth.class.getSimpleName();
    // 打开蓝牙
    public static final String OPEN_BLUETOOTH = "openBluetooth";

    public static final String RAP_SUCCESS = "RAP_SUCCESS";
    public static final String RAP_FAILED = "RAP_FAILURE";

    /**
     * Refreshed on every open call and read only inside open.
     */
    private BluetoothAdapter mBluetoothAdapter;


    @RapPluginAnno(runOnUIThread = true)
    public void open(String optionsStr, final CallbackContext callback){
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            adapterNotAvailableCallback(callback);
            return;
        }
        // 检查蓝牙是否已经打开
        if (!mBluetoothAdapter.isEnabled()) {
            // startActivityForResult exists only on Activity, and the request code from
            // saveRequest(OPEN_BLUETOOTH) is what lets onActivityResult recognise this request by
            // its action.
            if (mContext instanceof Activity) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity)mContext).startActivityForResult(enableBtIntent, saveRequest(OPEN_BLUETOOTH));
            } else {
                // Without an Activity the enable dialog cannot be shown, so this reports the same
                // "adapter not available" failure as a device with no adapter.
                adapterNotAvailableCallback(callback);
            }
        } else {
            // 真正打开蓝牙的地方
            RapBluetoothManager.getInstance().open(mPageContext.getPluginId(), mContext, optionsStr, callback);
        }
    }

    /**
     * Like the methods below, this delegates entirely to the manager; any checks or error codes
     * come from there.
     */
    @RapPluginAnno(runOnUIThread = true)
    public void close(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().close(mContext,data,callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void getState(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().getState(data,callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void startDiscovery(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().startDiscovery(mContext, data, callback, mPageContext.getPluginId());
    }

    @RapPluginAnno(runOnUIThread = true)
    public void stopDiscovery(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().stopDiscovery(mContext, data, callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void getDevices(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().getDevices(data, callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void connect(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().connect(mContext, data, callback, mPageContext.getPluginId());
    }

    @RapPluginAnno(runOnUIThread = true)
    public void disconnect(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().disconnect(mContext, data, callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void getServices(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().getServices(data, callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void getCharacteristics(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().getCharacteristics(data, callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void readCharacteristic(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().readCharacteristic(data, callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void writeCharacteristic(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().writeCharacteristic(data, callback);
    }

    @RapPluginAnno(runOnUIThread = true)
    public void setCharacteristicNotify(String data, final CallbackContext callback){
        RapBluetoothManager.getInstance().setCharacteristicNotify(data, callback);
    }

    @Override
    public void onActivityResult(final CallbackContext c, String action, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(c, action, requestCode, resultCode, intent);

        if (OPEN_BLUETOOTH.equals(action)) {
            if (resultCode == Activity.RESULT_OK) {
                // The optionsStr given to the earlier open call is not stored, so the manager
                // receives null options on this path.
                RapBluetoothManager.getInstance().open(mPageContext.getPluginId(), mContext, null, c);
            } else {
                // A refused or cancelled enable request yields RAP_FAILURE with empty data and a
                // fixed message.
                BridgeResult result = new BridgeResult();
                result.setErrorCode(RAP_FAILED);
                result.setData("");
                result.setErrorMsg("bluetooth open failed");
                c.fail(result);
            }
        }

    }


    /**
     * Shared failure for a missing adapter or a missing Activity; unlike the cancelled-enable
     * result, no data is set.
     */
    private void adapterNotAvailableCallback(CallbackContext callback) {
        BridgeResult result = new BridgeResult();
        result.setErrorCode(RAP_FAILED);
        result.setErrorMsg("adapter not available");
        callback.fail(result);
    }

}
