/*
 * Binary expression operator that joins two string operands into a new string operand, with
 * priority 3 handed to the base class.
 */
package com.alibaba.wireless.rehoboam.expression.operator.string;

import com.alibaba.wireless.rehoboam.expression.operand.Operand;
import com.alibaba.wireless.rehoboam.expression.operand.StringOperand;
import com.alibaba.wireless.rehoboam.expression.operator.BinaryOperator;

public class StringPlusOperator extends BinaryOperator<String, String, String> {

    private static final int OPERATOR_PRIORITY_STRING_PLUS = 3;

    public StringPlusOperator() {
        super(OPERATOR_PRIORITY_STRING_PLUS);
    }

    @Override
    public Operand<String> operate(Operand<String> left, Operand<String> right) {
        // Plain Java concatenation: "ab" and "cd" give "abcd", and a null value becomes the text
        // "null".
        return new StringOperand(left.value() + right.value());
    }
}
