package com.alibaba.wireless.video.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Util {
    /**
     * Returns a new list with the same items in iteration order; an empty source gives an empty
     * list.
     */
    public static <T> List<T> getSnapshot(Collection<T> other) {
        // copy into a new list so callers can iterate while the source changes
        List<T> result = new ArrayList<T>(other.size());
        for (T item : other) {
            result.add(item);
        }
        return result;
    }
}
