/*
 * Response wrapper for the motivation call; getData hands back the MotivationData holding content
 * and requestId, typed as Object, so callers must cast.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackMotivationResponse extends BaseOutDo {

    public static class MotivationData implements IMTOPDataObject {
        public String content;
        public String requestId;
    }

    private MotivationData data;


    @Override
    public Object getData() {
        return data;
    }

    public void setData(MotivationData data) {
        this.data = data;
    }
}
