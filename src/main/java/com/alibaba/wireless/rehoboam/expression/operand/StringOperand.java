package com.alibaba.wireless.rehoboam.expression.operand;

public class StringOperand extends Operand<String> {
    public StringOperand(String value) {
        super(value);
    }
}
