package com.alibaba.wireless.divine_interaction.poplayer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The server's answer to a fatigue report: whether it was counted.
 */
public class FatigeResponse extends BaseOutDo {

    private FatigueResult data;

    @Override
    public FatigueResult getData() {
        return data;
    }

    public void setData(FatigueResult data) {
        this.data = data;
    }

    public static class FatigueResult {
        private boolean success;

        public boolean getSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
