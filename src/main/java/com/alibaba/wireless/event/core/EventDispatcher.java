/*
 * Matches each event against registered protocols and reflectively calls the protocol handler's
 * method whose @Action value equals the protocol's action. Protocols registered with a source are
 * searched first; the sourceless set is consulted only when none of those match. Each invocation
 * gets an EventContext and runs either on the UI thread through Handler_ or on AliThreadPool, as
 * the annotation's runOnUiThread chooses.
 */
package com.alibaba.wireless.event.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.event.protocol.EventProtocol;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Protocols with a source are kept while their source lives and vanish once it is unreferenced;
 * protocols without a source are held strongly until clear.
 */
public class EventDispatcher implements IEventDispatcher {

	/**
	 * Entries are never removed when their referent is collected; such entries just yield null and
	 * fail isTargetReceiver.
	 */
	private Set<WeakReference<EventProtocol>> protocolsWeak = Collections.synchronizedSet(new HashSet<WeakReference<EventProtocol>>());
	private Set<EventProtocol> protocols = Collections.synchronizedSet(new HashSet<EventProtocol>());
	// Keeps each protocol of protocolsWeak alive as long as its source.
	private Map<Object, List<EventProtocol>> sourceProtocols = Collections.synchronizedMap(new WeakHashMap<Object, List<EventProtocol>>());

	@Override
	public void dispatchEvent(Context context, Event event) {
		if (event == null) {
			return;
		}
		String eventName = event.event;
		String action = event.action;
		if (TextUtils.isEmpty(eventName)) {
			return;
		}
		if (TextUtils.isEmpty(action)) {
			return;
		}
		// Early exit when nothing at all is registered.
		if (protocolsWeak.size() == 0 && protocols.size() == 0) {
			return;
		}

		// find protocol
		List<EventProtocol> protocols = findEventProtocol(event);
		if (protocols.size() == 0) {
			return;
		}
		for (EventProtocol protocol : protocols) {
			startInvoke(event, protocol);
		}
	}

	private void startInvoke(Event event, EventProtocol protocol) {
		String action = protocol.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
		IEventHandler eventHandler = protocol.getEventHandler();
		if (eventHandler == null) {
			return;
		}
		// Only methods declared on the handler's own class are searched, not inherited ones. If
		// several share the action, the first found wins, and getDeclaredMethods gives no fixed
		// order.
		Method[] methods = eventHandler.getClass().getDeclaredMethods();
		if (methods == null || methods.length == 0) {
			return;
		}
		// find method with action
		Method method = null;
		Action actionAnno = null;
		for (Method methodObj : methods) {
			actionAnno = methodObj.getAnnotation(Action.class);
			if (actionAnno != null && action.equals(actionAnno.action())) {
				method = methodObj;
				break;
			}
		}
		if (method == null) {
			return;
		}
		// build invocation context
		EventContext eventContext = createEventContext(event, protocol);
		Runnable runnable = createInvokeRunnable(method, eventHandler, eventContext);
		// actionAnno still refers to the matched method here, because the loop breaks right after
		// assigning it.
		if(actionAnno.runOnUiThread()){
			Handler_.getInstance().post(runnable);
		} else {
			AliThreadPool.runNow(runnable);
		}
	}

	private Runnable createInvokeRunnable(final Method method, final IEventHandler eventHandler, final EventContext eventContext){
		return new Runnable() {
			@Override
			public void run() {
				try {
					// setAccessible lets non-public methods be called. invoke passes a single
					// EventContext argument; any exception, such as a signature mismatch, is
					// printed and swallowed.
					method.setAccessible(true);
					method.invoke(eventHandler, eventContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private EventContext createEventContext(Event event, EventProtocol protocol){
		final EventContext eventContext = new EventContext();
		eventContext.source = event.source;
		// The context's target is the object that registered the protocol, not the event's target
		// string.
		eventContext.target = protocol.getSource();
		eventContext.callback = event.callback;
		eventContext.param = event.param;
		// paramObj is filled only when the param is a JSONObject; otherwise it keeps its default.
		if (event.param instanceof JSONObject) {
			eventContext.paramObj = (JSONObject) event.param;
		}
		return eventContext;
	}

	private List<EventProtocol> findEventProtocol(Event event) {
		List<EventProtocol> retList = new ArrayList<EventProtocol>();
		// Iterating a synchronizedSet requires holding its own lock to avoid concurrent
		// modification during registration.
		synchronized (protocolsWeak) {
		for (WeakReference<EventProtocol> protocolWeak : protocolsWeak) {
			if (protocolWeak == null) {
				continue;
			}
			EventProtocol protocol = protocolWeak.get();
			if (isTargetReceiver(protocol, event)) {
				retList.add(protocol);
			}
		}
		}
		synchronized (protocols) {
		// Fallback only: if a sourced and a sourceless protocol both match event "x" with action
		// "y", only the sourced one is returned.
		if (retList.size() == 0) {
			for (EventProtocol protocol : protocols) {
				if (isTargetReceiver(protocol, event)) {
					retList.add(protocol);
				}
			}
		}
		}
		return retList;
	}

	private boolean isTargetReceiver(EventProtocol protocol, Event event) {
		if (protocol == null) {
			return false;
		}
		if (event == null) {
			return false;
		}
		String eventName = event.event;
		String protocolEventName = protocol.getEvent();

		String targetName = event.target;
		String targetAcceptor = protocol.getIdentify();

		String action = event.action;
		String protocolAction = protocol.getAction();

		if (!(!TextUtils.isEmpty(eventName) && eventName.equals(protocolEventName))) {
			return false;
		}

		if (!(!TextUtils.isEmpty(action) && action.equals(protocolAction))) {
			return false;
		}

		// An empty event target matches every identify; target "a" matches only protocols whose
		// identify is "a".
		if (!(TextUtils.isEmpty(targetName) || targetName.equals(targetAcceptor) )) {
			return false;
		}

		return true;
	}

	@Override
	public void registerEventProtocol(EventProtocol protocol) {
		if (protocol == null) {
			return;
		}
		String event = protocol.getEvent();
		String action = protocol.getAction();
		String identify = protocol.getIdentify();
		if (TextUtils.isEmpty(event)) {
			return;
		}
		if (TextUtils.isEmpty(action)) {
			return;
		}
		if (TextUtils.isEmpty(identify)) {
			return;
		}

		Object source = protocol.getSource();
		if (source == null) {
			protocols.add(protocol);
		} else {
			// Registering the same protocol twice adds two distinct WeakReference objects, so it
			// is then matched and invoked twice.
			protocolsWeak.add(new WeakReference<EventProtocol>(protocol));
			synchronized (sourceProtocols) {
				// WeakHashMap keys compare by equals/hashCode, so equal sources share one list.
				if (!sourceProtocols.containsKey(source)) {
					sourceProtocols.put(source, new ArrayList<EventProtocol>());
				}
				sourceProtocols.get(source).add(protocol);
			}
		}
	}

	@Override
	public void clear() {
		// Sets and map become null, so any dispatch or registration after clear throws
		// NullPointerException.
		protocols.clear();
		protocols = null;
		protocolsWeak.clear();
		protocolsWeak = null;
		sourceProtocols.clear();
		sourceProtocols = null;
	}
}
