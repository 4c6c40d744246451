/*
 * Subtracts the right Double operand from the left and returns a new DoubleOperand, at priority 3,
 * above the comparison and Boolean operators.
 */
package com.alibaba.wireless.rehoboam.expression.operator.doubleNumber;

import com.alibaba.wireless.rehoboam.expression.operand.DoubleOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

/**
 * 减法:-
 */
public class DoubleMinusOperator extends BinaryOperator<Double, Double, Double> {

    public DoubleMinusOperator() {
        super(3);
    }

    @Override
    public Operand<Double> operate(Operand<Double> leftOperand, Operand<Double> rightOperand) {
        // Plain double arithmetic: 5.0 and 1.5 give 3.5; a result beyond the double range becomes
        // infinity instead of failing.
        return new DoubleOperand(leftOperand.value() - rightOperand.value());
    }
}
