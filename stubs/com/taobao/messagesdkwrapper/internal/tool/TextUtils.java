// Stand-in for the message SDK's text helper (com.taobao.messagesdkwrapper.internal.tool.TextUtils).
package com.taobao.messagesdkwrapper.internal.tool;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
