/*
 * Lets an experiment group report its access switch and its module allow-list as a raw string.
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.valve.IGroup;

public interface IKmmQualitySystemGroup extends IGroup {

    /**
     * True turns on access to the quality system for the group.
     */
    boolean isAccessQualitySystem();

    /**
     * Returned in bracketed, comma-separated form, which
     * KmmQualitySystemABConfig.convertStringToList parses.
     */
    String getModuleAllowList();
}
