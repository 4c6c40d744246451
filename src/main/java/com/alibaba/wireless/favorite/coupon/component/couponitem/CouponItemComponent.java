/*
 * Binds one coupon row's CouponItemPOJO to its layout, logs its first exposure and handles its
 * accept tap. An "$onAccept" click sends an accept request keyed by the row's invitation id. A
 * "true" result sets the row's status to "received", and the POJO turns that into visibility
 * changes.
 */
package com.alibaba.wireless.favorite.coupon.component.couponitem;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.coupon.mtop.AcceptBenefitRequest;
import com.alibaba.wireless.favorite.coupon.mtop.AcceptBenefitResponse;
import com.alibaba.wireless.favorite.coupon.ut.UTConfig;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class CouponItemComponent extends BaseMVVMComponent<CouponItemPOJO> {

    public CouponItemComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_coupon_item;
    }

    @Override
    public Class<CouponItemPOJO> getTransferClass() {
        return CouponItemPOJO.class;
    }

    @Override
    public void exposeComponent() {
        // The exposed flag makes exposure log once per component, however often this is called.
        if (!isExposed()) {
            UTLog.viewExpose(UTConfig.UT_TAG + "_ReceiveRights_Coupon", getUTArgs());
            isExposed(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only this event name triggers acceptance; other click events are ignored here.
        if ("$onAccept".equals(event.getEvent())) {
            acceptCoupon();
            // asyncApiCall returns before the reply, so the logged status is the one before
            // acceptance, not "received".
            UTLog.pageButtonClickExt(UTConfig.UT_TAG + "_ReceiveRights_Coupon", getUTArgs());
        }
    }

    private void acceptCoupon() {
        AcceptBenefitRequest apiRequest = new AcceptBenefitRequest();
        // mData.id must be a decimal string that fits in a long, or parseLong throws before any
        // request is sent.
        apiRequest.invitationId = Long.parseLong(mData.id);
        new AliApiProxy().asyncApiCall(apiRequest, AcceptBenefitResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String msg, int loadedSize, int totalSize) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                AcceptBenefitResponse response = (AcceptBenefitResponse) netResult.data;
                // Every link is null-checked, and only the exact string "true" counts as success;
                // any other reply leaves the status unchanged.
                if (response != null && response.getData() != null && "true".equals(response.getData().getResult())) {
                    if (mData != null) {
                        mData.setStatus("received");
                    }
                }
            }
        });
    }

    /**
     * Reads mData directly, so it needs bound data; status is whatever setStatus last stored.
     */
    private HashMap<String, String> getUTArgs() {
        HashMap<String, String> args = new HashMap<>();
        args.put("buyerId", LoginStorage.getInstance().getLoginId());
        args.put("invitationId", mData.id);
        args.put("couponId", mData.itemId);
        args.put("status", mData.getStatus());
        return args;
    }


}
