package com.alibaba.wireless.detail_dx.bizserviceimp.commission;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The commission report of an offer: its id and the business source (JSON under "busisrc"). */
public class CommissionRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.wosc.offerdetail.commission.report";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String offerId;
    public String urlParams;
}
