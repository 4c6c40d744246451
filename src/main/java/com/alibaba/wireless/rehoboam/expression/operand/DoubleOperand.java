package com.alibaba.wireless.rehoboam.expression.operand;

public class DoubleOperand extends Operand<Double> {
    public DoubleOperand(Double value) {
        super(value);
    }
}
