/*
 * Static helpers that mark an event's ext map with tracing keys and turn a marked event into a
 * TracePoint. The as*, set* and with* methods store markers, generated ids or name lists under
 * fixed keys, each only after checkValid passes. event2Point reads those keys back and skips
 * events marked ignore. It resolves snapshot names to component snapshots and env names to values
 * from the context's param bundle.
 */
package com.taobao.message.container.common.event.processor.monitor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MonitorExtHelper {

    private static final String SNAPSHOT = "snapshot";
    private static final String EXCEPTION = "exception";
    private static final String IGNORE = "ignore";
    private static final String ENV_PARAMS = "envParams";

    public static final String TRACE_ID = "traceId";
    public static final String PV_ID = "pvId";
    public static final String PV_END = "pvEnd";
    public static final String END = "end";
    public static final String INTERVAL = "interval";
    public static final String DELAY = "delay";
    public static final String WHITE_LIST = "whitelist";
    public static final String TRACE_TAG = "traceTag";

    /**
     * Returns null when openContext is null, the event has no name, or the IGNORE key is present.
     * Otherwise the point holds name, data, current time and whichever of tag, exception,
     * snapshots and env values the ext map carries.
     */
    @Nullable
    public static TracePoint event2Point(final Event<?> event, OpenContext openContext) {
        if (openContext == null || !checkValid(event)) {
            return null;
        }

        if (event.ext.containsKey(IGNORE)) {
            return null;
        }

        TracePoint point = new TracePoint();
        Map<String, Object> ext = event.ext;

        point.setN(event.name);
        point.setD(event.data);

        point.setT(System.currentTimeMillis());//当前系统时间

        if (ext.containsKey(TRACE_TAG)) {
            point.setTag((String) ext.get(TRACE_TAG));
        }

        if (ext.containsKey(EXCEPTION)) {
            point.setE((String) ext.get(EXCEPTION));
        }

        if (ext.containsKey(SNAPSHOT) && ext.get(SNAPSHOT) != null) {//需要抓快照

            Map<String, Object> ss = new HashMap<>();
            // Set by withSnapshots; the keys of ss are the names as given, and a name whose
            // component is not found is left out.
            List<String> names = (List<String>) ext.get(SNAPSHOT);

            for (String name : names) {
                IComponentized component = null;
                //first from memory
                if (!TextUtils.isEmpty(name) && name.contains("#")) {
                    String[] keys = name.split("#");
                    if (keys.length == 2) {
                        component = openContext.getComponentFromMemory(keys[0], keys[1]);
                    }
                }
                if (component == null) {
                    component = openContext.getComponentFromMemory(name);
                }
                //快照
                if (component != null) {
                    ss.put(name, component.getSnapshot());
                }
            }
            point.setSs(ss);
        }

        if (ext.containsKey(ENV_PARAMS) && ext.get(ENV_PARAMS) != null) {

            Map<String, Object> envp = new HashMap<>();
            Bundle params = openContext.getParam();
            // Set by withEnvParams; only names present in the context's param bundle are copied.
            List<String> keys = (List<String>) ext.get(ENV_PARAMS);

            for (String kkk : keys) {
                if (params.containsKey(kkk)) {
                    envp.put(kkk, params.get(kkk));
                }
            }
            point.setEnv(envp);
        }

        return point;
    }


    /**
     * Appends a five-digit number to the MD5 string of the device id plus current time:
     * nextInt(90000) yields 0 to 89999, so adding 10000 gives 10000 to 99999.
     */
    public static String randomId() {
        StringBuffer buffer = new StringBuffer();

        String uId = MD5Util.getInstance().getMD5String(Env.getUtdid() + System.currentTimeMillis());
        buffer.append(uId);

        Random random = new Random();
        buffer.append(random.nextInt(90000) + 10000);
        return buffer.toString();
    }

    /**
     * Each call stores a new id, so a start event replaces any earlier trace id that
     * MonitorProcessor read from TRACE_ID.
     */
    public static void asStart(Event<?> input) {
        if (checkValid(input)) {
            input.ext.put(TRACE_ID, randomId());
        }
    }

    public static void asEnd(Event<?> input) {
        if (checkValid(input)) {
            // An empty string is stored as the marker value, here and in asPvEnd and asIgnore.
            input.ext.put(END, "");
        }
    }

    public static void asPvStart(Event<?> input) {
        if (checkValid(input)) {
            input.ext.put(PV_ID, randomId());
        }
    }

    public static void asPvEnd(Event<?> input) {
        if (checkValid(input)) {
            input.ext.put(PV_END, "");
        }
    }

    public static void asIgnore(Event<?> input) {
        if (checkValid(input)) {
            input.ext.put(IGNORE, "");
        }
    }

    /**
     * Stored as "name : value", for example "timeout : 3000", and copied to the point's exception
     * field by event2Point.
     */
    public static void asException(Event<?> input, String name, String value) {
        if (checkValid(input)) {
            input.ext.put(EXCEPTION, name + " : " + value);
        }
    }

    public static void setInterval(Event<?> input, long ms) {
        if (checkValid(input)) {
            input.ext.put(INTERVAL, ms);
        }
    }

    public static void setDelay(Event<?> input, long ms) {
        if (checkValid(input)) {
            input.ext.put(DELAY, ms);
        }
    }

    public static void withSnapshots(Event<?> input, List<String> names) {
        if (checkValid(input)) {
            input.ext.put(SNAPSHOT, names);
        }
    }

    public static void withEnvParams(Event<?> input, List<String> names) {
        if (checkValid(input)) {
            input.ext.put(ENV_PARAMS, names);
        }
    }

    /**
     * Rejects a null event or an empty name. For a valid event, a missing ext map is replaced by
     * an empty one, so callers can use event.ext afterwards.
     */
    private static boolean checkValid(final Event<?> event) {
        if (event == null || TextUtils.isEmpty(event.name)) {
            return false;
        }
        if (event.ext == null) {
            event.ext = new HashMap<>(0);
        }
        return true;
    }
}
