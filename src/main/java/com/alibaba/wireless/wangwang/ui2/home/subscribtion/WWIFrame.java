/*
 * Base for frames: it holds the context, an orientation flag, a message-handling flag, an event
 * center reference, and two maps of handlers keyed by message type and by event id. Registration
 * methods return the frame so calls can be chained. The lifecycle hooks do nothing here except
 * onDestroy, which empties both maps, so a subclass overriding it must call super to drop its
 * handlers.
 */
package com.alibaba.wireless.wangwang.ui2.home.subscribtion;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.event.handler.IEventHandler;

public abstract class WWIFrame {

    public interface IMessageHandler{
        void onMessage(int type, Object data);
    }

    // context
    protected Context mContext;
    // 是否是横屏
    protected boolean mLandscape = false;
    // 是否有消息处理
    protected boolean handleMessage;

    protected ArrayMap<Integer, IMessageHandler> acceptMsgTypes = new ArrayMap<>();
    protected ArrayMap<Integer, IEventHandler> acceptEventTypes = new ArrayMap<>();

    public EventCenter mEventCenter;

    public WWIFrame(Context context , boolean landscape) {
        // Defaults the message-handling flag to true.
        this(context, landscape, true);
    }

    public WWIFrame(Context context , boolean landscape, boolean handleMessage){
        this.mContext = context;
        this.mLandscape = landscape;
        this.handleMessage = handleMessage;
    }

    public void setEventCenter(EventCenter eventCenter) {
        this.mEventCenter = eventCenter;
    }

    public EventCenter getEventCenter() {
        return mEventCenter;
    }

    /**
     * 注册消息处理
     * @param msgType
     * @param handler
     * @return
     */
    public WWIFrame addMsgHandler(int msgType, IMessageHandler handler) {
        // put replaces any handler already stored under the same type, so each type keeps at most
        // one handler.
        acceptMsgTypes.put(msgType, handler);
        return this;
    }

    /**
     * 移除消息处理
     * @param msgType
     * @return
     */
    public WWIFrame removeMsgHandler(int msgType) {
        acceptMsgTypes.remove(msgType);
        return this;
    }

    /**
     * 注册事件处理
     * @param eventId
     * @param eventHandler
     * @return
     */
    public WWIFrame addEventHandler(int eventId, IEventHandler eventHandler) {
        // Same one-handler-per-id rule as message handlers: a second registration overwrites the
        // first.
        acceptEventTypes.put(eventId, eventHandler);
        return this;
    }

    /**
     * 移除事件处理
     * @param eventId
     * @return
     */
    public WWIFrame removeEventHandler(int eventId) {
        acceptEventTypes.remove(eventId);
        return this;
    }

    /**
     * 加载数据
     * @param type
     */
    public abstract void onDataArrive(int type);

    public abstract void reset();

    /**
     * 发送消息
     * @param type
     * @param data
     */
    public void postMsg(int type, String data) {
    }

    /**
     * 发送事件
     * @param eventId
     * @param eventData
     * @param <T>
     */
    public <T> void postEvent(int eventId, T eventData){

    }

    public void onCreateView(ViewGroup parent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {

    }

    public void onDestroy() {
        // The maps are protected, so a subclass could replace them; the null checks keep cleanup
        // from failing if one was set to null.
        if (acceptEventTypes != null) {
            acceptEventTypes.clear();
        }
        if (acceptMsgTypes != null) {
            acceptMsgTypes.clear();
        }
    }

    @Deprecated
    public boolean acceptMessage(int type) {
        return false;
    }

    @Deprecated
    public void handleMessage(int type, Object data) {
    }
}
