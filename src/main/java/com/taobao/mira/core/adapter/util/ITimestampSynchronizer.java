package com.taobao.mira.core.adapter.util;

/** The server's clock, so that media carry server times. */
public interface ITimestampSynchronizer {

    long getServerTime();
}
