/*
 * Checks whether the logged-in member may distribute an offer and, if not, applies for that right.
 * handle starts a login when nobody is logged in, and both handle and a successful login lead to
 * queryConsignRelation. An existing relation ends in onSuccess; otherwise a warning dialog offers
 * createConsignRelation, whose success shows a toast, reports onSuccess and then tries to open a
 * link built from the server's message, site and supplier login id. Both request callbacks unwrap
 * the raw NetResult themselves and report failures through HandlerListener with numeric codes. The
 * listener may be null, so every call to it is guarded.
 */
package com.alibaba.wireless.detail.component.micro;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.netdata.DxConsignBO;
import com.alibaba.wireless.detail.netdata.DxHandler;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import mtopsdk.mtop.domain.BaseOutDo;

public class WgHandler implements LoginListener {
    private static final String TAG = DxHandler.class.getSimpleName();
    private Activity mActCtx;
    private HandlerListener mListener;
    private String mOfferId;
    private String mUserId;

    /**
     * Fields are stored before any request so that the login callbacks, which arrive later without
     * arguments, can resume with the same offer, user id and listener.
     */
    public void handle(Activity actCtx, String offerId, String userId, HandlerListener listener) {
        mActCtx = actCtx;
        mOfferId = offerId;
        mUserId = userId;
        mListener = listener;

        String userId1 = LoginStorage.getInstance().getUserId();
        if (TextUtils.isEmpty(userId1)) {
            // The handler registers for login events only on this path; a successful login then
            // calls queryConsignRelation.
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        } else {
            queryConsignRelation();
        }
    }

