/*
 * Turns a FavRecommendItem into bindable fields for one recommended offer card. The card has an
 * image and label, a title with room for an inline label image, a price, a sales count, up to two
 * benefit tags or else a city, a similar-items button state and a favorite toggle.
 * buildObservableFields computes the plain @UIField values in one pass. isFaved and recFavText are
 * OBFields that checkFav refreshes; both the build step and the success callbacks of fav call it.
 * fav sends a create or destroy request through FavoriteModel according to the current favorite
 * flag, and flips that flag only on success.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.recommend.FavRecommendItem;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteVM;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRecItemVM extends FavoriteBaseItemVM {
    @UIField
    String offerImg;
    @UIField
    String imgLabel;

    @UIField
    CharSequence offerDesc;
    @UIField
    String titleLabel;
    @UIField
    String width_height;
    @UIField
    CharSequence offerPrice;
    @UIField
    String soldCount;

    // ------ 优惠券层
    @UIField
    int showCouponLayout     = View.GONE;
    @UIField
    String couponType;
    @UIField
    int showCouponType       = View.GONE;
    @UIField
    String memberTagValue;
    @UIField
    int showMemberTag = View.GONE;
    @UIField
    String couponTagValue;
    @UIField
    int showCouponTag        = View.GONE;
    @UIField
    String couponMemberLevelImg;
    @UIField
    int showCouponMemberLevelImg= View.GONE;

    @UIField
    String city;
    @UIField
    int showCity = View.GONE;
    @UIField
    int showSoldCount        = View.GONE;
    @UIField
    int showOfferImgLabel    = View.GONE;

    @UIField
    int showOfferTitleLabel  = View.GONE;
    @UIField
    String couponValue;

    @UIField
    int showBtnSimilar = View.GONE; //找相似
    @UIField
    int showBtnNoSimilar = View.GONE; //尚无相似
    @UIField
    int showBtnSame = View.GONE;

    public OBField<Boolean> isFaved    = new OBField<>(false);
    public OBField<String>  recFavText = new OBField<>();

    private FavoriteVM parent;

    public FavoriteRecItemVM(FavoriteVM parent, FavBaseItem data) {
        super(data);
        this.parent = parent;
    }

    @Override
    public FavRecommendItem getData() {
        // Callers must construct this view model with a FavRecommendItem, or this cast throws.
        return (FavRecommendItem) super.getData();
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav2018_offer_recommend_item;
    }

    @Override
    public void buildObservableFields() {
        offerImg = getData().imgUrl;
        imgLabel = getData().imgLabel;

        if (!TextUtils.isEmpty(imgLabel)) {
            showOfferImgLabel = View.VISIBLE;
        } else {
            showOfferImgLabel = View.GONE;
        }

        String desc = getData().title;

        titleLabel = getData().titleLabel;

        // The title label is scaled to a height of 15 dp in pixels, so this value is also the
        // label's new height in width_height.
        int full_right_margin = DisplayUtil.dipToPixel(15);
        int img_width = getData().getTitleLabelWidth();
        int img_height = getData().getTitleLabelHeight();

        // The label is reset to hidden first, so a title without a usable label hides it. When the
        // title is empty, offerDesc is left untouched.
        showOfferTitleLabel = View.GONE;
        if (!TextUtils.isEmpty(desc)) {
            SpannableStringBuilder texts = new SpannableStringBuilder(desc);
            // Both label sizes must be positive, which keeps the ratio below finite and the scaled
            // width meaningful.
            if (!TextUtils.isEmpty(titleLabel) && img_width > 0 && img_height > 0) {
                //标签以高度为准等比缩放
                float ratio = full_right_margin / (float) img_height;
                // For example, a 60x20 px label with a height target of 45 px (15 dp at density 3)
                // gives a ratio of 2.25, a width of 135 and width_height "135_45".
                int img_new_width = Math.round(ratio * img_width);

                String newDimen = img_new_width + "_" + full_right_margin;
                width_height = newDimen;
                showOfferTitleLabel = View.VISIBLE;
                // The span gets 1 and the scaled label width plus a 3 dp gap, and covers the whole
                // title.
                FavLeadingMarginSpan2 span = new FavLeadingMarginSpan2(
                        1,
                        img_new_width + DisplayUtil.dipToPixel(3)
                );
                texts.setSpan(span, 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            offerDesc = texts;
        }
        offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, getData().price);
        soldCount = getData().salesVolume;

        // An empty count or "0" hides the sales line; any other value is shown with the "已售"
        // prefix and a unit.
        if (TextUtils.isEmpty(soldCount) || "0".equals(soldCount)) {
            showSoldCount = View.GONE;
        } else {
            showSoldCount = View.VISIBLE;

            String unit = getData().unit;
            if (TextUtils.isEmpty(unit)) {
                unit = "件";
            }
            // A count that is not a whole number makes parseLong throw. The catch then leaves
            // soldCount as the raw string, with no prefix or unit, and still visible.
            try {
                long l = Long.parseLong(soldCount);
                // For example, "25300" gives 2.53, which formats as "已售2.5万件" with the default
                // unit, while "860" gives "已售860件". The decimal separator follows the default
                // locale.
                if (l >= 10000) {
                    soldCount = "已售" + String.format("%.1f", l / 10000f) + "万" + unit;
                } else {
                    soldCount = "已售" + soldCount + unit;
                }
            } catch (Exception e) {
            }
        }

        // Benefit tags need both the flag and a non-null array; otherwise the card falls back to
        // the city line.
        boolean hasExtraBenefit = getData().hasExtraBenefits && null != getData().favoriteBenefitModels;

        if (hasExtraBenefit) {
            showCouponLayout = View.VISIBLE;

            JSONArray benefitTabs = getData().favoriteBenefitModels;
            int size = benefitTabs.size();
            // Only the first two entries are read. A later entry of the same kind overwrites the
            // earlier member or coupon value.
            if (size > 2) {
                size = 2;
            }
            for (int i = 0; i < size; i++) {
                JSONObject benefitData = benefitTabs.getJSONObject(i);
                String benefitIcon = benefitData.getString("benefitIcon");
                String benefitValue = benefitData.getString("benefitValue");
                // A missing benefitIcon makes startsWith throw NullPointerException. Icons
                // starting with "member" set the member tag, and all others set the coupon tag.
                if (benefitIcon.startsWith("member")) {
                    showMemberTag = View.VISIBLE;
                    // A ";" is appended to the member value.
                    memberTagValue = benefitValue + ";";
                    showCouponMemberLevelImg = View.VISIBLE;
                    if ("member-1".equals(benefitIcon)) {
                        couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level1;
                    } else if ("member-2".equals(benefitIcon)) {
                        couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level2;
                    } else if ("member-3".equals(benefitIcon)) {
                        couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level3;
                    } else if ("member-4".equals(benefitIcon)) {
                        couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level4;
                    } else {
                        // The member levels 1 to 4 set the image and show it; any other member
                        // level hides it.
                        showCouponMemberLevelImg = View.GONE;
                    }
                } else {
                    showCouponTag = View.VISIBLE;
                    couponTagValue = benefitValue;
                }
            }
        } else {
            showCouponLayout = View.GONE;
            // The city is considered only when there are no benefits. With benefits, showCity
            // keeps its earlier value, which is GONE by default.
            if (!TextUtils.isEmpty(getData().city)) {
                showCity = View.VISIBLE;
                city = getData().city;
            } else {
                showCity = View.GONE;
            }
        }

        // showBtnSame is GONE in both branches, and hasSimilar chooses between the similar and
        // no-similar buttons.
        if (getData().hasSimilar) {
            showBtnSimilar = View.VISIBLE;
            showBtnNoSimilar = View.GONE;
            showBtnSame = View.GONE;
        } else {
            showBtnSame = View.GONE;
            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.VISIBLE;
        }

        checkFav() ;


    }

    /**
     * Maps the data's favorite flag onto isFaved and the button text, "收藏" when not favorited and
     * "已收藏" when favorited.
     */
    private void checkFav() {
        if (!getData().favorite) {
            isFaved.set(false);
            recFavText.set("收藏");
        } else {
            isFaved.set(true);
            recFavText.set("已收藏");
        }
    }

    /**
     * Toggles the favorite state of this offer by its id. The local flag and fields change only in
     * onSuccess; onFaild just shows the returned message.
     */
    public void fav() {
        if (!getData().favorite) {
            FavoriteModel.followCreate(getData().id, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    // The flag is updated before checkFav so that the observable fields read the
                    // new state.
                    FavoriteRecItemVM.this.getData().favorite = true;
                    checkFav();
                    FavoriteToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    FavoriteToastUtil.showToast(msg);
                }
            });
        } else {
            // followDestory takes a list of ids, so the single id is wrapped in one.
            List<String> ids = new ArrayList<>();
            ids.add(getData().id);
            FavoriteModel.followDestory(ids, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    FavoriteRecItemVM.this.getData().favorite = false;
                    checkFav();
                    FavoriteToastUtil.showToast("取消收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    FavoriteToastUtil.showToast(msg);
                }
            });
        }
    }
}
