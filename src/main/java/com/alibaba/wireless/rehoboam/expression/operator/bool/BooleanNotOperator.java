/*
 * Logical NOT for the expression engine: a unary operator at priority 1 that negates one Boolean
 * operand and returns it as a new BooleanOperand.
 */
package com.alibaba.wireless.rehoboam.expression.operator.bool;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.UnaryOperator;

/**
 * !(@t.)
 * 逻辑非运算符,只接受true,false
 */
public class BooleanNotOperator extends UnaryOperator<Boolean, Boolean> {

    private static final int OPERATOR_PRIORITY_BOOLEAN_NOT = 1;

    public BooleanNotOperator() {
        super(OPERATOR_PRIORITY_BOOLEAN_NOT);
    }

    @Override
    public Operand<Boolean> operate(Operand<Boolean> operand) {
        // Unboxes the value, so true gives false and false gives true, while null throws
        // NullPointerException.
        return new BooleanOperand(!operand.value());
    }
}
