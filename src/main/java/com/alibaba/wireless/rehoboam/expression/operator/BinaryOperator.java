package com.alibaba.wireless.rehoboam.expression.operator;

import com.alibaba.wireless.rehoboam.expression.operand.Operand;

/**
 * An operator between two operands.
 */
public abstract class BinaryOperator<L, R, T> extends Operator {

    protected BinaryOperator(int priority) {
        super(priority);
    }

    public abstract Operand<T> operate(Operand<L> leftOperand, Operand<R> rightOperand);
}
