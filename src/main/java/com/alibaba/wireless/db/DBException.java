package com.alibaba.wireless.db;

/**
 * Thrown when a table definition can't be registered.
 */
public class DBException extends RuntimeException {

    public DBException(String message) {
        super(message);
    }
}
