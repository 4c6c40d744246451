/*
 * Carries out toast and loading-dialog requests from the bridge for one Activity, and reports each
 * outcome through a CallbackContext. The constructor builds a single dialog up front, and
 * showLoading and dismissLoading both reuse it. A second showLoading while the dialog is visible
 * therefore fails instead of stacking dialogs. showLoading reads an icon URL and a text from a
 * JSON string and hides whichever view has no value.
 */
package com.alibaba.wireless.plugin.container.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

/**
 *	描述:基础的ui操作(toast、loading弹窗)
 */
public class RapUIAdapter implements IRapUISetter{
    private Activity mContext;
    private Dialog mDialog;
    private ImageService mImageService;
    private AlibabaImageView mDialogIv;
    private TextView mDialogTv;

    public RapUIAdapter(Activity mContext) {
        this.mContext = mContext;
        mImageService = ServiceManager.get(ImageService.class);
        initView();
    }

    private void initView(){
        // Built once for the adapter's lifetime. Because back presses and outside touches cannot
        // cancel it, only dismissLoading closes it.
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(R.layout.rap_dialog_view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mDialogIv = (AlibabaImageView) mDialog.findViewById(R.id.rap_dialog_iv);
        mDialogTv = (TextView) mDialog.findViewById(R.id.rap_dialog_tv);
    }

    /**
     * 显示toast
     */
    @Override
    public boolean toast(String message, int duration, CallbackContext context) {
        if(TextUtils.isEmpty(message)){
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, context);
            return false;
        }
        if(duration == 0){
            duration = Toast.LENGTH_SHORT;
        }
        // The toast uses the application context rather than the Activity. On success no result is
        // sent to the callback; only the empty-message case reports back.
        Toast.makeText(mContext.getApplicationContext(), message, duration).show();
        return true;

    }

    @Override
    public boolean showLoading(String param, CallbackContext context) {
        if(TextUtils.isEmpty(param)){
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",context);
            return false;
        }
        JSONObject json = JSONObject.parseObject(param);
        // A null parse result returns false without sending any result, unlike the other failure
        // branches.
        if(json == null){
            return  false;
        }

        String iconUrl = json.getString("iconImage");
        String text = json.getString("text");

        if(TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(text)){
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","iconUrl,text is empty",context);
            return false;
        }

        // Each view is shown only when its value is non-empty, and the check above guarantees at
        // least one is. For example, {"text":"Loading"} hides the icon and shows the text.
        if(TextUtils.isEmpty(iconUrl)){
            mDialogIv.setVisibility(View.GONE);
        } else {
            mDialogIv.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(text)){
            mDialogTv.setVisibility(View.GONE);
        } else {
            mDialogTv.setVisibility(View.VISIBLE);
        }

        mDialogTv.setText(text);
        mImageService.bindImage(mDialogIv,iconUrl);

        // The views are updated before this check, so a call while the dialog is already open
        // still changes its icon and text but reports RAP_FAILURE.
        if(mDialog.isShowing()){
            BridgeResultUtils.sendFailResult("RAP_FAILURE","dialog is opened",context);
            return false;
        }

        mDialog.show();
        BridgeResultUtils.sendSuccessResult(context);

        return true;
    }

    @Override
    public boolean dismissLoading(CallbackContext context) {
        // Mirrors showLoading: closing a dialog that is not showing reports RAP_FAILURE with
        // "dialog is closed" and returns false.
        if(!mDialog.isShowing()){
            BridgeResultUtils.sendFailResult("RAP_FAILURE","dialog is closed",context);
            return false;
        }
        mDialog.dismiss();
        BridgeResultUtils.sendSuccessResult(context);

        return true;
    }
}
