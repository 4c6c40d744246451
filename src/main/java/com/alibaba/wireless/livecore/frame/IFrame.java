/*
 * Base for live-room UI modules, linking them to two dispatchers: LiveEventCenter for interactive
 * events and PowermsgCenter for room messages. onCreateView registers both listeners, the message
 * listener only when handleMessage is true. onDestroy unregisters them and clears the handler
 * maps, so the two calls must be paired. Each incoming message or event goes to a handler
 * registered for its type, if there is one, and otherwise to the overridable handleMessage or
 * onEvent. postMsg sends text to the current video's topic, and postEvent posts an
 * InteractiveEvent on the shared LiveEventCenter.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

/**
 * 所有UI模块的基类
 * <p>
 * 消息处理方式包括：
 * <li> 一种时直接继承IFrame后覆写handleMessage/onEvent方法</li>
 * <li> 另一种时直接使用 addMsgHandler/addEventHandler方法</li>
 * <p>
 * 注意：两种不可以同时使用
 * <p>
 */

public abstract class IFrame {

    protected Context mContext;
    protected boolean mLandscape = false;
    //是否处理系统消息，默认都处理
    protected boolean handleMessage;

    public EventCenter mEventCenter;

    /**
     * Passing false for handleMessage skips PowermsgCenter registration, so neither the overrides
     * nor handlers from addMsgHandler receive room messages.
     */
    public IFrame(Context context, boolean isLandScape, boolean handleMessage) {
        this.mContext = context;
        this.mLandscape = isLandScape;
        this.handleMessage = handleMessage;
    }

    /**
     * Defaults to handling room messages.
     */
    public IFrame(Context context, boolean isLandScape) {
        this(context, isLandScape, true);
    }

    public void setEventCenter(EventCenter eventCenter) {
        mEventCenter = eventCenter;
    }

    public EventCenter getEventCenter() {
        return mEventCenter;
    }

    /**
     * Subclasses that override this must call super, as FavorFrame does, or no events or messages
     * reach them.
     */
    public void onCreateView(ViewGroup parent) {
        LiveEventCenter.getDefault().register(mEventListener);
        if (handleMessage) {
            PowermsgCenter.getInstance().register(mMessageListener);
        }
    }

    public abstract void onDataArrive(int backResult);

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * 发送直播间消息
     */
    public void postMsg(int type, String content) {
        // Nothing is sent when there is no live data model or video info. Success and failure
        // callbacks are ignored.
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            InteractBusiness.sendStudioMessage(
                    liveDataModel.mVideoInfo.topic,
                    type, content, null, new ISendStudioMessageCallback() {
                        @Override
                        public void onSuccess(int reqType) {

                        }

                        @Override
                        public void onFail(int errorCode) {

                        }
                    }
            );
        }
    }

    /**
     * 注册某种直播间消息的监听
     */
    public IFrame addMsgHandler(int type, IMessageHandler handler) {
        // One handler per type: registering the same type again replaces the earlier handler.
        acceptMsgTypes.put(type, handler);
        return this;
    }

    public IFrame removeMsgHandler(int type) {
        acceptMsgTypes.remove(type);
        return this;
    }

    /**
     * 发送交互式事件
     */

    public <T> void postEvent(int type, T data) {
        InteractiveEvent<T> event = new InteractiveEvent<T>(type, data);
        // Posted on the process-wide default center, so any registered observer may receive it,
        // not only frames.
        LiveEventCenter.getDefault().post(event);
    }

    /**
     * 注册某种交互式事件的监听
     */
    public IFrame addEventHandler(int type, IEventHandler handler) {
        acceptEventTypes.put(type, handler);
        return this;
    }

    public IFrame removeEventHandler(int type) {
        acceptEventTypes.remove(type);
        return this;
    }


    public abstract void reset();

    public void onDestroy() {
        LiveEventCenter.getDefault().unregister(mEventListener);
        if (handleMessage) {
            PowermsgCenter.getInstance().unregister(mMessageListener);
        }
        if (acceptEventTypes != null) {
            acceptEventTypes.clear();
        }
        if (acceptMsgTypes != null) {
            acceptMsgTypes.clear();
        }
    }


    /**
     * Keyed by message or event type. An entry here takes priority over the handleMessage and
     * onEvent overrides for that type.
     */
    protected ArrayMap<Integer, IMessageHandler> acceptMsgTypes = new ArrayMap<>();
    protected ArrayMap<Integer, IEventHandler> acceptEventTypes = new ArrayMap<>();

    //消息部分
    private PowermsgCenter.IMessageDispatchListener mMessageListener = new PowermsgCenter.IMessageDispatchListener() {
        @Override
        public void onMessage(int type, Object data) {
            // A mapped handler wins. handleMessage is only the fallback when no handler exists for
            // the type.
            if (acceptMsgTypes != null && acceptMsgTypes.get(type) != null) {
                acceptMsgTypes.get(type).onMessage(type, data);
            } else {
                handleMessage(type, data);
            }
        }

        @Override
        public boolean acceptType(int type) {
            // A type is accepted when the acceptMessage override claims it or a handler is mapped
            // for it. Other types are not delivered to this listener.
            return acceptMessage(type) ||
                    (acceptMsgTypes != null && acceptMsgTypes.size() > 0 && acceptMsgTypes.get(type) != null);
        }
    };

    @Deprecated
    public boolean acceptMessage(int type) {
        return false;
    }

    @Deprecated
    public void handleMessage(int type, Object obj) {

    }

    public interface IMessageHandler {
        public void onMessage(int type, Object obj);
    }

    //交互事件部分
    private LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {
        public void onEvent(InteractiveEvent event) {
            // Same precedence as for messages, but events have no accept filter, so every posted
            // event reaches this method.
            if (acceptEventTypes != null && acceptEventTypes.get(event.getType()) != null) {
                acceptEventTypes.get(event.getType()).onEvent(event.getType(), event);
            } else {
                IFrame.this.onEvent(event);
            }
        }
    };

    @Deprecated
    public void onEvent(InteractiveEvent event) {
    }

    public interface IEventHandler {
        public void onEvent(int type, InteractiveEvent event);
    }
}
