// Stand-in for com.taobao.android.dinamic.exception.DinamicException (Dinamic renderer, not served).
package com.taobao.android.dinamic.exception;

public class DinamicException extends Exception {
    public DinamicException(String message) {
        super(message);
    }
}
