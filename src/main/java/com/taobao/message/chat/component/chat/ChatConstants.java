// Stand-in for the chat component library's chat constants
// (com.taobao.message.chat.component.chat.ChatConstants): reads the page parameters the chat link
// parser writes.
package com.taobao.message.chat.component.chat;

import android.os.Bundle;

public class ChatConstants {

    /** The channel ("im_bc", "im_cc", ...) the chat parser put into the page parameters. */
    public static String getDataSourceType(Bundle param) {
        return param == null ? null : param.getString("datasourceType");
    }
}
