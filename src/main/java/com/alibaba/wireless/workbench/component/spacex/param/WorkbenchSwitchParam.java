package com.alibaba.wireless.workbench.component.spacex.param;

/**
 * One workbench switch from the config: its name, value and type, the app versions it applies to
 * and a comma-separated filter.
 */
public class WorkbenchSwitchParam {
    public String name;
    public String value;
    public String type;
    public String maxVers;
    public String miniVers;
    public String filter;
}
