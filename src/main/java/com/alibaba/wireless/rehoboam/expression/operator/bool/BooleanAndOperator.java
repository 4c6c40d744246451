/*
 * Logical AND for the expression engine: a binary operator at priority 1 that combines two Boolean
 * operands and returns the result as a new BooleanOperand.
 */
package com.alibaba.wireless.rehoboam.expression.operator.bool;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

/**
 * &&
 */
public class BooleanAndOperator extends BinaryOperator<Boolean, Boolean, Boolean> {

    private static final int OPERATOR_PRIORITY_BOOLEAN_AND = 1;

    public BooleanAndOperator() {
        super(OPERATOR_PRIORITY_BOOLEAN_AND);
    }

    @Override
    public Operand<Boolean> operate(Operand<Boolean> leftOperand, Operand<Boolean> rightOperand) {
        // Java's && never calls rightOperand.value() when the left value is false; a null value
        // throws NullPointerException on unboxing.
        return new BooleanOperand(leftOperand.value() && rightOperand.value());
    }
}