    private void queryConsignRelation() {
        // The caller's user id goes to the request as lid, while userId is the member logged in
        // now.
        String lid = mUserId;
        String userId = LoginStorage.getInstance().getUserId();
        DxConsignBO bo = new DxConsignBO();
        bo.query(userId, lid, mOfferId, new V5RequestListener2<QueryConsignRelationResponseData>() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Unwraps the result by hand: a successful API call with a body yields the payload
                // inside the BaseOutDo, a successful call without a body leaves data null, and any
                // other non-null result is reported as code 5 with the server's error description
                // and stops here. A null netResult also leaves data null.
                QueryConsignRelationResponseData data = null;
                if (netResult != null) {
                    if (netResult.isApiSuccess() && netResult.getData() != null) {
                        BaseOutDo apiResult = (BaseOutDo)netResult.getData();
                        if (apiResult != null && apiResult.getData() != null) {
                            data = (QueryConsignRelationResponseData)apiResult.getData();
                        }
                    } else if (netResult.isApiSuccess() && netResult.isSuccess()) {

                    } else {
                        if (mListener != null) {
                            mListener.onFaile(5, netResult.getErrDescription());
                        }
                        return;
                    }
                }
                // The payload, possibly null, is handed on to the inherited thread and UI steps
                // rather than reported to the listener here.
                onThreadDataArrive(null, data);
                refreshUI(null, data);
            }

            /**
             * 没有数据，可一些其他原因
             */
            @Override
            public void onUINoData() {
                if (mListener != null) {
                    mListener.onFaile(2, (String) null);
                }
            }

            /**
             * 没有网络
             */
            @Override
            public void onUINoNet() {
                // No network reports the same code 2 as no data, so the listener cannot tell the
                // two apart.
                if (mListener != null) {
                    mListener.onFaile(2, (String) null);
                }
            }

            @Override
            public void onUIDataArrive(Object requestTag, QueryConsignRelationResponseData response) {
                if (response == null) {
                    if (mListener != null) {
                        mListener.onFaile(2, (String) null);
                    }
                } else {
                    // An existing relation means nothing needs applying for, so the flow ends in
                    // onSuccess; otherwise the user is asked whether to apply.
                    if(response.isHasDxRelation()){
                        if (mListener != null) {
                            mListener.onSuccess();
                        }
                    } else {
                        showCreateConsignConfirm();
                    }
                }
            }

            @Override
            public void onUIProgress(Object requestTag, String progress, int total, int current) {

            }
        });
    }

    private void showCreateConsignConfirm() {
        // Confirming sends the application, and declining reports onCancel; the dialog carries the
        // warning icon.
        CustomDialog.showDialogWithTitle(mActCtx,
                "无法分销该商品",
                "供应商未授权，无法分销该商品，请先一键申请分销授权",
                "暂不申请", "申请分销", new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        createConsignRelation();
                    }

                    @Override
                    public void onNegative() {
                        super.onNegative();
                        if(mListener != null) {
                            mListener.onCancel();
                        }
                    }
                }).setIcon(R.drawable.dialog_icon_warn);
    }

    /**
     * 创建分销/代销关系
     */
    private void createConsignRelation() {
        DxConsignBO bo = new DxConsignBO();
        // Only the offer id is sent with the application; the member making it is not passed here.
        bo.buildMicrosupplyRelations(mOfferId, new V5RequestListener2<BuildMicrosupplyRelationsResponseData>() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Same unwrapping as in queryConsignRelation, but every failure of this request,
                // including no network and no data, uses code 5.
                BuildMicrosupplyRelationsResponseData data = null;
                if (netResult != null) {
                    if (netResult.isApiSuccess() && netResult.getData() != null) {
                        BaseOutDo apiResult = (BaseOutDo)netResult.getData();
                        if (apiResult != null && apiResult.getData() != null) {
                            data = (BuildMicrosupplyRelationsResponseData)apiResult.getData();
                        }
                    } else if (netResult.isApiSuccess() && netResult.isSuccess()) {

                    } else {
                        if (mListener != null) {
                            mListener.onFaile(5, netResult.getErrDescription());
                        }
                        return;
                    }
                }
                onThreadDataArrive(null, data);
                refreshUI(null, data);
            }

            /**
             * 没有数据，可一些其他原因
             */
            @Override
            public void onUINoData() {
                if (mListener != null) {
                    mListener.onFaile(5, (String) null);
                }
            }

            /**
             * 没有网络
             */
            @Override
            public void onUINoNet() {
                if (mListener != null) {
                    mListener.onFaile(5, (String) null);
                }
            }

            @Override
            public void onUIDataArrive(Object requestTag, BuildMicrosupplyRelationsResponseData response) {
                if (response == null) {
                    if (mListener != null) {
                        mListener.onFaile(5, (String) null);
                    }
                } else {
                    if(response.isSuccess()) {
                        // The listener hears of success before the link is opened, and any
                        // exception from sendWWMessage is caught, so a failing link never turns a
                        // granted application into a failure; the stack trace is printed only in
                        // debug builds.
                        ToastUtil.showToast("申请权限已成功");
                        if (mListener != null) {
                            mListener.onSuccess();
                        }
                        try {
                            sendWWMessage(response);
                        }catch (Exception e){
                            if(Global.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (mListener != null) {
                            // A response that reports no success gets a fixed failure message
                            // rather than text from the server.
                            mListener.onFaile(5, "申请失败");
                        }
                    }
                }
            }

            @Override
            public void onUIProgress(Object requestTag, String progress, int t, int current) {

            }
        });
    }

    private void sendWWMessage(BuildMicrosupplyRelationsResponseData response) throws Exception{
        // All three server fields are required; if any is null or empty the method returns quietly
        // and no page is opened.
        if(TextUtils.isEmpty(response.getSupplierLoginId())
                || TextUtils.isEmpty(response.getWangWangSite())
                || TextUtils.isEmpty(response.getWwMessage())){
            return;
        }

        String wwMessage = response.getWwMessage();
        String siteId = response.getWangWangSite();
        String clientId = response.getSupplierLoginId();

        // The message is encoded before it goes into the query string, so a '#' in it no longer
        // cuts the site and client ids off the link.
        String url = "http://wangwang.m.1688.com/index.htm?businessID=sendMessage&message="
        + Uri.encode(wwMessage)
        + "&siteID=" + siteId
        + "&clientID=" + clientId;

        // Navigation starts from the stored activity. Only the message is encoded, while site and
        // client ids go in as received; for example a message "a&b" becomes "a%26b" and so cannot
        // add a query parameter of its own.
        Nav.from(mActCtx).to(Uri.parse(url));
    }

    @Override
    public void failured() {
        // Login failure reports code 1 with no message.
        if(mListener != null) {
            mListener.onFaile(1, (String) null);
        }
    }

    @Override
    public void success() {
        // After a login started by handle, the relation check runs again with the newly logged-in
        // member.
        queryConsignRelation();
    }

    @Override
    public void cancel() {
        if(mListener != null) {
            mListener.onCancel();
        }
    }

    /**
     * Logout events need no action in this flow.
     */
    @Override
    public void weedout() {

    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }
}
