package com.alibaba.wireless.rehoboam.expression.operand;

public class BooleanOperand extends Operand<Boolean> {
    public BooleanOperand(Boolean value) {
        super(value);
    }
}
