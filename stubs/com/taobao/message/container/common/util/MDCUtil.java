// Stand-in for the message container's helpers (com.taobao.message.container.common.util.MDCUtil):
// main-thread posting, bundle to map, parameters as JS variables, and the shallow copy of a bubbling event.
package com.taobao.message.container.common.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.message.container.common.event.BubbleEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

public class MDCUtil {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");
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

    /**
     * Fills each ${name} in the text with the parameter of that name; a name with no parameter
     * becomes empty, or stays as it is when keepUnknown is set.
     */
    public static String bindParamWith$(String text, Bundle params, boolean keepUnknown) {
        if (text == null || text.indexOf("${") < 0) {
            return text;
        }
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            Object value = params == null ? null : params.get(matcher.group(1));
            String replacement = value != null ? String.valueOf(value) : keepUnknown ? matcher.group() : "";
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /** The text with its ${name} placeholders filled from the parameters, as one emission. */
    public static Observable<String> bindParamAndExpressionAsync(String text, Bundle params, Context context) {
        return Observable.just(bindParamWith$(text, params, false) == null ? "" : bindParamWith$(text, params, false));
    }

    /** The parameters as JavaScript variable declarations ("var name = value;"), values as JSON. */
    public static String convertJava2JSParameters(Map<String, Object> params) {
        StringBuilder js = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            js.append("var ").append(entry.getKey()).append(" = ")
                    .append(com.alibaba.fastjson.JSON.toJSONString(entry.getValue())).append(";");
        }
        return js.toString();
    }

    /** Gives the view the size (px; 0 or less keeps that side) after the delay (ms). */
    public static void resize(android.view.View view, int width, int height, int time) {
        if (view == null) {
            return;
        }
        postDelayed(() -> {
            android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                return;
            }
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            view.setLayoutParams(params);
        }, time);
    }
}
