package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer of the 1688 token check: status is true for a valid token.
 */
public class SharetokenValidResponseData implements IMTOPDataObject {
    public boolean status;
    public String source;
    public String title;
    public String content;
    public String iconLink;
    public String leftBtnText;
    public String rightBtnText;
    public String rightBtnLink;
}
