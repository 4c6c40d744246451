/*
 * Maps a script plugin's Bluetooth Low Energy calls onto Android's BluetoothAdapter and
 * BluetoothGatt through one process-wide instance. That instance holds the adapter, the scan
 * results, a single GATT connection and the pending callers. Calls are meant to come in order:
 * open obtains the adapter, startDiscovery fills a map of devices keyed by address, and connect
 * picks one of them. getServices, getCharacteristics, readCharacteristic, writeCharacteristic and
 * setCharacteristicNotify then work on that connection. Radio operations store their
 * CallbackContext in a field, and a GATT callback later posts to the main thread, where
 * resolveBLEAction answers the stored caller. Adapter and connection changes are also pushed as
 * JSON events through LocalBroadcastManager, on a global action or on an action tied to the plugin
 * id.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Keeps at most one GATT connection, and one pending caller per operation kind, because each kind
 * has a single field rather than a queue.
 */
public class RapBluetoothManager {
    private static final String TAG = "QAPBluetoothManager";
    public static final String OPEN_BLUETOOTH = "openBluetooth";

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final RapBluetoothManager instance = new RapBluetoothManager();

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * The current GATT client. It is set by doConnect and closed and nulled by a disconnection
     * callback, by releaseResource or by the next doConnect. Every GATT operation below checks it
     * first and fails with a "no connection" style message when it is null.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Null until open succeeds and again after releaseResource. Most entry points treat it as the
     * opened flag and answer through adapterNotAvailableCallback when it is null.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Declared as Object and cast to BluetoothAdapter.LeScanCallback at each use, and each use
     * sits behind an API 18 check. Being non-null also marks that startDiscovery has run, which
     * stopDiscovery and getDevices require.
     */
    private Object mBLEScanCallback;
    /**
     * Built lazily by doConnect and bound to the context and plugin id of that first connect.
     * Later connections reuse it until releaseResource drops it.
     */
    private BluetoothGattCallback bluetoothGattCallback;

    /**
     * Scan results keyed by device address. Only the first sighting of an address is stored, so
     * rssi is the value from that sighting. Cleared by every startDiscovery and releaseResource;
     * connect searches only this map, so a device must be seen by a scan before it can be
     * connected.
     */
    private HashMap<String, RSSIBluetoothDevice> mScannedDeviceList = new HashMap<>();
    /**
     * Non-null while the adapter state receiver is registered; it guards against registering twice
     * and against unregistering twice.
     */
    private BluetoothStateChangedReceiver mBluetoothStateChangedReceiver;

    /**
     * Device chosen by the last connect. It is set before the GATT link exists and cleared when a
     * disconnection is reported or on close, so disconnect treats null as not connected. Its
     * address, name and rssi fill the connection events.
     */
    private RSSIBluetoothDevice mConnectBluetoothDevice;
    /**
     * Scan and GATT callbacks hand their work to the main thread through this handler before
     * reading or changing the shared fields.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending callers, one slot per operation kind. Each is stored when its request is issued and
     * cleared when the matching GATT callback answers it; a new request of the same kind replaces
     * whatever is stored.
     */
    private CallbackContext mReadCharacteristicCallback;
    private CallbackContext mWriteCharacteristicCallback;
    private CallbackContext mDisConnectCallbackContext;
    private CallbackContext mGetServiceCallbackContext;

    /**
     * The connect caller is wrapped so that it and the retry count survive the automatic
     * reconnects that resolveBLEAction starts after status 133.
     */
    private BLECallbackContextWrapper mConnectCallbackContext;
    /**
     * Set true when startLeScan succeeds and false in stopDiscovery. It is OR-ed with
     * adapter.isDiscovering() wherever discovery state is reported, so a scan started here counts
     * even when the adapter does not report discovery.
     */
    private boolean isDiscovering = false;

    /**
     * Internal action names. Inside this class they are only compared in the two resolveBLEAction
     * overloads to pick a branch, and are not sent as intents.
     */
    public final static String ACTION_GATT_DISCONNECTED =
            "com.rap.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED =
            "com.rap.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE =
            "com.rap.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String ACTION_DATA_WRITE_SUCCESS =
            "com.rap.bluetooth.le.ACTION_DATA_WRITE_SUCCESS";
    public final static String EXTRA_DATA =
            "com.rap.bluetooth.le.EXTRA_DATA";
    public final static String ACTION_GATT_CHARACTERISTICS_CHANGED =
            "com.rap.bluetooth.le.ACTION_GATT_CHARACTERISTICS_CHANGED";

    public final static String ACTION_GATT_CONNECTED =
            "com.rap.bluetooth.le.ACTION_GATT_CONNECTED";

    /**
     * Error codes placed into BridgeResult for the script side.
     */
    public static final String QAP_FAILED = "RAP_FAILURE";
    public static final String QAP_SUCCESS = "RAP_SUCCESS";

    /**
     * Private so that all plugins share the single instance.
     */
    private RapBluetoothManager() {
    }

    public static RapBluetoothManager getInstance() {
        return instance;
    }

    /**
     * Plugin that opened the adapter most recently. open releases everything when a different
     * plugin calls it, and onDestroy releases only for this plugin, so destroying some other
     * plugin leaves the session running.
     */
    private String currentPluginId;

    /**
     * Succeeds whenever an adapter exists, including a repeat call by the same plugin. Only the
     * first successful call after a release registers the state receiver and announces available
     * true, discovering false on the global channel. Example: plugin A opens and then plugin B
     * opens. releaseResource stops A's scan and connection, currentPluginId becomes B, the adapter
     * is fetched again, and B gets the state event.
     */
    public void open(String pluginId, Context mContext, String param, CallbackContext callbackContext) {
        // The release must come first because the existing scan and GATT callbacks hold the old
        // plugin id for their app events, and dropping them forces new ones for the new plugin.
        if(!TextUtils.equals(currentPluginId,pluginId)){
            releaseResource(mContext);
            currentPluginId = pluginId;
        }
        // Null here means first use or a release since then; getDefaultAdapter itself returns null
        // on hardware without Bluetooth, and that case fails the caller.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                adapterNotAvailableCallback(callbackContext);
                return;
            }
            registerBluetoothStateChangedReceiver(mContext);
            JSONObject data = new JSONObject();

