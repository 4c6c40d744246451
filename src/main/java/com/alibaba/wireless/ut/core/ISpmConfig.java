package com.alibaba.wireless.ut.core;

/**
 * Configured spm parts that take priority over the ones pages register.
 */
public interface ISpmConfig {

    String getSpmA();

    String getSpmB(String pageName);

    String getSpmC(String pageName, String viewName);
}
