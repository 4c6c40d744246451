/*
 * A plain public-field record of one account's PC and mobile online state, suspension, nick and
 * main account id, with no logic.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

public class StatusAccount {
    public boolean pcOnline;
    public boolean mobileOnline;
    public String accountId;
    public String lastMobileClientOnlineStatusCT;
    public int mobileClientOnlineStatus;
    public String nick;
    public boolean suspend;
    public String mainAccountId;
    public String wxSdkVersion;

}
