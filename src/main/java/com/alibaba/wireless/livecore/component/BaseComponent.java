/*
 * Connects a live-room UI component to two event sources and routes their traffic to subclass
 * code. createView registers a listener with the PowermsgCenter singleton and with the default
 * LiveEventCenter, and onDestroy removes both. A power message goes to the handler stored for its
 * type in acceptMsgTypes. An interactive event reaches onEvent only if it is type 5034 or its type
 * was added through acceptInteractiveEventType. The page constructor handles power messages and
 * reads its EventCenter from the page context inside createView. The standalone constructor takes
 * the EventCenter as an argument and skips power messages.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.event.PowermsgCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.HashSet;
import java.util.Set;

/**
 * Base for live components:
 * [1]dispatch power messages, route [type,data] to the registered message handlers
 * [2]dispatch interactive events, route accepted event types to onEvent
 */
public class BaseComponent extends RocUIComponent {

    /**
     * Keyed by message type, so put replaces any earlier handler for that type. Lookup happens at
     * dispatch time, so handlers added after createView has registered the listener still receive
     * messages.
     */
    protected ArrayMap<Integer, IFrame.IMessageHandler> acceptMsgTypes = new ArrayMap<>();
    /**
     * Nothing in this class removes entries, so an accepted type stays accepted for the
     * component's lifetime.
     */
    protected Set<Integer> acceptInteractiveEventTypes = new HashSet<>();

    /**
     * Set only by the standalone constructor; it stops createView from overwriting the EventCenter
     * passed in.
     */
    protected boolean independentUse = false;

    protected String componentName = "";

    public BaseComponent(Context context) {
        super(context);
        isNeedHandlerPowerMessage = true;
    }

    public BaseComponent(Context context, String componentName, EventCenter eventCenter) {
        super(context);
        independentUse = true;
        // A standalone component has no page-provided RocComponent, so it builds its own here.
        setRocComponent(new RocComponent(mContext, null));
        isNeedHandlerPowerMessage = false;//standalone use does not handle power messages
        shouldExpose = false;//standalone use is not exposed
        mEventCenter = eventCenter;
        this.componentName = componentName;
    }

    /**
     * Both callbacks read acceptMsgTypes live. acceptType is true only when a handler is stored
     * for the type, and onMessage ignores types with no handler.
     */
    private PowermsgCenter.IMessageDispatchListener mMessageListener = new PowermsgCenter.IMessageDispatchListener() {
        @Override
        public void onMessage(int type, Object data) {
            if(acceptMsgTypes != null && acceptMsgTypes.get(type) != null){
                acceptMsgTypes.get(type).onMessage(type, data);
            }
        }

        @Override
        public boolean acceptType(int type) {
            return acceptMsgTypes != null && acceptMsgTypes.size() > 0 && acceptMsgTypes.get(type) != null;
        }
    };

    private LiveEventCenter.IEventObserver mEventListener = new LiveEventCenter.IEventObserver() {
        @Override
        public void onEvent(InteractiveEvent event) {
            if(event.getType() == 5034){
                //type 5034 is always forwarded
                BaseComponent.this.onEvent(event);
            }else{
                // Any type other than 5034 must have been registered through
                // acceptInteractiveEventType, or onEvent never sees it.
                if(acceptInteractiveEventTypes.contains(event.getType())){
                    BaseComponent.this.onEvent(event);
                }
            }
        }
    };

    protected boolean isNeedHandlerPowerMessage;

    protected EventCenter mEventCenter;

    @Override
    protected View createView() {
        // Registration happens here rather than in the constructor, so no messages arrive before
        // the view exists.
        if(isNeedHandlerPowerMessage) {
            PowermsgCenter.getInstance().register(mMessageListener);
        }
        if(!independentUse){
            // In page mode this overwrites mEventCenter with the page's EventCenter each time the
            // view is created.
            mEventCenter = mRocComponent.getComponentContext().getPageContext().getEventCenter();
        }
        LiveEventCenter.getDefault().register(mEventListener);
        return super.createView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isNeedHandlerPowerMessage) {
            PowermsgCenter.getInstance().unregister(mMessageListener);
        }
        // Clearing the handlers drops references to subclass handlers once the component is
        // destroyed.
        if(acceptMsgTypes != null){
            acceptMsgTypes.clear();
        }
        LiveEventCenter.getDefault().unregister(mEventListener);
    }

    /**
     * Returns this so calls can be chained.
     */
    protected BaseComponent addMsgHandler(int type, IFrame.IMessageHandler handler){
       acceptMsgTypes.put(type, handler);
       return this;
    }

    protected BaseComponent removeMsgHandler(int type){
        acceptMsgTypes.remove(type);
        return this;
    }

    protected void acceptInteractiveEventType(int type){
        acceptInteractiveEventTypes.add(type);
    }

    /**
     * Default is a no-op; subclasses override it to react to forwarded events.
     */
    public void onEvent(InteractiveEvent event) {

    }
}
