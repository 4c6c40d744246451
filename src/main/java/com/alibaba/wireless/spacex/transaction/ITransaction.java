package com.alibaba.wireless.spacex.transaction;

/**
 * One run of a config sync step: begin, commit (true when it succeeded), then success or fail,
 * then end.
 */
public interface ITransaction {
    void beginTransaction();

    boolean commitTransaction();

    void successTransaction();

    void failTransaction();

    void endTransaction();
}
