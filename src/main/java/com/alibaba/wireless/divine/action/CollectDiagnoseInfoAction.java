package com.alibaba.wireless.divine.action;

/**
 * Collects a module's diagnose information for a diagnose command, by module and action name.
 */
public interface CollectDiagnoseInfoAction {
    String getModuleName();

    String getActionName();

    Object collectDiagnoseInfo(String params);
}
