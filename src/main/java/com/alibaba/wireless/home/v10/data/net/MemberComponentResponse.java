/*
 * Maps a member-component payload into plain objects: the top level holds a promotion style block
 * and a user profile, and the profile nests member details and identity details. Each class keeps
 * public fields plus matching getters and setters, so a mapper can bind either by field or by bean
 * property. The key names in the sample JSON comments match the field names, so renaming a field
 * breaks that match. No method checks or converts anything, so a field the payload omits keeps the
 * Java default of null, false or 0.
 */
package com.alibaba.wireless.home.v10.data.net;

/**
 * Top level of the payload; its style block uses the separate StaticPromotionConfigBean class,
 * while the profile types are nested inside this class.
 */
public class MemberComponentResponse {

    /**
     * userProfile : {"memberInfo":{"loginId":"","vipClubUrl":"","avatar":"","buyerUserId":0,"contentClickUrl":"","buyerLevelIcon":"","content":""},"identityInfo":{"clickUrl":"","userCertificate":true,"buyerCardProgress":0,"hasIdentity":true,"displayName":"","name":"","displayPurchaseCategory":"采购额200-499万","hasBuyerCard":true,"purchaseCategory":"20000000"},"isValid":true,"hasError":false,"__pos__":0,"__track__":""}
     * staticPromotionConfigBean : {"refreshBgColor":"#dfe0e2","refreshColor":"#22B2F2","isWhiteStyle":"false","separateColor":"#DDDDDD","trackInfo":{"expoData":"","scm":"","spmd":"","uiTrackInfo":{}},"contentImageUrl":"","displayPurchaseCategoryTextColor":"#C2E8FE","bgImageColor":"","contentBgImageUrl":"","bgImageUrl":"https://gw.alicdn.com/tfs/TB1w8CCO7T2gK0jSZJnXXaT1FXa-810-282.png","contentTextColor":"","displayNameTextColor":"#FFFFFF","__pos__":0,"__track__":""}
     */

    public StaticPromotionConfigBean staticPromotionConfigBean;
    /**
     * Null until set, for example when the payload has no userProfile key, so check it before
     * reaching memberInfo or identityInfo.
     */
    public UserProfileBean userProfile;

    /**
     * The getters and setters only read and write the public fields, so either route gives the
     * same value.
     */
    public StaticPromotionConfigBean getStaticPromotionConfigBean() {
        return staticPromotionConfigBean;
    }

    public void setStaticPromotionConfigBean(StaticPromotionConfigBean staticPromotionConfigBean) {
        this.staticPromotionConfigBean = staticPromotionConfigBean;
    }

    public UserProfileBean getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfileBean userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Static nested class, so it can be constructed without an outer MemberComponentResponse
     * instance, which lets a mapper build it on its own.
     */
    public static class UserProfileBean {
        /**
         * memberInfo : {"loginId":"","vipClubUrl":"","avatar":"","buyerUserId":0,"contentClickUrl":"","buyerLevelIcon":"","content":""}
         * identityInfo : {"clickUrl":"","userCertificate":true,"buyerCardProgress":0,"hasIdentity":true,"displayName":"","name":"","displayPurchaseCategory":"采购额200-499万","hasBuyerCard":true,"purchaseCategory":"20000000"}
         * isValid : true
         * hasError : false
         * __pos__ : 0
         * __track__ :
         */

        public MemberInfoBean memberInfo;
        public IdentityInfoBean identityInfo;
        /**
         * isValid and hasError are independent flags; nothing here keeps them consistent, so both
         * can be true or both false, and a missing key reads as false.
         */
        public boolean isValid;
        public boolean hasError;
        /**
         * The double-underscore names mirror the __pos__ and __track__ keys in the sample; __pos__
         * reads 0 and __track__ reads null when absent.
         */
        public int __pos__;
        public String __track__;

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(MemberInfoBean memberInfo) {
            this.memberInfo = memberInfo;
        }

        public IdentityInfoBean getIdentityInfo() {
            return identityInfo;
        }

        public void setIdentityInfo(IdentityInfoBean identityInfo) {
            this.identityInfo = identityInfo;
        }

        /**
         * Named isIsValid so that bean introspection reports a property called isValid, matching
         * the key; a getter named isValid would give the property name valid instead.
         */
        public boolean isIsValid() {
            return isValid;
        }

        public void setIsValid(boolean isValid) {
            this.isValid = isValid;
        }

