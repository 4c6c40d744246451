/*
 * Data for a membership-card row: benefitIcon picks the level-specific icon, title color,
 * background and title background. status drives two observable visibilities, so after "received"
 * or "unreceived" is set, only the matching view shows.
 */
package com.alibaba.wireless.favorite.coupon.component.memberitem;

import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class MemberItemPOJO implements ComponentData {

    public String type; // 类型
    public String benefitIcon; // 会员等级
    @UIField
    public String title; // 标题
    public String[] descriptions; // 权益描述
    public String id; // 领取优惠卡的唯一id
    private String status;
    public String itemId; // 会员卡id
    /**
     * Both start as View.GONE, so neither state view shows until setStatus gets a recognized
     * value.
     */
    public OBField<Integer> received = new OBField<Integer>(View.GONE);
    public OBField<Integer> unreceived = new OBField<Integer>(View.GONE);


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        boolean isReceived = "received".equals(status);
        if (isReceived) {
            received.set(View.VISIBLE);
            unreceived.set(View.GONE);
        } else if ("unreceived".equals(status)) {
            unreceived.set(View.VISIBLE);
            received.set(View.GONE);
        }
    }

    @UIField(bindKey = "description")
    public String getDescription() {
        // Joins descriptions with " / ", so {"A","B","C"} gives "A / B / C". A null or empty array
        // gives "", and null elements are appended as "null".
        if (descriptions == null || descriptions.length == 0) {
            return "";
        } else {
            StringBuilder formatDescription = new StringBuilder();
            for (int i = 0; i < descriptions.length; i++) {
                if (i != 0) {
                    formatDescription.append(" / ");
                }
                formatDescription.append(descriptions[i]);
            }
            return formatDescription.toString();
        }
    }

    @UIField(bindKey = "titleIcon")
    public int getTitleIcon() {
        // Level 1 is the fallback: "member-2" to "member-4" pick their own icons. Any other value,
        // including null or "member-1", keeps the level-1 icon.
        int iconRes = R.drawable.fav2018_item_coupon_member_level1;
        if ("member-2".equals(benefitIcon)) {
            iconRes = R.drawable.fav2018_item_coupon_member_level2;
        } else if ("member-3".equals(benefitIcon)) {
            iconRes = R.drawable.fav2018_item_coupon_member_level3;
        } else if ("member-4".equals(benefitIcon)) {
            iconRes = R.drawable.fav2018_item_coupon_member_level4;
        }
        return iconRes;
    }

    @UIField(bindKey = "titleColor")
    public String getTitleColor() {
        String titleColor = "#7E8597";
        // Levels 1 and 2 share the first palette; every other value, including null, gets the
        // second one. The same split is used in getBgDrawable and getTitleBgColor.
        if ("member-2".equals(benefitIcon) || "member-1".equals(benefitIcon)) {
            titleColor = "#7E8597";
        } else {
            titleColor = "#A26C1A";
        }
        return titleColor;
    }

    @UIField(bindKey = "bgDrawable")
    public int getBgDrawable() {
        int bgDrawable = R.drawable.fav2018_member2_bg;
        // Levels 1 and 2 both map to the member2 background, and all other values map to member1.
        if ("member-2".equals(benefitIcon) || "member-1".equals(benefitIcon)) {
            bgDrawable = R.drawable.fav2018_member2_bg;
        } else {
            bgDrawable = R.drawable.fav2018_member1_bg;
        }
        return bgDrawable;
    }

    @UIField(bindKey = "titleBgColor")
    public String getTitleBgColor() {
        String titleBgColor = "#EFF1F8";
        if ("member-2".equals(benefitIcon) || "member-1".equals(benefitIcon)) {
            titleBgColor = "#EFF1F8";
        } else {
            titleBgColor = "#F4E4CB";
        }
        return titleBgColor;
    }
}
