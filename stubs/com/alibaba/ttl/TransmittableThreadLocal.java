// Stand-in for TransmittableThreadLocal (com.alibaba.ttl): a thread local whose value a new thread
// takes over from the thread that started it, and whose values a wrapped task carries from the
// thread that submitted it to the thread that runs it (Transmitter: capture, replay, restore).
package com.alibaba.ttl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TransmittableThreadLocal<T> extends InheritableThreadLocal<T> {

    private static final Set<TransmittableThreadLocal<Object>> instances =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<TransmittableThreadLocal<Object>, Boolean>()));

    @SuppressWarnings("unchecked")
    public TransmittableThreadLocal() {
        instances.add((TransmittableThreadLocal<Object>) this);
    }

    public static class Transmitter {

        /** this thread's values of every transmittable thread local */
        public static Object capture() {
            Map<TransmittableThreadLocal<Object>, Object> values = new HashMap<>();
            synchronized (instances) {
                for (TransmittableThreadLocal<Object> local : instances) {
                    values.put(local, local.get());
                }
            }
            return values;
        }

        /** sets captured values in this thread; answers this thread's values before, for restore */
        @SuppressWarnings("unchecked")
        public static Object replay(Object captured) {
            Object backup = capture();
            apply((Map<TransmittableThreadLocal<Object>, Object>) captured);
            return backup;
        }

        @SuppressWarnings("unchecked")
        public static void restore(Object backup) {
            apply((Map<TransmittableThreadLocal<Object>, Object>) backup);
        }

        private static void apply(Map<TransmittableThreadLocal<Object>, Object> values) {
            for (Map.Entry<TransmittableThreadLocal<Object>, Object> entry : values.entrySet()) {
                if (entry.getValue() == null) {
                    entry.getKey().remove();
                } else {
                    entry.getKey().set(entry.getValue());
                }
            }
        }
    }
}
