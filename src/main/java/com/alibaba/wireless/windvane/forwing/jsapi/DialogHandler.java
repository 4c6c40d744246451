/*
 * Shows native alert, confirm and prompt dialogs for a web page and reports the user's choice
 * through the page callback. execute gets the current bridge context from the app manager, reads
 * labels and texts from the JSON arguments, and falls back to defaults when a field is missing or
 * empty or the JSON cannot be read. It then builds and shows the dialog for the requested action.
 * Each listener writes a type of "confirm" or "cancel", and for prompt the typed text too, into
 * one shared result map and sends its string form through the callback. handler returns an empty
 * successful result without showing anything.
 */
package com.alibaba.wireless.windvane.forwing.jsapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.windvane.AliWvApiPlugin;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.AliWvJsInterface;
import com.alibaba.wireless.windvane.core.AliWvContext;

import java.util.HashMap;

/**
 * 弹框
 */
public class DialogHandler extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * 弹框接口
     *
     * @param context  ALiWvContext
     * @param varArgs  参数
     * @return 返回值未定义
     *
     */
    @Override
    public AliWvJSNativeResult handler(AliWvContext context, String... varArgs) {
        AliWvJSNativeResult rst = new AliWvJSNativeResult();
        rst.setSuccess(true);
        return rst;
    }

    /**
     * 提供alert、confirm和prompt三种弹框
     *
     * @param action   框类型
     * @param varArgs  参数
     * @param callback 回调
     * @return true表示调用成功，false表示调用失败
     * @see WVCallBackContext#success(String) 回调成功
     */
    @Override
    public boolean execute(final String action, final String varArgs, final WVCallBackContext callback) {
        // Returns false when no bridge context is current, so no dialog is shown and the callback
        // is never invoked.
        AliWvContext context = AliWvAppMgr.getInstance().getAliWvContext();
        if (context == null) {
            return false;
        }
        // The result and its map are shared by every listener of this call; each listener fills
        // the map just before the result is turned into a string, so the callback carries the type
        // that listener set.
        final AliWvJSNativeResult result = new AliWvJSNativeResult();
        result.setSuccess(true);

        final HashMap<String, Object> map = new HashMap<String, Object>();
        result.setData(map);

        // The dialog is built on the bridge context's base context; an action that matches none of
        // the three names leaves the builder unused, and execute still returns true.
        final AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(context.getBaseContext());
        if (action.equals("alert")) {
            String confirmString = "确定";
            String titleString = "提示";
            String messageString = "";
            // Missing or non-JSON arguments make parseObject return null or throw, and the empty
            // catch keeps the defaults, so a call with no arguments shows the default title and
            // button with an empty message.
            try {
                JSONObject jsonObject = JSON.parseObject(varArgs);
                if(!TextUtils.isEmpty(jsonObject.getString("okLabel"))) {
                    confirmString = jsonObject.getString("okLabel");
                }
                if(!TextUtils.isEmpty(jsonObject.getString("title"))) {
                    titleString = jsonObject.getString("title");
                }
                if(!TextUtils.isEmpty(jsonObject.getString("message"))) {
                    messageString = jsonObject.getString("message");
                }

            }catch (Exception e){
            }
            mDialogBuilder.setTitle(titleString);
            mDialogBuilder.setMessage(messageString);
            // Cancelable, so a cancel raised by the framework reaches the cancel listener below
            // and reports "cancel".
            mDialogBuilder.setCancelable(true);
            mDialogBuilder.setPositiveButton(confirmString, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Example: tapping the button sends a success result whose data is
                    // {type:"confirm"}.
                    map.put("type", "confirm");
                    callback.success(result.toString());
                }
            });
            mDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    map.put("type", "cancel");
                    callback.success(result.toString());
                }
            });
            // The back key on the alert reports "confirm" once on key up and dismisses the dialog,
            // so onCancel does not also report "cancel". Every other key is consumed.
            mDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        map.put("type", "confirm");
                        callback.success(result.toString());
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            mDialogBuilder.create();
            mDialogBuilder.show();
        }

        // Checked separately from alert, but an action can match at most one of the three names,
        // so at most one dialog is shown.
        if (action.equals("confirm")) {
            String confirmString = "确定";
            String cancelString = "取消";
            String titleString = "提示";
            String messageString = "";
            try {
                JSONObject jsonObject = JSON.parseObject(varArgs);
                if(!TextUtils.isEmpty(jsonObject.getString("okLabel"))) {
                    confirmString = jsonObject.getString("okLabel");
                }
                if(!TextUtils.isEmpty(jsonObject.getString("cancelLabel"))) {
                    cancelString = jsonObject.getString("cancelLabel");
                }
                if(!TextUtils.isEmpty(jsonObject.getString("title"))) {
                    titleString = jsonObject.getString("title");
                }
                if(!TextUtils.isEmpty(jsonObject.getString("message"))) {
                    messageString = jsonObject.getString("message");
                }

            }catch (Exception e){
            }
            mDialogBuilder.setMessage(messageString);
            mDialogBuilder.setTitle(titleString);
            mDialogBuilder.setCancelable(true);
            mDialogBuilder.setPositiveButton(confirmString, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    map.put("type", "confirm");
                    callback.success(result.toString());
                }
            });
            // The negative button and a framework cancel both report "cancel", so the page cannot
            // tell them apart.
            mDialogBuilder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    map.put("type", "cancel");
                    callback.success(result.toString());
                }
            });
            mDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    map.put("type", "cancel");
                    callback.success(result.toString());
                }
            });
            // The confirm dialog consumes every key, including back, so back reports "cancel" once
            // on key up and dismisses the dialog itself rather than through the framework.
            mDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        map.put("type", "cancel");
                        callback.success(result.toString());
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            mDialogBuilder.create();
            mDialogBuilder.show();
        }

        // Prompt shows the message as its only text with no title, and its buttons use the
        // platform's OK and Cancel strings rather than labels from the arguments.
        if (action.equals("prompt")) {
            String titleString = "";
            String textString = "";
            try {
                JSONObject jsonObject = JSON.parseObject(varArgs);
                if(!TextUtils.isEmpty(jsonObject.getString("message"))) {
                    titleString = jsonObject.getString("message");
                }
                if(!TextUtils.isEmpty(jsonObject.getString("defaultText"))){
                    textString = jsonObject.getString("defaultText");
                }
            }catch (Exception e){
            }

            mDialogBuilder.setMessage(titleString);
            // The input field starts with defaultText, or empty when none is given.
            final EditText input = new EditText(context.getBaseContext());
            if (textString != null) {
                input.setText(textString);
            }
            mDialogBuilder.setView(input);
            // Not cancelable, so the user must tap OK or Cancel; back does not dismiss it, and no
            // cancel listener is needed.
            mDialogBuilder.setCancelable(false);
            mDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Read when the button is tapped, so the page receives what the user typed;
                    // typing "abc" yields data {type:"confirm", usertext:"abc"}.
                    String text = input.getText().toString();
                    map.put("type", "confirm");
                    map.put("usertext", text);
                    callback.success(result.toString());
                }
            });
            mDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel sends no usertext key, only the type.
                    map.put("type", "cancel");
                    callback.success(result.toString());
                }
            });
            mDialogBuilder.create();
            mDialogBuilder.show();
        }
        // True whenever a bridge context exists, whatever the action; the user's answer arrives
        // later through the callback.
        return true;
    }
}
