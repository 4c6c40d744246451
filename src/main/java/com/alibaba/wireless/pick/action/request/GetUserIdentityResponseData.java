package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Who the user is in the pick feed ("seller" or buyer) and the notice entry shown to them. */
public class GetUserIdentityResponseData implements IMTOPDataObject {
    private String userIdentity;
    private GetFeedTypeResponseData.NavigationItem fixedItem;

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public GetFeedTypeResponseData.NavigationItem getFixedItem() {
        return fixedItem;
    }

    public void setFixedItem(GetFeedTypeResponseData.NavigationItem fixedItem) {
        this.fixedItem = fixedItem;
    }
}
