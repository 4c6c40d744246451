package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Whether the callee can be called, and both sides' cards. */
public class SellerInfoData implements IMTOPDataObject {
    public boolean success;
    public boolean canCall;
    public String canNotCallReason;
    public UserInfo targetUser;
    public UserInfo curLoginUser;

    public static class UserInfo {
        public String loginId;
        public String userIconUrl;
        public String companyName;
    }
}
