/*
 * Tests two Double operands for equality at priority 2, returning the answer as a new
 * BooleanOperand.
 */
package com.alibaba.wireless.rehoboam.expression.operator.doubleNumber;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

/**
 * 比较两个Double值是否相等
 */
public class DoubleEqualOperator extends BinaryOperator<Double, Double, Boolean> {

    public DoubleEqualOperator() {
        super(2);
    }

    @Override
    public Operand<Boolean> operate(Operand<Double> leftOperand, Operand<Double> rightOperand) {

        // True only when the difference is exactly 0.0: 2.5 and 2.5 give true, 2.5 and 2.5000001
        // false; NaN on either side gives false.
        return new BooleanOperand(leftOperand.value() - rightOperand.value() == 0);
    }
}
