/*
 * Compares two Double operands at priority 2 and reports whether the left is strictly larger, as a
 * new BooleanOperand.
 */
package com.alibaba.wireless.rehoboam.expression.operator.doubleNumber;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class DoubleGreaterthanOperator extends BinaryOperator<Double, Double, Boolean> {

    public DoubleGreaterthanOperator(){
        super(2);
    }
    /**
     * 对两个操作数进行操作
     *
     * @param leftOperand  左操作数
     * @param rightOperand 右操作数
     * @return 操作结果
     */
    @Override
    public Operand<Boolean> operate(Operand<Double> leftOperand, Operand<Double> rightOperand) {
        // Tests the difference above zero: 3.0 and 2.5 give 0.5, so true; equal values give 0, so
        // false; NaN gives false.
        return new BooleanOperand(leftOperand.value()-rightOperand.value()>0);
    }
}
