// Stand-in for the message SDK's identifier provider (com.taobao.message.launcher.TaoIdentifierProvider):
// an account's identifier is its user id; without one, the identifier of the first account the SDK
// was started for.
package com.taobao.message.launcher;

import com.taobao.message.launcher.api.MsgSdkAPI;

public class TaoIdentifierProvider {

    public static String getIdentifier(String userId) {
        return userId;
    }

    public static String getIdentifier() {
        return MsgSdkAPI.getInstance().getMainIdentifier();
    }
}
