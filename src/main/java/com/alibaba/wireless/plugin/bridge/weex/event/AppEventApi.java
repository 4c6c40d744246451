/*
 * Lets pages that share one app key exchange named events through LocalBroadcastManager, with a
 * sticky mode for events fired before anyone listens. addListener and a sticky fireEvent lazily
 * register one ContainerBroadcastReceiver on an action built from the app key. fireEvent
 * broadcasts a fire intent, and the receiver hands the payload to every callback stored under that
 * event name. A sticky fire keeps its caller's callback until a receiver consumes the event, and a
 * remove broadcast then tells the other instances to drop their copy. A new listener broadcasts a
 * notify intent, so instances holding matching sticky events fire them again.
 */
package com.alibaba.wireless.plugin.bridge.weex.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * App级别自定义事件插件（页面A向页面B发送点对点广播，可以跨不同的页面传递）
 *
 */
public class AppEventApi extends ApiPlugin {
    public static final String CLASS_NAME = "AppEventCenter";

    public static final String EVENT_KEY = "eventName";
    public static final String EVENT_DATA = "info";
    /**
     * genBroadcastAction appends the app key to this prefix, so instances under different app keys
     * never see each other's intents.
     */
    public static final String BROADCAST_ACTION_PREFIX = "com.alibaba.wireless.rap.broadcast.action_app_";
    public static final String BROADCAST_ACTION_KEY = "com.alibaba.wireless.rap.broadcast.key";
    /**
     * Intent extra holding TYPE_FIRE, TYPE_NOTIFY or TYPE_REMOVE, which selects the branch taken
     * in ContainerBroadcastReceiver.onReceive.
     */
    public static final String BROADCAST_ACTION_TYPE = "com.alibaba.wireless.rap.broadcast.type";
    public static final String BROADCAST_ACTION_VALUE = "com.alibaba.wireless.rap.broadcast.value";

    /**
     * TYPE_FIRE is 0, the value Bundle.getInt returns when the type extra is absent, so an intent
     * on this action without a type is handled as a fire.
     */
    public static final int TYPE_FIRE = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_REMOVE = 2;

    private final String mTAG = "AppEventApi";
    //页面回调函数Map,同一页面可能订阅多个事件
    private Map<String, List<CallbackContext>> broadCastCallbackContextMap = new HashMap<>();
    //粘性事件
    private Map<String, CallbackContext> stickyEvent = new HashMap<>();

    /**
     * Created and registered lazily by addListener or by a sticky fireEvent. It is set back to
     * null when unregistered, so the next such call registers a new one.
     */
    protected ContainerBroadcastReceiver containerBroadcastReceiver = null;

    public AppEventApi() {

    }

    /**
     * Adds the callback to the list for params.eventName, so one name can hold several callbacks,
     * and keeps it alive for later notify results. Any exception, including a parse error, ends in
     * a RAP_FAILURE result.
     */
    @RapPluginAnno(
            runOnUIThread = true
    )
    public void addListener(String params, CallbackContext callback) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String key = jsonObject.getString(EVENT_KEY);

