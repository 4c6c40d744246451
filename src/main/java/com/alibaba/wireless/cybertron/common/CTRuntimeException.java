package com.alibaba.wireless.cybertron.common;

/**
 * Thrown when a Cybertron page is set up wrongly (no bundle, no page name or url, an api without
 * its scene name).
 */
public class CTRuntimeException extends RuntimeException {

    public CTRuntimeException(String message) {
        super(message);
    }
}
