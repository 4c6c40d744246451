/*
 * Data model for the profile header, filled by fastjson from the "userProfile" JSON. The nested
 * types hold the raw sub-objects. The setters for identity, member and memberCenter copy chosen
 * fields into flat @UIField fields that the layout binds to. The getters return an empty string
 * when a sub-object is missing.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class UserProfileV11Model implements ComponentData {
    public class Identity implements ComponentData{
        public String text;
        public String identity;
        public boolean hasIdentity;
        public String target;
    }

    public class MemberCenter implements ComponentData{
        public String icon;
        public String content;
        public String url;
    }

    public class Member implements ComponentData{
        public String memberImg;
        public String buyerMedalRateLevelImgUrl;
        public String memberName;
        public String identityUrl;
        public String editUrl;
        public JSONObject buyInfoModel;
        public String memberUrl;
    }

    public class IdentityCardInfo implements ComponentData{
        public boolean hasCard;
        public String cardUrl;
        public String cardText;
        public String buttonUrl;
        public String buttonText;
        public boolean proBuyer;
    }
    /**
     * Kept private behind setters so that setting them also fills the derived UI fields.
     */
    private Identity identity;
    public IdentityCardInfo identityCardInfo;
    private Member member;
    private MemberCenter memberCenter;

    @UIField
    public String changeText;
    @UIField
    public String imgUrl;
    @UIField
    public String name;
    /**
     * Starts empty, with tag2Visiable GONE, until a member with a buyInfoModel sets it.
     */
    @UIField
    public String tag2 = "";
    @UIField
    public String imgMemberUrl;
    @UIField
    public String memberContent;
    @UIField
    public String imgVipUrl;
    @UIField
    public int tag2Visiable = View.GONE;
    @UIField
    public String profilePhotoEditUrl;
    public String serviceCenterUrl;
    /**
     * Default header background, used unless the JSON supplies another value.
     */
    @UIField
    public String bgColor = "#333333";

    public Identity getIdentity() {
        return identity;
    }

    public Member getMember() {
        return member;
    }

    public MemberCenter getMemberCenter() {
        return memberCenter;
    }

    public String getChangeTargetUrl(){
        // A missing identity gives "", but an identity without a target gives null; the
        // component's TextUtils.isEmpty check treats both as empty.
        return identity == null ? "" : identity.target;
    }

    public String getMemberName(){
        return member == null ? "" : member.memberName;
    }

    public String getImgUrl(){
        return imgUrl == null ? "" : member.memberImg;
    }

    public String getIdentityText(){
        return identity == null ? "" : identity.text;
    }

    public String getRole(){
        return identity == null ? "" : identity.identity;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
        if(this.identity != null) {
            // A null identity leaves changeText at its previous value.
            changeText = identity.text;
        }
    }

    public void setMember(Member member) {
        this.member = member;
        if(this.member != null){
            name = member.memberName;
            imgUrl = member.memberImg;
            imgMemberUrl = member.buyerMedalRateLevelImgUrl;
            if(this.member.buyInfoModel != null){
                // Read from the buyInfoModel's "identity" key; a missing key gives null, which the
                // empty check below turns into GONE. Without a buyInfoModel, tag2 keeps its
                // earlier value, "" by default.
                tag2 = member.buyInfoModel.getString("identity");
            }
            if(TextUtils.isEmpty(tag2)) {
                tag2Visiable = View.GONE;
            } else {
                tag2Visiable = View.VISIBLE;
            }
        }
    }

    public void setMemberCenter(MemberCenter memberCenter) {
        this.memberCenter = memberCenter;
        if(this.memberCenter != null){
            // Copied only for a non-null member centre; null leaves the earlier icon and content.
            imgVipUrl = this.memberCenter.icon;
            memberContent = this.memberCenter.content;
        }
    }
}