            data.put("available", true);
            data.put("discovering", false);
            data.put("eventName", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", data);
        }
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setData("");
        bridgeResult.setErrorMsg("");
        bridgeResult.setErrorCode(QAP_SUCCESS);
        callbackContext.success(bridgeResult);

    }

    /**
     * Closing when already closed still succeeds, with a message. When open, the resources are
     * released first, then the caller gets success, then the events go out. The state event
     * carries available false. If a device was chosen, a BluetoothConnectionChange event follows,
     * built on the same data object with a device entry added.
     */
    @RapPluginAnno
    public void close(Context mContext, String param, CallbackContext WVCallbackContext) {
        if (mBluetoothAdapter != null) {
            releaseResource(mContext);
            if (WVCallbackContext != null) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setData("");
                wvPluginResult.setErrorCode(QAP_SUCCESS);
                WVCallbackContext.success(wvPluginResult);
            }
            JSONObject data = new JSONObject();
            data.put("available", false);
            data.put("discovering", false);
            data.put("eventName", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", data);
            // mConnectBluetoothDevice is not touched by releaseResource, so it can still name the
            // device here before it is cleared.
            if (mConnectBluetoothDevice != null) {
                JSONObject data2 = new JSONObject();
                data2.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                data2.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                data2.put("type", "peripheral");
                data2.put("rssi", mConnectBluetoothDevice.rssi);
                data.put("device", data2);
                sendGlobalEventBroadcast(mContext, "BluetoothConnectionChange", data);
                mConnectBluetoothDevice = null;
            }
        } else {
            if (WVCallbackContext != null) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setData("");
                wvPluginResult.setErrorMsg("bluetooth already closed");
                wvPluginResult.setErrorCode(QAP_SUCCESS);
                WVCallbackContext.success(wvPluginResult);
            }
        }
    }

    /**
     * Order matters: any scan is stopped while the adapter reference still exists, before the
     * field is nulled. Both callbacks are dropped so the next startDiscovery and doConnect build
     * new ones bound to the current context and plugin id. The stored pending callers and
     * mConnectBluetoothDevice are left as they are.
     */
    private void releaseResource(Context mContext) {
        if (mBluetoothAdapter != null) {
            // Both flags are checked because a scan started by startDiscovery is tracked in
            // isDiscovering and may not show in adapter.isDiscovering().
            if (mBluetoothAdapter.isDiscovering() || isDiscovering) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mBluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) mBLEScanCallback);
                }
            }
            mBluetoothAdapter = null;
        }
        mScannedDeviceList.clear();

        // disconnect is called before close. After close the client delivers no more callbacks, so
        // this teardown produces no disconnection event or disconnect answer.
        if (mBluetoothGatt != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
            mBluetoothGatt = null;
        }
        if (mBLEScanCallback != null) {
            mBLEScanCallback = null;
        }
        if (bluetoothGattCallback != null) {
            bluetoothGattCallback = null;
        }
        unregisterBluetoothStateChangedReceiver(mContext);
    }

    /**
     * The field is cleared on both paths, including when unregisterReceiver throws for a receiver
     * that is not registered on this context. A later open can then register again.
     */
    private void unregisterBluetoothStateChangedReceiver(Context mContext) {
        if (mBluetoothStateChangedReceiver != null) {
            try {
                // The context must be one on which the receiver was registered, otherwise this
                // throws and the catch below logs it.
                mContext.unregisterReceiver(mBluetoothStateChangedReceiver);
                mBluetoothStateChangedReceiver = null;
            } catch (Exception e) {
                Log.e(TAG, "unregisterBluetoothStateChangedReceiver: ", e);
                mBluetoothStateChangedReceiver = null;
            }
        }
    }

    /**
     * Always answers success. A closed manager reports available and discovering as false instead
     * of failing.
     */
    public void getState(String param, CallbackContext callbackContext) {
        if (mBluetoothAdapter != null) {
            JSONObject data = new JSONObject();
            // Uses isEnabled, so an opened adapter whose radio is switched off reports available
            // false.
            data.put("available", mBluetoothAdapter.isEnabled());
            data.put("discovering", mBluetoothAdapter.isDiscovering() || isDiscovering);
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_SUCCESS);
            wvPluginResult.setData(data);
            wvPluginResult.setErrorMsg("");
            callbackContext.success(wvPluginResult);
        } else {
            JSONObject data = new JSONObject();
            data.put("available", false);
            data.put("discovering", false);
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_SUCCESS);
            wvPluginResult.setData(data);
            wvPluginResult.setErrorMsg("");
            callbackContext.success(wvPluginResult);
        }
    }

    /**
     * Requires open and API 18. The device map is cleared first so that every device is reported
     * again through BluetoothDevicesFound. param is JSON with an optional services array of UUID
     * strings; with entries, only advertisers of one of those services are reported. A malformed
     * UUID string throws out of this method before any scan starts.
     */
    @RapPluginAnno
    public void startDiscovery(Context mContext, String param, CallbackContext callbackContext, String pluginId) {
        if (mBluetoothAdapter == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            adapterNotAvailableCallback(callbackContext);
            return;
        }
        mScannedDeviceList.clear();

        // param must be a JSON object string, e.g. {"services":[]}; an empty or missing array
        // means an unfiltered scan.
        JSONObject obj = JSONObject.parseObject(param);
        JSONArray services = obj.getJSONArray("services");

        // The scan callback is created once and kept. It holds the context and plugin id of the
        // call that created it until releaseResource drops it.
        if (mBLEScanCallback == null) {
            mBLEScanCallback = new BLEScanCallback(mContext, pluginId);
        }
        boolean result = false;
        // Each entry must be a full UUID string that UUID.fromString accepts, with five
        // hyphen-separated hex groups.
        if (services != null && services.size() > 0) {
            UUID[] ids = new UUID[services.size()];
            for (int i = 0; i < services.size(); i++) {
                ids[i] = UUID.fromString(services.getString(i));
            }
            result = mBluetoothAdapter.startLeScan(ids, (BluetoothAdapter.LeScanCallback) mBLEScanCallback);
        } else {
            result = mBluetoothAdapter.startLeScan((BluetoothAdapter.LeScanCallback) mBLEScanCallback);
        }
        // isDiscovering is set before the answer and the state event, so getState called from
        // either already reports discovering true.
        if (result) {
            isDiscovering = true;
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_SUCCESS);
            wvPluginResult.setErrorMsg("");
            wvPluginResult.setData("");
            callbackContext.success(wvPluginResult);

            JSONObject data = new JSONObject();
            data.put("available", true);
            data.put("discovering", true);
            data.put("eventName", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", data);
        } else {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("start discovery failed");
            wvPluginResult.setData("");
            callbackContext.fail(wvPluginResult);
        }
    }


    /**
     * Needs both an adapter and a prior startDiscovery. The failures depend on what is missing:
     * with no scan callback the message is "call startDiscovery() first" even when the adapter is
     * null too. An adapter missing after a scan gets the generic adapter failure.
     */
    public void stopDiscovery(Context mContext, String param, CallbackContext callbackContext) {
        if (mBluetoothAdapter != null && mBLEScanCallback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) mBLEScanCallback);
            }
            // Cleared even below API 18, where no stop call is made, and before the answer so
            // state reads agree with it.
            isDiscovering = false;
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_SUCCESS);
            wvPluginResult.setErrorMsg("");
            wvPluginResult.setData("");
            callbackContext.success(wvPluginResult);
            JSONObject data = new JSONObject();
            data.put("available", true);
            data.put("discovering", false);
            data.put("eventName", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", data);
        } else {
            if (mBLEScanCallback == null) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("call startDiscovery() first");
                wvPluginResult.setData("");
                callbackContext.fail(wvPluginResult);
            } else {
                adapterNotAvailableCallback(callbackContext);
            }
        }
    }

    /**
     * Returns a snapshot of every device seen since the last startDiscovery, in HashMap order
     * rather than discovery order. advertisData holds the device address, the same as in the scan
     * event. A scan callback must exist, so this fails after open until startDiscovery has been
     * called once.
     */
    @RapPluginAnno
    public void getDevices(String param, CallbackContext callbackContext) {
        if (mBluetoothAdapter != null && mBLEScanCallback != null) {
            JSONArray jsonArray = new JSONArray();

            Collection<RSSIBluetoothDevice> devices = mScannedDeviceList.values();
            for (Iterator<RSSIBluetoothDevice> iterator = devices.iterator(); iterator.hasNext(); ) {
                RSSIBluetoothDevice device = iterator.next();
                JSONObject deviceObject = new JSONObject();
                deviceObject.put("uuid", device.bluetoothDevice.getAddress());
                deviceObject.put("name", device.bluetoothDevice.getName());
                deviceObject.put("type", "peripheral");
                deviceObject.put("rssi", device.rssi);
                deviceObject.put("advertisData", device.bluetoothDevice.getAddress());
                jsonArray.add(deviceObject);
            }

            JSONObject result = new JSONObject();
            result.put("devices", jsonArray);
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_SUCCESS);
            wvPluginResult.setErrorMsg("");
            wvPluginResult.setData(result);
            callbackContext.success(wvPluginResult);

        } else {
            adapterNotAvailableCallback(callbackContext);
        }
    }

    /**
     * param is {"uuid": address}, where uuid is the address that scan events reported under that
     * key. Every failure path clears mConnectBluetoothDevice. On a match the device is recorded
     * before doConnect so the connection callbacks can name it, and the caller's answer then
     * arrives asynchronously.
     */
    public void connect(Context mContext, String param, CallbackContext callbackContext, String pluginId) {
        Log.d(TAG, "connect() called with: mContext = [" + mContext + "], param = [" + param + "], callbackContext = [" + callbackContext + "], pluginId = [" + pluginId + "]");
        if (mBluetoothAdapter == null) {
            adapterNotAvailableCallback(callbackContext);
            return;
        }
        JSONObject parse = JSONObject.parseObject(param);
        String uuid = parse.getString("uuid");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("android api not support , current api is " + Build.VERSION.SDK_INT);
            callbackContext.fail(wvPluginResult);
            mConnectBluetoothDevice = null;
            return;
        }

        // An empty map and an address with no match give the different messages "device not found
        // 1" and "device not found 2", so the two cases can be told apart.
        if (mScannedDeviceList == null || mScannedDeviceList.isEmpty()) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("device not found 1");
            callbackContext.fail(wvPluginResult);
            mConnectBluetoothDevice = null;
            return;
        }

        for (Iterator<RSSIBluetoothDevice> iterator = mScannedDeviceList.values().iterator(); iterator.hasNext(); ) {
            RSSIBluetoothDevice device = iterator.next();
            // TextUtils.equals is exact and case-sensitive, so the address must be passed exactly
            // as the scan reported it.
            if (TextUtils.equals(uuid, device.bluetoothDevice.getAddress())) {
                this.mConnectBluetoothDevice = device;
                doConnect(mContext, callbackContext, device, pluginId);
                return;
            }
        }
        BridgeResult wvPluginResult = new BridgeResult();
        wvPluginResult.setErrorCode(QAP_FAILED);
        wvPluginResult.setErrorMsg("device not found 2");
        callbackContext.fail(wvPluginResult);
        mConnectBluetoothDevice = null;

    }

    /**
     * Starts a GATT connection and returns without answering when one is under way. The caller is
     * answered later, when onConnectionStateChange reaches resolveBLEAction, or here only when no
     * client could be created. It is also the entry point for the status 133 retries, which pass
     * the same caller back in.
     */
    private void doConnect(Context mContext, CallbackContext callbackContext, RSSIBluetoothDevice bluetoothDevice, String pluginId) {
        Log.d(TAG, "doConnect() called with: mContext = [" + mContext + "], callbackContext = [" + callbackContext + "], bluetoothDevice = [" + bluetoothDevice + "], pluginId = [" + pluginId + "]");
        // The callback is only created on API 18 and above, so below that bluetoothGattCallback
        // stays null and the next check fails the caller.
        if (bluetoothGattCallback == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothGattCallback = new MyBluetoothGattCallback(mContext, pluginId);
        }
        if (bluetoothGattCallback == null) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("device connect failed");
            callbackContext.fail(wvPluginResult);
            mConnectCallbackContext = null;
            return;
        }
        // Reusing an existing wrapper keeps retryTimes across retries and only swaps the caller.
        // The wrapper is set null after each final answer, so a fresh connect after a finished one
        // starts at retryTimes 0.
        if (mConnectCallbackContext == null) {
            mConnectCallbackContext = new BLECallbackContextWrapper(callbackContext);
        } else {
            mConnectCallbackContext.callbackContext = callbackContext;
        }
        Log.d(TAG, "doConnect: " + bluetoothDevice.bluetoothDevice.getAddress());
        // Any previous client is closed before another is opened because only one mBluetoothGatt
        // is tracked. A client left open would keep its link and its callbacks.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect false asks for a direct connection attempt now, and TRANSPORT_LE
            // requests the LE transport on dual-mode devices.
            mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // the transport overload is hidden before API 23, so it is looked up by reflection
            Method connectGatt = null;
            try {
                connectGatt = bluetoothDevice.bluetoothDevice.getClass().getMethod("connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, int.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Each of the three reflective failures falls back to the overload without a transport
            // argument, so a connection attempt is still made.
            try {
                mBluetoothGatt = (BluetoothGatt) connectGatt.invoke(bluetoothDevice.bluetoothDevice, mContext, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            } catch (IllegalAccessException e) {
                mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext, false, bluetoothGattCallback);
                Log.e(TAG, "doConnect: ", e);
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext, false, bluetoothGattCallback);
                e.printStackTrace();
                Log.e(TAG, "doConnect: ", e);
            } catch (InvocationTargetException e) {
                mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext, false, bluetoothGattCallback);
                e.printStackTrace();
                Log.e(TAG, "doConnect: ", e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothGatt = bluetoothDevice.bluetoothDevice.connectGatt(mContext, false, bluetoothGattCallback);
        } else {
            mBluetoothGatt = null;
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("connect required api level 18 ,but current is " + Build.VERSION.SDK_INT);
            callbackContext.fail(wvPluginResult);
            mConnectCallbackContext = null;
            return;
        }
        // A null client means no connection attempt is under way, so the caller is failed now and
        // the wrapper dropped, which also ends any retry sequence.
        if (mBluetoothGatt == null) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("device connect failed");
            callbackContext.fail(wvPluginResult);
            mConnectCallbackContext = null;
            return;
        }


    }

    /**
     * With no chosen device it succeeds at once. Otherwise, on API 18 and above, the caller is
     * stored and answered by resolveBLEAction when the disconnected state arrives, after the
     * BluetoothConnectionChange event. With a device recorded but no client, it succeeds
     * immediately.
     */
    public void disconnect(Context context, String param, CallbackContext callbackContext) {
        Log.d(TAG, "disconnect() called with: context = [" + context + "], param = [" + param + "], callbackContext = [" + callbackContext + "]");
        if (mConnectBluetoothDevice == null) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_SUCCESS);
            wvPluginResult.setErrorMsg("already disconnect or  not connected");
            callbackContext.success(wvPluginResult);
            return;
        }
        if (mBluetoothGatt != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mDisConnectCallbackContext = callbackContext;
                mBluetoothGatt.disconnect();
            } else {
                mBluetoothGatt = null;
            }
        } else {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_SUCCESS);
            callbackContext.success(wvPluginResult);
        }
    }

    /**
     * Service discovery is asynchronous. onServicesDiscovered answers the stored caller with the
     * service list, and a successful discovery also broadcasts BluetoothServiceFound and
     * BluetoothCharacteristicFound on the plugin's app channel.
     */
    public void getServices(String param, CallbackContext callbackContext) {
        Log.d(TAG, "getServices() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("cannot get services with no connection ");
            callbackContext.fail(wvPluginResult);
            return;
        }
        // Stored before discovery starts so the result callback can find it.
        mGetServiceCallbackContext = callbackContext;

        // false means discovery did not start, so no callback will answer this caller and it is
        // failed here.
        boolean success = mBluetoothGatt.discoverServices();
        if (!success) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("getServiceFailed ");
            callbackContext.fail(wvPluginResult);
        }

    }

    /**
     * Reads the services that the completed discovery cached on mBluetoothGatt. uuid holds a
     * java.util.UUID object that fastjson turns into its string form. isPrimary is true only for
     * SERVICE_TYPE_PRIMARY (0), so secondary services give false. The parameter shadows the field
     * of the same name, and the caller clears that field after this returns.
     */
    private void onServicesCallback(CallbackContext mGetServiceCallbackContext) {
        JSONObject result = new JSONObject();
        JSONArray services = new JSONArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
            for (BluetoothGattService gattService : gattServices) {
                JSONObject serviceObject = new JSONObject();
                serviceObject.put("uuid", gattService.getUuid());
                serviceObject.put("type", "service");
                serviceObject.put("isPrimary", gattService.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                services.add(serviceObject);
            }
        }
        result.put("services", services);
        BridgeResult wvPluginResult = new BridgeResult();
        wvPluginResult.setErrorCode(QAP_SUCCESS);
        wvPluginResult.setData(result);
        mGetServiceCallbackContext.success(wvPluginResult);
    }

    /**
     * Answers synchronously from the services already cached on the connection; no GATT request is
     * made. serviceId is optional. When it is empty or absent, the characteristics of every
     * service are listed; otherwise only those of that one service.
     */
    public void getCharacteristics(String param, CallbackContext callbackContext) {
        Log.d(TAG, "getCharacteristics() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");

        JSONObject object = JSONObject.parseObject(param);
        String serviceId = null;
        if (object.containsKey("serviceId")) {
            serviceId = object.getString("serviceId");
        }
        // The connection check comes after parsing, so a null or non-JSON param fails during
        // parsing instead.
        if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("cannot get services with no connection ");
            callbackContext.fail(wvPluginResult);
            return;
        }
        JSONObject result = new JSONObject();
        JSONArray characteristics = new JSONArray();
        // In the all-services case each characteristic carries its own service object, so
        // identical UUIDs under different services can still be told apart.
        if (TextUtils.isEmpty(serviceId)) {

            List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
            for (BluetoothGattService gattService : gattServices) {
                List<BluetoothGattCharacteristic> tempCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic characteristic : tempCharacteristics) {
                    JSONObject characteristicObject = new JSONObject();
                    characteristicObject.put("uuid", characteristic.getUuid());
                    characteristicObject.put("type", "characteristic");
                    // Each flag tests one bit of getProperties(). Example: properties 0x1A = READ
                    // 0x02 | WRITE 0x08 | NOTIFY 0x10 gives readable, writable and notifiable true
                    // and broadcast false. WRITE_NO_RESPONSE 0x04 on its own also makes writable
                    // true.
                    characteristicObject.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);

                    characteristicObject.put("writable", ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) || ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0));
                    characteristicObject.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                    characteristicObject.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                    JSONObject serviceObject = new JSONObject();
                    serviceObject.put("uuid", gattService.getUuid());
                    serviceObject.put("type", "service");
                    serviceObject.put("isPrimary", gattService.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    characteristicObject.put("service", serviceObject);
                    characteristics.add(characteristicObject);
                }
            }
        } else {
            // getService returns null for a UUID that this connection has not discovered, and the
            // caller is then failed. Services must be discovered first or the list above is
            // empty.
            BluetoothGattService foundService = mBluetoothGatt.getService(UUID.fromString(serviceId));
            // Fails the caller rather than returning an empty list, so an unknown id can be told
            // apart from a service with no characteristics.
            if (foundService == null) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("can not find service with uuid " + serviceId);
                callbackContext.fail(wvPluginResult);
                return;
            }
            List<BluetoothGattCharacteristic> tempCharacteristics = foundService.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : tempCharacteristics) {
                JSONObject characteristicObject = new JSONObject();
                characteristicObject.put("uuid", characteristic.getUuid());
                characteristicObject.put("type", "characteristic");
                characteristicObject.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);

                characteristicObject.put("writable", ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) || ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0));
                characteristicObject.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                characteristicObject.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                JSONObject serviceObject = new JSONObject();
                // Looks the service up again instead of using foundService; both give the same
                // service, so uuid equals serviceId in canonical lower-case form.
                serviceObject.put("uuid", mBluetoothGatt.getService(UUID.fromString(serviceId)).getUuid());
                serviceObject.put("type", "service");
                serviceObject.put("isPrimary", mBluetoothGatt.getService(UUID.fromString(serviceId)).getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                characteristicObject.put("service", serviceObject);
                characteristics.add(characteristicObject);
            }
        }
        result.put("characteristics", characteristics);
        BridgeResult wvPluginResult = new BridgeResult();
        wvPluginResult.setErrorCode(QAP_SUCCESS);
        wvPluginResult.setData(result);
        callbackContext.success(wvPluginResult);
        Log.d(TAG, "getCharacteristics: success  " + characteristics);
    }

    /**
     * The characteristic is found by uuid alone, taking the first service in discovery order that
     * contains it, so services must have been discovered. Once a read starts, the method returns
     * without answering, and onCharacteristicRead later delivers the GBK-decoded value or a
     * failure. Any exception, such as a missing characteristic object or a malformed UUID, becomes
     * a failure answer.
     */
    public void readCharacteristic(String param, CallbackContext callbackContext) {
        try {
            JSONObject parse = JSONObject.parseObject(param);
            // param is {"characteristic": {"uuid": ...}}; only the characteristic uuid is used,
            // and no service id is read.
            String uuid = parse.getJSONObject("characteristic").getString("uuid");
            if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("cannot read characteristic with no connection or low api");
                callbackContext.fail(wvPluginResult);
                return;
            }
            if (!TextUtils.isEmpty(uuid)) {
                List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
                for (BluetoothGattService gattService : gattServices) {
                    BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(uuid));
                    if (characteristic != null) {
                        // Stored before readCharacteristic so the callback can find it, and
                        // cleared again when the read cannot start so that no stale caller is
                        // answered later.
                        mReadCharacteristicCallback = callbackContext;
                        if (mBluetoothGatt.readCharacteristic(characteristic)) {
                            return;
                        } else {
                            mReadCharacteristicCallback = null;
                            BridgeResult wvPluginResult = new BridgeResult();
                            wvPluginResult.setErrorCode(QAP_FAILED);
                            wvPluginResult.setErrorMsg("readCharacteristic failed : " + uuid);
                            callbackContext.fail(wvPluginResult);
                            return;
                        }
                    }
                }
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("can not find characteristic with uuid " + uuid);
                callbackContext.fail(wvPluginResult);
            } else {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("characteristic uuid is necessary");
                callbackContext.fail(wvPluginResult);
            }
        } catch (Exception e) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("cannot read characteristic with exception " + e);
            callbackContext.fail(wvPluginResult);
        }

    }

    /**
     * The value is sent as the GBK bytes of the string. For example, "AB" becomes the two bytes
     * 0x41 0x42, and each Chinese character takes two bytes. The write uses the characteristic's
     * current write type. Once the write starts, the method returns without answering, and
     * onCharacteristicWrite later answers. An empty value fails before any lookup, so a
     * zero-length write cannot be requested.
     */
    public void writeCharacteristic(String param, CallbackContext callbackContext) {
        Log.d(TAG, "writeCharacteristic() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        // Used only to log how long it took to issue the write.
        long start = System.currentTimeMillis();
        try {
            JSONObject parse = JSONObject.parseObject(param);
            String uuid = parse.getJSONObject("characteristic").getString("uuid");
            String value = parse.getString("value");
            String typeInt = parse.getString("type");
            byte[] valueBytes = null;
            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(value)) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("both uuid and value are necessary ");
                callbackContext.fail(wvPluginResult);
                return;
            }
            if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("write characteristic requires api level 18 but current is  " + Build.VERSION.SDK_INT);
                callbackContext.fail(wvPluginResult);
                return;
            }
            // The first service containing the uuid wins, the same lookup rule as
            // readCharacteristic.
            List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
            for (BluetoothGattService gattService : gattServices) {
                BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(uuid));
                if (characteristic != null) {
                    // setValue replaces the value cached on the characteristic, which is what
                    // writeCharacteristic sends; an unsupported charset throws into the catch
                    // below.
                    valueBytes = value.getBytes("GBK");
                    characteristic.setValue(valueBytes);
                    // Stored before the write starts because the result comes back through the
                    // callback; cleared again if writeCharacteristic returns false.
                    mWriteCharacteristicCallback = callbackContext;
                    boolean success = mBluetoothGatt.writeCharacteristic(characteristic);
                    Log.d(TAG, "write :" + characteristic.getUuid() + " time cost" + (System.currentTimeMillis() - start) + "result = " + success);
                    if (success) {
                        return;
                    } else {
                        mWriteCharacteristicCallback = null;
                        BridgeResult wvPluginResult = new BridgeResult();
                        wvPluginResult.setErrorCode(QAP_FAILED);
                        wvPluginResult.setErrorMsg("write failed " + uuid);
                        callbackContext.fail(wvPluginResult);
                        return;
                    }
                }
            }
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("can not find characteristic with uuid " + uuid);
            callbackContext.fail(wvPluginResult);
        } catch (Exception e) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("write characteristic with exception  " + e);
            callbackContext.fail(wvPluginResult);
        }

    }

    /**
     * enable is read as a string and parsed with Boolean.parseBoolean, so only "true" in any
     * letter case enables and any other non-empty text disables. Success is answered as soon as
     * the local notification switch and the descriptor writes have been issued, without waiting
     * for onDescriptorWrite.
     */
    public void setCharacteristicNotify(String param, CallbackContext callbackContext) {
        Log.d(TAG, "setCharacteristicNotify() called with: param = [" + param + "], callbackContext = [" + callbackContext + "]");
        try {
            JSONObject parse = JSONObject.parseObject(param);
            String uuid = parse.getJSONObject("characteristic").getString("uuid");
            String enable = parse.getString("enable");
            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(enable)) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("both uuid and enable are necessary ");
                callbackContext.fail(wvPluginResult);
                return;
            }
            if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_FAILED);
                wvPluginResult.setErrorMsg("setCharacteristicNotify requires api level 18 but current is  " + Build.VERSION.SDK_INT);
                callbackContext.fail(wvPluginResult);
                return;
            }
            List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
            for (BluetoothGattService gattService : gattServices) {
                BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(uuid));
                if (characteristic != null) {
                    // setCharacteristicNotification only changes local delivery of notifications
                    // to onCharacteristicChanged; the descriptor writes below are what tell the
                    // remote device.
                    boolean success = mBluetoothGatt.setCharacteristicNotification(characteristic, Boolean.parseBoolean(enable));
                    if (success) {
                        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                        if (descriptors != null && descriptors.size() > 0) {
                            // Writes ENABLE_NOTIFICATION_VALUE to every descriptor of the
                            // characteristic, issued one after another. The boolean results of
                            // writeDescriptor are not read and do not affect the answer.
                            for (BluetoothGattDescriptor dp : descriptors) {
                                dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                mBluetoothGatt.writeDescriptor(dp);
                            }
                        }
                    }
                    if (success) {
                        BridgeResult wvPluginResult = new BridgeResult();
                        wvPluginResult.setErrorCode(QAP_SUCCESS);
                        callbackContext.success(wvPluginResult);
                    } else {
                        BridgeResult wvPluginResult = new BridgeResult();
                        wvPluginResult.setErrorCode(QAP_FAILED);
                        wvPluginResult.setErrorMsg("can not set characteristic with uuid " + uuid + " to value " + enable);
                        callbackContext.fail(wvPluginResult);
                    }
                    return;
                }
            }
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("can not find characteristic with uuid " + uuid);
            callbackContext.fail(wvPluginResult);
        } catch (Exception e) {
            BridgeResult wvPluginResult = new BridgeResult();
            wvPluginResult.setErrorCode(QAP_FAILED);
            wvPluginResult.setErrorMsg("setCharacteristicNotify with exception  " + e);
            callbackContext.fail(wvPluginResult);
        }
    }

    /**
     * Registered at most once per open, on the context passed to open;
     * unregisterBluetoothStateChangedReceiver must later get a context on which it can be
     * unregistered.
     */
    private void registerBluetoothStateChangedReceiver(Context mContext) {
        if (mBluetoothStateChangedReceiver == null) {
            mBluetoothStateChangedReceiver = new BluetoothStateChangedReceiver();
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(mBluetoothStateChangedReceiver, intentFilter);
        }
    }

    /**
     * Only the plugin that last opened triggers a release. currentPluginId is kept, so a later
     * open by the same plugin does not release again and just reacquires the adapter.
     */
    public void onDestroy(Context context, String pluginId) {
        if(TextUtils.equals(currentPluginId,pluginId)){
            releaseResource(context);
        }
    }

    /**
     * Pairs a device with the signal strength from its first sighting; it is also kept as the
     * connected device so connection events can carry rssi.
     */
    class RSSIBluetoothDevice {
        public BluetoothDevice bluetoothDevice;
        public int rssi;

        public RSSIBluetoothDevice(BluetoothDevice bluetoothDevice, int rssi) {
            this.bluetoothDevice = bluetoothDevice;
            this.rssi = rssi;
        }
    }

    /**
     * Reports each address once per scan; later advertisements from an address already in the map
     * are ignored. The containsKey test runs on the scan callback thread, while the insert and the
     * BluetoothDevicesFound app event run on the main thread. That event carries a one-element
     * devices array.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    class BLEScanCallback implements BluetoothAdapter.LeScanCallback {

        private Context context;
        private String pluginid;

        BLEScanCallback(Context context, String pluginid) {
            this.context = context;
            this.pluginid = pluginid;
        }

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            if (!mScannedDeviceList.containsKey(device.getAddress())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        RSSIBluetoothDevice rssiBluetoothDevice = new RSSIBluetoothDevice(device, rssi);
                        mScannedDeviceList.put(device.getAddress(), rssiBluetoothDevice);

                        JSONObject result = new JSONObject();
                        result.put("uuid", device.getAddress());
                        result.put("name", device.getName());
                        result.put("type", "peripheral");
                        result.put("rssi", rssi);
                        result.put("advertisData", device.getAddress());

                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add(result);

                        JSONObject data = new JSONObject();
                        data.put("devices", jsonArray);
                        data.put("eventName", "BluetoothDevicesFound");
                        sendAppEventBroadcast(context, "BluetoothDevicesFound", data, pluginid);
                    }
                });
            }
        }
    }


    /**
     * Each override except onDescriptorWrite moves its work to the main thread through mHandler
     * before touching shared fields; the arguments are captured as finals for that. It is bound to
     * the context and plugin id of the connect that created it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    class MyBluetoothGattCallback extends BluetoothGattCallback {

        private final Context context;
        private final String pluginId;

        public MyBluetoothGattCallback(Context context, String pluginId) {
            this.context = context;
            this.pluginId = pluginId;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // status and newState are forwarded as they are; status travels to resolveBLEAction as
            // a decimal string so it can be compared with "133".
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onConnectionStateChange() called with: gatt = [" + gatt + "], status = [" + status + "], newState = [" + newState + "]");
                    if (newState == BluetoothProfile.STATE_CONNECTED) {// 连接成功

                        resolveBLEAction(context, ACTION_GATT_CONNECTED, pluginId, status + "");
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        resolveBLEAction(context, ACTION_GATT_DISCONNECTED, pluginId, status + "");
                    } else {
                        // Any other newState, such as connecting or disconnecting, fails both a
                        // pending connect and a pending disconnect with the status code and clears
                        // them.
                        if (mConnectCallbackContext != null) {
                            BridgeResult wvPluginResult = new BridgeResult();
                            wvPluginResult.setData("connect error with status code " + status);
                            wvPluginResult.setErrorCode(QAP_FAILED);
                            mConnectCallbackContext.callbackContext.fail(wvPluginResult);
                            mConnectCallbackContext = null;
                        }
                        if (mDisConnectCallbackContext != null) {
                            BridgeResult wvPluginResult = new BridgeResult();
                            wvPluginResult.setData("connect error with status code " + status);
                            wvPluginResult.setErrorCode(QAP_SUCCESS);
                            mDisConnectCallbackContext.fail(wvPluginResult);
                            mDisConnectCallbackContext = null;
                        }
                    }
                }
            });

        }

        /**
         * Arrives for notifications enabled through setCharacteristicNotify; it only produces an
         * app event and answers no stored caller.
         */
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCharacteristicChanged() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "]");
                    resolveBLEAction(context, ACTION_GATT_CHARACTERISTICS_CHANGED, characteristic, pluginId);
                }
            });
        }

        /**
         * On success the stored getServices caller is answered first, then the discovery events
         * are broadcast. Statuses 129 and 133 fail the caller in the same way as any other failure
         * and are also logged as errors.
         */
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onServicesDiscovered() called with: gatt = [" + gatt + "], status = [" + status + "]");
                    switch (status) {
                        case BluetoothGatt.GATT_SUCCESS:
                            // mBluetoothGatt is checked because a disconnection handled earlier on
                            // the main thread can have closed and nulled it before this runnable
                            // runs.
                            if (mGetServiceCallbackContext != null && mBluetoothGatt != null) {
                                onServicesCallback(mGetServiceCallbackContext);
                                mGetServiceCallbackContext = null;
                            }
                            resolveBLEAction(context, ACTION_GATT_SERVICES_DISCOVERED, pluginId, status + "");
                            break;
                        case 129:
                        case 133:
                            if (mGetServiceCallbackContext != null) {
                                BridgeResult wvPluginResult = new BridgeResult();
                                wvPluginResult.setData("read error with status code " + status);
                                wvPluginResult.setErrorCode(QAP_FAILED);
                                mGetServiceCallbackContext.fail(wvPluginResult);
                                mGetServiceCallbackContext = null;
                            }
                            Log.e(TAG, "onServicesDiscovered + status" + status);
                            break;
                        default:
                            if (mGetServiceCallbackContext != null) {
                                BridgeResult wvPluginResult = new BridgeResult();
                                wvPluginResult.setData("read error with status code " + status);
                                wvPluginResult.setErrorCode(QAP_FAILED);
                                mGetServiceCallbackContext.fail(wvPluginResult);
                                mGetServiceCallbackContext = null;
                            }
                            break;
                    }
                }
            });

        }

        /**
         * The value is read from the characteristic only later, inside resolveBLEAction on the
         * main thread.
         */
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCharacteristicRead() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "], status = [" + status + "]");
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        resolveBLEAction(context, ACTION_DATA_AVAILABLE, characteristic, pluginId);
                    } else {
                        if (mReadCharacteristicCallback != null) {
                            BridgeResult wvPluginResult = new BridgeResult();
                            wvPluginResult.setData("read error with status code " + status);
                            wvPluginResult.setErrorCode(QAP_FAILED);
                            mReadCharacteristicCallback.fail(wvPluginResult);
                            mReadCharacteristicCallback = null;
                        }
                    }
                }
            });
        }

        /**
         * A successful write is answered without data; a failed one puts the status code into the
         * data.
         */
        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "onCharacteristicWrite() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "], status = [" + status + "]");
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        resolveBLEAction(context, ACTION_DATA_WRITE_SUCCESS, characteristic, pluginId);
                    } else {
                        if (mWriteCharacteristicCallback != null) {
                            BridgeResult wvPluginResult = new BridgeResult();
                            wvPluginResult.setErrorCode(QAP_FAILED);
                            wvPluginResult.setData("write error with status code " + status);
                            mWriteCharacteristicCallback.fail(wvPluginResult);
                            mWriteCharacteristicCallback = null;
                        }
                    }
                }
            });
        }

        /**
         * Only logs; the descriptor writes from setCharacteristicNotify are not tracked.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.d(TAG, "onDescriptorWrite() called with: gatt = [" + gatt + "], descriptor = [" + descriptor + "], status = [" + status + "]");
            super.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    /**
     * Pushes adapter on and off changes to the global channel while open has registered it.
     */
    class BluetoothStateChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing EXTRA_STATE counts as off.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                // Intermediate states such as turning on or turning off are ignored, so only
                // settled states produce events.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    JSONObject data = new JSONObject();
                    data.put("available", state == BluetoothAdapter.STATE_ON);
                    // discovering is true only when the radio is on, the manager is open and a
                    // scan is running by either flag.
                    data.put("discovering", (state == BluetoothAdapter.STATE_ON) && (mBluetoothAdapter != null && (mBluetoothAdapter.isDiscovering() || isDiscovering)));
                    data.put("eventName", "BluetoothStateChange");
                    sendGlobalEventBroadcast(context, "BluetoothStateChange", data);
                }
            }
        }
    }

    /**
     * Event envelope: action com.alibaba.wireless.rap.broadcast.action_global, the event name in
     * the key extra, and the payload wrapped as {"info": object} and serialized to a string in the
     * value extra. Local broadcasts are delivered only inside this app's process.
     */
    private void sendGlobalEventBroadcast(Context mContext, String key, JSONObject object) {
        Log.d(TAG, "sendGlobalEventBroadcast() called with: mContext = [" + mContext + "], key = [" + key + "], object = [" + object + "]");
        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_global");
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", key);
        JSONObject obj = new JSONObject();
        obj.put("info", object);
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", obj.toJSONString());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Same envelope as the global event, but the action ends with the plugin id and a type extra
     * of 0 is added, so only receivers for that plugin see scan, service and characteristic
     * events. Example: plugin id "p1" gives action
     * com.alibaba.wireless.rap.broadcast.action_app_p1.
     */
    private void sendAppEventBroadcast(Context mContext, String key, JSONObject object, String pluginId) {
        Log.d(TAG, "sendAppEventBroadcast() called with: mContext = [" + mContext + "], key = [" + key + "], object = [" + object + "], pluginId = [" + pluginId + "]");
        Intent intent = new Intent("com.alibaba.wireless.rap.broadcast.action_app_" + pluginId);
        intent.putExtra("com.alibaba.wireless.rap.broadcast.key", key);
        intent.putExtra("com.alibaba.wireless.rap.broadcast.type", 0);
        JSONObject obj = new JSONObject();
        obj.put("info", object);
        intent.putExtra("com.alibaba.wireless.rap.broadcast.value", obj.toJSONString());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * Turns connection-level GATT results, already on the main thread, into caller answers and
     * events. status is the GATT status as a decimal string.
     */
    private void resolveBLEAction(final Context context, String action, final String pluginid, final String status) {
        // The global connection event goes out before the connect caller is answered, so listeners
        // can see the device as connected when the answer arrives.
        if (ACTION_GATT_CONNECTED.equals(action)) {
            if (mConnectBluetoothDevice != null) {
                JSONObject data = new JSONObject();
                data.put("connected", true);
                data.put("eventName", "BluetoothConnectionChange");
                JSONObject data2 = new JSONObject();
                data2.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                data2.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                data2.put("type", "peripheral");
                data2.put("rssi", mConnectBluetoothDevice.rssi);
                data.put("device", data2);
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", data);
            }
            if (mConnectCallbackContext != null) {
                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_SUCCESS);
                mConnectCallbackContext.callbackContext.success(wvPluginResult);
                mConnectCallbackContext = null;
            }
        } else if (ACTION_GATT_DISCONNECTED.equals(action)) {// 连接中断

            // The client is closed on every disconnection, including one nobody asked for, so
            // later GATT calls fail with no connection until connect runs again.
            if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            if (mConnectCallbackContext != null) {
                // Status "133" with a pending connect triggers an automatic reconnect instead of a
                // failure, while retryTimes is at most 2. Any other status, or a fourth 133, fails
                // the caller.
                if (TextUtils.equals(status, "133") && mConnectCallbackContext.retryTimes <= 2) {
                    Log.d(TAG, "resolveBLEAction: 133 retry times =  " + mConnectCallbackContext.retryTimes);
                    // The delay is retryTimes*200 ms, read before the runnable increments it. The
                    // first retry comes after 0 ms (count 0 to 1), the second after 200 ms (1 to
                    // 2) and the third after 400 ms (2 to 3). A further 133 then sees 3 > 2 and
                    // fails the caller.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mConnectCallbackContext.retryTimes += 1;
                                doConnect(context, mConnectCallbackContext.callbackContext,
                                        mConnectBluetoothDevice, pluginid);
                            } catch (Exception e) {
                                // If the retry throws, the caller is failed and the device
                                // reported as disconnected, the same as the normal path below.
                                e.printStackTrace();
                                BridgeResult wvPluginResult = new BridgeResult();
                                wvPluginResult.setData("connect error with status code " + status + " and retry failed " + e.getMessage());
                                wvPluginResult.setErrorCode(QAP_FAILED);
                                mConnectCallbackContext.callbackContext.fail(wvPluginResult);
                                mConnectCallbackContext = null;
                                if (mConnectBluetoothDevice != null) {
                                    JSONObject data = new JSONObject();
                                    data.put("connected", false);
                                    data.put("eventName", "BluetoothConnectionChange");
                                    JSONObject data2 = new JSONObject();
                                    data2.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                                    data2.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                                    data2.put("type", "peripheral");
                                    data2.put("rssi", mConnectBluetoothDevice.rssi);
                                    data.put("device", data2);
                                    mConnectBluetoothDevice = null;
                                    sendGlobalEventBroadcast(context, "BluetoothConnectionChange", data);
                                }
                            }
                        }
                    }, mConnectCallbackContext.retryTimes * 200);
                    // Returning here skips the disconnection event and keeps
                    // mConnectBluetoothDevice, which the retry needs in order to reconnect.
                    return;
                } else {
                    BridgeResult wvPluginResult = new BridgeResult();
                    wvPluginResult.setData("connect error with status code " + status);
                    wvPluginResult.setErrorCode(QAP_FAILED);
                    mConnectCallbackContext.callbackContext.fail(wvPluginResult);
                    mConnectCallbackContext = null;


                }
            }
            // Reported after the connect caller is answered. Clearing the chosen device makes
            // disconnect and close see no connection.
            if (mConnectBluetoothDevice != null) {
                JSONObject data = new JSONObject();
                data.put("connected", false);
                data.put("eventName", "BluetoothConnectionChange");
                JSONObject data2 = new JSONObject();
                data2.put("uuid", mConnectBluetoothDevice.bluetoothDevice.getAddress());
                data2.put("name", mConnectBluetoothDevice.bluetoothDevice.getName());
                data2.put("type", "peripheral");
                data2.put("rssi", mConnectBluetoothDevice.rssi);
                data.put("device", data2);
                mConnectBluetoothDevice = null;
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", data);
            }

            // A requested disconnect is answered last, after the connection event has gone out.
            if (mDisConnectCallbackContext != null) {

                BridgeResult wvPluginResult = new BridgeResult();
                wvPluginResult.setErrorCode(QAP_SUCCESS);
                mDisConnectCallbackContext.success(wvPluginResult);
                mDisConnectCallbackContext = null;

            }
        } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {// 发现蓝牙内服务
            // Builds both lists in one pass over the services: the services, and the
            // characteristics, each of which embeds its service object. Both go to the plugin's
            // app channel, services first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && mBluetoothGatt != null) {
                List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
                JSONArray services = new JSONArray();
                JSONArray charateristcs = new JSONArray();
                for (BluetoothGattService gattService : gattServices) {
                    JSONObject serviceObject = new JSONObject();
                    serviceObject.put("uuid", gattService.getUuid());
                    serviceObject.put("type", "service");
                    serviceObject.put("isPrimary", gattService.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    services.add(serviceObject);
                    List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        JSONObject characteristicObject = new JSONObject();
                        characteristicObject.put("uuid", characteristic.getUuid());
                        characteristicObject.put("type", "characteristic");
                        characteristicObject.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);

                        characteristicObject.put("writable", ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) || ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0));
                        characteristicObject.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                        characteristicObject.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                        characteristicObject.put("service", serviceObject);
                        charateristcs.add(characteristicObject);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("services", services);
                data.put("eventName", "BluetoothServiceFound");
                sendAppEventBroadcast(context, "BluetoothServiceFound", data, pluginid);

                JSONObject data2 = new JSONObject();
                data2.put("characteristics", charateristcs);
                data2.put("eventName", "BluetoothCharacteristicFound");
                sendAppEventBroadcast(context, "BluetoothCharacteristicFound", data2, pluginid);
            } else {
                Log.d(TAG, "ACTION GATT SERVICE FOUND BUT API IS TOO LOW");
            }
        }
    }

    /**
     * Handles results for one characteristic. Values are decoded from GBK to match the encoding
     * used by writeCharacteristic. Below API 18 the read and write branches fail the pending
     * caller instead of answering with data.
     */
    private void resolveBLEAction(Context context, String action, BluetoothGattCharacteristic characteristic, String pluginId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                JSONObject data = new JSONObject();
                byte[] values = characteristic.getValue();
                // The changed event leaves out value when the notification carried no bytes; a
                // listener sees no value key rather than an empty string.
                if (values != null && values.length > 0) {
                    data.put("value", new String(values, Charset.forName("GBK")));
                }
                data.put("eventName", "BluetoothCharacteristicChange");

                // characteristic
                JSONObject characteristicObject = new JSONObject();
                characteristicObject.put("uuid", characteristic.getUuid());
                characteristicObject.put("type", "characteristic");
                characteristicObject.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);

                characteristicObject.put("writable", ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) || ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0));
                characteristicObject.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                characteristicObject.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                JSONObject serviceObject = new JSONObject();
                serviceObject.put("uuid", characteristic.getService().getUuid());
                serviceObject.put("type", "service");
                serviceObject.put("isPrimary", characteristic.getService().getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                characteristicObject.put("service", serviceObject);

                data.put("characteristic", characteristicObject);
                data.put("eventName", "BluetoothCharacteristicChange");

                sendAppEventBroadcast(context, "BluetoothCharacteristicChange", data, pluginId);
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] values = characteristic.getValue();
                // A successful read returning zero bytes is answered with an empty value.
                if (values != null) {
                    // Example: bytes 0x41 0x42 decode to "AB" and are answered as {"value":"AB"}.
                    String finalValue = "";
                    if (values != null && values.length > 0) {
                        finalValue = new String(values, Charset.forName("GBK"));
                    }
                    // A read result with no stored caller is only logged; a caller stored later is
                    // not answered by this earlier result.
                    if (mReadCharacteristicCallback != null) {
                        JSONObject data = new JSONObject();
                        data.put("value", finalValue);
                        BridgeResult wvPluginResult = new BridgeResult();
                        wvPluginResult.setData(data);
                        wvPluginResult.setErrorCode(QAP_SUCCESS);
                        mReadCharacteristicCallback.success(wvPluginResult);
                        mReadCharacteristicCallback = null;
                    } else {
                        Log.e(TAG, "resolveBLEAction: mReadCharacteristicCallback is null");
                    }
                }
            } else if (ACTION_DATA_WRITE_SUCCESS.equals(action)) {
                // Write success is answered without data; the characteristic is only logged.
                if (mWriteCharacteristicCallback != null) {
                    Log.d(TAG, "write success callback " + characteristic.getUuid());
                    BridgeResult wvPluginResult = new BridgeResult();
                    wvPluginResult.setErrorCode(QAP_SUCCESS);
                    mWriteCharacteristicCallback.success(wvPluginResult);
                    mWriteCharacteristicCallback = null;
                } else {
                    Log.e(TAG, "resolveBLEAction: mWriteCharacteristicCallback is null");
                }

            }
        } else {
            if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                Log.d(TAG, "resolveBLEAction: android api not support" + action);
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                if (mReadCharacteristicCallback != null) {
                    BridgeResult wvPluginResult = new BridgeResult();
                    wvPluginResult.setErrorCode(QAP_FAILED);
                    wvPluginResult.setErrorMsg("android api not support");
                    mReadCharacteristicCallback.fail(wvPluginResult);
                    mReadCharacteristicCallback = null;
                }
            } else if (ACTION_DATA_WRITE_SUCCESS.equals(action)) {
                if (mWriteCharacteristicCallback != null) {
                    BridgeResult wvPluginResult = new BridgeResult();
                    wvPluginResult.setErrorCode(QAP_FAILED);
                    wvPluginResult.setErrorMsg("android api not support");
                    mWriteCharacteristicCallback.fail(wvPluginResult);
                    mWriteCharacteristicCallback = null;
                }
            }
        }
    }


    /**
     * Holds the connect caller together with the count of reconnects already made for it;
     * doConnect swaps in a new caller but keeps the count.
     */
    class BLECallbackContextWrapper {

        /**
         * Compared with 2 in resolveBLEAction and incremented just before each retry's doConnect.
         */
        public volatile int retryTimes = 0;

        BLECallbackContextWrapper(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
            retryTimes = 0;
        }

        public CallbackContext callbackContext;
    }

    /**
     * Shared failure for calls made before open or after close; the message tells the script to
     * call open first.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext) {
        BridgeResult wvPluginResult = new BridgeResult();
        wvPluginResult.setErrorCode("QAP_FAILED");
        wvPluginResult.setErrorMsg("adapter not available, call open() first ");
        callbackContext.fail(wvPluginResult);
    }

    /**
     * The same failure with a message chosen by the caller.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext, String msg) {
        BridgeResult wvPluginResult = new BridgeResult();
        wvPluginResult.setErrorCode("QAP_FAILED");
        wvPluginResult.setErrorMsg(msg);
        callbackContext.fail(wvPluginResult);
    }
}
