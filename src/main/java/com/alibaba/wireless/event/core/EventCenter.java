/*
 * Queues events and delivers them one at a time on the main thread. Each sendEvent overload fills
 * an Event, offers it to a concurrent queue and posts one message to a main-looper Handler. Each
 * such message polls a single event and passes it, with the stored Context, to the
 * EventDispatcher. Registration goes straight to the dispatcher. onDestory discards pending events
 * and drops every collaborator.
 */
package com.alibaba.wireless.event.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.event.protocol.EventProtocol;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventCenter implements IEventCenter {

	private Queue<Event> mEventQueue = new ConcurrentLinkedQueue<Event>();
	/**
	 * Bound to the main looper, so dispatch always happens on the UI thread, whichever thread
	 * called sendEvent.
	 */
	private InnerEventHandler mEventHandler = new InnerEventHandler(Looper.getMainLooper(), this);
	private IEventDispatcher mEventDispatcher = new EventDispatcher();
	private Context mContext;

	public EventCenter() {
		this(null);
	}

	public EventCenter(Context context) {
		this.mContext = context;
	}

	@Override
	public void sendEvent(String event, String action, Object param, String target) {
		sendEvent(null, event, action, param, target, null);
	}

	@Override
	public void sendEvent(Object source, String event, String action, Object param, String target) {
		sendEvent(source, event, action, param, target, null);
	}

	@Override
	public void sendEvent(String event, String action, Object param, String target, IEventCallback callback) {
		sendEvent(null, event, action, param, target, callback);
	}

	@Override
	public void sendEvent(Object source, String event, String action, Object param, String target, IEventCallback callback) {
		Event ele = new Event();
		ele.event = event;
		ele.action = action;
		ele.source = source;
		ele.target = target;
		ele.callback = callback;
		ele.param = param;
		enqueueEvent(ele);
	}

	@Override
	public void registerEventProtocol(EventProtocol protocol) {
		mEventDispatcher.registerEventProtocol(protocol);
	}

	@Override
	public void registerEventProtocol(Object source, String event, String action, String target,
			IEventHandler eventHandler) {
		EventProtocol.Builder protocolBuilder = new EventProtocol.Builder();
		// The target string becomes the protocol's identify; the dispatcher drops the registration
		// if event, action or target is empty.
		mEventDispatcher.registerEventProtocol(
				protocolBuilder
						.setEvent(event)
						.setAction(action)
						.setIdentify(target)
						.setEventHandler(eventHandler)
						.setSource(source)
						.build()
		);
	}

	@Override
	public void onDestory() {
		if (mEventQueue != null) {
			mEventQueue.clear();
			mEventQueue = null;
		}
		if (mEventDispatcher != null) {
			mEventDispatcher.clear();
			mEventDispatcher = null;
		}
		if (mEventHandler != null) {
			// Removing queued messages means events offered but not yet dispatched are never
			// delivered.
			mEventHandler.removeMessages(InnerEventHandler.ENQUEUE_EVENT);
			mEventHandler = null;
		}
		if (mContext != null) {
			mContext = null;
		}
	}

	private void enqueueEvent(Event ele) {
		if (ele == null) {
			return;
		}
		mEventQueue.offer(ele);
		// One message is posted per offered event, and each message polls exactly one event, so
		// events leave in FIFO order.
		Message.obtain(mEventHandler, InnerEventHandler.ENQUEUE_EVENT).sendToTarget();
	}

	private void dispatchEvent() {
		Event ele = mEventQueue.poll();
		// Null when the queue is already empty, for example if the queue was cleared after the
		// message was posted.
		if (ele == null) {
			return;
		}
		mEventDispatcher.dispatchEvent(mContext, ele);
	}

	private static class InnerEventHandler extends Handler {

		private static final int ENQUEUE_EVENT = 1;
		/**
		 * Held weakly so pending messages do not keep the center alive; once it is collected,
		 * messages are ignored.
		 */
		private WeakReference<EventCenter> eventCenterRef;

		InnerEventHandler(Looper mainLooper, EventCenter eventCenter) {
			super(mainLooper);
			eventCenterRef = new WeakReference<>(eventCenter);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (eventCenterRef == null) {
				return;
			}
			EventCenter eventCenter = eventCenterRef.get();
			if (eventCenter == null) {
				return;
			}

			switch (msg.what) {
			case ENQUEUE_EVENT:
				eventCenter.dispatchEvent();
				break;
			default:
				break;
			}
		}
	}
}
