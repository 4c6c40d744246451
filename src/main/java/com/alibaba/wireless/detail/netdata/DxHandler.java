/*
 * Runs the flow for distributing an offer. It makes sure the user is logged in, checks whether a
 * consignment relation with the seller exists, and if none does, asks the user in a dialog and
 * creates one. handle stores the activity, offer, seller and listener, then either queries at once
 * or registers itself as a login listener and resumes in success(). Outcomes reach the
 * HandlerListener as onSuccess, onCancel, or onFaile with an ERROR_ code and an optional message.
 * mResponseData carries the query result to the dialog's positive button.
 */
package com.alibaba.wireless.detail.netdata;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import mtopsdk.mtop.domain.BaseOutDo;

public class DxHandler implements LoginListener {

    /**
     * Every handle call overwrites these fields, so one instance tracks one flow at a time.
     */
    private Activity mActCtx;
    private HandlerListener mListener;
    /**
     * Codes passed to HandlerListener.onFaile to say which step failed.
     */
    public static final int ERROR_LOGIN_FAILE = 1;
    public static final int ERROR_QUERY_RELATION_FAILE = 2;
    public static final int ERROR_UNKNOWN = 3;
    public static final int ERROR_NEED_APLY_CONSIGN = 4;
    public static final int ERROR_CREATE_CONSIGN_FAILE = 5;
    private String mOfferId;
    private String mUserId;
    private static final String TAG = "DxHandler";
    private QueryConsignRelationResponseData mResponseData;

    public void handle(Activity actctx, String offerId, String sellUserId, HandlerListener listener) {
        mActCtx = actctx;
        mOfferId = offerId;
        mUserId = sellUserId;
        mListener = listener;
        // An empty stored user id means not logged in. Login is started, and the flow continues in
        // success(), failured() or cancel().
        if (TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        } else {
            queryConsignRelation();
        }
    }

    private void queryConsignRelation() {
        final String sellerUserId = mUserId;
        // The user id is read here rather than in handle, so after a login it is the newly stored
        // id.
        final String userId = LoginStorage.getInstance().getUserId();
        new DxConsignBO().query(userId, sellerUserId, mOfferId, new V5RequestListener2<QueryConsignRelationResponseData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {
            }
            @Override
            public void onUINoNet() {
                if (mListener != null) {
                    mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                }
            }
            @Override
            public void onUINoData() {
                if (mListener != null) {
                    mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                }
            }
            @Override
            public void onUIDataArrive(Object source, QueryConsignRelationResponseData queryConsignRelationResponseData) {
                // A null payload is reported the same way as no network or no data.
                if (queryConsignRelationResponseData == null) {
                    if (mListener != null) {
                        mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                    }
                } else {
                    // Stored before the dialog opens, so the dialog's positive handler always sees
                    // a non-null result.
                    mResponseData = queryConsignRelationResponseData;
                    if (queryConsignRelationResponseData.isHasDxRelation()) {
                        if (mListener != null) {
                            mListener.onSuccess();
                        }
                    } else {
                        showCreateConsignConfirm();
                    }
                }
            }
        });
    }

    private void showCreateConsignConfirm() {
        // Offers declining (negative, which cancels) or applying for distribution authorization
        // (positive).
        CustomDialog dialog = CustomDialog.showDialogWithTitle(mActCtx, "无法分销该商品", "供应商未授权，无法分销该商品，请先一键申请分销授权", "暂不申请", "申请分销", new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                // A relation is created automatically only for a taoSeller. Otherwise the caller
                // gets ERROR_NEED_APLY_CONSIGN and no request is sent.
                if (mResponseData.isTaoSeller()) {
                    createConsignRelation();
                } else {
                    if (mListener != null) {
                        mListener.onFaile(ERROR_NEED_APLY_CONSIGN, null);
                    }
                }
            }

            @Override
            public void onNegative() {
                super.onNegative();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        dialog.setIcon(R.drawable.dialog_icon_warn);
    }

    private void createConsignRelation() {
        final String sellerUserId = mUserId;
        final String buyerUserId = LoginStorage.getInstance().getUserId();
        new DxConsignBO().create(sellerUserId, buyerUserId, new V5RequestListener2<CreateConsignRelationResponseData>() {
            @Override
            public void onUIProgress(Object source, String key, int progress, int total) {
            }
            @Override
            public void onDataArrive(NetResult netData) {
                CreateConsignRelationResponseData responseData = null;
                if (netData != null && netData.getData() != null) {
                    BaseOutDo out = (BaseOutDo) netData.getData();
                    if (out != null && out.getData() != null) {
                        responseData = (CreateConsignRelationResponseData) out.getData();
                    }
                }
                onThreadDataArrive(null, responseData);
                refreshUI(null, responseData);
            }
            @Override
            public void onUINoNet() {
                if (mListener != null) {
                    mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                }
            }
            @Override
            public void onUINoData() {
                if (mListener != null) {
                    mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                }
            }
            @Override
            public void onUIDataArrive(Object source, CreateConsignRelationResponseData createConsignRelationResponseData) {
                if (createConsignRelationResponseData == null) {
                    if (mListener != null) {
                        mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                    }
                } else {
                    int result = createConsignRelationResponseData.getResultCode();
                    // Result code 100 counts as success and shows a confirmation toast. Any other
                    // code fails with the server's message, or with a fixed fallback text when
                    // that message is empty.
                    if (createConsignRelationResponseData.getResultCode() == 100) {
                        ToastUtil.showToast("申请权限已成功");
                        if (mListener != null) {
                            mListener.onSuccess();
                        }
                    } else {
                        if (mListener != null) {
                            String errMsg = TextUtils.isEmpty(createConsignRelationResponseData.getResultMsg()) ? "申请失败" : createConsignRelationResponseData.getResultMsg();
                            mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, errMsg);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void weedout() {

    }

    @Override
    public void failured() {
        // Login failed, so the flow ends before any query is made.
        if (mListener != null) {
            mListener.onFaile(ERROR_LOGIN_FAILE, null);
        }
    }

    @Override
    public void success() {
        // Login completed; resume at the relation query that handle would have run.
        queryConsignRelation();
    }

    @Override
    public void cancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }
}
