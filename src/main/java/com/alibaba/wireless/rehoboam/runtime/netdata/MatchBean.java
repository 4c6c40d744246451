package com.alibaba.wireless.rehoboam.runtime.netdata;

/**
 * Each match defines one variable named v, later used as ${v}.
 */
public class MatchBean {
    public String d;  //查询语句
    public String t;  //sql、currentEvent 或者 currentPageArgs
    public String v;  //结果对应的变量名
}
