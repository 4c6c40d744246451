/*
 * Turns one favorite-search result JSON object into the display state for a list row, and handles
 * that row's favorite toggle. buildObservableFields reads the object's keys once. It sets the
 * @UIField values: image and title labels, formatted price and sales text, benefit tags, and
 * visibility flags chosen by the expire, nonPublic, secret, priceAuth and pictureAuth keys. It
 * ends with checkFav, which mirrors the "favorite" key into the isFaved and recFavText holders.
 * Later, fav flips that key through FavoriteModel and calls checkFav again on success, so the JSON
 * object is the state both paths read and write.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search.vm;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class FavoriteSearchItemVM extends AItemVM<JSONObject> {
    @UIField
    public String city;

    @UIField
    int showSoldCount = View.GONE;

    @UIField
    String couponMemberLevelImg;

    @UIField
    String couponTagValue;

    @UIField
    String couponType;

    @UIField
    String couponValue;

    @UIField
    String imgLabel;

    @UIField
    String memberTagValue;

    @UIField
    CharSequence offerDesc;

    @UIField
    String offerImg;

    @UIField
    CharSequence offerPrice;

    @UIField
    String priceLockText;

    @UIField
    String soldCount;

    @UIField
    String titleLabel;

    /**
     * Holds the scaled title label size in pixels as width and height joined by an underscore; it
     * is written only when the label is shown, so otherwise it keeps any earlier value.
     */
    @UIField
    String width_height;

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
    @UIField
    //失效提示
    int showInvalid = View.GONE;
    @UIField
    //寻找相似按钮行
    int showFavLine = View.VISIBLE;
    @UIField
    //收藏按钮
    int showFav = View.VISIBLE;
    @UIField
    //失效文案
    int showExpireText = View.GONE;
    @UIField
    //价格
    int showPrice = View.VISIBLE;
    @UIField
    boolean isInValid = false;
    @UIField
    String searchExpireTxt = "货品已不能购买";
    @UIField
    //显示图片锁定遮盖
    int showPictureLockBlur = View.GONE;
    @UIField
    //显示图片锁定
    int showPictureLock = View.GONE;
    @UIField
    //显示锁定文案
    int showPriceLockText = View.GONE;
    public OBField<Boolean> isFaved = new OBField<Boolean>(Boolean.FALSE);
    public OBField<String> recFavText = new OBField<>();
    @UIField
    boolean isSelected = true;
    @UIField
    String findTypeText = "找相似";
    @UIField
    String noFindTypeText = "无相似";

    public FavoriteSearchItemVM(JSONObject data) {
        super(data);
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

        String title = getData().getString("title");
        titleLabel = getData().getString("titleLabel");

        // The target label height is 15dp in pixels; a zero width or height from the data falls
        // back to 60dp or 15dp through the helpers below, so a label with no size data still
        // shows.
        int height = DisplayUtil.dipToPixel(15);
        int imgWidth = getData().getIntValue("titleLabelWidth");
        int imgHeight = getData().getIntValue("titleLabelHeight");
        imgWidth = getTitleLabelWidth(imgWidth);
        imgHeight = getTitleLabelHeight(imgHeight);

        // offerDesc is set only for a non-empty title; with no title it keeps its earlier value
        // and the label stays hidden.
        showOfferTitleLabel = View.GONE;
        if(!TextUtils.isEmpty(title)){
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            if(!TextUtils.isEmpty(titleLabel)&&imgWidth>0&&imgHeight>0){
                // scale the label to the fixed height while keeping its aspect ratio
                int width = Math.round(  height /(imgHeight*1.0f)*imgWidth);
                // Example: a 120x30 label with a 45px target height gives round(45/30*120) = 180,
                // so width_height becomes "180_45" and the title's first line is indented by 180px
                // plus 3dp to make room for the label.
                width_height = width + "_"+ height;
                showOfferTitleLabel = View.VISIBLE;
                builder.setSpan(new FavLeadingMarginSpan2(1, width+ DisplayUtil.dipToPixel(3)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            offerDesc = builder;
        }

        offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().getString("price"));

        soldCount = getData().getString("salesVolume");

        // getBooleanValue treats a missing "expire" key as false, like the other flag reads
        // used elsewhere.
        boolean isExpire = getData().getBooleanValue("expire");
        // Expired items hide the price and both lock markers; only the blurred picture cover can
        // remain, when secret or pictureAuth is set, and neither the sold count nor the benefit
        // fields are touched on this path.
        if (isExpire) {
            showInvalid = View.VISIBLE;
            showExpireText = View.VISIBLE;
            isInValid = true;
            if (getData().getBooleanValue("secret") || getData().getBooleanValue("pictureAuth")) {
                showPictureLockBlur = View.VISIBLE;
            } else {
                showPictureLockBlur = View.GONE;
            }
            showPriceLockText = View.GONE;
            showPictureLock = View.GONE;
            showPrice = View.GONE;
        } else {
            showInvalid = View.GONE;
            showExpireText = View.GONE;
            isInValid = false;

            // An empty or "0" sales volume hides the count; "12345" gives 12345/10000 = 1.2345,
            // which formats to one decimal as "已售1.2万件" when no unit is given, while "800" becomes
            // "已售800件".
            if (TextUtils.isEmpty(soldCount) || "0".equals(soldCount)) {
                showSoldCount = View.GONE;
            } else {
                showSoldCount = View.VISIBLE;
                String unit = getData().getString("unit");
                if (TextUtils.isEmpty(unit)) {
                    unit = "件";
                }
                try {
                    long count = Long.parseLong(soldCount);
                    if (count >= 10000) {
                        float count2 = (float) count / 10000f;
                        soldCount = "已售" + String.format("%.1f", count2) + "万" + unit;
                    } else {
                        soldCount = "已售" + soldCount + unit;
                    }

                } catch (Exception e) {
                    // non-numeric sales volume is shown as is
                }
            }

            // Only the first two benefit entries are read; an icon starting with "member" fills
            // the member tag, with ";" appended, and picks a level image for member-1 to member-4,
            // hiding the image for any other level, while every other icon fills the coupon tag,
            // and a later entry of the same kind overwrites an earlier one.
            boolean hasExtraBenefits = getData().getBooleanValue("hasExtraBenefits");
            if (hasExtraBenefits) {
                showCouponLayout = View.VISIBLE;
                JSONArray benefits = getData().getJSONArray("favoriteBenefitModels");
                if (benefits != null && benefits.size() > 0) {
                    int len = benefits.size();
                    if (len > 2) {
                        len = 2;
                    }
                    for (int i = 0; i < len; i++) {
                        JSONObject benefit = benefits.getJSONObject(i);
                        String icon = benefit.getString("benefitIcon");
                        String benefitValue = benefit.getString("benefitValue");

                        if(icon.startsWith("member")){
                            showMemberTag = View.VISIBLE;
                            this.memberTagValue = benefitValue+";";
                            showCouponMemberLevelImg = View.VISIBLE;
                            if("member-1".equals(icon)){
                                this.couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level1;
                            }else if("member-2".equals(icon)){
                                this.couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level2;
                            }else if("member-3".equals(icon)){
                                this.couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level3;
                            }else if("member-4".equals(icon)){
                                this.couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level4;
                            }else{
                                showCouponMemberLevelImg = View.GONE;
                            }
                        }else{
                            showCouponTag = View.VISIBLE;
                            this.couponTagValue = benefitValue;
                        }
                    }
                }


            } else {
                showCouponLayout = View.GONE;
            }

            // Price locks follow a priority order: nonPublic wins over secret, which wins over
            // priceAuth and pictureAuth; those last two are checked independently, so both can
            // apply, and secret or pictureAuth also hides the sold count set above.
            showPrice = View.VISIBLE;
            if (getData().getBooleanValue("nonPublic")) {
                showPrice = View.GONE;
                showPriceLockText = View.VISIBLE;
                priceLockText = "(前往采源宝查看代理价)";
            } else if (getData().getBooleanValue("secret")) {
                showPrice = View.GONE;
                showSoldCount = View.GONE;
                showPriceLockText = View.VISIBLE;
                priceLockText = "(价格商家授权可见)";
                showPictureLock = View.VISIBLE;
                showPictureLockBlur = View.VISIBLE;
            } else {
                if (getData().getBooleanValue("priceAuth")) {
                    showPrice = View.GONE;
                    showPriceLockText = View.VISIBLE;
                    priceLockText = "(价格商家授权可见)";
                }
                if (getData().getBooleanValue("pictureAuth")) {
                    showPictureLock = View.VISIBLE;
                    showPictureLockBlur = View.VISIBLE;
                    showSoldCount = View.GONE;
                } else {
                    showPictureLock = View.GONE;
                    showPictureLockBlur = View.GONE;
                }
            }

        }

        // Any of the four restriction flags hides the similar-items row and both buttons, whether
        // or not the item has expired; otherwise showFavLine keeps its initial VISIBLE and
        // hasSimilar picks which button appears.
        if (getData().getBooleanValue("nonPublic") || getData().getBooleanValue("secret") || getData().getBooleanValue("priceAuth") || getData().getBooleanValue("pictureAuth")) {
            showFavLine = View.GONE;
            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.GONE;
        } else {
            boolean hasSimilar = getData().getBooleanValue("hasSimilar");
            if (hasSimilar) {
                showBtnSimilar = View.VISIBLE;
                showBtnNoSimilar = View.GONE;
            } else {
                showBtnSimilar = View.GONE;
                showBtnNoSimilar = View.VISIBLE;
            }
        }
        // Runs last so the favorite label matches the current "favorite" key each time the fields
        // are rebuilt.
        checkFav();
    }

    /**
     * A false "favorite" key gives isFaved false with the text "收藏"; true gives isFaved true with
     * "已收藏".
     */
    private void checkFav() {
        boolean isFavorite = getData().getBoolean("favorite");
        if (!isFavorite) {//未收藏
            this.isFaved.set(Boolean.FALSE);
            this.recFavText.set("收藏");
        } else {
            this.isFaved.set(Boolean.TRUE);
            this.recFavText.set("已收藏");
        }
    }

    /**
     * Chooses the action from the current "favorite" key: an unfavorited item goes through
     * followCreate with its id, a favorited one through followDestory with a one-element id list.
     * Only the success callback writes the new value into the JSON object and calls checkFav; a
     * failure shows the returned warning and leaves the state unchanged.
     */
    public void fav() {
        boolean isFavorite = getData().getBoolean("favorite");
        if (!isFavorite) {//收藏
            FavoriteModel.followCreate(getData().getString("id"), new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    getData().put("favorite",true);
                    checkFav();
                    FavoriteToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String warn) {
                    FavoriteToastUtil.showToast(warn);
                }
            });
            // The click is logged right after the request call, outside the callback, so it is
            // recorded whatever the outcome.
            UTLog.pageButtonClick("Fav_SearchResult_Collection");
        } else {
            List<String> ids = new ArrayList<>();
            ids.add(getData().getString("id"));
            FavoriteModel.followDestory(ids, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    getData().put("favorite",false);
                    checkFav();
                    FavoriteToastUtil.showToast("取消收藏成功");
                }

                @Override
                public void onFaild(String warn) {
                    FavoriteToastUtil.showToast(warn);
                }
            });
            UTLog.pageButtonClick("Fav_SearchResult_CancelCollection");
        }
    }

    /**
     * Zero means the data had no width, so 60dp is used; any other value passes through, and a
     * non-positive result keeps the label hidden in buildObservableFields.
     */
    private int getTitleLabelWidth(int imgWidth) {
        if (imgWidth == 0) return DisplayUtil.dipToPixel(60);
        return imgWidth;
    }

    private int getTitleLabelHeight(int imgHeight) {
        if (imgHeight == 0) return DisplayUtil.dipToPixel(15);
        return imgHeight;
    }
}
