/*
 * Keeps one process-wide map from a class key to a registered object, reached through a lazily
 * created singleton. A lookup returns null when nothing was registered for the key, and
 * registering again under a key replaces the earlier object.
 */
package com.taobao.message.container.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class DependenciesRepository implements BaseRepository {

    private Map<Class, Object> mDependencies = new HashMap<>();

    @Override
    public int registerRepository(@NonNull Class clazz, @NonNull Object repository) {
        // HashMap.put returns the previous value, so the result is 1 for a new key and -1 when an
        // existing non-null entry was replaced.
        return mDependencies.put(clazz, repository)==null?1:-1;
    }

    @Nullable
    @Override
    public <T> T getRepository(@NonNull Class<T> clazz) {
        try {
            return (T)mDependencies.get(clazz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    private static class SingletonHolder{
        private static DependenciesRepository instance = new DependenciesRepository();
    }

    public static DependenciesRepository getInstance() {
        return DependenciesRepository.SingletonHolder.instance;
    }
}
