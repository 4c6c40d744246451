package com.alibaba.wireless.detail.netdata.cartdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Adds offers to the buyer's purchase list; params holds the JSON text of the cart payload.
 */
public class AddCartRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.wosc.purchaselist.addcart";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String params;
}
