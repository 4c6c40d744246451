package com.alibaba.wireless.favorite.coupon.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request bean for taking a benefit (a coupon or a membership card) of the coupon pop-up.
 */
public class AcceptBenefitRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.buyertools.favorite.acceptBenefit";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public long invitationId = 0;
}
