/*
 * Carries what is needed to share one offer: company name, subject, a main picture URL, a list of
 * image URLs, a template URL, an icon image, an offer tag and the sk value. Every member is a
 * plain accessor without validation or copying, so the list and the nested Tag are shared by
 * reference.
 */
package com.alibaba.wireless.detail_dx.model;

import java.util.List;

public class DXShareModel {
    private String companyName;
    /**
     * Stored separately from picUrl; each can be set without the other.
     */
    private List<String> imageUrls;
    private String offerId;
    private String picUrl;
    private String subject;
    private Tag offerTag;
    private String templateUrl;
    private String sk;
    private String shareIconImg;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns the stored list itself, so edits made by a caller change this model.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Tag getOfferTag() {
        return offerTag;
    }

    public void setOfferTag(Tag offerTag) {
        this.offerTag = offerTag;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getShareIconImg() {
        return shareIconImg;
    }

    public void setShareIconImg(String shareIconImg) {
        this.shareIconImg = shareIconImg;
    }

    /**
     * Static nested pair holding tag text and a tag type string. Because it is static, it can be
     * created without an enclosing DXShareModel.
     */
    public static class Tag {
        private String tagContent;
        private String tagType;

        public String getTagContent() {
            return tagContent;
        }

        public void setTagContent(String tagContent) {
            this.tagContent = tagContent;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }
    }
}
