/*
 * Binary expression operator that compares two string operands for exact content equality and
 * wraps the outcome in a boolean operand; its priority of 2 is handed to the base class
 * constructor.
 */
package com.alibaba.wireless.rehoboam.expression.operator.string;

import com.alibaba.wireless.rehoboam.expression.operand.BooleanOperand;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;
import com.alibaba.wireless.rehoboam.expression.operator.Operator;

public class StringEqualOperator extends BinaryOperator<String, String, Boolean> {

    private static final int OPERATOR_PRIORITY_STRING_EQUAL = 2;

    public StringEqualOperator() {
        super(OPERATOR_PRIORITY_STRING_EQUAL);
    }

    @Override
    public Operand<Boolean> operate(Operand<String> left, Operand<String> right) {
        // Calls equals on the left value, so a null left value throws NullPointerException while a
        // null right value gives false; the match is case-sensitive, so "Ab" against "ab" is
        // false.
        return new BooleanOperand(left.value().equals(right.value()));
    }

    /**
     * Prints the priority that was passed to the base class, which is 2 here.
     */
    public static void main(String[] args) {
        Operator operator = new StringEqualOperator();

        System.out.println(operator.getPriority());

    }
}
