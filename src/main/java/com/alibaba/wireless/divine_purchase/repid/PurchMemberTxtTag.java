package com.alibaba.wireless.divine_purchase.repid;

/**
 * A seller's text tag on the purchase list; it may link to a page, with its own action text.
 */
public class PurchMemberTxtTag extends MemberTxtTag {
    public String actionTxt;
    public String linkUrl;
}
