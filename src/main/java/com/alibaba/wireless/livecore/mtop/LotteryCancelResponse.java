package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Answer to the streamer cancelling a lottery. */
public class LotteryCancelResponse extends BaseOutDo {

    private LotteryCancelData data;

    public static class LotteryCancelData implements IMTOPDataObject {
        public boolean success;
        public String errorMsg;
    }

    @Override
    public LotteryCancelData getData() {
        return data;
    }

    public void setData(LotteryCancelData data) {
        this.data = data;
    }
}
