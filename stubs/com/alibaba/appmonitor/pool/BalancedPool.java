// Stand-in for the app-monitor SDK's object pool (com.alibaba.appmonitor.pool): poll gives a
// returned instance of the class, or a new one, filled with the arguments; offer takes one back.
package com.alibaba.appmonitor.pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class BalancedPool {

    private static final BalancedPool INSTANCE = new BalancedPool();

    private final Map<Class<?>, ArrayDeque<Reusable>> pools = new HashMap<>();

    public static BalancedPool getInstance() {
        return INSTANCE;
    }

    public synchronized <T extends Reusable> T poll(Class<T> clazz, Object... args) {
        ArrayDeque<Reusable> pool = pools.get(clazz);
        Reusable item = pool == null ? null : pool.poll();
        if (item == null) {
            try {
                item = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
        }
        item.fill(args);
        return clazz.cast(item);
    }

    public synchronized <T extends Reusable> void offer(T item) {
        if (item == null) {
            return;
        }
        item.clean();
        ArrayDeque<Reusable> pool = pools.get(item.getClass());
        if (pool == null) {
            pool = new ArrayDeque<>();
            pools.put(item.getClass(), pool);
        }
        pool.offer(item);
    }
}
