/*
 * Describes one share button: its channel type, label, icon, link, package name and two flags. Two
 * static lookup tables turn integer codes into strings. getTipType maps the SHARE_* tip codes to
 * user-facing text about what was copied or saved, and getTypeLog maps the button's shareType to a
 * tracking prefix.
 */
package com.alibaba.wireless.share.model;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class ShareButtonModel {

    /**
     * Keys of TIP_MAP only; getTypeLog looks shareType up in a different table.
     */
    public static final int SHARE_TIP_TOKEN = 0;
    public static final int SHARE_TIP_IMG = 1;
    public static final int SHARE_TIP_IMG_AND_TOKEN = 2;
    public static final int SHARE_CARD = 3;
    public static final int SHARE_TIP_LINK = 4;
    public static final int SHARE_TIP_IMG_AND_LINK = 5;

    /**
     * Key for getTypeLog's lookup in SHARE_TYPE_MAP.
     */
    private int shareType;
    private String name;
    private String icon;
    private String url;
    private String packageName;
    private boolean fixChannel;
    /** 是否展示二次弹框标识 */
    private boolean canShowPoplayer;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Filled once in the static block below with six entries, so codes outside 0–5 yield null from
     * getTipType.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> TIP_MAP = new HashMap<Integer, String>(
        3);

    static {
        TIP_MAP.put(SHARE_TIP_TOKEN, "口令已复制，快去分享吧～");
        TIP_MAP.put(SHARE_TIP_IMG, "图片已保存，快去分享吧～");
        TIP_MAP.put(SHARE_TIP_IMG_AND_TOKEN, "图片已保存，口令已复制，快去分享粘贴吧～");
        TIP_MAP.put(SHARE_CARD, "正在前往分享～");
        TIP_MAP.put(SHARE_TIP_LINK, "链接已复制，快去分享吧～");
        TIP_MAP.put(SHARE_TIP_IMG_AND_LINK, "图片已保存，链接已复制，快去分享粘贴吧～");
    }

    /**
     * For example, SHARE_TIP_IMG_AND_TOKEN returns the tip combining the saved-image and
     * copied-token messages. Unknown codes return null, so callers must check before showing text.
     */
    public static String getTipType(int type) {
        return TIP_MAP.get(type);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        // A null name is returned as "" so callers can use it without a null check.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFixChannel(boolean fixChannel) {
        this.fixChannel = fixChannel;
    }

    public boolean isFixChannel() {
        return fixChannel;
    }

    public boolean isCanShowPoplayer() {
        return canShowPoplayer;
    }

    public void setCanShowPoplayer(boolean canShowPoplayer) {
        this.canShowPoplayer = canShowPoplayer;
    }

    // 后台返回渠道定义,1：微信;2:朋友圈;3:QQ;4:qq控件;5:钉钉;6:微博;9:其他,复制链接;7:短信; 8:复制链接;11:保存相册

    // 根据分享类型来确定分享渠道ID
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> SHARE_TYPE_MAP = new HashMap<Integer, String>();

    static {
        // Ids 8 and 9 share the same prefix. Ids not put here, such as 10, give null from
        // getTypeLog.
        SHARE_TYPE_MAP.put(8, "share_copyurl_1688_android_");
        SHARE_TYPE_MAP.put(9, "share_copyurl_1688_android_");
        SHARE_TYPE_MAP.put(1, "share_wechat_1688_android_");
        SHARE_TYPE_MAP.put(2, "share_wechattimeline_1688_android_");
        SHARE_TYPE_MAP.put(3, "share_QQ_1688_android_");
        SHARE_TYPE_MAP.put(4, "share_qzone_1688_android_");
        SHARE_TYPE_MAP.put(5, "share_dingding_1688_android_");
        SHARE_TYPE_MAP.put(6, "share_sinamicroblog_1688_android_");
        SHARE_TYPE_MAP.put(7, "share_message_");
        SHARE_TYPE_MAP.put(11, "share_savealbum_1688_android_");
    }

    /**
     * Looks up the current shareType, so it returns null until setShareType gives a mapped id; the
     * default 0 is not mapped.
     */
    public String getTypeLog() {
        return SHARE_TYPE_MAP.get(shareType);
    }

}
