/*
 * Shows one membership-card row from MemberItemPOJO, claims the card when its accept button is
 * clicked, and reports clicks and a one-time exposure to UTLog. The claim is an asynchronous
 * AcceptBenefitRequest keyed by the row's id. A successful reply sets the POJO status to
 * "received", and that setter switches which of the received and unreceived views is visible.
 * getUTArgs supplies the same buyer, invitation, card and status fields to both tracking calls.
 */
package com.alibaba.wireless.favorite.coupon.component.memberitem;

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

public class MemberItemComponent extends BaseMVVMComponent<MemberItemPOJO> {

    public MemberItemComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_member_item;
    }

    @Override
    public Class<MemberItemPOJO> getTransferClass() {
        return MemberItemPOJO.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if ("$onAccept".equals(clickEvent.getEvent())) {
            // The click is logged right after the request is sent, so the logged status is the one
            // from before the reply.
            acceptCoupon();
            UTLog.pageButtonClickExt(UTConfig.UT_TAG + "ReceiveRights_MembershipCard", getUTArgs());
        }
    }

    @Override
    public void exposeComponent() {
        // The isExposed flag means the view exposure is logged once until the flag is cleared,
        // however often this is called.
        if (!isExposed()) {
            UTLog.viewExpose(UTConfig.UT_TAG + "_ReceiveRights_MembershipCard", getUTArgs());
            isExposed(true);
        }
    }

    private void acceptCoupon() {

        AcceptBenefitRequest request = new AcceptBenefitRequest();
        // mData.id must hold a decimal long; otherwise Long.parseLong throws NumberFormatException
        // before any request is sent.
        request.invitationId = Long.parseLong(mData.id);

        new AliApiProxy().asyncApiCall(request, AcceptBenefitResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                AcceptBenefitResponse response = (AcceptBenefitResponse) netResult.data;
                // Only a reply whose data result is exactly the string "true" counts as success.
                // Null responses and any other result leave the status unchanged.
                if (response != null && response.getData() != null && "true".equals(response.getData().getResult())) {
                    //领取成功
                    if (mData != null) {
                        mData.setStatus("received");
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    private HashMap<String, String> getUTArgs() {
        HashMap<String, String> utArgs = new HashMap<>();
        utArgs.put("buyerId", LoginStorage.getInstance().getLoginId());
        utArgs.put("invitationId", mData.id);
        utArgs.put("couponId", mData.itemId);
        utArgs.put("status", mData.getStatus());
        return utArgs;
    }
}
