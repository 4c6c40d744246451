/*
 * Runs the flow that consigns one offer. handle records the caller's offer, user id and listener,
 * then asks for confirmation in a dialog. On confirm, consign either starts a login or sends the
 * request through DxConsignBO, and the request callback turns each outcome into a toast or server
 * alert plus exactly one HandlerListener call. A server alert button of type "login" logs the
 * current member out, weedout then starts a fresh login, and a successful login re-runs consign
 * with the new account. A new handle call overwrites the fields of any earlier one.
 */
package com.alibaba.wireless.detail.component.consign;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.component.CommonResponseHandle;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.detail.netdata.DxConsignBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class ConsignHandler extends CommonResponseHandle implements LoginListener {
    private static final String TAG = ConsignHandler.class.getSimpleName();

    /**
     * Error codes passed as the first argument of HandlerListener.onFaile: ERR_LOGIN_FAIL comes
     * from the login callback, the others from the consign request callbacks.
     */
    public static final int ERR_NO_NET = 1;
    public static final int ERR_NO_DATA = 2;
    public static final int ERR_UNKNOWN = 3;
    public static final int ERR_LOGIN_FAIL = 4;
    private String mOfferId;
    private String mUserId;
    private boolean mHandleResult;
    /**
     * Set only when this handler itself triggers a logout, so weedout starts a new login only
     * after that logout and does nothing otherwise.
     */
    private boolean mNeedCall = false;

    protected HandlerListener mListener;

    /**
     * 处理传淘宝
     * @param context
     * @param offerId
     * @param userId
     * @param handleResult 是否处理返回结果，如果false则自己处理返回结果；如果true则以回调函数后的提示信息为准
     * @param listener
     */
    public void handle(Activity context, String offerId, String userId, boolean handleResult, HandlerListener listener) {
        // Every field is overwritten, so the dialog, request and login callbacks below always
        // report to the listener and offer of the most recent handle call.
        mContext = context;
        mListener = listener;
        mOfferId = offerId;
        mUserId = userId;
        mHandleResult = handleResult;
        showConfirm();
    }

    private void showConfirm() {
        CustomDialog.showDialogWithTitle(mContext,
                "确认代销该产品？",
                "",
                "取消", "确认代销", new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        consign();
                    }

                    // Declining reports onCancel, and no request is sent.
                    @Override
                    public void onNegative() {
                        super.onNegative();
                        mListener.onCancel();
                    }
                });
    }

    /**
     * 代销操作
     */
    protected void consign() {
        // The request needs the id of the member logged in on this device, which is kept separate
        // from mUserId, the caller-supplied id sent as the third argument.
        String userId = LoginStorage.getInstance().getUserId();
        if(TextUtils.isEmpty(userId)) {
            // With nobody logged in, only the login is started; nothing is sent and the listener
            // is not called from here.
            AliMemberHelper.getService().login(true);
        } else {
            transferToTaobao(mOfferId, userId, mUserId);
        }
    }

    /**
     * token carries the offer id, userId the logged-in member and lid the caller-supplied user id,
     * in the order DxConsignBO.consign takes them.
     */
    private void transferToTaobao(final String token, final String userId, final String lid) {
        DxConsignBO bo = new DxConsignBO();
        bo.consign(token, userId, lid, new V5RequestListener2<TransferToTaobaoResponseData>() {
            @Override
            public void onUIDataArrive(Object userTag, TransferToTaobaoResponseData responseData) {
                // A missing response or result model counts as an unknown failure; the toast and
                // the listener get the same default text.
                if(responseData == null || responseData.getResultModel() == null) {
                    showToast("传淘宝失败，请稍后再试");
                    mListener.onFaile(ERR_UNKNOWN, "传淘宝失败，请稍后再试");
                    return;
                }

                if (responseData.isConsignSuccess()) {
                    // On success the server's alert is shown only when the caller asked this
                    // handler to handle results; the listener is notified either way.
                    if(mHandleResult) {
                        handleResponse(mContext, responseData.getAlertModel());
                    }
                    mListener.onSuccess();
                } else {
                    Log.e(TAG, "transferToTaobao onUIDataArrive get null response data");
                    String toastMessage = null;
                    // On failure the server alert, when present, is shown regardless of
                    // mHandleResult; otherwise the result model's error message is toasted,
                    // falling back to the default text when it is empty.
                    if(responseData.getAlertModel() != null) {
                        handleResponse(mContext, responseData.getAlertModel());
                    } else {
                        if(responseData.getResultModel() !=null) {
                            toastMessage = responseData.getResultModel().getErrorMsg();
                        }
                        if(TextUtils.isEmpty(toastMessage)) {
                            toastMessage = "传淘宝失败，请稍后再试";
                        }
                        showToast(toastMessage);
                    }
                    // The user has already seen the alert or toast, so the listener gets only the
                    // code with a null message.
                    mListener.onFaile(ERR_UNKNOWN, null);
                }
            }

            @Override
            public void onUIProgress(Object userTag, String inPercent, int inTotal, int inCurrent) {

            }

            /**
             * 没有网络
             */
            @Override
            public void onUINoNet() {
                Log.e(TAG, "transferToTaobao onUINoNet");
                // The toast and the listener text differ here: the user sees the generic failure
                // text while the listener receives the network message.
                showToast("传淘宝失败，请稍后再试");
                mListener.onFaile(ERR_NO_NET, "网络不给力，请稍后再试");
            }

            /**
             * 没有数据，可一些其他原因
             */
            @Override
            public void onUINoData() {
                Log.e(TAG, "transferToTaobao onUINoData");
                showToast("传淘宝失败，请稍后再试");
                mListener.onFaile(ERR_NO_DATA, "传淘宝失败，请稍后再试");
            }
        });
    }

    @Override
    public void handleDialogButtonClick(AlertModel.AlertButtonModel button) {
        // Only buttons of type "login" are handled here; every other type keeps the behaviour of
        // CommonResponseHandle.
        String type = button.getType();
        if ("login".equals(type)) {
            changeTaoMemberInternal();
        }else{
            super.handleDialogButtonClick(button);
        }
    }

    private void changeTaoMemberInternal() {
        // The listener and flag are set before logout so that a weedout callback arriving as a
        // result of the logout already finds mNeedCall set.
        AliMemberHelper.getService().addLoginListener(this);
        mNeedCall = true;
        AliMemberHelper.getService().logout();
    }

    @Override
    public void failured() {
        mListener.onFaile(ERR_LOGIN_FAIL, null);
    }

    @Override
    public void success() {
        // A completed login re-runs consign, which now finds a user id and sends the request with
        // that account.
        consign();
    }

    @Override
    public void cancel() {
        mListener.onCancel();
    }

    @Override
    public void weedout() {
        // Clearing the flag before logging in means later weedout calls do nothing until the next
        // account switch.
        if(mNeedCall){
            mNeedCall = false;
            AliMemberHelper.getService().login(true);
        }
    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }
}
