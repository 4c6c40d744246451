/*
 * Base for recommend card items. The server-sent cardType decides availability and scope, and the
 * class also holds tracking fields. updateSpm fills expoSpm once, either with a caller value or by
 * building a prefix from SpmDataCenter and adding the recommend segment.
 */
package com.alibaba.wireless.guess.data.item;

import android.text.TextUtils;

import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.spm.model.SpmModelFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 推荐卡片Item父类
 */
public abstract class RecBaseItem implements ICell, ComponentData {

    /**
     * 网关数据类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * These are the string values that cardType may carry.
     */
    public static final String TYPE_BOARD = "board";
    public static final String TYPE_HOT_WORD = "hotWord";
    //瑶池长词卡片
    public static final String TYPE_HOT_WORD_LONG = "hotWordLong";
    public static final String TYPE_OFFER_AD = "offerAd";
    public static final String TYPE_OFFER_LIST = "offerList";
    public static final String TYPE_OFFER_REC = "offerRec";
    public static final String TYPE_OFFER_SERVICE = "offerService";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_VENUE = "venue";

    //item 类型 0-老样式 1-新样式
    public static final int OLD_TYPE = 0;
    public static final int NEW_TYPE = 1;

    public String spmd;

    public String expoSpm;

    public String expoData;

    public TrackInfoDo trackInfo;

    /**
     * 服务端下发的item类型
     */
    public String cardType;

    /**
     * An item without a cardType is unavailable. Subclasses can require more fields.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(cardType);
    }

    public String getScope() {
        return cardType;
    }

    /**
     * 在需要时刷新spm，已有expoSpm时不再刷新
     *
     * @param expoSpm                 外部指定的曝光spm，为空时根据spmB拼接
     * @param verticalPageOrGroupName 用于获取spmB的页面或分组名
     */
    public void updateSpm(String expoSpm, String verticalPageOrGroupName) {
        // expoSpm is set only once: if it already has a value, both arguments are ignored.
        if (TextUtils.isEmpty(this.expoSpm)) {
            if (TextUtils.isEmpty(expoSpm)) {
                StringBuilder builder = new StringBuilder();
                String spmB = SpmDataCenter.getInstance().getSpmB(verticalPageOrGroupName);

                //spmB自带站点时直接取其前两段
                if (SpmModelFactory.hasSpmSite(spmB)) {
                    // Example: a site-bearing spmB of x.y.z keeps x.y. Otherwise spmA, a dot and
                    // spmB form the prefix.
                    builder.append(getSiteAndPageSpm(spmB));
                }else{
                    builder.append(SpmDataCenter.getInstance().getSpmA());
                    builder.append(".");
                    builder.append(spmB);
                }
                // The suffix is always added, so spmA a and spmB b give a.b.recommend.0.
                this.expoSpm = builder.append(".recommend.0").toString();
            } else {
                this.expoSpm = expoSpm;
            }
        }
    }

    /**
     * Keeps the first two dot-separated segments. The dot is escaped because split takes a regex.
     */
    private String getSiteAndPageSpm(String spmB){
        String[] sites = spmB.split("\\.");
        return sites[0] + "." + sites[1];
    }
}
