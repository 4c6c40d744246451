package com.alibaba.wireless.rehoboam.runtime.condition;

import java.util.Map;

/**
 * Outcome of a task's condition check: whether it passed, and the parameters its match clauses
 * mapped from the triggering event.
 */
public class ConditionResult {

    public boolean result;

    public Map<String, String> params;

    public ConditionResult(boolean result) {
        this.result = result;
    }

    public ConditionResult(boolean result, Map<String, String> params) {
        this.result = result;
        this.params = params;
    }
}
