/*
 * Reads and writes the plain-text primary clip of the system clipboard. Both static methods get
 * the clipboard service from FlowGateWay.application, so that field must be set before either is
 * called.
 */
package com.alibaba.wireless.flowgateway.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.flowgateway.FlowGateWay;

@SuppressWarnings("deprecation")
public class ClipBoardUtil {

    private ClipBoardUtil(){

    }

    @SuppressLint("NewApi")
    public static String getClipString(){
        ClipboardManager clipboardManager =
                (ClipboardManager) FlowGateWay.application.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing service and an empty clipboard both return null rather than throwing.
        if (clipboardManager == null || clipboardManager.getPrimaryClip() == null){
            return null;
        }
        ClipData.Item item = null;
        // Any exception while taking the first item, such as from a clip with no items, is logged
        // and returned as null.
        try {
            item = clipboardManager.getPrimaryClip().getItemAt(0);
        } catch (Exception e) {
            Log.e("ClipBoardUtil", "getClipString", new Throwable());
            return null;
        }
        if (item == null || item.getText() == null){
            return null;
        }
        return item.getText().toString();
    }

    public static void setClipString(String string){
        ClipboardManager clipboardManager =
                (ClipboardManager) FlowGateWay.application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == clipboardManager)
            return;
        // The clip has a null label and replaces whatever the clipboard held.
        ClipData clipData = ClipData.newPlainText(null, string);
        clipboardManager.setPrimaryClip(clipData);
    }
}
