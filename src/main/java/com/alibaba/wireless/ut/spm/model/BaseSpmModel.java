package com.alibaba.wireless.ut.spm.model;

/**
 * One registered spm part: its value, where it came from and the name it is reported under.
 */
public abstract class BaseSpmModel {

    public abstract String getSpmValue();

    public abstract String getSource();

    public abstract String getName();
}
