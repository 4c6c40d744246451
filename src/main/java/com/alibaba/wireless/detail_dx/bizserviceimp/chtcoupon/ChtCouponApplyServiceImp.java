/*
 * Sends a request for a cross-coupon when a logged-in user views an offer that allows it, and
 * shows the returned descriptions in a centred custom toast. execute only forwards to
 * sendCouponRequest. That method checks login and the model, then sends asynchronously. On an API
 * success with data, it posts showCouponToast through Handler_. Any failure or empty result ends
 * with no feedback.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.IChtCouponApplyService;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class ChtCouponApplyServiceImp implements IChtCouponApplyService {
    @Override
    public void execute(final Context context, final DXTempModel model) {
        sendCouponRequest(context, model);
    }

    private void sendCouponRequest(final Context context, DXTempModel model){
        // Not logged in means no request and no callback, so the call does nothing.
        if(!AliMemberHelper.getService().isLogin()){
            return;
        }
        // A null model and a model that does not allow the coupon are treated the same and
        // skipped.
        if(model == null || !model.isCanApplyChtCoupon()){
            return;
        }

        ChtCouponApplyRequest request = new ChtCouponApplyRequest();
        request.offerId = model.getOfferId();
        ServiceManager.get(NetService.class).asynConnect(new NetRequest(request,ChtCouponResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Failed or null results are dropped silently; only an API success goes on.
                if(netResult != null && netResult.isApiSuccess()){
                    ChtCouponResponse response = (ChtCouponResponse)netResult.data;
                    if(response == null || response.getData() == null){
                        return ;
                    }
                    // getData is typed as Object, so it is cast back to the concrete data class
                    // that ChtCouponResponse stores.
                    final ChtCouponApplyResponseData applyData = (ChtCouponApplyResponseData)response.getData();
                    // The toast is built in the posted Runnable, not inside the network callback;
                    // applyData is final so the Runnable can capture it.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            showCouponToast(context,applyData.subDesc,applyData.couponDesc);
                        }
                    });
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });

    }

    /**
     * Inflates with the caller's context but builds the Toast on the application context, with a
     * LENGTH_LONG duration and centred gravity. subDesc goes to the first line and couponDesc to
     * the second.
     */
    private void showCouponToast(Context context,String subDesc,String couponDesc){
        View toastView = LayoutInflater.from(context).inflate(R.layout.cht_coupon_toast_layout,null);
        TextView line1 = (TextView)toastView.findViewById(R.id.coupon_line1);
        TextView line2 = (TextView)toastView.findViewById(R.id.coupon_line2);
        line1.setText(subDesc);
        line2.setText(couponDesc);

        Toast toast = new Toast(AppUtil.getApplication());
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

}
