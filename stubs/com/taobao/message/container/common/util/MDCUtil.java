// Stand-in for the message container's helpers (com.taobao.message.container.common.util.MDCUtil):
// main-thread posting, bundle to map, and the shallow copy of a bubbling event.
package com.taobao.message.container.common.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.message.container.common.event.BubbleEvent;

import java.util.HashMap;
import java.util.Map;

public class MDCUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Runs at once on the main thread, else posts to it. */
    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis <= 0) {
            post(runnable);
        } else {
            sMainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static Map<String, Object> bundle2Map(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A new event with the same name, object, source, target and arguments; maps are shared. */
    public static BubbleEvent<?> simpleCopyBubbleEvent(BubbleEvent<?> event) {
        if (event == null) {
            return null;
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        BubbleEvent copy = new BubbleEvent(event.name, event.object);
        copy.source = event.source;
        copy.target = event.target;
        copy.data = event.data;
        copy.ext = event.ext;
        copy.sourceId = event.sourceId;
        copy.boolArg0 = event.boolArg0;
        copy.intArg0 = event.intArg0;
        copy.strArg0 = event.strArg0;
        copy.boolArg1 = event.boolArg1;
        copy.intArg1 = event.intArg1;
        copy.strArg1 = event.strArg1;
        return copy;
    }
}
