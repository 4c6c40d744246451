package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Asks what the signed-in user may publish in the pick feed (for one, videos). */
public class QueryPublishAuthorityRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wbc.feed.feedcontentread.querypublishauthority";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
}
