// Stand-in for com.taobao.agoo.TaobaoRegister (Agoo push SDK, not served). There is no push server:
// alias calls are answered with a failure, a click report goes nowhere.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    public static final String NO_CONNECTION = "-1";

    public static void setAlias(Context context, String alias, ICallback callback) {
        if (callback != null) {
            callback.onFailure(NO_CONNECTION, "no push channel");
        }
    }

    public static void removeAlias(Context context, ICallback callback) {
        if (callback != null) {
            callback.onFailure(NO_CONNECTION, "no push channel");
        }
    }

    public static void clickMessage(Context context, String messageId, String extData) {
    }
}
