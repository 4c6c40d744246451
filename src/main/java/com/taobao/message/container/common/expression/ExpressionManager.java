package com.taobao.message.container.common.expression;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The container's shared expression functions: each registered function's script goes ahead of
 * an expression that is evaluated.
 */
public class ExpressionManager {
    private static final ExpressionManager INSTANCE = new ExpressionManager();
    private final Map<String, String> jdfFuncs = new LinkedHashMap<>();

    public static ExpressionManager instance() {
        return INSTANCE;
    }

    /** The scripts of all registered functions, in the order they were registered. */
    public synchronized String getAllJDFFunc() {
        StringBuilder all = new StringBuilder();
        for (String func : jdfFuncs.values()) {
            all.append(func);
        }
        return all.toString();
    }
}
