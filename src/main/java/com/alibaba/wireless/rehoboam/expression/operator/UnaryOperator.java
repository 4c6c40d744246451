package com.alibaba.wireless.rehoboam.expression.operator;

import com.alibaba.wireless.rehoboam.expression.operand.Operand;

/**
 * An operator before one operand.
 */
public abstract class UnaryOperator<T, R> extends Operator {

    protected UnaryOperator(int priority) {
        super(priority);
    }

    public abstract Operand<R> operate(Operand<T> operand);
}
