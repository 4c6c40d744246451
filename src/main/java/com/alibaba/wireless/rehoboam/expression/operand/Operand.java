package com.alibaba.wireless.rehoboam.expression.operand;

/**
 * A typed value in an expression.
 */
public class Operand<T> {

    private final T value;

    public Operand(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }
}
