package com.alibaba.wireless.workbench.component.spacex.common;

/**
 * A local icon for an entry key, used when the app has no network or the entry has no icon; valid
 * for the app versions from miniVers to maxVers.
 */
public class WorkbenchCommonSpacexLocalIconData {
    public String key;
    public String localIcon;
    public String maxVers;
    public String miniVers;
}
