package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Answer to setting a live reminder: whether the reminder was set. */
public class LiveRemindResponse extends BaseOutDo {

    private RemindResult data;

    public static class RemindResult implements IMTOPDataObject {
        public boolean success;

        public boolean isSuccess() {
            return success;
        }
    }

    @Override
    public RemindResult getData() {
        return data;
    }

    public void setData(RemindResult data) {
        this.data = data;
    }
}
