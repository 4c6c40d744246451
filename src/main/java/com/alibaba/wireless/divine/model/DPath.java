package com.alibaba.wireless.divine.model;

/**
 * One diagnose path of a page: key/value records in phases, ended by finish or cancel.
 */
public interface DPath {
    void d(String key, String value);

    void d(String key, IDataGetter dataGetter);

    void cancel();

    void finish(boolean success);

    DPath clonePath();

    void exitJVM();

    void startPhase(String phaseName);

    void assertNotNull(String key, Object value);

    String getModuleName();

    String getPageName();

    String getName();
}
