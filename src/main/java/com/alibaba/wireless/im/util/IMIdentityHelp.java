/*
 * Integer codes for seller, buyer and platform identity, plus two event name strings for identity
 * and video identity.
 */
package com.alibaba.wireless.im.util;

public class IMIdentityHelp {

    public static final int PERSON_IDENTITY_SELLER = 1;  //卖家
    public static final int PERSON_IDENTITY_BUYER = 2;  //买家
    public static final int PERSON_IDENTITY_ALI = 3;  //平台

    public static final String PERSON_IDENTITY_EVENT = "PERSON_IDENTITY_EVENT";
    public static final String PERSON_IDENTITY_VIDEO_EVENT = "PERSON_IDENTITY_VIDEO_EVENT";
}
