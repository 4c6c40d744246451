package com.alibaba.wireless.footprint.sdk;

import android.text.TextUtils;

import com.alibaba.wireless.footprint.mtop.FootprintRequest;
import com.alibaba.wireless.footprint.mtop.FootprintResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.workbench.myali.request.MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest;
import com.alibaba.wireless.workbench.myali.request.MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse;

import java.util.List;

/**
 * The footprint API: pages of the offers the user looked at, and their deletion.
 */
public class FootPrintSDK {

    public static FootPrintSDK newInstance() {
        return new FootPrintSDK();
    }

    /** Asks for the page after the offer {@code offerId} seen at {@code time}; 0 asks for the first page. */
    public void queryFootprint(long offerId, String time, V5RequestListener2<?> listener) {
        FootprintRequest request = new FootprintRequest();
        request.setLastId(offerId);
        request.setTime(time);
        request.setPageSize(10L);
        new AliApiProxy().asyncApiCall(request, FootprintResponse.class, listener);
    }

    /**
     * Deletes the offers from the footprint, on the calling thread. A call that brings no answer
     * gives a response whose ret holds the network error as "code::description".
     */
    public MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse deleteFootprint(List<String> offerIds) {
        MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest request = new MtopIrecomIrecomHsfServiceDeleteUserFootprintsRequest();
        request.setDeviceId(DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()));
        request.setUserId(LoginStorage.getInstance().getMemberId());
        request.setOfferIds(TextUtils.join(",", offerIds));
        NetResult result = new AliApiProxy().syncApiCall(request, MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse.class);
        if (result != null && result.getData() instanceof MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse) {
            return (MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse) result.getData();
        }
        MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse failed = new MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse();
        failed.setRet(new String[]{result == null ? "FAIL::" : result.getErrCode() + "::" + result.getErrDescription()});
        return failed;
    }
}
