/*
 * Carries one seller's data from the network response, with helpers for its tags, promotion texts
 * and mix-batch configuration.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.divine_purchase.repid.PurchMemberTxtTag;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PCompany implements IMTOPDataObject {
    public String memberId;
    public String loginId;
    public String userId;
    public String companyName;
    public List<PTag> tagList;
    public boolean isShowVolume = false;
    //满立减
    public List<String> promotionTemplates;
    //混批设置
    public Map<String, PMixRule> mixConfig;
    //新版混批设置
    public List<PMixConfig> memberMixList;
    public long mixNumber;
    public long mixAmount;
    public String memberLevel;
    public boolean isPriceAuth;
    public boolean isPicAuth;
    public List<PurchMemberTxtTag> memberTxtTagList;
    public boolean hasTag() {
        return null != tagList && tagList.size() > 0;
    }
    /**
     * No bounds check here: callers need hasTag and a position below the list size.
     */
    public PTag getTag(int position) {
        return tagList.get(position);
    }
    public boolean hasPromotion() {
        return promotionTemplates != null && promotionTemplates.size() > 0;
    }
    /**
     * Needs a non-null list, which hasPromotion checks; entries are joined by newlines, so "A" and
     * "B" give A, a newline, then B.
     */
    public String getPromotionInfo() {
        StringBuilder sb = new StringBuilder();
        for (String str : promotionTemplates) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(str);
        }
        return sb.toString();
    }
    /**
     * Returns the first entry whose non-empty mixScene equals mixType. It returns null for an
     * empty list, an empty mixType or no match.
     */
    public PMixConfig getMixConfigByMixType(String mixType) {
        if (CollectionUtil.isEmpty(memberMixList) || TextUtils.isEmpty(mixType)) {
            return null;
        }
        for (PMixConfig mixConfig : memberMixList) {
            if (!TextUtils.isEmpty(mixConfig.mixScene) && mixType.equals(mixConfig.mixScene)) {
                return mixConfig;
            }
        }
        return null;
    }
}
