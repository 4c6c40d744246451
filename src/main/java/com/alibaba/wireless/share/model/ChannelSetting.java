/*
 * Models one share channel returned by the server. It holds the channel's style string and, for
 * templated shares, a nested DynamicShareModel whose page content, copy text and token flags it
 * exposes through null-guarded getters. The style predicates compare shareStyle against the
 * ShareStyle constants. Image shares are split further by shareImageType against the ShareType
 * constants, so the screenshot and picture-URL checks are true only under the image style.
 */
package com.alibaba.wireless.share.model;

import com.alibaba.wireless.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 请求服务端后返回渠道集合模型
 *
 */
public class ChannelSetting implements Serializable {

    /**
     * String values compared against shareStyle by the isShare* predicates.
     */
    public static class ShareStyle {
        // 小程序分享
        public static final String STYLE_MINI_APP = "miniApp";
        // 卡片分享
        public static final String STYLE_CARD = "card";
        // 图片分享
        public static final String STYLE_IMG = "image";
        // text分享
        public static final String STYLE_TEXT = "text";
    }

    /**
     * Values compared against shareImageType; they only take effect when shareStyle is the image
     * style.
     */
    public static class ShareType {
        // 截屏分享
        public static final String TYPE_SCREENSHOT = "screenshot";
        // 图片分享
        public static final String TYPE_IMAGE = "imageUrl";
    }

    /** 直接渠道分享模式,http请求中返回 */
    public String channelName;

    public String image;

    /** 动态模板需要中间页才能确定最终分享的内容模型 */
    public DynamicShareModel shareInfo;

    // 分享类型
    public String shareStyle;

    /**
     * Returns the first entry of shareInfo.pageContent.picUrls when that list is non-empty,
     * otherwise the caller's default. For example, picUrls [a, b] gives a, while a null shareInfo,
     * a null pageContent or an empty list gives def.
     */
    public String getShareImageUrl(String def) {
        if (shareInfo != null && shareInfo.pageContent != null) {
            ArrayList<String> picUrls = shareInfo.pageContent.picUrls;
            if (!CollectionUtil.isEmpty(picUrls)) {
                def = picUrls.get(0);
            }
        }

        return def;
    }

    // 3种分享类型，小程序分享，图片分享，卡片类型
    public boolean isShareMiniApp() {
        // Calling equals on the constant makes a null shareStyle yield false instead of throwing.
        return ShareStyle.STYLE_MINI_APP.equals(shareStyle);
    }

    public boolean isShareCard() {
        return ShareStyle.STYLE_CARD.equals(shareStyle);
    }

    public boolean isShareImage() {
        return ShareStyle.STYLE_IMG.equals(shareStyle);
    }

    // 是否是截屏分享
    public boolean isShareScreenshot() {
        // True only when the style is image and shareImageType is also the screenshot value; a
        // screenshot type under card style still yields false.
        return isShareImage() && ShareType.TYPE_SCREENSHOT.equals(shareImageType);
    }

    public String miniAppId;

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public boolean isSharePicUrl() {
        // Same two-part test as isShareScreenshot, but against the imageUrl type value.
        return isShareImage() && ShareType.TYPE_IMAGE.equals(shareImageType);
    }

    // 图片分享渠道还有细分类型，截屏分享，原始渠道只需要图片分享
    public String shareImageType;

    /**
     * False when shareInfo is null; otherwise mirrors shareInfo.useZhiToken, and getShareToken
     * reads the matching token.
     */
    public boolean isUseToken() {
        // 是否使用token分享
        return shareInfo != null && shareInfo.useZhiToken;
    }

    /**
     * Returns null both when shareInfo is absent and when its shareContentString is unset, so
     * callers can't tell the two apart.
     */
    public String getShareContent() {
        // 文案信息
        if (shareInfo != null) {
            return shareInfo.shareContentString;
        }
        return null;
    }

    public String getShareToken() {
        // 分享token
        if (shareInfo == null) {
            return null;
        }
        return shareInfo.zhiToken;
    }

    /**
     * Same null guard as isUseToken: with no shareInfo, system share is off.
     */
    public boolean isUseSystemShare() {
        return shareInfo != null && shareInfo.useSystemShare;
    }
}
