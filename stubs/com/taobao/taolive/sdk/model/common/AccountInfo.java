// Stand-in for the live SDK's AccountInfo (com.taobao.taolive.sdk.model.common): the streamer of
// a live room.
package com.taobao.taolive.sdk.model.common;

public class AccountInfo {

    public String accountId;
    public String accountName;
    public String headImg;
}
