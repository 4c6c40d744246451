package com.taobao.persistentstore;

/**
 * Thrown when the flash has no room left for a file being written.
 */
public class NotEnoughSpace extends Exception {
    public NotEnoughSpace(String message) {
        super(message);
    }
}
