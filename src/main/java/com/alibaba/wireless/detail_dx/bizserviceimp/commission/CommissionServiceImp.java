/*
 * Fires a commission request for an offer and ignores the reply. It takes the offer id and busiSrc
 * and puts busiSrc into a JSON urlParams string. It sends the request asynchronously with no
 * listener.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.commission;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.ICommissionService;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public class CommissionServiceImp implements ICommissionService {
    @Override
    public void execute(Context context, String... value) {
        // Positional arguments: the offer id comes first and busiSrc second.
        String offerId = value[0];
        String busiSrc = value[1];
        // If either value is null or empty, nothing is sent.
        if (TextUtils.isEmpty(busiSrc) || TextUtils.isEmpty(offerId)) {
            return;
        }
        CommissionRequest commissionRequest = new CommissionRequest();
        commissionRequest.offerId = offerId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("busisrc", busiSrc);
        // For busiSrc "abc" this gives {"busisrc":"abc"}.
        commissionRequest.urlParams = jsonObject.toJSONString();
        NetRequest netRequest = new NetRequest(commissionRequest, Object.class);
        // A null listener and an Object result type mean the response is never read.
        ServiceManager.get(NetService.class).asynConnect(netRequest, null);
    }
}
