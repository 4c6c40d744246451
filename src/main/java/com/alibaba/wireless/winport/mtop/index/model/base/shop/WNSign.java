package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The head of a shop's home page: the seller, the logo and the sign's background picture.
 */
public class WNSign implements IMTOPDataObject {
    private String memberId;
    private String loginId;
    private String logo;
    private String backgroundPic;

    public String getMemberId() {
        return memberId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLogo() {
        return logo;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }
}
