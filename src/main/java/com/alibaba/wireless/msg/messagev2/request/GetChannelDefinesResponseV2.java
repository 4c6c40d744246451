package com.alibaba.wireless.msg.messagev2.request;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of the channel-definition lookups by id list or code list.
 */
public class GetChannelDefinesResponseV2 extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject {
        public List<ChannelDefine> modelList;
    }
}
