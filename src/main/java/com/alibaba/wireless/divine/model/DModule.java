package com.alibaba.wireless.divine.model;

/**
 * A diagnose module; makes its pages and paths.
 */
public interface DModule {
    DPage createPage(String pageName);

    DPage createPage();

    DPath createPath(String pathName);

    DPath createPath();

    String getName();
}
