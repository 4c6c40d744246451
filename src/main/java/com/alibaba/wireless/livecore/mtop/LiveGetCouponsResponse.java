package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Answer to claiming a coupon: its model says whether it was taken and why. */
public class LiveGetCouponsResponse extends BaseOutDo {

    private LiveGetCouponsData data;

    public static class LiveGetCouponsData implements IMTOPDataObject {
        public Model model;
    }

    public static class Model {
        public boolean status;
        public String message;
    }

    @Override
    public LiveGetCouponsData getData() {
        return data;
    }

    public void setData(LiveGetCouponsData data) {
        this.data = data;
    }
}
