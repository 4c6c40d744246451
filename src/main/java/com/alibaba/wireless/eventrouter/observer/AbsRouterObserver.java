/*
 * Base for the observers stored by the router. It holds the subscriber weakly, along with a
 * priority that subclasses set and the handler that subclasses post deliveries to. The match
 * checks compare the referent by reference, and equality relies on a comparison string that each
 * subclass builds lazily in checkCompareString.
 */
package com.alibaba.wireless.eventrouter.observer;

import android.os.Handler;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;

public abstract class AbsRouterObserver {
    protected WeakReference<Object> subscriber;
    protected String compareString;
    /**
     * Stays 0 until a subclass assigns it. The router sorts each list by this value, highest
     * first.
     */
    protected int priority;
    protected Handler handler;

    public AbsRouterObserver(Object subscriber) {
        this.subscriber = new WeakReference<Object>(subscriber);
        this.handler = Handler_.getInstance();
    }

    public int getPriority(){
        return priority;
    }

    public boolean isSubscriberValid(){
        return subscriber!=null && subscriber.get()!=null;
    }

    public boolean isSubscriberMatch(Object target){
        return subscriber!=null && subscriber.get()!=null && target!=null && subscriber.get()==target;
    }

    public boolean isClassMatch(Class<?> clazz){
        // Requires exact runtime-class equality, not an instanceof check.
        return subscriber!=null && subscriber.get()!=null && clazz!=null && subscriber.get().getClass()==clazz;
    }

    public abstract void fireEvent(IRouteEvent event);

    public abstract void checkCompareString();

    @Override
    public boolean equals(Object obj){
        if(obj==this){
            return true;
        }

        if(obj instanceof AbsRouterObserver){
            // Both strings are built on demand before the comparison. This is what list.contains
            // in register uses to detect duplicates.
            this.checkCompareString();
            AbsRouterObserver another = (AbsRouterObserver)obj;
            another.checkCompareString();
            return this.compareString.equals(another.compareString);
        }
        return false;
    }
}
