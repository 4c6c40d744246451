/*
 * Turns one offer JSON object from the similar or same-offer list into the display fields of a
 * list row, and handles that row's favorite toggle. The constructor stores the JSON and the
 * similar-or-same flag. buildObservableFields reads the JSON into text and visibility fields, then
 * calls checkFav, which maps the JSON "favorite" flag onto the observable isFaved and recFavText.
 * fav sends a follow or unfollow request, and only its success callback writes the new flag back
 * into the same JSON and calls checkFav again, so the JSON flag is what the observables always
 * follow.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find.vm;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic argument is the row's JSON object; getData() returns it, every method below reads
 * it, and fav's callbacks write into it.
 */
public class FavoriteFindItemVM extends AItemVM<JSONObject> {
    @UIField
    public String city;
    @UIField
    String couponTagValue;
    @UIField
    String couponType;
    @UIField
    String memberTagValue;
    @UIField
    String imgLabel;
    @UIField
    CharSequence offerDesc;
    @UIField
    CharSequence offerPrice;
    @UIField
    String soldCount;
    @UIField
    String titleLabel;
    @UIField
    String width_height;
    @UIField
    String offerImg;
    @UIField
    String couponMemberLevelImg;
    @UIField
    String couponValue;
    /**
     * Each show* field holds an Android View visibility constant and starts as GONE, so any
     * element that buildObservableFields does not switch on stays hidden.
     */
    @UIField
    int showSoldCount = View.GONE;
    @UIField
    int showOfferImgLabel = View.GONE;
    @UIField
    int showOfferTitleLabel = View.GONE;
    @UIField
    int showCouponLayout = View.GONE;
    @UIField
    int showCouponType = View.GONE;
    @UIField
    int showMemberTag = View.GONE;
    @UIField
    int showCouponTag = View.GONE;
    @UIField
    int showCouponMemberLevelImg = View.GONE;
    @UIField
    int showCity = View.GONE;
    @UIField
    int showBtnSimilar = View.GONE;
    @UIField
    int showBtnNoSimilar = View.GONE;
    /**
     * Set only through checkFav, which derives both values from the JSON "favorite" flag.
     */
    public OBField<Boolean> isFaved = new OBField<>(false);
    public OBField<String> recFavText = new OBField<>();
    @UIField
    String findTypeText;
    @UIField
    String noFindTypeText;
    /**
     * Only chooses which click-tracking event names fav logs; the similar buttons follow the JSON
     * hasSimilar flag instead.
     */
    boolean isSimilar;
    @UIField
    boolean isSelected;

    public FavoriteFindItemVM(JSONObject data, boolean isSimilar) {
        super(data);

        this.isSimilar = isSimilar;
        // Rows start selected, and both button texts are fixed here rather than read from the
        // JSON.
        this.isSelected = true;
        findTypeText = "找相似";
        noFindTypeText = "无相似";
    }

