// Stand-in for the message SDK's identifier provider (com.taobao.message.launcher.TaoIdentifierProvider):
// an account's identifier is its user id; without one, the identifier of the first account the SDK
// was started for, or the not-signed-in identity.
package com.taobao.message.launcher;

import com.taobao.message.launcher.api.MsgSdkAPI;

public class TaoIdentifierProvider {
    public static final String DEFAULT_IDENTITY = "default_identity_no_login";


    public static String getIdentifier(String userId) {
        return userId;
    }

    /** Before any account is started this is the SDK's not-signed-in identity. */
    public static String getIdentifier() {
        String identifier = MsgSdkAPI.getInstance().getMainIdentifier();
        return identifier == null ? DEFAULT_IDENTITY : identifier;
    }
}
