package com.alibaba.wireless.workbench.component.activity;

/**
 * One activity open for registration: its name, enrolment period and page.
 */
public class WorkbenchActivityListData {
    public String name;
    public String enrollBegin;
    public String enrollEnd;
    public String customUrl;
}
