/*
 * Asks the server whether a seller's conditions for a scene are met and reports the outcome to a
 * HandlerListener. On success the listener is called at once. Otherwise the server's AlertModel
 * goes through the inherited toast and dialog handling. A dialog button of type "applyRelation"
 * starts a second request that creates the relationship. On success it tries to send an instant
 * message through Nav, shows a toast, then calls onSuccess. handle stores the seller, scene,
 * activity and listener in fields that this follow-up request reads, so handle must run first.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.detail.netdata.DxConsignBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.distribute.ConditionResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.V5RequestListener2;

public class ConditionHandle extends CommonResponseHandle {
    /**
     * Codes passed to onFaile: 1 null response, 2 no network, 3 no data, 4 activity finishing.
     */
    public static final int ERR_NULL_RESPONSE = 1;
    public static final int ERR_NO_NET = 2;
    public static final int ERR_NO_DATA = 3;
    public static final int ERR_UNKNOWN = 4;

    private DxConsignBO mBO = new DxConsignBO();
    private String mSellerId;
    private String mScene;
    /**
     * This field is separate from the inherited mContext. It is set in handle and read by
     * checkActivity, sendWWMessage and the follow-up handleResponse call.
     */
    private Activity mContext;
    private HandlerListener mListener;

    public void handle(final Activity context, String sellerId, String offerId, final String scene,
                       final HandlerListener listener) {
        mContext = context;
        mSellerId = sellerId;
        mScene = scene;
        mListener = listener;
        // The query callbacks report through the listener given as a parameter, while the relation
        // request later uses the stored mListener.
        mBO.queryOrderCondition(sellerId, scene, new V5RequestListener2<ConditionResponseData>() {
            @Override
            public void onUIProgress(Object requestId, String type, int current, int max) {

            }

            @Override
            public void onUINoData() {
                listener.onFaile(ERR_NO_DATA, "网络繁忙");
            }

            @Override
            public void onUINoNet() {
                listener.onFaile(ERR_NO_NET, "网络不给力");
            }

            @Override
            public void onUIDataArrive(Object requestId, ConditionResponseData data) {
                if (data == null) {
                    listener.onFaile(ERR_NULL_RESPONSE, "网络繁忙");
                    return;
                }
                if (data.isSuccess()) {
                    listener.onSuccess();
                } else {
                    // A failed check passes the server's action model to the parent, whose dialog
                    // buttons may lead to handleApplyRelation.
                    handleResponse(context, data.getActionModel());
                }
            }
        });
    }

    /**
     * Reached only through an "applyRelation" dialog button, and reuses the seller and scene
     * stored by the last handle call.
     */
    private void handleApplyRelation() {
        mBO.createRelation(mSellerId, mScene, new V5RequestListener2<ConditionResponseData>() {
            @Override
            public void onUIProgress(Object requestId, String type, int current, int max) {

            }

            @Override
            public void onUINoData() {
                if (mListener != null) {
                    mListener.onFaile(ERR_NO_DATA, "网络繁忙");
                }
            }

            @Override
            public void onUINoNet() {
                if (mListener != null) {
                    mListener.onFaile(ERR_NO_NET, "网络不给力");
                }
            }

            @Override
            public void onUIDataArrive(Object requestId, ConditionResponseData data) {
                // A finishing activity is reported as ERR_UNKNOWN and processing stops there.
                if (!checkActivity()) {
                    if (mListener != null) {
                        mListener.onFaile(ERR_UNKNOWN, null);
                    }
                    return;
                }

                if (data == null) {
                    if (mListener != null) {
                        mListener.onFaile(ERR_NULL_RESPONSE, "网络繁忙");
                    }
                    return;
                }
                if (data.isSuccess()) {
                    // An exception from sendWWMessage is caught and printed only in debug builds,
                    // so the toast and onSuccess still run.
                    try {
                        sendWWMessage(data.getMessageInfo());
                    } catch (Exception e) {
                        if (Global.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    showToast("建立分销关系成功");
                    mListener.onSuccess();
                } else {
                    handleResponse(mContext, data.getActionModel());
                }
            }
        });
    }

    private void sendWWMessage(ConditionResponseData.MessageInfo info) throws Exception {
        // Nothing is sent unless the supplier login id, the site and the message are all
        // non-empty.
        if (TextUtils.isEmpty(info.getSupplierLoginId())
                || TextUtils.isEmpty(info.getWangWangSite())
                || TextUtils.isEmpty(info.getWwMessage())) {
            return;
        }
        String message = info.getWwMessage();
        String site = info.getWangWangSite();
        String loginid = info.getSupplierLoginId();
        // The three values are joined into the query string exactly as the server returned them.
        Nav.from(mContext).to(Uri.parse("http://im.m.example/index.htm?businessID=sendMessage&message=" + message + "&siteID=" + site + "&clientID=" + loginid));
    }

    @Override
    public void showToast(String toast) {
        super.showToast(toast);
    }

    @Override
    public void handleDialogButtonClick(AlertModel.AlertButtonModel model) {
        // "applyRelation" is handled here, and every other type falls back to the parent's close
        // and linkUrl handling.
        if ("applyRelation".equals(model.getType())) {
            handleApplyRelation();
        } else {
            super.handleDialogButtonClick(model);
        }
    }

    private boolean checkActivity() {
        // True only while the stored activity exists and is not finishing.
        return mContext != null && !mContext.isFinishing();
    }
}
