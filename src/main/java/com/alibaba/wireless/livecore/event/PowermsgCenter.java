/*
 * Receives messages from the live video engine and routes them to registered
 * IMessageDispatchListener instances. init registers one engine listener that accepts every type
 * and forwards to handleMessage, and uninit removes it. Playcode 1018 carries a PowerMessage: type
 * MSG_TYPE_REHOBOAM is parsed as JSON and passed to BoBoRuntime, and any other type is dispatched
 * under its own code. Other playcodes are dispatched under the playcode itself, and each listener
 * sees only the codes its acceptType accepts.
 */
package com.alibaba.wireless.livecore.event;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.List;

public class PowermsgCenter {
    /**
     * Created eagerly during class initialization, so getInstance needs no locking.
     */
    private static PowermsgCenter sIntance = new PowermsgCenter();

    public static PowermsgCenter getInstance() {
        return sIntance;
    }

    private PowermsgCenter() {
    }

    /**
     * The engine listener is created once and reused until uninit clears it.
     */
    public void init() {
        if (mMessageListener == null) {
            mMessageListener = new TBMessageProvider.IMessageListener() {
                @Override
                public void onMessageReceived(int playcode, Object obj) {
                    handleMessage(playcode, obj);
                }
            };
        }
        // The filter accepts every type. Selection happens later, in handleMessage and in each
        // listener's acceptType.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int checkType) {
                return true;
            }
        });
    }

    public void uninit() {
        if (mMessageListener == null) {
            return;
        }
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        mMessageListener = null;
    }

    private void handleMessage(int playcode, Object obj) {
        switch (playcode) {
            // 互动消息
            case 1018:
                // Assumes the object for this playcode is a PowerMessage; anything else throws
                // ClassCastException here.
                final PowerMessage message = (PowerMessage) obj;
                switch (message.type) {
                    case MessageProviderExtend.MSG_TYPE_REHOBOAM:
                        // 解析后加入列表
                        final JSONObject json = JSONObject.parseObject(new String(message.data));
                        Log.d("BOBO", "addBoBoMsg:" + json.toJSONString());
                        BoBoRuntime.INSTANCE.addBoBoMsg(json);
                        break;
                    default:
                        // Listeners get the PowerMessage type as the code but the whole
                        // PowerMessage as data. For example, a type of 30001 reaches them as
                        // onMessage(30001, message).
                        onMessageDispatch(message.type, obj);
                }
                break;
            default:
                onMessageDispatch(playcode, obj);
        }
    }


    private void onMessageDispatch(int type, Object data) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // Iterating over a copy lets a listener register or unregister from inside onMessage
        // without breaking the loop.
        for (IMessageDispatchListener listener : new ArrayList<IMessageDispatchListener>(listeners)) {
            if (listener.acceptType(type)) {
                listener.onMessage(type, data);
            }
        }
    }

    public synchronized void register(IMessageDispatchListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are not checked, so a listener registered twice receives each message twice.
        // A null listener is ignored.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(IMessageDispatchListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                destroy();
            }
        }
    }

    private void destroy() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    private TBMessageProvider.IMessageListener mMessageListener;
    private List<IMessageDispatchListener> listeners = new ArrayList<>();

    public interface IMessageDispatchListener {
        boolean acceptType(int type);

        void onMessage(int type, Object data);
    }
}
