// Stand-in for the message SDK's old conversation code helpers (com.taobao.message.kit.util.AmpUtil):
// the codes the old "im_cc" channel used, built from a group id or from a new private code.
package com.taobao.message.kit.util;

public class AmpUtil {

    public static String getOldGroupCcodeFromGroupId(String groupId) {
        return "0_G_" + groupId;
    }

    /** A new private code names both users; the old one is the same with the "0_U_" prefix. */
    public static String new2OldPrivateCcode(String ccode) {
        if (ccode == null || ccode.startsWith("0_U_")) {
            return ccode;
        }
        return "0_U_" + ccode;
    }
}
