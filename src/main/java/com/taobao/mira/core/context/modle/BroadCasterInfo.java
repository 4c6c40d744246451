package com.taobao.mira.core.context.modle;

/** The broadcaster of the live room. */
public class BroadCasterInfo {
    public String accountId;
}
