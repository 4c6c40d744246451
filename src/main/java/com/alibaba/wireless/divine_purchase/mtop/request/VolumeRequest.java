package com.alibaba.wireless.divine_purchase.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the coupons that can be taken from the given sellers (sellerIds, comma separated), for a
 * purchase list of cartType "general" or "consign".
 */
public class VolumeRequest implements IMTOPDataObject {
    public String API_NAME = "com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryVolumeForNative";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String cartType = null;
    public String sellerIds = null;
}
