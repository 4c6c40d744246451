package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** The lottery draw's result for the viewer. */
public class LiveLotteryResponse extends BaseOutDo {

    private LotteryResult data;

    public static class LotteryResult implements IMTOPDataObject {
        public boolean isWin;
    }

    @Override
    public LotteryResult getData() {
        return data;
    }

    public void setData(LotteryResult data) {
        this.data = data;
    }
}
