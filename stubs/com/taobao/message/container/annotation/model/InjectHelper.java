// Stand-in for the message container's injector
// (com.taobao.message.container.annotation.model.InjectHelper): finds the target's binder, the class
// named "<target class>$$Binder", and lets it fill the target's fields.
package com.taobao.message.container.annotation.model;

import io.reactivex.Observable;

public class InjectHelper {

    /** The binder's results; an error when the target has no binder. */
    @SuppressWarnings("unchecked")
    public static Observable<InjectResult> inject(Object target, Object hook) {
        try {
            Class<?> binderClass = Class.forName(target.getClass().getName() + "$$Binder", true, target.getClass().getClassLoader());
            TargetBinder<Object> binder = (TargetBinder<Object>) binderClass.getDeclaredConstructor().newInstance();
            return binder.bind(target, hook);
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
