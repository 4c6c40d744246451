package com.alibaba.wireless.rehoboam.expression.operator.wrapper;

/**
 * An operator symbol waiting on the evaluator's stack, with its priority.
 */
public class OperatorWrapper {

    private final String type;
    private final int priority;

    public OperatorWrapper(String type, int priority) {
        this.type = type;
        this.priority = priority;
    }

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }
}
