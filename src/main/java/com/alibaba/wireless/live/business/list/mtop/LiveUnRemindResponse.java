package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/** Answer to cancelling a live reminder: whether the reminder was cancelled. */
public class LiveUnRemindResponse extends BaseOutDo {

    private LiveRemindResponse.RemindResult data;

    @Override
    public LiveRemindResponse.RemindResult getData() {
        return data;
    }

    public void setData(LiveRemindResponse.RemindResult data) {
        this.data = data;
    }
}