            // Registration comes before the notify broadcast below, so this instance also receives
            // its own notify and replays its own matching sticky events.
            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(
                            containerBroadcastReceiver, new IntentFilter(genBroadcastAction()));
                }
            }

            // A missing list is created here. The put also runs for an existing list and simply
            // stores the same list again.
            List<CallbackContext> callbacks = this.broadCastCallbackContextMap.get(key);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
            }
            callbacks.add(callback);
            broadCastCallbackContextMap.put(key, callbacks);

            try {
                // The notify broadcast makes every receiver holding sticky events with this name
                // fire them now that a listener exists. Failures are swallowed, so the
                // registration still reports success.
                Intent intent = new Intent(genBroadcastAction());
                intent.putExtra(AppEventApi.BROADCAST_ACTION_TYPE, AppEventApi.TYPE_NOTIFY);
                intent.putExtra(EVENT_KEY, key);
                intent.putExtra(AppEventApi.BROADCAST_ACTION_VALUE, jsonObject.toJSONString());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } catch (Exception e) {
            }

            // Keep-alive lets the same callback receive repeated notify results after this first
            // success.
            callback.setKeepAlive(true);
            BridgeResultUtils.sendSuccessResult(callback);
        } catch (Exception e) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callback);
        }
    }

    /**
     * Empty params drops every event name; otherwise only the given name is removed with all its
     * callbacks, and a missing name is a no-op that still reports success. When no names remain,
     * the receiver is unregistered and this instance stops getting fire, remove and notify
     * intents.
     */
    @RapPluginAnno(
            runOnUIThread = true
    )
    public void removeListener(String params, CallbackContext callback) {
        if (TextUtils.isEmpty(params)) {
            broadCastCallbackContextMap.clear();
        } else {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String key = jsonObject.getString(EVENT_KEY);
            broadCastCallbackContextMap.remove(key);
        }

        if (broadCastCallbackContextMap.isEmpty() && containerBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(containerBroadcastReceiver);
            containerBroadcastReceiver = null;
        }
        BridgeResultUtils.sendSuccessResult(callback);
    }

    /**
     * For a non-sticky event the caller gets success once the broadcast is sent. For a sticky
     * event (params.sticky true) the callback is stored and is answered only when a receiver
     * delivers the event to listeners or a remove broadcast matches it.
     */
    @RapPluginAnno(
            runOnUIThread = true
    )
    public void fireEvent(String params, CallbackContext callback) {
        // The limit counts characters of the JSON string (1024 × 1024) and is checked before
        // parsing.
        if (params.length() >= 1048576) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "param is larger than 1 MB", callback);
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(params);
        String key = jsonObject.getString(EVENT_KEY);

        // The key is the re-serialized JSON text. Two sticky fires with identical content share
        // one entry, and the later callback replaces the earlier one.
        if (jsonObject.getBooleanValue("sticky")) {
            stickyEvent.put(jsonObject.toJSONString(), callback);

            // A sticky event needs the receiver even when this instance has no listeners, so that
            // notify and remove broadcasts can reach the stored entry.
            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(
                            containerBroadcastReceiver, new IntentFilter(genBroadcastAction()));
                }
            }
        }

        try {
            // Sent for sticky events as well, so listeners that are already registered receive the
            // event at once.
            Intent intent = new Intent(genBroadcastAction());
            intent.putExtra(BROADCAST_ACTION_KEY, key);
            intent.putExtra(AppEventApi.BROADCAST_ACTION_TYPE, AppEventApi.TYPE_FIRE);
            intent.putExtra(BROADCAST_ACTION_VALUE, jsonObject.toJSONString());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            if (!jsonObject.getBooleanValue("sticky")) {
                BridgeResultUtils.sendSuccessResult(callback);
            }
        } catch (Exception e) {
            if (!jsonObject.getBooleanValue("sticky")) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", e.getMessage(), callback);
            }
        }
    }

    /**
     * The app key is read from mPageContext on every call. For example, app key "demo" gives
     * BROADCAST_ACTION_PREFIX followed by "demo".
     */
    protected String genBroadcastAction() {
        return BROADCAST_ACTION_PREFIX + mPageContext.getAppKey();
    }

    /**
     * Only the receiver is unregistered; the listener and sticky maps keep their contents. A
     * failure to unregister is logged rather than thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (containerBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(containerBroadcastReceiver);
                containerBroadcastReceiver = null;
            }
        } catch (Exception e) {
            Log.e(mPageContext.getAppKey(), "Unregister receiver failed:", e);
        }
    }

    /**
     * Shares the listener and sticky maps with the enclosing plugin and dispatches on the type
     * extra: fire, remove, or notify for any other value.
     */
    protected class ContainerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The expected action is recomputed from the current app key, so an intent for
                // another app key is ignored.
                if (TextUtils.equals(genBroadcastAction(), intent.getAction())) {
                    if (intent.getExtras() == null) {
                        return;
                    }

                    int type = intent.getExtras().getInt(BROADCAST_ACTION_TYPE);
                    if (type == AppEventApi.TYPE_FIRE) {
                        String eventKey = intent.getExtras().getString(BROADCAST_ACTION_KEY);
                        // An empty key stops processing only when this instance has no listeners
                        // at all; otherwise the lookup below runs with that key.
                        if (TextUtils.isEmpty(eventKey)) {
                            if (broadCastCallbackContextMap.isEmpty()) {
                                return;
                            }
                        }

                        // Only instances with listeners for this name deliver and consume the
                        // event. Other instances leave their sticky entries untouched.
                        List<CallbackContext> callbackContexts = broadCastCallbackContextMap.get(eventKey);
                        if (callbackContexts != null) {
                            JSONObject data = JSONObject.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));

                            //sticky事件处理
                            data.remove(BROADCAST_ACTION_KEY);
                            data.remove(BROADCAST_ACTION_TYPE);
                            // Matched by the re-serialized JSON text that fireEvent stores it under.
                            CallbackContext sticky = stickyEvent.remove(data.toJSONString());
                            try {
                                // The remove broadcast makes each instance holding a sticky entry
                                // with the same text drop it and send success to its stored
                                // callback. Failures to send it are swallowed.
                                Intent removeIntent = new Intent(genBroadcastAction());
                                removeIntent.putExtra(AppEventApi.BROADCAST_ACTION_TYPE, AppEventApi.TYPE_REMOVE);
                                removeIntent.putExtra(AppEventApi.BROADCAST_ACTION_VALUE, data.toJSONString());
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(removeIntent);
                            } catch (Exception e) {
                            }

                            // scope and name are added after the sticky lookup and the remove
                            // broadcast, so they never change the text used for matching.
                            data.put("scope", "app");
                            data.put("name", eventKey);
                            for (CallbackContext callbackContext : callbackContexts) {
                                BridgeResultUtils.sendNotifyResult(data, callbackContext);
                            }

                            // The sticky firer gets its success only after every listener here has
                            // been notified.
                            if (sticky != null) {
                                BridgeResultUtils.sendSuccessResult(sticky);
                            }
                        }
                    } else if (type == AppEventApi.TYPE_REMOVE) {
                        // The same reduction as in the fire branch is applied before the lookup,
                        // so this produces the text that the firing instance matched against.
                        JSONObject data = JSONObject.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                        data.remove(BROADCAST_ACTION_KEY);
                        data.remove(BROADCAST_ACTION_TYPE);
                        CallbackContext sticky = stickyEvent.remove(data.toJSONString());
                        if (sticky != null) {
                            BridgeResultUtils.sendSuccessResult(sticky);
                        }
                    } else {
                        // Notify branch: each stored sticky entry is matched by the eventName
                        // inside its JSON key. A match is fired again through fireEvent with its
                        // original text and callback, which re-broadcasts it as a fire.
                        String key = intent.getExtras().getString(EVENT_KEY);

                        Set<Map.Entry<String, CallbackContext>> entries = stickyEvent.entrySet();

                        for (Map.Entry<String, CallbackContext> entrie : entries) {
                            String eventName = JSONObject.parseObject(entrie.getKey()).getString(EVENT_KEY);
                            if (TextUtils.equals(key, eventName)) {
                                fireEvent(entrie.getKey(), entrie.getValue());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(mPageContext.getAppKey(), "onReceive broadcast encountered exception:", e);
            }
        }
    }
}
