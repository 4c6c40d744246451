/*
 * Observer that forwards events to an IRouteEventCallback. It takes its priority from the callback
 * and leaves it at 0 when the callback is null.
 */
package com.alibaba.wireless.eventrouter.observer;

import com.alibaba.wireless.eventrouter.IRouteEventCallback;
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;

public class CallbackObserver extends AbsRouterObserver {

    private IRouteEventCallback callback;

    public CallbackObserver(Object subscriber, IRouteEventCallback callback) {
        super(subscriber);
        this.callback = callback;
        if (callback != null) {
            this.priority = callback.getPriority();
        }
    }

    @Override
    public void fireEvent(final IRouteEvent event) {
        // Delivery is posted to the handler, so it runs later. The subscriber and the callback's
        // isValidEvent filter are checked when the task runs, by which time the subscriber may
        // already be gone.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isSubscriberValid() && callback != null && callback.isValidEvent(event)) {
                    callback.onFireEvent(event);
                }
            }
        });
    }

    @Override
    public void checkCompareString() {
        if (compareString == null) {
            // Combines the subscriber's class name with the callback's simple class name and hash
            // code, so the same callback object registered twice for one subscriber class is
            // treated as a duplicate.
            StringBuilder sb = new StringBuilder();
            sb.append(this.subscriber.get().getClass().getName());
            if (callback != null) {
                sb.append('(')
                        .append(callback.getClass().getSimpleName() + callback.hashCode())
                ;

            }
            compareString = sb.toString();
        }
    }

}
