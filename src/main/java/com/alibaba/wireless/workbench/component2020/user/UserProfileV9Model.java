/*
 * Holds the data for a user profile header. Fields marked @UIField are the values shown on screen;
 * setIdentity and setMember copy values from the nested Identity and Member objects into them. The
 * convenience getters return an empty string when the nested object is null.
 */
package com.alibaba.wireless.workbench.component2020.user;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class UserProfileV9Model implements ComponentData {
    @UIField
    public String imgUrl;
    @UIField
    public String profilePhotoEditUrl;
    @UIField
    public String name;
    @UIField
    public String tag2 = "";
    @UIField
    public String changeText;
    /**
     * Holds a View visibility constant; it stays GONE until setMember finds a non-empty identity
     * tag.
     */
    @UIField
    public int tag2Visiable = View.GONE;
    @UIField
    public String bgColor = "#333333";

    /**
     * Not public; assigned through setIdentity and setMember, which also copy their values into
     * the display fields.
     */
    private Identity identity;
    private Member member;
    public BuyerIdentity buyerIdentity;
    public IdentityCardInfo identityCardInfo;

    public class Identity implements ComponentData {
        public String text;
        public String identity;
        public String target;
    }

    public class Member implements ComponentData {
        public String memberImg;
        public String memberName;
        public String memberUrl;
        public String identityUrl;
        public String editUrl;
        public JSONObject buyInfoModel;
    }

    public class BuyerIdentity implements ComponentData {
        public boolean hasIdentity;
        public String buyerLevel;
        public int buyerCardProgress;
        public JSONObject buyerIdentityBiz;
        public boolean userCertificate;
        public String buyerBgImageUrl;
    }

    public class IdentityCardInfo implements ComponentData {
        public boolean hasCard;
        public String cardText;
        public String cardUrl;
        public boolean proBuyer;
        public boolean hasIdentity;
        public String buttonText;
        public String buttonUrl;
    }

    public Identity getIdentity() {
        return identity;
    }

    public Member getMember() {
        return member;
    }

    public String getChangeTargetUrl() {
        return identity == null ? "" : identity.target;
    }

    public String getMemberName() {
        return member == null ? "" : member.memberName;
    }

    public String getIdentityText() {
        return identity == null ? "" : identity.text;
    }

    public String getRole() {
        return identity == null ? "" : identity.identity;
    }

    /**
     * A null identity leaves changeText at its previous value.
     */
    public void setIdentity(Identity identity) {
        this.identity = identity;
        if (this.identity != null) {
            changeText = this.identity.text;
        }
    }

    /**
     * Passing null keeps name, imgUrl and tag2 as they were. Otherwise name and image are copied;
     * tag2 is overwritten only when buyInfoModel exists.
     */
    public void setMember(Member member) {
        this.member = member;
        if (this.member != null) {
            this.name = member.memberName;
            this.imgUrl = member.memberImg;
            if (this.member.buyInfoModel != null) {
                this.tag2 = member.buyInfoModel.getString("identity");
            }
            // Visibility is recomputed from tag2 on each call, so a blank or missing identity tag,
            // including an unchanged empty default, gives GONE.
            if (!TextUtils.isEmpty(tag2)) {
                tag2Visiable = View.VISIBLE;
            } else {
                tag2Visiable = View.GONE;
            }
        }
    }
}
