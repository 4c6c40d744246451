package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Asks who the signed-in user is in the pick feed. */
public class GetUserIdentityRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wbc.feed.feedcontentread.getuseridentity";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
}
