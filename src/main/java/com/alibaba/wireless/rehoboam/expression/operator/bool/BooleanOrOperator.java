/*
 * Logical OR for the expression engine: a binary operator at priority 1 that combines two Boolean
 * operands and returns the result as a new BooleanOperand.
 */
package com.alibaba.wireless.rehoboam.expression.operator.bool;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

/**
 * ||
 */
public class BooleanOrOperator extends BinaryOperator<Boolean, Boolean, Boolean> {

    private static final int OPERATOR_PRIORITY_BOOLEAN_OR = 1;

    public BooleanOrOperator() {
        super(OPERATOR_PRIORITY_BOOLEAN_OR);
    }

    @Override
    public Operand<Boolean> operate(Operand<Boolean> leftOperand, Operand<Boolean> rightOperand) {
        // When the left value is true, rightOperand.value() is never called, so true || anything
        // yields true; null values throw NullPointerException on unboxing.
        return new BooleanOperand(leftOperand.value() || rightOperand.value());
    }
}
