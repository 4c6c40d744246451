package com.alibaba.wireless.divine.model;

/**
 * Diagnose data that is only worked out when the path is written.
 */
public interface IDataGetter {
    String getData();
}
