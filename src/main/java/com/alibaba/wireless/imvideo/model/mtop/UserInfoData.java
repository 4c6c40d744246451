package com.alibaba.wireless.imvideo.model.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The caller's card shown before answering: summary, icon and up to four detail entries. */
public class UserInfoData implements IMTOPDataObject {
    public boolean success;
    public String userSummary;
    public String userIconUrl;
    public SellerInfoData.UserInfo curLoginUser;
    public List<Detail> detail;

    public static class Detail {
        public String icon;
        public String title;
        public String info;
    }
}
