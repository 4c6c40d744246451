// Stand-in for the live SDK's UserAvatar (com.taobao.taolive.sdk.model.common): a viewer who
// entered the room.
package com.taobao.taolive.sdk.model.common;

public class UserAvatar {

    public String name;
}
