package com.alibaba.wireless.divine.action;

/**
 * A recovery a diagnose command can ask a module for, by module and action name.
 */
public interface RecoverAction {
    String getModuleName();

    String getActionName();

    /** Runs the recovery with the command's parameters; true when it worked. */
    boolean doRecover(String params);
}
