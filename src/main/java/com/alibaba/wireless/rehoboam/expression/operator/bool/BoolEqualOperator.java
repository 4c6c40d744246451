/*
 * Boolean equality for the expression engine: a binary operator at priority 2 whose operate
 * compares two Boolean operands with == and wraps the answer in a new BooleanOperand; a main
 * method prints that priority.
 */
package com.alibaba.wireless.rehoboam.expression.operator.bool;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;
import com.alibaba.wireless.rehoboam.expression.operator.Operator;

/**
 * ==支持的比较操作符
 */
public class BoolEqualOperator extends BinaryOperator<Boolean, Boolean, Boolean> {

    /**
     * Same priority value the Double equality and greater-than operators pass to super, one above
     * the Boolean logical operators.
     */
    private static final int OPERATOR_PRIORITY_STRING_EQUAL = 2;

    public BoolEqualOperator() {
        super(OPERATOR_PRIORITY_STRING_EQUAL);
    }

    @Override
    public Operand<Boolean> operate(Operand<Boolean> leftOperand, Operand<Boolean> rightOperand) {
        return new BooleanOperand(leftOperand.value() == rightOperand.value());
    }

    public static void main(String[] args) {
        Operator operator = new BoolEqualOperator();
        // Prints 2, the value the constructor passed to super.
        System.out.println(operator.getPriority());
    }

}
