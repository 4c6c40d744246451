// Stand-in for the push SDK's command payload (com.alibaba.tcms.NtfCommandVO): the app key, the
// command and its parameter.
package com.alibaba.tcms;

public class NtfCommandVO {
    public String appkey;
    public String f;
    public String p1;
}
