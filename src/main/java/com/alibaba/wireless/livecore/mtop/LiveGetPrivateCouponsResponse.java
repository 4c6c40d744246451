package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Answer to claiming a streamer's private coupon. */
public class LiveGetPrivateCouponsResponse extends BaseOutDo {

    private LiveGetPrivateCouponsData data;

    public static class LiveGetPrivateCouponsData implements IMTOPDataObject {
        public boolean success;
        public String message;
    }

    @Override
    public LiveGetPrivateCouponsData getData() {
        return data;
    }

    public void setData(LiveGetPrivateCouponsData data) {
        this.data = data;
    }
}
