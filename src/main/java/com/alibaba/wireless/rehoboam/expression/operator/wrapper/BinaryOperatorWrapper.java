/*
 * Operator wrapper for binary operators that keeps its type name and given priority.
 */
package com.alibaba.wireless.rehoboam.expression.operator.wrapper;

public class BinaryOperatorWrapper extends OperatorWrapper {

    public BinaryOperatorWrapper(String type, int priority) {
        super(type, priority);
    }
}
