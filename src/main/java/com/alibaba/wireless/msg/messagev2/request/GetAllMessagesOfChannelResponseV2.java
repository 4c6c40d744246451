package com.alibaba.wireless.msg.messagev2.request;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of the message-list calls: one page of a channel's messages.
 */
public class GetAllMessagesOfChannelResponseV2 extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject {
        public List<AgooPullMessage> modelList;
    }
}
