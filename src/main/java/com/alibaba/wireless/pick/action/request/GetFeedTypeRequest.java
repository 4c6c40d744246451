package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Asks for the pick feed page's tabs. */
public class GetFeedTypeRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wbc.feed.feedcontentread.getfeedtype";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}
