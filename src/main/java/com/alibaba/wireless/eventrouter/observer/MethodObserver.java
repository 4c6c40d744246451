/*
 * Observer that delivers events by reflectively calling the subscriber's method annotated with
 * SubscribeRouteEvent. The constructor looks up that method immediately and throws if there is
 * none, so register fails for a subscriber without one. The priority comes from the annotation,
 * and equality comes from the subscriber's class name and the method name.
 */
package com.alibaba.wireless.eventrouter.observer;

import android.util.NoSuchPropertyException;

import com.alibaba.wireless.eventrouter.event.SubscribeRouteEvent;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodObserver extends AbsRouterObserver {

    private Method callbackMethod;

    public MethodObserver(Object subscriber) {
        super(subscriber);
        findOutRouteEventMethod();
    }

    @Override
    public synchronized void fireEvent(final IRouteEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs, because the subscriber may be collected after
                // posting. Reflective failures are printed and not rethrown.
                if (isSubscriberValid() && callbackMethod != null) {
                    try {
                        callbackMethod.invoke(subscriber.get(), event);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void findOutRouteEventMethod() {
        // Only methods declared on the subscriber's own class are scanned, not inherited ones. The
        // first annotated method found is used, and Java does not guarantee the order in which
        // getDeclaredMethods returns methods.
        Method[] methods = this.subscriber.get().getClass().getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (!methods[i].isAnnotationPresent(SubscribeRouteEvent.class)) {
                continue;
            }
            SubscribeRouteEvent subscribeRouteEvent = methods[i].getAnnotation(SubscribeRouteEvent.class);
            this.priority = subscribeRouteEvent.priority();

            if (methods[i].getParameterTypes().length > 1) {
                throw new IllegalArgumentException("SubscribeRouteEvent注解的方法只有一个入参IRouteEvent");
            }

            if(methods[i].getParameterTypes()[0].getClass().getName().equalsIgnoreCase(IRouteEvent.class.getName())){
                throw new IllegalArgumentException("SubscribeRouteEvent 入参为 IRouteEvent");
            }

            this.callbackMethod = methods[i];
            // Allows a private annotated method to be invoked.
            this.callbackMethod.setAccessible(true);
            break;
        }
        if (this.callbackMethod == null) {
            throw new NoSuchPropertyException("观察者需要一个注解SubscribeRouteEvent的方法");
        }
    }

    @Override
    public synchronized void checkCompareString() {
        if (compareString == null) {
            StringBuilder sb = new StringBuilder();
            // For example, a subscriber of class a.B whose annotated method is onEvent yields
            // a.B#onEvent.
            sb.append(this.subscriber.get().getClass().getName());
            if (callbackMethod != null) {
                sb.append('#')
                        .append(callbackMethod.getName())
                ;

            }
            compareString = sb.toString();
        }
    }

}
