// Stand-in for the UI kit's unified toast (com.taobao.uikit.extend.component.unify.Toast.TBToast):
// shows its text as a plain Android toast.
package com.taobao.uikit.extend.component.unify.Toast;

import android.content.Context;
import android.widget.Toast;

public class TBToast {
    private final Toast toast;

    private TBToast(Toast toast) {
        this.toast = toast;
    }

    public static TBToast makeText(Context context, CharSequence text) {
        return new TBToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    /** A toast shown for the given time: up to 2 seconds is a short toast, more a long one. */
    public static TBToast makeText(Context context, CharSequence text, long duration) {
        return new TBToast(Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
