package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Answer to the streamer opening a lottery. */
public class LotteryOpenResponse extends BaseOutDo {

    private LotteryOpenData data;

    public static class LotteryOpenData implements IMTOPDataObject {
        public boolean success;
        public String errorMsg;
    }

    @Override
    public LotteryOpenData getData() {
        return data;
    }

    public void setData(LotteryOpenData data) {
        this.data = data;
    }
}
