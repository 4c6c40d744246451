/*
 * Keeps a process-wide registry that maps each event model to a list of observers sorted by
 * descending priority, and delivers events to those observers. register wraps a subscriber in a
 * reflective method observer or in a callback observer, then inserts it into the list for each
 * model. Each fireEvent walks a list, hands the event to every observer whose subscriber is still
 * alive, and removes observers whose subscriber has been garbage-collected. The map is created
 * lazily on the first registration, so every other entry point returns early until then.
 */
package com.alibaba.wireless.eventrouter;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.eventrouter.event.model.EmptyRouteEvent;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.eventrouter.observer.AbsRouterObserver;
import com.alibaba.wireless.eventrouter.observer.CallbackObserver;
import com.alibaba.wireless.eventrouter.observer.MethodObserver;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventRouter implements IEventRouter {

    /**
     * Initialization-on-demand holder: the instance is created the first time getDefault touches
     * Holder, and class loading makes that creation thread-safe without any locking.
     */
    private static class Holder {
        static final EventRouter INSTANCE = new EventRouter();
    }

    public static EventRouter getDefault() {
        return EventRouter.Holder.INSTANCE;
    }

    private static final String TAG = EventRouter.class.getSimpleName();
    /**
     * Maps each model to its observers. The lists are CopyOnWriteArrayList, so the loops below can
     * iterate a snapshot while removing observers from the same list.
     */
    private Map<EventModel, CopyOnWriteArrayList<AbsRouterObserver>> subscriberMap;

    /**
     * Registers without a callback, so the subscriber must declare a method annotated with
     * SubscribeRouteEvent, or MethodObserver's constructor throws out of this call.
     */
    public synchronized void register(Object subscriber, EventModel... model) {
        register(subscriber, null, model);
    }


    public synchronized void register(Object subscriber, IRouteEventCallback callback, EventModel... model) {
        if (subscriber == null) {
            return;
        }
        if (model == null || model.length == 0) {
            Log.e(TAG, "register eventenum should not empty");
            return;
        }
        if (subscriberMap == null) {
            subscriberMap = new ConcurrentHashMap<EventModel, CopyOnWriteArrayList<AbsRouterObserver>>();
        }
        for (EventModel m : model) {
            CopyOnWriteArrayList<AbsRouterObserver> list = subscriberMap.get(m);
            if (list == null) {
                list = new CopyOnWriteArrayList<AbsRouterObserver>();
                subscriberMap.put(m, list);
            }
            AbsRouterObserver observer;
            // A new observer is built for each model. Duplicates are detected through equals,
            // which compares the class name plus the method name or the callback identity, so a
            // second instance of an already registered class counts as a duplicate.
            if (callback == null) {
                observer = new MethodObserver(subscriber);
            } else {
                observer = new CallbackObserver(subscriber, callback);
            }
            if (!list.contains(observer)) {
                // keep the list ordered by descending priority
                int size = list.size();
                // Inserts before the first entry with strictly lower priority, so equal priorities
                // keep their registration order. With priorities [5, 3, 3], a new 3 fails at i=0,
                // 1 and 2 and is appended at i=3, while a new 4 lands at i=1.
                for (int i = 0; i <= size; i++) {
                    if (i == size || observer.getPriority() > list.get(i).getPriority()) {
                        list.add(i, observer);
                        break;
                    }
                }
            } else {
                if (observer instanceof MethodObserver) {
                    Log.e(TAG, "subscriber had been register for event " + m.toString());
                } else if (observer instanceof CallbackObserver) {
                    Log.e(TAG, "callback had been register for event " + m.toString());
                }
            }
        }
    }

    /**
     * Removes the subscriber's observers only from the given models, and also drops any observer
     * whose subscriber was collected. A null subscriber matches nothing, so the call then only
     * prunes dead entries.
     */
    public synchronized void unregister(Object subscriber, EventModel... model) {
        if (subscriberMap == null || model == null || model.length == 0) {
            return;
        }
        for (EventModel m : model) {
            CopyOnWriteArrayList<AbsRouterObserver> list = subscriberMap.get(m);
            if (list == null) {
                // Models with no observers are skipped and the remaining models are still handled.
                continue;
            }
            Iterator<AbsRouterObserver> it = list.iterator();
            while (it.hasNext()) {
                AbsRouterObserver observer = it.next();
                // Removing inside the loop is allowed because the CopyOnWriteArrayList iterator
                // reads a fixed snapshot of the list.
                if (observer.isSubscriberMatch(subscriber) || !observer.isSubscriberValid()) {
                    list.remove(observer);
                }
            }
        }
    }

    /**
     * Works like the model-specific overload, but across every registered model.
     */
    public synchronized void unregister(Object subscriber) {
        if (subscriberMap == null) {
            return;
        }

        java.util.Iterator<EventModel> it = subscriberMap.keySet().iterator();
        while (it.hasNext()) {
            CopyOnWriteArrayList<AbsRouterObserver> list = subscriberMap.get(it.next());
            Iterator<AbsRouterObserver> lit = list.iterator();
            while (lit.hasNext()) {
                AbsRouterObserver observer = lit.next();
                if (observer.isSubscriberMatch(subscriber) || !observer.isSubscriberValid()) {
                    list.remove(observer);
                }
            }
        }
    }

    /**
     * Drops every observer of each given model by removing that model's whole list from the map.
     */
    public synchronized void unregister(EventModel... model) {
        if (subscriberMap == null || model == null || model.length == 0) {
            return;
        }
        for (EventModel m : model) {
            CopyOnWriteArrayList<AbsRouterObserver> list = subscriberMap.get(m);
            if (list == null) {
                continue;
            }
            subscriberMap.remove(m);
        }
    }

    /**
     * Broadcasts a data-less EmptyRouteEvent to all live observers of each model. Observers
     * deliver through a handler, so this method returns before any callback runs.
     */
    public void fireEvent(EventModel... model) {
        if (subscriberMap == null || model == null || model.length == 0) {
            return;
        }
        for (EventModel m : model) {
            CopyOnWriteArrayList<AbsRouterObserver> list = subscriberMap.get(m);
            if (list == null) {
                // As with unregister, a model with no observers is skipped and delivery goes on to
                // the models after it.
                continue;
            }
            Iterator<AbsRouterObserver> it = list.iterator();
            while (it.hasNext()) {
                AbsRouterObserver observer = it.next();
                if(observer.isSubscriberValid()){
                    // A new event object is created for each observer.
                    observer.fireEvent(new EmptyRouteEvent(m));
                }else{
                    list.remove(observer);
                }
            }
        }

    }

    /**
     * An event whose subscriber is null goes to every live observer of its model. A
     * TargetRouteEvent goes only to the observer that wraps that same instance, compared by
     * identity.
     */
    public synchronized void fireEvent(IRouteEvent event) {
        if (subscriberMap == null || event == null || !event.isValid()) {
            return;
        }

        CopyOnWriteArrayList<AbsRouterObserver> list = subscriberMap.get(event.getEventModel());
        if (list == null) {
            return;
        }

        Iterator<AbsRouterObserver> it = list.iterator();
        while (it.hasNext()) {
            AbsRouterObserver observer = it.next();
            if (observer.isSubscriberValid()) {
                if (event.getSubscriber() == null) {
                    observer.fireEvent(event);
                } else if (observer.isSubscriberMatch(event.getSubscriber())) {
                    observer.fireEvent(event);
                }
            } else {
                list.remove(observer);
            }
        }

    }

    /**
     * Delivers only to observers whose subscriber's runtime class equals clazz exactly. Subclasses
     * do not match, and a null clazz matches no observer.
     */
    public synchronized void fireEvent(IRouteEvent event, Class<?> clazz) {
        if (subscriberMap == null || event == null || !event.isValid()) {
            return;
        }

        CopyOnWriteArrayList<AbsRouterObserver> list = subscriberMap.get(event.getEventModel());
        if (list == null) {
            return;
        }
        Iterator<AbsRouterObserver> it = list.iterator();
        while (it.hasNext()) {
            AbsRouterObserver observer = it.next();
            if (observer.isSubscriberValid()) {
                if (observer.isClassMatch(clazz)) {
                    observer.fireEvent(event);
                }
            } else {
                list.remove(observer);
            }
        }
    }

    /**
     * Removes all models and observers but keeps the map itself, so later registrations reuse it.
     */
    public synchronized void clear(){
        if (subscriberMap != null) {
            subscriberMap.clear();
        }
    }
}
