/*
 * Operator wrapper for brackets whose priority is fixed at Integer.MIN_VALUE, the smallest int.
 */
package com.alibaba.wireless.rehoboam.expression.operator.wrapper;

public class BracketOperatorWrapper extends OperatorWrapper {

    public BracketOperatorWrapper(String type) {
        super(type, Integer.MIN_VALUE);
    }
}
