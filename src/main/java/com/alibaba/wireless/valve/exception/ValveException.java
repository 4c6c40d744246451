/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package com.alibaba.wireless.valve.exception;

/**
 * valve组合实验异常
 */
public class ValveException extends RuntimeException {

    public ValveException(String message) {
        super(message);
    }
}
