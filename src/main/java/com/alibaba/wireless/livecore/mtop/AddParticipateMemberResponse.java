package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Answer to joining a live lottery: the message to show, if any. */
public class AddParticipateMemberResponse extends BaseOutDo {

    private AddParticipateMemberData data;

    public static class AddParticipateMemberData implements IMTOPDataObject {
        public String message;
    }

    @Override
    public AddParticipateMemberData getData() {
        return data;
    }

    public void setData(AddParticipateMemberData data) {
        this.data = data;
    }
}
