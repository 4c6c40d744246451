/*
 * Reads, writes and clears the plain-text primary clip through the system clipboard service. Every
 * method catches its own exceptions, so callers never see a failure. Setting and clearing both
 * replace the primary clip with a new plain-text clip, and reading returns the first item's text
 * or an empty string.
 */
package com.alibaba.wireless.share.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.core.util.Log;

public class ClipboardUtil {
    /**
     * 清除剪切板
     */
    public static void clearClipboard(Context context) {

        // Any exception is logged and leaves the clipboard as it was. That includes a first item
        // that carries no text, where getText() gives null.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null &&
                    clipboard.getPrimaryClip().getItemAt(0) != null) {

                //取出旧的内容
                String oldContent = clipboard.getPrimaryClip().getItemAt(0).getText().toString();

                if ( oldContent == null) {
                    return;
                }

                // Clearing replaces the clip with an empty plain-text clip with a null label
                // rather than removing it, so a later getClipboardText returns "".
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
            }
        } catch (Exception e) {
            Log.e("ClipboardUtil", "clearClipboard error" + e);
        }
    }

    // 实现文本复制功能 
    public static void setClipboardText(Context context, String text) {
        try {

            // Below API 11 only the older text-only clipboard manager exists, so the cast to the
            // content-based manager is made only from API 11 on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
            } else {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            }
        } catch (Exception e) {
            Log.e("ClipboardUtil", "setClipboardText error" + e);
        }
    }

    // 实现粘贴功能 
    public static String getClipboardText(Context context) {
        // result stays null unless every link in the chain (manager, clip, first item, text) is
        // present. Both that case and an exception end as "", so callers need no null check.
        String result = null;

        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getPrimaryClip() != null &&
                    clipboard.getPrimaryClip().getItemAt(0) != null &&
                    clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
                result = clipboard.getPrimaryClip()
                        .getItemAt(0).getText().toString();
            }
        } catch (Exception e) {
            return "";
        }

        if (result == null) {
            return "";
        }

        return result;
    }
}
