/*
 * Carries the parameters of a coupon-receiving mtop request. The API name, version and the ecode
 * and session flags sit in ordinary mutable fields beside the coupon type, streamer user id and
 * coupon id, and each is read and written through a plain getter and setter.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReceiveCouponRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.wireless.live.receivecoupon";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * All three business parameters start at zero and stay zero until their setters run, so a
     * request built without them carries zeros rather than nulls.
     */
    private int couponType = 0;
    private long streamerUserId = 0;
    private long couponId = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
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

    /**
     * The int field is widened to long on return, while the setter takes an int.
     */
    public long getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public long getStreamerUserId() {
        return streamerUserId;
    }

    public void setStreamerUserId(long streamerUserId) {
        this.streamerUserId = streamerUserId;
    }
}
