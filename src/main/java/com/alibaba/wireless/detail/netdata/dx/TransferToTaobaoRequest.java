/*
 * Holds an offer id, user id, seller user id and gray flag for a consign call, in a mutable bean
 * that implements the MTOP data-object interface. It also carries an API name, VERSION "1.0" and
 * both NEED_ flags set to true. Each method reads or writes exactly one field.
 */
package com.alibaba.wireless.detail.netdata.dx;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TransferToTaobaoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wosc.consignofferservice.consign";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * offerId, userId and sellerUserId have no initializer and stay null until set, while the
     * primitive isGray starts false.
     */
    private String offerId;
    private String userId;
    private boolean isGray;
    private String sellerUserId;

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Under JavaBeans boolean naming, isGray() and setGray(boolean) expose the field isGray as a
	 * property named gray.
	 */
	public boolean isGray() {
		return isGray;
	}

	public void setGray(boolean isGray) {
		this.isGray = isGray;
	}

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * The parameter shadows the field, so the assignment needs this. to reach the field; without
     * it the field would keep its old value.
     */
    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

	

}
