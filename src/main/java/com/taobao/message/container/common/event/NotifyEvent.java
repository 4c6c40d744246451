package com.taobao.message.container.common.event;

import androidx.annotation.NonNull;

/**
 * An event sent down from a container to its components (view appear, back press, results).
 */
public class NotifyEvent<T> extends Event<T> {

    public NotifyEvent(@NonNull String name) {
        super(name);
    }

    public NotifyEvent(@NonNull String name, T object) {
        super(name, object);
    }
}
