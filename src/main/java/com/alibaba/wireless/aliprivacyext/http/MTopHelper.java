package com.alibaba.wireless.aliprivacyext.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.aliprivacyext.track.model.TrackHttpModel;
import com.alibaba.wireless.util.AppUtil;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * Sends the privacy module's requests through the gateway; the answer comes back on the callback.
 */
public class MTopHelper {

    public static final String TAG = "ApMTopHelper";

    public static void callMTopAsync(Context context, TrackHttpModel model, HttpCallBack callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName(TrackHttpModel.API_NAME);
        request.setVersion(TrackHttpModel.API_VERSION);
        request.setNeedEcode(false);
        request.setNeedSession(false);
        request.setData(JSON.toJSONString(model));
        Mtop.instance(context).build(request, AppUtil.getTTID())
                .addListener(new MtopFinishAdapter(callback))
                .asyncRequest();
    }
}
