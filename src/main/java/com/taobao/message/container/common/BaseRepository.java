package com.taobao.message.container.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A registry of objects keyed by the class they are looked up by.
 */
public interface BaseRepository {
    int registerRepository(@NonNull Class clazz, @NonNull Object repository);

    @Nullable
    <T> T getRepository(@NonNull Class<T> clazz);
}
