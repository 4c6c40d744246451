package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;

import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.net.AliApiProxy;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwPersonalrecommendResponseData;

/**
 * The chat's recommended actions toolbar, fetching its own actions for the other side's login id.
 */
public class RecommendActionView extends com.alibaba.wireless.im.ui.chat.recommend.RecommendActionView {

    public RecommendActionView(Context context) {
        super(context);
    }

    public void handleDataRequest(String findLoginId) {
        MtopAliWwPersonalrecommendRequest request = new MtopAliWwPersonalrecommendRequest();
        request.setFindLoginId(findLoginId);
        new AliApiProxy().asyncApiCall(request, MtopAliWwPersonalrecommendResponse.class, new V5RequestListener<MtopAliWwPersonalrecommendResponseData>() {
            @Override
            public void onUIDataArrive(Object requestTag, MtopAliWwPersonalrecommendResponseData data) {
                handlerDataArrived(data);
            }

            @Override
            public void onUIProgress(Object requestTag, String stage, int process, int total) {
            }
        });
    }
}
