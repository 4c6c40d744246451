/*
 * Exposes UI actions under the name "ui": pop layers, alert and confirm dialogs, toasts and
 * soft-keyboard control. Each action checks its inputs, drives an Android UI component, and
 * answers through the injected callback. pop and toast fail on missing input, and the keyboard
 * actions fail on a non-Activity context. alert and confirm return without any callback when the
 * context is null. The dialog actions defer their callback until the user acts, then deliver a
 * PluginResult carrying the caller's identifier so the answer can be matched to its dialog.
 */
package com.alibaba.wireless.event.handler.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class AliUIEventHandler implements IPlugin {
    
    public static final String NAME = "ui";
    
    @Action(action = "poplayer")
    public void pop(
            @Param("url")
            String dataUrl,
            @Param("type")
            String type,
            @Param("param")
            JSONObject params,
            @CallbackParam
            IPluginCallback callback
                   ){
        if(TextUtils.isEmpty(dataUrl)){
            PluginCallBackUtil.callFailed(callback, "PARAM_ERR");
            return;
        }
        if(dataUrl.startsWith("poplayer://")){
            try {
                AliPopLayerUtil.sendPop(AppUtil.getApplication(), dataUrl, params.toJSONString());
                PluginCallBackUtil.callSuccess(callback);
            }catch(Exception e){
                PluginCallBackUtil.callFailed(callback);
            }
            return;
        }
        // Otherwise a scheme is built from a JSON description. Type "webview" stores the url under
        // "url" and "weex" under "weexUrl". Any other non-empty type records only itself; for
        // example, "native" yields {"type":"native"} with no url at all.
        JSONObject popParams = new JSONObject();
        if(TextUtils.isEmpty(type)){
            PluginCallBackUtil.callFailed(callback, "PARAM_ERR");
            return;
        }else if("webview".equals(type)){
            popParams.put("url", dataUrl);
        }else if("weex".equals(type)){
            popParams.put("weexUrl", dataUrl);
        }
        popParams.put("type", type);
        String dataValue = null;
        try {
            // The description is converted to a scheme string and then sent with params. An
            // exception from either step, including a null params, is reported as a failure.
            dataValue = AliPopLayerUtil.toPopLayerScheme(popParams.toJSONString());
            AliPopLayerUtil.sendPop(AppUtil.getApplication(), dataValue, params.toJSONString());
            PluginCallBackUtil.callSuccess(callback);
        }catch(Exception e){
            PluginCallBackUtil.callFailed(callback);
        }

    }

    @Action(action = "alert")
    public void alert(
            @ContextParam
            Context mContext,
            @Param("okButton")
            String okButton,
            @Param("cancelButton")
            String cancelButton,
            @Param("title")
            String title,
            @Param("messagemessage")
            String messagemessage,
            @Param("identifier")
            String identifier,
            @CallbackParam
            IPluginCallback callback
                     ){
        // A null context ends the action without calling the callback, so the caller never hears
        // back.
        if(mContext == null) return;
        final HashMap data = new HashMap();
        // A single result object is shared by the positive-button and cancel listeners. Only one
        // of them fires per dialog, so it is filled once.
        final PluginResult result = new PluginResult();
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        final String dialogTitle;
        final String posiBtnTxt;
        // An empty title or button text falls back to fixed defaults, so the dialog always shows
        // both a title and an OK button.
        if (TextUtils.isEmpty(title)) {
            dialogTitle = "提示";
        } else {
            dialogTitle = title;
        }
        if (TextUtils.isEmpty(okButton)) {
            posiBtnTxt = "确定";
        } else {
            posiBtnTxt = okButton;
        }

        dialog.setTitle(dialogTitle);
        dialog.setMessage(messagemessage);
        dialog.setCancelable(true);//直接使用点击外围自动取消
        dialog.setPositiveButton(posiBtnTxt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The payload is set to the map first, then the alert's identifier goes into the
                // result through addData.
                result.setData(data);
                result.addData("identifier", identifier);
                PluginCallBackUtil.callSuccess(callback, result);
            }
        } );
        // Cancelling by touching outside or by back is also reported as success. Here the
        // identifier is added without setting the data map first.
        dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                result.addData("identifier", identifier);
                PluginCallBackUtil.callSuccess(callback, result);

            }
        } );
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back returns false so the dialog cancels and onCancel reports it once. Every
                // other key is consumed with true, so the dialog ignores it.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return false;
                    default:
                        return true;
                }
            }
        });
        dialog.create();
        dialog.show();
    }

    @Action(action = "confirm")
    public void confirm(
            @ContextParam
            Context mContext,
            @Param("okButton")
            String okButton,
            @Param("cancelButton")
            String cancelButton,
            @Param("title")
            String title,
            @Param("messagemessage")
            String messagemessage,
            @Param("identifier")
            String identifier,
            @CallbackParam
            IPluginCallback callback
                       ){
        if(mContext == null) return;
        // The confirm dialog's outcomes all write the same two keys into this map before handing
        // it to the shared result. That map is what the caller reads back.
        final HashMap data = new HashMap();
        final PluginResult result = new PluginResult();
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        final String dialogTitle;
        final String posiBtnTxt;
        final String negaBtnTxt;
        if (!TextUtils.isEmpty(title)) {
            dialogTitle = title;
        } else {
            dialogTitle = "提示";
        }
        if (!TextUtils.isEmpty(okButton)) {
            posiBtnTxt = okButton;
        } else {
            posiBtnTxt = "确定";
        }
        if (!TextUtils.isEmpty(cancelButton)) {
            negaBtnTxt = cancelButton;
        } else {
            negaBtnTxt = "取消";
        }

        dialog.setMessage(messagemessage);
        dialog.setTitle(dialogTitle);
        dialog.setCancelable(true);
        dialog.setPositiveButton(posiBtnTxt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button gives {"isConfirm":true,"identifier":id}.
                data.put("isConfirm", true);
                data.put("identifier", identifier);
                result.setData(data);
                PluginCallBackUtil.callSuccess(callback, result);
            }
        });
        dialog.setNegativeButton(negaBtnTxt,
                                 new DialogInterface.OnClickListener() {

                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         // The negative button gives the same shape with isConfirm
                                         // false.
                                         data.put("isConfirm", false);
                                         data.put("identifier", identifier);
                                         result.setData(data);
                                         PluginCallBackUtil.callSuccess(callback, result);
                                     }
                                 });
        // Touching outside the dialog counts as a decline, so the caller cannot tell it apart from
        // pressing the negative button.
        dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                data.put("isConfirm", false);
                data.put("identifier", identifier);
                result.setData(data);
                PluginCallBackUtil.callSuccess(callback, result);
            }
        } );
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Only the release is reported. If the press were reported too, one back
                        // tap would invoke the callback twice.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            data.put("isConfirm", false);
                            data.put("identifier", identifier);
                            result.setData(data);
                            PluginCallBackUtil.callSuccess(callback, result);
                            dialog.dismiss();
                        }
                        // Back is consumed here and reported once on release before the dialog is
                        // dismissed, so the dialog does not cancel through back and
                        // onCancel does not fire a second time for it. Other keys are consumed
                        // too.
                        return true;
                    default:
                        return true;
                }
            }
        });
        dialog.create();
        dialog.show();
    }

    @Action(action = "toast")
    public void toast(
            @Param("content")
            final String content,
            @Param("duration")
            final int duration,
            @CallbackParam
            IPluginCallback callback
                     ){
        if(TextUtils.isEmpty(content)){
            PluginCallBackUtil.callFailed(callback, "content is empty");
            return ;
        }
        // duration is read as milliseconds but only picks between the two platform lengths. For
        // example, 800 gives LENGTH_SHORT, while 1000 or 3000 give LENGTH_LONG.
        Toast.makeText(AppUtil.getApplication(), content, duration<1000? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        PluginCallBackUtil.callSuccess(callback);
    }

    @Action(action = "showKeyBoard")
    public void showKeyBoard(
            @ContextParam
            Context mContext,
            @CallbackParam
            IPluginCallback callback
                            ){
        // Only an Activity has a window whose decor view can serve as the keyboard target. Any
        // other context is reported as a failure.
        if(mContext instanceof Activity){
            View focusView = getFocusView((Activity)mContext);
            if(focusView == null){
                PluginCallBackUtil.callFailed(callback);
                return;
            }
            ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focusView, 0x0002);
            PluginCallBackUtil.callSuccess(callback);
        }else{
            PluginCallBackUtil.callFailed(callback);
        }
    }

    @Action(action = "hideKeyBoard")
    public void hideKeyBoard(
            @ContextParam
            Context mContext,
            @CallbackParam
            IPluginCallback callback
                            ){
        if(mContext instanceof Activity){
            View focusView = getFocusView((Activity)mContext);
            if(focusView == null){
                PluginCallBackUtil.callFailed(callback);
                return;
            }
            ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            PluginCallBackUtil.callSuccess(callback);
        }else{
            PluginCallBackUtil.callFailed(callback);
        }
    }

    @Action(action = "listenKeyBoardHide")
    public void listenHide(
            @ContextParam
            Context mContext,
            @CallbackParam
            final IPluginCallback callback
                          ){
        if(mContext instanceof Activity){
            View focusView = getFocusView((Activity)mContext);
            if(focusView == null){
                PluginCallBackUtil.callFailed(callback);
                return;
            }
            // This replaces any key listener already on the decor view. Every release of the
            // search key invokes the callback again, and nothing is reported when the listener is
            // installed.
            focusView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    int action = event.getAction();
                    if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_SEARCH) {
                        PluginCallBackUtil.callSuccess(callback);
                    }
                    // Returning false leaves the key event unconsumed, so normal handling
                    // continues.
                    return false;
                }
            });
        }else{
            PluginCallBackUtil.callFailed(callback);
        }
    }

    /**
     * Returns the window's decor view rather than the focused child. It is null only when the
     * activity is null.
     */
    private View getFocusView(Activity activity){
        if (activity != null) {
            return activity.getWindow().getDecorView();
        }
        return null;
    }
    
    @Override
    public PluginScope getPluginScope() {
        // Global scope, matching the share plugin.
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
