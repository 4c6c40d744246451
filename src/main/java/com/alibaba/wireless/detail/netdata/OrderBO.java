/*
 * Opens the order-confirmation web page for chosen SKUs, logging the user in first when needed.
 * order() either launches the page at once, or stores its arguments and starts a login with this
 * object as listener. The LoginListener callbacks success(), cancel() and failured() then launch
 * the page or report failure, and reset the stored state with clear(). startOrderConfirmActivity()
 * settles the final URL from the userNewMake2Url flag and Config.
 */
package com.alibaba.wireless.detail.netdata;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.detail.Config;
import com.alibaba.wireless.detail.netdata.offerdatanet.FreeSampleSubmitModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class OrderBO extends SessionBO {
    private static final String sOrderUrl = "http://checkout.shop.example/page/placeOrder.html";
    private static final String sSampleUrl = "https://mobile.shop.example/make/page/placeOrder.html";
    private static final String sSampleUrlUC = "https://mobile.shop.example/make/page/placeOrder.html?wvUseUCNetwork=true";
    private static final String sMake2OrderUrl = "https://checkout-b.shop.example/page/placeOrder.html";
    private static final String sMake2OrderUrlUC = "https://checkout-b.shop.example/page/placeOrder.html?wvUseUCNetwork=true";

    private List<SkuBOModel> mTempSku;
    private ResponseCallback<OrderBO> mTempCallback;
    private long mOfferId;
    private String mFlow;
    private SkuCreditInstallmentInfo mInstallmentInfo = null;
    private String mSubflow;

    private FreeSampleSubmitModel mFreeSampleSubmitModel;

    private String mSpecId;

    /**
     * instance() hands out one shared object whose pending fields hold a single order at a time. A
     * second order() before the login callbacks run overwrites the stored arguments.
     */
    private static OrderBO instance;

    public static OrderBO instance() {
        if (instance == null) {
            instance = new OrderBO();
            instance.setUserNewUrl(true);
        }
        return instance;
    }

    /**
     * Resets the pending order after each outcome, so a later login callback finds mTempSku and
     * mTempCallback null and success() does nothing.
     */
    private void clear() {
        mTempSku = null;
        mTempCallback = null;
        mOfferId = 0;
        mFlow = null;
        mSubflow = null;
        mFreeSampleSubmitModel = null;
    }

    private boolean userNewMake2Url;

    public void setUserNewUrl(boolean value) {
        this.userNewMake2Url = value;
    }

    @Override
    public void success() {
        if (mFreeSampleSubmitModel != null) {
            startOrderConfirmActivity(sOrderUrl, mFreeSampleSubmitModel.toJsonString());
            mTempCallback.onDone(this);
            clear();
            return;
        }
        // Proceeds only when order() left a complete pending order. A non-empty mSubflow picks
        // sSampleUrl over sOrderUrl.
        if (mTempSku == null || mOfferId <= 0 || mFlow == null || mTempCallback == null) return;
        startOrderConfirmActivity(!TextUtils.isEmpty(mSubflow) ? sSampleUrl : sOrderUrl, SkuUtil.getOrderParamJson(mTempSku, mOfferId, mFlow, mSubflow, mInstallmentInfo));
        mTempCallback.onDone(this);
        clear();
    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (mTempCallback != null) {
            // -1 marks a cancelled login and -2 (in failured) a failed one; the message is always
            // null.
            mTempCallback.onFail(this, -1, null);
        }
        clear();
    }

    @Override
    public void failured() {
        super.failured();
        if (mTempCallback != null) {
            mTempCallback.onFail(this, -2, null);
        }
        clear();
    }

    public void order(List<SkuBOModel> tempSku, long offerId, String flow, SkuCreditInstallmentInfo installmentInfo, ResponseCallback<OrderBO> tempCallback) {
        if (!AliMemberHelper.getService().isLogin()) {
            mTempSku = tempSku;
            mTempCallback = tempCallback;
            mOfferId = offerId;
            mFlow = flow;
            mInstallmentInfo = installmentInfo;
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        } else {
            // Already logged in: the page opens and tempCallback.onDone runs synchronously, so
            // tempCallback must not be null here; mSubflow is passed as null.
            startOrderConfirmActivity(sOrderUrl, SkuUtil.getOrderParamJson(tempSku, offerId, flow, null, installmentInfo));
            tempCallback.onDone(this);
        }
    }

    private void startOrderConfirmActivity(String url, String param) {
        Intent intent = new Intent("com.alibaba.wirless.action.windvane");
        intent.setPackage(AppUtil.getApplication().getPackageName());
        // NEW_TASK is needed because the activity is started from the Application context rather
        // than an Activity; setPackage keeps the action inside this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With userNewMake2Url set, as instance() does, the url argument is replaced by
        // sMake2OrderUrlUC or sMake2OrderUrl depending on Config.isMakeNeedUCNet(). Otherwise it
        // is kept unless that check is true, which swaps in sSampleUrlUC.
        if (userNewMake2Url) {
            url = Config.isMakeNeedUCNet() ? sMake2OrderUrlUC : sMake2OrderUrl;
        } else {
            if (Config.isMakeNeedUCNet()) {
                url = sSampleUrlUC;
            }
        }
        intent.putExtra("URL", url);
        intent.putExtra("PARAMS", param);
        AppUtil.getApplication().startActivity(intent);
    }
}
