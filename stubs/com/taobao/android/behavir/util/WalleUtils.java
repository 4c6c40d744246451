// Stand-in for the behaviour engine's helpers (com.taobao.android.behavir.util).
package com.taobao.android.behavir.util;

import java.util.Map;

public class WalleUtils {

    /** a model's outcome succeeded when it holds a "result" map */
    public static boolean isSuccess(Map<String, Object> useCases) {
        return useCases != null && useCases.get("result") instanceof Map;
    }
}
