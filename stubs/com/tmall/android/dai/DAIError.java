// Stand-in for the compute engine's error (com.tmall.android.dai).
package com.tmall.android.dai;

public class DAIError {

    public static final int MODEL_NOT_FOUND = 201;

    public final int errorCode;
    public final String errorMessage;

    public DAIError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "DAIError{" + errorCode + ", " + errorMessage + "}";
    }
}
