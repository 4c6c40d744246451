/*
 * Operator wrapper for unary operators that passes its type name and priority to the base class.
 */
package com.alibaba.wireless.rehoboam.expression.operator.wrapper;

public class UnaryOperatorWrapper extends OperatorWrapper {

    public UnaryOperatorWrapper(String type, int priority) {
        super(type, priority);
    }
}
