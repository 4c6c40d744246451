/*
 * Shows custom toasts built from toast_layout with an optional icon, centred on screen and
 * optionally raised. Calls made off the main looper are handed to Handler_.getInstance() before
 * the toast is built; calls on it build and show the toast at once. initToastCompat, on one
 * Android release only, routes Toast's service through a ToastProxy so exceptions in the toast
 * handler are logged.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtil {

    /**
     * Icon choices for the toast view; any other value hides the icon, as ICON_NONE does.
     */
    public static final int ICON_NONE = 0;
    public static final int ICON_CORRECT = 1;
    public static final int ICON_WARN = 2;
    public static final int ICON_SMILE = 3;

    private static View initToastView(String text) {
        return initToastView(text, ICON_NONE);
    }

    /**
     * Inflates a fresh view on each call with the application context and no parent, then shows
     * the drawable that matches iconType or hides the image.
     */
    private static View initToastView(String text, int iconType) {
        View view = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.toast_layout,
                null);
        ImageView imageView = (ImageView) view.findViewById(R.id.toast_icon);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        if (iconType == ICON_NONE) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (iconType == ICON_CORRECT) {
                imageView.setImageResource(R.drawable.icon_correct);
            } else if (iconType == ICON_WARN) {
                imageView.setImageResource(R.drawable.icon_warn);
            } else if (iconType == ICON_SMILE) {
                imageView.setImageResource(R.drawable.icon_smile);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        textView.setText(text);

        return view;
    }

    /**
     * The context argument is ignored; the toast always uses the application.
     */
    public static final void show(Context context, String text) {
        showToast(text);
    }

    public static final void showToast(int resId) {
        showToast(AppUtil.getApplication().getResources().getString(resId));
    }

    /**
     * @param iconType ICON_CORRECT, ICON_WARN, ICON_SMILE
     */
    public static final void showToastWithIcon(int resId, int iconType) {
        showToastWithIcon(AppUtil.getApplication().getResources().getString(resId), iconType);
    }

    public static final void showToast(final String text) {
        showToast(text, false);
    }

    /**
     * @param iconType ICON_CORRECT, ICON_WARN, ICON_SMILE
     */
    public static final void showToastWithIcon(String text, int iconType) {
        showToast(text, false, iconType);
    }

    public static final void showToast(final String text, final boolean forward) {
        showToast(text, forward, ICON_NONE);
    }

    /**
     * @param forward 为true时显示位置上移
     * @param iconType ICON_CORRECT, ICON_WARN, ICON_SMILE
     */
    public static final void showToast(final String text, final boolean forward,
                                       final int iconType) {
        // Comparing loopers tells whether this is the main thread; from any other thread, the work
        // is posted rather than done here.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showToast_(text, forward, iconType);
                }
            });
        } else {
            showToast_(text, forward, iconType);
        }
    }

    private static final void showToast_(String text, boolean forward, int iconType) {
        Toast toast = new Toast(AppUtil.getApplication());
        toast.setView(initToastView(text, iconType));
        // forward lifts the toast by 50 dp, converted through DisplayUtil; with CENTER gravity, a
        // negative y offset moves it up.
        toast.setGravity(Gravity.CENTER, 0, forward ? -DisplayUtil.dipToPixel(50.0f) : 0);
        toast.show();
    }

    /**
     * Runs only when SDK_INT is strictly between N and O, which is API 25. It reads the service
     * through Toast's private getService, wraps it in a ToastProxy and writes the proxy into
     * Toast's static sService field, so later toasts go through the proxy. Any reflection failure
     * is swallowed, and the elapsed time is logged either way.
     */
    public static void initToastCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            long start = System.currentTimeMillis();
            try {
                Toast toast = new Toast(AppUtil.getApplication());
                Method getService = toast.getClass().getDeclaredMethod("getService");
                getService.setAccessible(true);
                // 执行getService方法，取得系统的sService对象
                Object sService = getService.invoke(toast);

                // 通过动态代理设置自定义的sService，加入ToastHandlerWrapper
                ToastProxy toastProxy = new ToastProxy();
                Object proxy = toastProxy.newProxyInstance(sService);
                Field sServiceField = Toast.class.getDeclaredField("sService");
                sServiceField.setAccessible(true);
                sServiceField.set(sService, proxy);
            } catch (Exception e) {
            }
            Log.d("ToastUtil", "compat toast bug cost time:" + (System.currentTimeMillis() - start));
        }
    }
}