    @Override
    public void buildObservableFields() {
        offerImg = getData().getString("imgUrl");

        imgLabel = getData().getString("imgLabel");
        if (!TextUtils.isEmpty(imgLabel)) {
            showOfferImgLabel = View.VISIBLE;
        } else {
            showOfferImgLabel = View.GONE;
        }

        SpannableStringBuilder offerDescString;
        String offerDesc_ = getData().getString("title");
        titleLabel = getData().getString("titleLabel");
        // Target label height in pixels; the label is shown 15 dp tall and its width is scaled to
        // match.
        int length = DisplayUtil.dipToPixel(15);
        // A zero width or height is replaced by a default in the helpers below; a negative value
        // passes through and fails the > 0 check, so no label is shown.
        int labelWidth = getTitleLabelWidth(getData().getIntValue("titleLabelWidth"));
        int labelHeight = getTitleLabelHeight(getData().getIntValue("titleLabelHeight"));
        showOfferTitleLabel = View.GONE;
        if (!TextUtils.isEmpty(offerDesc_)) {
            offerDescString = new SpannableStringBuilder(offerDesc_);
            // The label is applied only when there is a title to attach it to; without a title,
            // offerDesc keeps its previous value and the label stays hidden.
            if (!TextUtils.isEmpty(titleLabel) && labelWidth > 0 && labelHeight > 0) {
                // 根据标签伸缩系数，计算标签真实宽度
                int titleLabelWidth = Math.round(length / (labelHeight * 1.0f) * labelWidth);
                width_height = titleLabelWidth + "_" + length;
                showOfferTitleLabel = View.VISIBLE;
                // The span gets the scaled label width plus a 3 dp gap, and it covers the whole
                // title.
                FavLeadingMarginSpan2 span2 = new FavLeadingMarginSpan2(1, titleLabelWidth + DisplayUtil.dipToPixel(3));
                offerDescString.setSpan(span2, 0, offerDesc_.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            offerDesc = offerDescString;
        }
        offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().getString("price"));

        soldCount = getData().getString("salesVolume");
        // A missing, empty or "0" volume hides the sold count.
        if (!TextUtils.isEmpty(soldCount) && !"0".equals(soldCount)) {
            showSoldCount = View.VISIBLE;
            String unit = getData().getString("unit");
            if (TextUtils.isEmpty(unit)) {
                unit = "件";
            }
            try {
                // Example: "25000" gives 2.5 and 已售2.5万件 with the default unit, while "9999" gives
                // 已售9999件. A value that is not a whole number makes parsing throw; the raw string
                // is then shown unchanged and stays visible.
                long soldCountLong = Long.parseLong(soldCount);
                if (soldCountLong >= 10000) {
                    soldCount = "已售" + String.format("%.1f", soldCountLong / 10000f) + "万" + unit;
                } else {
                    soldCount = "已售" + soldCount + unit;
                }

            } catch (Exception e) {
                //ignore
            }
        } else {
            showSoldCount = View.GONE;
        }

        //优惠
        if (getData().getBooleanValue("hasExtraBenefits")) {
            showCouponLayout = View.VISIBLE;
            JSONArray extraBenefits = getData().getJSONArray("favoriteBenefitModels");
            if (extraBenefits != null && extraBenefits.size() > 0) {
                int size = extraBenefits.size();
                // Only the first two benefits are read. A later entry of the same kind overwrites
                // the earlier value, so with two coupons the second one's value is shown.
                if (size > 2) {
                    size = 2;
                }

                for (int i = 0; i < size; i++) {
                    JSONObject object = extraBenefits.getJSONObject(i);
                    String benefitIcon = object.getString("benefitIcon");
                    String benefitValue = object.getString("benefitValue");
                    if (benefitIcon.startsWith("member")) {
                        showMemberTag = View.VISIBLE;
                        // The trailing semicolon is part of the displayed member text.
                        memberTagValue = benefitValue + ";";
                        showCouponMemberLevelImg = View.VISIBLE;

                        if ("member-1".equals(benefitIcon)) {
                            // Image references are the text "local" followed by the drawable's
                            // resource id as a number.
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level1;
                        } else if ("member-2".equals(benefitIcon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level2;
                        } else if ("member-3".equals(benefitIcon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level3;
                        } else if ("member-4".equals(benefitIcon)) {
                            couponMemberLevelImg = "local" + R.drawable.fav2018_coupon_member_level4;
                        } else {
                            // The member levels 1 to 4 set the image and show it; any other
                            // member level hides it.
                            showCouponMemberLevelImg = View.GONE;
                        }
                    } else {
                        showCouponTag = View.VISIBLE;
                        couponTagValue = benefitValue;
                    }
                }
            }
        } else {
            showCouponLayout = View.GONE;

            //地区显示
            if (!TextUtils.isEmpty(getData().getString("city"))) {
                showCity = View.VISIBLE;
                city = getData().getString("city");
            } else {
                showCity = View.GONE;
            }
        }

        // Exactly one of the two similar buttons ends up visible.
        if (getData().getBoolean("hasSimilar")) {
            showBtnSimilar = View.VISIBLE;
            showBtnNoSimilar = View.GONE;
        } else {
            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.VISIBLE;
        }

        // Runs last, so the favorite observables match the JSON each time the fields are built.
        checkFav();
    }

    /**
     * Sets both observables together, so the favorite state and its label always agree.
     */
    private void checkFav() {
        if (!getData().getBoolean("favorite")) {
            isFaved.set(false);
            recFavText.set("收藏");
        } else {
            isFaved.set(true);
            recFavText.set("已收藏");
        }
    }

    /**
     * 未收藏时收藏，已收藏时取消收藏
     */
    public void fav() {
        // The direction is decided by the JSON flag, not by isFaved. The flag changes only in
        // onSuccess, so after a failed request both stay unchanged and another tap repeats the
        // same request.
        if (!getData().getBoolean("favorite")) {
            FavoriteModel.followCreate(this.getData().getString("id"), new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    // Written back before checkFav, because checkFav rereads this flag.
                    getData().put("favorite", true);
                    checkFav();
                    FavoriteToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    // On failure, the callback's message is shown as it is.
                    FavoriteToastUtil.showToast(msg);
                }
            });

            // The click is logged as soon as the request is sent, whatever its outcome.
            if(isSimilar){
                UTLog.pageButtonClick("Fav_SimilarOffers_Collection");
            }else{
                UTLog.pageButtonClick("Fav_SameOffers_Collection");
            }
        } else {
            // The unfollow call takes a list of ids, so a single row sends a one-element list.
            List<String> ids = new ArrayList<>();
            ids.add(this.getData().getString("id"));
            FavoriteModel.followDestory(ids, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    getData().put("favorite", false);
                    checkFav();
                    FavoriteToastUtil.showToast("取消收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    FavoriteToastUtil.showToast(msg);
                }
            });
            if(isSimilar){
                UTLog.pageButtonClick("Fav_SimilarOffers_CancelCollection");
            }else{
                UTLog.pageButtonClick("Fav_SameOffers_CancelCollection");
            }
        }
    }


    /**
     * 如果标签宽高返回0 根据设计定义一个默认值
     */
    private int getTitleLabelWidth(int width) {
        // Only an exact zero counts as missing. getIntValue yields 0 for an absent key, so absent
        // and zero both become 60 dp.
        if (width == 0) {
            width = DisplayUtil.dipToPixel(60);
        }
        return width;
    }


    private int getTitleLabelHeight(int height) {
        // The default equals the 15 dp target height, so when the height is missing the width is
        // not scaled; if both are missing, the label stays 60 dp wide.
        if (height == 0) {
            height = DisplayUtil.dipToPixel(15);
        }
        return height;
    }

}
