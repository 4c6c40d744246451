// Stand-in for the chat component library's conversation row view values
// (com.taobao.message.chat.component.category.view.ItemViewObject): resolves a row's local icon
// references, "F#<drawable name>" to the app's drawable (as a Phenix "res://<id>" address) and
// "I#<string name>" to the icon font text the app's strings hold; null when the app has none.
package com.taobao.message.chat.component.category.view;

import android.content.Context;

public class ItemViewObject {

    public static String getAssetString(String value, Context context) {
        int id = resourceId(value, "drawable", context);
        return id == 0 ? null : "res://" + id;
    }

    public static String getIconString(String value, Context context) {
        int id = resourceId(value, "string", context);
        return id == 0 ? null : context.getString(id);
    }

    private static int resourceId(String value, String type, Context context) {
        if (value == null || value.length() <= 2 || context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(value.substring(2), type, context.getPackageName());
    }
}
