package com.alibaba.wireless.init;

/**
 * Where an init job or action group stands.
 */
public enum InitStatus {
    NONE,
    UNSTART,
    INITING,
    INITED
}
