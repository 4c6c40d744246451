package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Adds offers to the purchase list of a joint-auction (lianpai) order: the cart data as JSON. */
public class AddLianpaiCartRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.wosc.purchaselist.addlianpaicart";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String dataJson;
}