        /**
         * Same pattern: isHasError yields the bean property hasError.
         */
        public boolean isHasError() {
            return hasError;
        }

        public void setHasError(boolean hasError) {
            this.hasError = hasError;
        }

        public int get__pos__() {
            return __pos__;
        }

        public void set__pos__(int __pos__) {
            this.__pos__ = __pos__;
        }

        public String get__track__() {
            return __track__;
        }

        public void set__track__(String __track__) {
            this.__track__ = __track__;
        }

        /**
         * Member details; every field is kept as received, with no checks on the URL or icon
         * strings.
         */
        public static class MemberInfoBean {
            /**
             * loginId :
             * vipClubUrl :
             * avatar :
             * buyerUserId : 0
             * contentClickUrl :
             * buyerLevelIcon :
             * content :
             */

            public String loginId;
            public String vipClubUrl;
            public String avatar;
            /**
             * Held as long, so an id such as 3000000000, above Integer.MAX_VALUE of 2147483647,
             * fits without overflow; a missing key leaves 0.
             */
            public long buyerUserId;
            public String contentClickUrl;
            public String buyerLevelIcon;
            public String content;

            public String getLoginId() {
                return loginId;
            }

            public void setLoginId(String loginId) {
                this.loginId = loginId;
            }

            public String getVipClubUrl() {
                return vipClubUrl;
            }

            public void setVipClubUrl(String vipClubUrl) {
                this.vipClubUrl = vipClubUrl;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public long getBuyerUserId() {
                return buyerUserId;
            }

            public void setBuyerUserId(long buyerUserId) {
                this.buyerUserId = buyerUserId;
            }

            public String getContentClickUrl() {
                return contentClickUrl;
            }

            public void setContentClickUrl(String contentClickUrl) {
                this.contentClickUrl = contentClickUrl;
            }

            public String getBuyerLevelIcon() {
                return buyerLevelIcon;
            }

            public void setBuyerLevelIcon(String buyerLevelIcon) {
                this.buyerLevelIcon = buyerLevelIcon;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Identity details; like the other beans it only stores values.
         */
        public static class IdentityInfoBean {
            /**
             * clickUrl :
             * userCertificate : true
             * buyerCardProgress : 0
             * hasIdentity : true
             * displayName :
             * name :
             * displayPurchaseCategory : 采购额200-499万
             * hasBuyerCard : true
             * purchaseCategory : 20000000
             */

            public String clickUrl;
            /**
             * These booleans default to false, so a payload that omits userCertificate,
             * hasIdentity or hasBuyerCard reads as false, unlike the true shown in the sample.
             */
            public boolean userCertificate;
            /**
             * Stored as a plain int; no range is enforced here.
             */
            public int buyerCardProgress;
            public boolean hasIdentity;
            public String displayName;
            public String name;
            /**
             * Both category fields are strings; purchaseCategory is quoted in the sample, so
             * compare it as text, or parse it yourself and handle NumberFormatException.
             */
            public String displayPurchaseCategory;
            public boolean hasBuyerCard;
            public String purchaseCategory;

            public String getClickUrl() {
                return clickUrl;
            }

            public void setClickUrl(String clickUrl) {
                this.clickUrl = clickUrl;
            }

            public boolean isUserCertificate() {
                return userCertificate;
            }

            public void setUserCertificate(boolean userCertificate) {
                this.userCertificate = userCertificate;
            }

            public int getBuyerCardProgress() {
                return buyerCardProgress;
            }

            public void setBuyerCardProgress(int buyerCardProgress) {
                this.buyerCardProgress = buyerCardProgress;
            }

            public boolean isHasIdentity() {
                return hasIdentity;
            }

            public void setHasIdentity(boolean hasIdentity) {
                this.hasIdentity = hasIdentity;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDisplayPurchaseCategory() {
                return displayPurchaseCategory;
            }

            public void setDisplayPurchaseCategory(String displayPurchaseCategory) {
                this.displayPurchaseCategory = displayPurchaseCategory;
            }

            public boolean isHasBuyerCard() {
                return hasBuyerCard;
            }

            public void setHasBuyerCard(boolean hasBuyerCard) {
                this.hasBuyerCard = hasBuyerCard;
            }

            public String getPurchaseCategory() {
                return purchaseCategory;
            }

            public void setPurchaseCategory(String purchaseCategory) {
                this.purchaseCategory = purchaseCategory;
            }
        }
    }
}
