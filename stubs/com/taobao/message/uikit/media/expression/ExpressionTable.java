// Stand-in for the message UI kit's expression table
// (com.taobao.message.uikit.media.expression.ExpressionTable): the kit's expression pictures are not
// here, so a text shows as written.
package com.taobao.message.uikit.media.expression;

import android.content.Context;

public class ExpressionTable {

    public static CharSequence getExpressionStringWithCache(Context context, String text) {
        return text == null ? "" : text;
    }

    public static String convertExpression(String text) {
        return text;
    }
}
