// Stand-in for the white-page detector's dialog finder (com.taobao.monitor.terminator.ui.dialog): the
// view of the topmost dialog window the app shows, from the window manager's list of windows.
package com.taobao.monitor.terminator.ui.dialog;

import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.List;

public class DialogUtils {

    public static View topDialogView() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            List<?> views = (List<?>) field(global, "mViews").get(instance);
            List<?> params = (List<?>) field(global, "mParams").get(instance);
            for (int i = Math.min(views.size(), params.size()) - 1; i >= 0; i--) {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params.get(i);
                View view = (View) views.get(i);
                if (layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION && view.isShown()) {
                    return view;
                }
            }
        } catch (Exception e) {
            // no window list to read: no dialog is found
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
