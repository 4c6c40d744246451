package com.alibaba.wireless.rehoboam.expression.operator;

/**
 * An expression operator; a higher priority binds tighter.
 */
public abstract class Operator {

    private final int priority;

    protected Operator(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
