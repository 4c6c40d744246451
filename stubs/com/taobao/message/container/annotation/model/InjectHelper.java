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

    /** Fills each @RxService field of the target with its Rx service for the identity. */
    public static void injectService(Object target, String identity) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                com.taobao.message.container.annotation.annotaion.RxService service =
                        field.getAnnotation(com.taobao.message.container.annotation.annotaion.RxService.class);
                if (service == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, com.taobao.message.service.rx.RxService.get(field.getType(), identity, service.dataSource()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
