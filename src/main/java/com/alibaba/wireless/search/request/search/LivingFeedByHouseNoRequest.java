package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The live room with a house number.
 */
public class LivingFeedByHouseNoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.live.getLivingFeedByHouseNo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String houseNo;

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }
}
