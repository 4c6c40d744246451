package com.taobao.android.librace.exception;

/**
 * The render engine could not start: its native library did not load or its native init failed.
 */
public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
