/*
 * Drives the page that lists offers similar to, or the same as, one source offer. It pages the
 * list, builds a row view model for each item and fills a header from the source offer. The
 * constructor creates the model for the offer id and type. Each bound response goes through
 * onDataBind, which sets the counted title and rebuilds the header from attributeMap.sourceOffer
 * via initHeadInfo. The header fields mirror those of FavoriteFindItemVM, with extra handling for
 * an expired offer and a price cut. fav toggles the source offer's favorite state through
 * headData, the object that initHeadInfo stored.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find.vm;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteFindModel;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFindVM extends APagingVM<JSONObject, JSONObject, FavoriteFindItemVM, FavoriteFindModel> {
    /**
     * The source-offer JSON from the latest bind; checkFav and fav read it, and fav's callbacks
     * update it.
     */
    public JSONObject headData;

    @UIField
    public String city;
    @UIField
    String couponTagValue;
    @UIField
    String memberTagValue;
    @UIField
    String couponType;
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
     * These expired-offer fields are all switched together by the expire value in initHeadInfo.
     */
    @UIField
    int showInvalid = View.GONE;
    @UIField
    int showExpireText = View.GONE;
    @UIField
    int showPrice = View.VISIBLE;
    /**
     * INVISIBLE rather than GONE, so the hidden price-cut area still keeps its space in the
     * layout.
     */
    @UIField
    int showPriceDownLayout = View.INVISIBLE;
    @UIField
    boolean isInValid = false;
    public OBField<Boolean> isFaved = new OBField<>(false);
    public OBField<String> recFavText = new OBField<>();
    public OBField<String> find_title = new OBField<>();//找相似 和 找同款 替换
    @UIField
    String priceDownText;
    @UIField
    String typeText;
    /**
     * Exposed to the paging base class through getOBListField.
     */
    protected OBListField list = new OBListField();

    /**
     * Passed to the model and to every row; it picks the titles and decides which header flag,
     * hasSimilar or hasSame, controls the buttons.
     */
    boolean isSimilarType;

    public FavoriteFindVM(String offerId, boolean isSimilar) {
        isSimilarType = isSimilar;
        setModel(new FavoriteFindModel(offerId, isSimilarType));
        // Both titles are set here without a count; onDataBind replaces find_title with the
        // counted form.
        typeText = isSimilar ? "为您找到以下相似货品:" : "为您找到以下同款货品:";
        find_title.set(isSimilar ? "相似货品" : "同款货品");
    }

    @Override
    protected IPaging newPaging() {
        return new IPaging<JSONObject, JSONObject>() {
            // The page state lives in this paging object, so each newPaging call starts again at
            // page 1.
            int page = 1;
            boolean endPaging = false;

            @Override
            public void processData(JSONObject jsonObject) {
                // Incremented on every response, so after the first response a load-more asks for
                // page 2.
                page++;
                // Reset on each response, so a response without hasMore keeps paging open.
                endPaging = false;//默认非最后一页
                DataBinding binding = new DataBinding(AppUtil.getApplication(), jsonObject);
                // Only a non-empty hasMore decides the end. Boolean.parseBoolean is true only for
                // "true", ignoring case, so "false" or any other text such as "1" ends paging,
                // while "true" keeps endPaging false.
                if (jsonObject != null && !TextUtils.isEmpty(binding.getString("hasMore"))) {
                    endPaging = !Boolean.parseBoolean(binding.getString("hasMore"));
                }
            }

            @Override
            public void processItem(JSONObject obj, JSONObject jsonObject) {
            }

            @Override
            public String getLoadMorePage() {
                // Example: after two responses page is 3, so load-more sends "3".
                return "" + page;
            }

            @Override
            public String getRefreshPage() {
                // A refresh passes an empty page value rather than a number.
                return "";
            }

            @Override
            public boolean endPaging() {
                return endPaging;
            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public void onDataBind(Mode mode, JSONObject object) {
        // The base binding runs first; the title and header are then derived from the same
        // response.
        super.onDataBind(mode, object);
        String title = isSimilarType ? "相似货品(%d)" : "同款货品(%d)";
        // getIntValue gives 0 when total is absent. For example, total 12 in similar mode yields
        // 相似货品(12).
        find_title.set(String.format(title, object.getIntValue("total")));
        // The header is rebuilt from the source offer on every bound response.
        initHeadInfo(object.getJSONObject("attributeMap").getJSONObject("sourceOffer"));
    }

    @Override
    public FavoriteFindItemVM item2ItemVM(JSONObject jsonObject) {
        // Rows get this page's type, so they log the matching tracking events.
        return new FavoriteFindItemVM(jsonObject, isSimilarType);
    }


    public void initHeadInfo(JSONObject object) {
        headData = object;
        // With a null source offer no display field is updated, but headData is still replaced.
        if (headData != null) {
            offerImg = headData.getString("imgUrl");

            imgLabel = headData.getString("imgLabel");
            if (!TextUtils.isEmpty(imgLabel)) {
                showOfferImgLabel = View.VISIBLE;
            } else {
                showOfferImgLabel = View.GONE;
            }

            SpannableStringBuilder offerDescString;
            String offerDesc_ = headData.getString("title");
            titleLabel = headData.getString("titleLabel");
            int length = DisplayUtil.dipToPixel(15);
            int labelWidth = getTitleLabelWidth(headData.getIntValue("titleLabelWidth"));
            int labelHeight = getTitleLabelHeight(headData.getIntValue("titleLabelHeight"));
            showOfferTitleLabel = View.GONE;
            if (!TextUtils.isEmpty(offerDesc_)) {
                offerDescString = new SpannableStringBuilder(offerDesc_);
                // As in the row model, the label needs a title to attach to, and both dimensions
                // must be positive after defaults.
                if (!TextUtils.isEmpty(titleLabel) && labelWidth > 0 && labelHeight > 0) {
                    // 根据标签伸缩系数，计算标签真实宽度
                    int titleLabelWidth = Math.round(length / (labelHeight * 1.0f) * labelWidth);
                    width_height = titleLabelWidth + "_" + length;
                    showOfferTitleLabel = View.VISIBLE;
                    FavLeadingMarginSpan2 span2 = new FavLeadingMarginSpan2(1, titleLabelWidth + DisplayUtil.dipToPixel(3));
                    offerDescString.setSpan(span2, 0, offerDesc_.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                offerDesc = offerDescString;
            }
            offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8f, headData.getString("price"));

            soldCount = headData.getString("salesVolume");
            // An expired offer hides the price and shows the invalid marks; its expire flag also
            // blocks the sold count, benefits and price cut below.
            if(headData.getBooleanValue("expire")){
                showInvalid = View.VISIBLE;
                showExpireText = View.VISIBLE;
                showPrice = View.GONE;
                isInValid = true;
            }else{
                showInvalid = View.GONE;
                showExpireText = View.GONE;
                showPrice = View.VISIBLE;
                isInValid = false;
            }
            // Example: "120000" gives 12.0 and 已售12.0万件 when no unit is given. A non-numeric value
            // is shown raw.
            if (!headData.getBooleanValue("expire") && !TextUtils.isEmpty(soldCount) && !"0".equals(soldCount)) {
                showSoldCount = View.VISIBLE;
                String unit = headData.getString("unit");
                if (TextUtils.isEmpty(unit)) {
                    unit = "件";
                }
                try {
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
            if (!headData.getBooleanValue("expire") && headData.getBooleanValue("hasExtraBenefits")) {
                showCouponLayout = View.VISIBLE;
                JSONArray extraBenefits = headData.getJSONArray("favoriteBenefitModels");
                if (extraBenefits != null && extraBenefits.size() > 0) {
                    int size = extraBenefits.size();
                    // Capped at two entries; a later entry of the same kind overwrites the earlier
                    // value.
                    if (size > 2) {
                        size = 2;
                    }

                    for (int i = 0; i < size; i++) {
                        JSONObject object1 = extraBenefits.getJSONObject(i);
                        String benefitIcon = object1.getString("benefitIcon");
                        String benefitValue = object1.getString("benefitValue");
                        if (benefitIcon.startsWith("member")) {
                            showMemberTag = View.VISIBLE;
                            memberTagValue = benefitValue + ";";
                            showCouponMemberLevelImg = View.VISIBLE;

                            if ("member-1".equals(benefitIcon)) {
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
                if (!TextUtils.isEmpty(headData.getString("city"))) {
                    showCity = View.VISIBLE;
                    city = headData.getString("city");
                } else {
                    showCity = View.GONE;
                }
            }
            // priceCutValue is shown as given, with no formatting.
            if (!headData.getBooleanValue("expire") && headData.getBooleanValue("priceCut")){
                priceDownText = headData.getString("priceCutValue");
                showPriceDownLayout = View.VISIBLE;
            }else{
                showPriceDownLayout = View.INVISIBLE;
            }

            // && binds tighter than ||, so in similar mode only hasSimilar counts and in same mode
            // only hasSame. Example: similar mode with hasSimilar false and hasSame true shows the
            // no-similar button.
            if (isSimilarType && headData.getBooleanValue("hasSimilar") || !isSimilarType && headData.getBooleanValue("hasSame")) {
                showBtnSimilar = View.VISIBLE;
                showBtnNoSimilar = View.GONE;
            } else {
                showBtnSimilar = View.GONE;
                showBtnNoSimilar = View.VISIBLE;
            }

            // Reached only when a source offer exists, which keeps isFaved in line with headData.
            checkFav();
        }

    }


    /**
     * Reads headData, so it depends on initHeadInfo having stored a source offer.
     */
    private void checkFav() {
        if (!headData.getBoolean("favorite")) {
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
        // The direction comes from headData's flag, which changes only on success. Unlike the row
        // model, this method logs no click event.
        if (!headData.getBoolean("favorite")) {
            FavoriteModel.followCreate(headData.getString("id"), new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    // The stored header JSON is updated first, so checkFav reads the new state.
                    headData.put("favorite", true);
                    checkFav();
                    FavoriteToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String msg) {
                    FavoriteToastUtil.showToast(msg);
                }
            });
        } else {
            List<String> ids = new ArrayList<>();
            // The unfollow call takes a list, so only the source offer's id is sent.
            ids.add(headData.getString("id"));
            FavoriteModel.followDestory(ids, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    headData.put("favorite", false);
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


    /**
     * 如果标签宽高返回0 根据设计定义一个默认值
     */
    private int getTitleLabelWidth(int width) {
        // Absent and zero both become 60 dp, since getIntValue returns 0 for an absent key.
        if (width == 0) {
            width = DisplayUtil.dipToPixel(60);
        }
        return width;
    }


    private int getTitleLabelHeight(int height) {
        // With both defaults, a 60 dp label scaled from 15 dp to the 15 dp target keeps its 60 dp
        // width.
        if (height == 0) {
            height = DisplayUtil.dipToPixel(15);
        }
        return height;
    }
}
