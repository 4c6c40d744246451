package com.alibaba.wireless.divine.model;

/**
 * A page of a diagnose module; makes the paths recorded on it.
 */
public interface DPage {
    DPath createPath(String pathName);

    DPath createPath();

    String getModuleName();

    String getName();
}
