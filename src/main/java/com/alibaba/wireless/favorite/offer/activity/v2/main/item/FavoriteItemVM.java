/*
 * Builds the display state for one favorited offer card from its FavItem data.
 * buildObservableFields reads the item and fills the UI-bound fields: image, title span, prices,
 * sold count, benefit tags, lock, expiry and similar-search buttons. Along the way it calls the
 * reduction, auth, title and tag helpers. Plain @UIField members are assigned directly, while
 * OBField members are changed through set() and hold state that later calls rewrite. edit() flips
 * the selection and disable flags. The tag methods change getData().tags in place and re-run
 * initTags to refresh the three tag slots and the add/modify button.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏item的ViewModel
 */

public class FavoriteItemVM extends FavoriteBaseItemVM{
    /**
     * Log tag used when the auth or reduction label list arrives as null.
     */
    private static final String TAG = "FavoriteItemVM";

    @UIField
    String offerImg;  //url string

    @UIField
    String imgLabel;

    @UIField
    CharSequence offerDesc;

    @UIField
    String priceLabel;  //url string

    @UIField
    String reductionLabel1;

    @UIField
    String reductionLabel2;

    @UIField
    String soldCount;

    /**
     * Starts hidden and becomes visible only for a non-expired item whose sales volume is neither
     * empty nor "0"; secret and picture-authorized items hide it again.
     */
    @UIField
    int showSoldCount=View.GONE;  //默认隐藏

    @UIField
    CharSequence offerPrice;

    @UIField
    CharSequence originPrice;

    @UIField
    int showOfferImgLabel = View.GONE;

    @UIField
    int showOfferTitleLabel = View.GONE;

    @UIField
    int showCouponLayout = View.GONE;//优惠信息父容器

    @UIField
    int showMemberTag = View.GONE;

    @UIField
    String memberTagValue;

    @UIField
    int showCouponTag = View.GONE;

    @UIField
    String couponTagValue;

    @UIField
    int showCouponType = View.GONE;

    @UIField
    int showCouponMemberLevelImg = View.GONE;

    @UIField
    String couponMemberLevelImg;

    @UIField
    int showBtnSimilar = View.GONE;

    @UIField
    int showBtnLowerPrice = View.GONE;

    @UIField
    int showBtnSame = View.GONE;

    @UIField
    int showBtnNoSimilar = View.GONE;

    @UIField
    int showPriceLockText = View.GONE;

    @UIField
    int showPictureLock = View.GONE;

    @UIField
    int showPictureLockBlur = View.GONE;

    @UIField
    int showInvalid = View.GONE;

    @UIField
    String couponType;

    @UIField
    String couponValue;

    @UIField
    int showExpireText = View.GONE;

    /**
     * Visible by default; the expired branch assigns the literal 8, which is the value of
     * View.GONE.
     */
    @UIField
    int showPrice = View.VISIBLE;

    @UIField
    int showPriceDownLayout = View.GONE;

    @UIField
    boolean isInValid = false;

    @UIField
    int showPriceLabel = View.GONE;

    @UIField
    String fullViewLabel;

    @UIField
    int fullViewLabelVisible= View.GONE;

    @UIField
    String livingLabel;

    @UIField
    int livingLabelVisible= View.GONE;

    @UIField
    String priceDownText;

    @UIField
    String priceLockText;

    @UIField
    int showPriceLayout=View.VISIBLE;

    /**
     * Filled from the item's reduction labels by initReductionLabel; only the first two entries
     * reach reductionLabel1 and reductionLabel2.
     */
    @POJOListField
    List<String> reductionLabelList=new ArrayList<>();

    /**
     * Filled from the item's auth labels; its size decides how many of the three auth slots are
     * shown.
     */
    @POJOListField
    List<String> authLabelList = new ArrayList<>();

    /**
     * Starts as the low-stock drawable and is switched to the price-down drawable only when a
     * price cut is shown without a low-stock warning.
     */
    public OBField<Integer> priceBackground = new OBField<Integer>(R.drawable.fav2018_item_low_store);

    public OBField<Integer> showSelect = new OBField<>(View.GONE);

    public OBField<Integer> showEditLayoutCover = new OBField<>(View.GONE);

    public OBField<Boolean> isSelected = new OBField<>(false);

    /**
     * These three flags are always set together by edit(), true in edit mode and false otherwise.
     */
    public OBField<Boolean> similarLayoutDisable = new OBField<>(false);
    public OBField<Boolean> couponLayoutDisable = new OBField<>(false);
    public OBField<Boolean> tagLayoutDisable = new OBField<>(false);

    @UIField
    int showOfferTitleLabel1 = View.GONE;

    @UIField
    int showOfferTitleLabel2 = View.GONE;


    @UIField
    String titleLabel1;

    @UIField
    String titleLabel2;

    @UIField
    String titleLabel;

    @UIField
    String width_height;
    /**
     * The width_height strings carry a scaled "width_height" pixel pair for a label image:
     * width_height1 and width_height2 for the title labels, width_height_level for the price
     * label.
     */
    @UIField
    String width_height1;
    @UIField
    String width_height2;
    @UIField
    String width_height_level;

    @UIField
    OBField<Integer> showAuthLabel1 = new OBField<>();

    @UIField
    OBField<Integer> showAuthLabel2 = new OBField<>();

    @UIField
    OBField<Integer> showAuthLabel3 = new OBField<>();

    @UIField
    OBField<Integer> showReduction1 = new OBField<>();

    @UIField
    OBField<Integer> showReduction2 = new OBField<>();

    @UIField
    OBField<Integer> showAddTag = new OBField<>();

    /**
     * Tag style code set by initTags: 1 is a plain tag, 2 a tag currently selected as a filter, 3
     * a tag shown in delete mode.
     */
    @UIField
    public OBField<Integer> tagType1 = new OBField<>();

    @UIField
    OBField<String> tagText1 = new OBField<>();

    @UIField
    OBField<Integer> showTag1 = new OBField<>();

    @UIField
    public OBField<Integer> tagType2 = new OBField<>();

    @UIField
    OBField<String> tagText2 = new OBField<>();

    @UIField
    OBField<Integer> showTag2 = new OBField<>();

    @UIField
    public OBField<Integer> tagType3 = new OBField<>();

    @UIField
    OBField<String> tagText3 = new OBField<>();

    @UIField
    OBField<Integer> showTag3 = new OBField<>();

    @UIField
    OBField<String> addTagText = new OBField<>();

    @UIField
    OBField<String> tagDrawableLeft = new OBField<>();

    /**
     * The data must be a FavItem, because getData() casts it to FavItem and would throw a
     * ClassCastException otherwise.
     */
    public FavoriteItemVM(FavBaseItem data) {
        super(data);
    }

    @Override
    public FavItem getData() {
        return (FavItem) super.getData();
    }

    @Override
    public void buildObservableFields() {
        // Links the edit-cover visibility to tagLayoutDisable through a callback that maps true to
        // VISIBLE and false to GONE, so edit(true) shows the cover and edit(false) hides it.
        showEditLayoutCover.linkField(tagLayoutDisable, new IGetValue() {
            @Override
            public Object get() {
                if (FavoriteItemVM.this.tagLayoutDisable.get()) {
                    return View.VISIBLE;
                } else {
                    return View.GONE;
                }
            }
        });
        offerImg = getData().imgUrl;  //图片地址，需要外部绑，绑定属性看注解名

        // With no image URL, the image field falls back to a string made of a "local" prefix plus
        // the default drawable's resource id.
        if (TextUtils.isEmpty(offerImg)) {
            offerImg = "local" + R.drawable.fav2018_offer_default;
        }
        imgLabel = getData().imgLabel;

        if (!TextUtils.isEmpty(imgLabel)) {
            showOfferImgLabel = View.VISIBLE;
        } else {
            showOfferImgLabel = View.GONE;
        }
        String originPriceStr = getData().originPrice;

        // Original price is formatted and struck through over its full length; a missing price
        // becomes an empty string, not null, so nothing is drawn.
        if (!TextUtils.isEmpty(originPriceStr)) {
            originPriceStr = PriceUtil_v2.formatPrice(originPriceStr);
            SpannableString msp = new SpannableString(originPriceStr);
            msp.setSpan(new StrikethroughSpan(), 0, originPriceStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            originPrice = msp;
        } else {
            originPrice = "";
        }
        fullViewLabel = getData().globalViewLabel;
        // A null priceLabel object leaves showPriceLabel at its default GONE; a label with a URL
        // is shown at a fixed 15dp height.
        if (getData().priceLabel != null) {
            priceLabel = getData().priceLabel.labelUrl;//商品价格上面的图标
            if (TextUtils.isEmpty(priceLabel)) {
                showPriceLabel = View.GONE;
            } else {
                showPriceLabel = View.VISIBLE;
                int reqHeight = DisplayUtil.dipToPixel(15);//固定高度15dp
                int width = getData().priceLabel.labelWidth;
                int height = getData().priceLabel.labelHeight;
                // Width is scaled to keep the label's aspect ratio at the fixed height: if
                // reqHeight is 45px and the label is 60x20, 45/20*60 = 135 and the result is
                // "135_45". A zero or negative size leaves the field unset.
                if (!TextUtils.isEmpty(priceLabel) && width > 0 && height > 0) {
                    width_height_level = Math.round(((float) reqHeight) / height * width) + "_" + reqHeight;
                }
            }
        }
        if (TextUtils.isEmpty(fullViewLabel)) {
            fullViewLabelVisible = View.GONE;
        } else {
            fullViewLabelVisible = View.VISIBLE;
        }
        livingLabel = getData().livingLabel;
        if (TextUtils.isEmpty(livingLabel)) {
            livingLabelVisible = View.GONE;
        } else {
            livingLabelVisible = View.VISIBLE;
        }

        // Current price goes through PriceUtil_v2 with a relative size argument of 0.8; unlike the
        // original price it is not checked for empty first.
        offerPrice = PriceUtil_v2.formatPriceWithRelativeSize(0.8F,getData().price);

        soldCount = getData().salesVolume;
        // initTitleLabel reads the expire flag itself, so the title span is skipped for expired
        // items even though the expiry branch below has not run yet.
        initReductionLabel();
        initAuthLabel();
        initTitleLabel();
        initTags(false);
        boolean isValid = getData().expire; //商品是否已失效
        // The local named isValid holds getData().expire; when it is true, the item is treated as
        // expired and its price, price-down, lower-price and title-label parts are hidden.
        if (isValid) {
            showInvalid = View.VISIBLE;
            isInValid = true;
            showBtnLowerPrice = View.GONE;
            fullViewLabelVisible = View.GONE;
            // An expired item still keeps the blurred lock layer when it is secret or
            // picture-authorized.
            if (getData().secret||getData().pictureAuth) { //失效商品仍保留图片加锁蒙层
                showPictureLockBlur = View.VISIBLE;
            } else {
                showPictureLockBlur=View.GONE;
            }
            showPriceLockText = View.GONE;
            showPictureLock = View.GONE;
            showPrice = 8;
            showPriceLayout = View.GONE;
            showPriceDownLayout = View.GONE;
            showOfferTitleLabel1 = View.GONE;
            showOfferTitleLabel2 = View.GONE;
        } else {
            showInvalid = View.GONE;
            showExpireText = View.GONE;
            isInValid = false;
            showBtnLowerPrice = View.VISIBLE;
            // Empty or "0" sales hide the count; otherwise the text gets a sold prefix and the
            // item's unit, which defaults to the built-in piece unit when blank.
            if (TextUtils.isEmpty(soldCount)||"0".equals(soldCount)) {  //已售多少件
                showSoldCount=View.GONE;
            } else {
                showSoldCount=View.VISIBLE;
                String sUnit=getData().unit;
                if(TextUtils.isEmpty(sUnit)){
                    sUnit="件";
                }
                // For 12345, 12345/10000 = 1.2345 prints as "1.2" with the ten-thousand suffix;
                // below 10000 the raw number is kept. Non-numeric text fails the parse and stays
                // as is, still visible. String.format uses the default locale.
                try {
                    long count = Long.parseLong(soldCount);
                    if (count >= 10000) {
                        soldCount ="已售"+ String.format("%.1f", count / 10000.0F)+"万"+sUnit;
                    }else {
                        soldCount="已售"+soldCount+sUnit;
                    }
                } catch (Exception ignored) {
                }
            }
            // Only the first two benefit models are read. A later entry of the same kind
            // overwrites the earlier value, so two member benefits leave only the second one's
            // text and level image.
            if (getData().hasExtraBenefits && getData().favoriteBenefitModels != null) { //优惠信息
                showCouponLayout = View.VISIBLE;
                JSONArray array = getData().favoriteBenefitModels;
                int size = array.size();
                if (size > 2)
                    size = 2;
                for (int i = 0; i < size; i++) {
                    JSONObject first = array.getJSONObject(i);
                    String icon = first.getString("benefitIcon");
                    String value = first.getString("benefitValue");
                    // Icons starting with "member" set the member tag with a trailing ";" on its
                    // value. Only member-1 through member-4 map to a level image; any other member
                    // icon hides that image.
                    if (icon.startsWith("member")) { //会员标签处理 以member开头就是会员
                        showMemberTag = View.VISIBLE;
                        memberTagValue = value + ";";
                        showCouponMemberLevelImg = View.VISIBLE;
                        if ("member-1".equals(icon)) {//会员等级
                            couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level1;
                        } else if ("member-2".equals(icon)) {
                            couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level2;
                        } else if ("member-3".equals(icon)) {
                            couponMemberLevelImg = "local"+R.drawable.fav2018_coupon_member_level3;
                        } else if ("member-4".equals(icon)) {
                            couponMemberLevelImg ="local"+ R.drawable.fav2018_coupon_member_level4;
                        } else {
                            showCouponMemberLevelImg = View.GONE;
                        }
                    } else { //打标
                        // Any non-member icon fills the coupon tag with its benefit value.
                        showCouponTag = View.VISIBLE;
                        couponTagValue = value;
                    }
                }
            } else {
                showCouponLayout = View.GONE;
            }
            // A low-stock warning takes precedence over a price cut; both share priceDownText and
            // showPriceDownLayout and differ only in the background drawable.
            if (!TextUtils.isEmpty(getData().lowStoreWarning)) {
                priceDownText = getData().lowStoreWarning;
                showPriceDownLayout = View.VISIBLE;
                priceBackground.set(R.drawable.fav2018_item_low_store);
            } else {
                if (getData().priceCut && !TextUtils.isEmpty(getData().priceCutValue)) { //降价标签
                    priceDownText = getData().priceCutValue;
                    showPriceDownLayout = View.VISIBLE;
                    priceBackground.set(R.drawable.fav2018_item_price_down);
                } else {
                    showPriceDownLayout = View.GONE;
                }
            }
            // Price visibility is reset before the authorization checks, which may hide it again.
            showPrice = View.VISIBLE;
            showPriceLayout=View.VISIBLE;
            // Checked in order: nonPublic first, then secret, then priceAuth and pictureAuth. The
            // first two replace the price with the lock text, and secret also locks and blurs the
            // picture and hides the sold count.
            if (getData().nonPublic) { //价格封禁
                showPrice = View.GONE;
                showPriceLayout=View.GONE;
                showPriceDownLayout = View.GONE;
                showPriceLockText = View.VISIBLE;
                priceLockText = "价格商家授权可见";
            } else {
                if (getData().secret) {
                    showPrice = View.GONE;
                    showPriceLayout=View.GONE;
                    showSoldCount = View.GONE;
                    showPriceDownLayout = View.GONE;
                    showPriceLockText = View.VISIBLE;
                    priceLockText = "价格商家授权可见";
                    showPictureLock = View.VISIBLE;
                    fullViewLabelVisible = View.GONE;
                    showPictureLockBlur = View.VISIBLE;
                } else {
                    // priceAuth and pictureAuth are independent here, so both locks can apply at
                    // once; only pictureAuth hides the sold count and the full-view label.
                    if (getData().priceAuth) { //价格授权
                        showPrice = View.GONE;
                        showPriceLayout=View.GONE;
                        showPriceDownLayout = View.GONE;
                        showPriceLockText = View.VISIBLE;
                        priceLockText = "价格商家授权可见";
                    }
                    if (getData().pictureAuth) { //图片授权
                        showPictureLock = View.VISIBLE;
                        fullViewLabelVisible = View.GONE;
                        showPictureLockBlur = View.VISIBLE; //图片授权的情况下，图片加锁
                        showSoldCount = View.GONE;
                    } else {
                        showPictureLock = View.GONE;
                        showPictureLockBlur = View.GONE;
                    }
                }
            }
        }
        // Runs for expired items as well: any price or picture lock hides both similar-search
        // buttons, otherwise hasSimilar chooses which of the two is shown.
        if (getData().nonPublic   //价格封禁
                || getData().secret
                || getData().pictureAuth) { //图片授权
            showBtnSimilar = View.GONE;
            showBtnNoSimilar = View.GONE;
        } else {
            if (getData().hasSimilar) { //是否有搜索相似
                showBtnSimilar = View.VISIBLE;
                showBtnNoSimilar = View.GONE;
            } else {
                showBtnSimilar = View.GONE;
                showBtnNoSimilar = View.VISIBLE;
            }
        }
    }

    /**
     * Wraps the title in a span builder when the item is not expired and has a title-label width,
     * then fills up to two title-label image slots from titleLabelList.
     */
    private void initTitleLabel() {
        int reqHeight = DisplayUtil.dipToPixel(15);//fixed 15dp
        int reqWidth = getData().getTitleLabelWidth();
        showOfferTitleLabel = View.GONE;
        String desc = getData().title;
        if (!TextUtils.isEmpty(desc)
                && !getData().expire) {
            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
            // The span is built from the title-label width plus 3dp padding and covers the whole
            // title; expired or empty titles are assigned without a span.
            if (!TextUtils.isEmpty(desc) && reqWidth > 0 && reqHeight > 0) {
                float scale = ((float) reqHeight) / (reqHeight * 1.0F);
                int width1 = Math.round(scale * reqWidth);
                int padding = DisplayUtil.dipToPixel(3F);
                FavLeadingMarginSpan2 what = new FavLeadingMarginSpan2(1, width1 + padding);
                builder.setSpan(what, 0, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            offerDesc = builder;
        } else {
            offerDesc = desc;
        }
        showOfferTitleLabel1 = View.GONE;
        showOfferTitleLabel2 = View.GONE;

        // Both label slots are reset to GONE first, so a null or empty list leaves no title labels
        // visible.
        if (getData().titleLabelList == null) {
            return;
        }
        if (getData().titleLabelList.size() == 1) {
            showOfferTitleLabel1 = View.VISIBLE;
            showOfferTitleLabel2 = View.GONE;
            titleLabel1 = getData().titleLabelList.get(0).labelUrl;
            int width = getData().titleLabelList.get(0).labelWidth;
            int height = getData().titleLabelList.get(0).labelHeight;
            if (!TextUtils.isEmpty(titleLabel1) && width > 0 && height > 0) {
                // Same aspect-ratio scaling as the price label: at reqHeight 45px, a 90x30 label
                // gives 45/30*90 = 135, so "135_45".
                width_height1 = Math.round(((float)reqHeight) / height * width) + "_" + reqHeight;
            }
        }
        if (getData().titleLabelList.size() >= 2) {
            showOfferTitleLabel1 = View.VISIBLE;
            showOfferTitleLabel2 = View.VISIBLE;
            titleLabel1 = getData().titleLabelList.get(0).labelUrl;
            titleLabel2 = getData().titleLabelList.get(1).labelUrl;
            int width1 = getData().titleLabelList.get(0).labelWidth;
            int height1 = getData().titleLabelList.get(0).labelHeight;
            int width2 = getData().titleLabelList.get(1).labelWidth;
            int height2 = getData().titleLabelList.get(1).labelHeight;
            if (!TextUtils.isEmpty(titleLabel1) && width1 > 0 && height1 > 0) {
                width_height1 = Math.round(((float)reqHeight) / height1 * width1) + "_" + reqHeight;
            }
            if (!TextUtils.isEmpty(titleLabel2) && width2 > 0 && height2 > 0) {
                width_height2 = Math.round(((float)reqHeight) / height2 * width2) + "_" + reqHeight;
            }
        }
    }

    /**
     * Resets the three auth slots to GONE and shows one slot per label, capped at three; a null
     * list only logs and leaves all three hidden.
     */
    private void initAuthLabel() {
        showAuthLabel1.set(View.GONE);
        showAuthLabel2.set(View.GONE);
        showAuthLabel3.set(View.GONE);
        if (getData().authLabelList == null) {
            Log.d(TAG, "authLabelList 为 null");
            return;
        }
        // Appends to the existing list without clearing it first, so the slot count reflects every
        // entry added so far.
        authLabelList.addAll(getData().authLabelList);
        if (authLabelList.size() >= 3) {
            showAuthLabel1.set(View.VISIBLE);
            showAuthLabel2.set(View.VISIBLE);
            showAuthLabel3.set(View.VISIBLE);
        } else if (authLabelList.size() == 2) {
            showAuthLabel1.set(View.VISIBLE);
            showAuthLabel2.set(View.VISIBLE);
            showAuthLabel3.set(View.GONE);
        } else if (authLabelList.size() == 1) {
            showAuthLabel1.set(View.VISIBLE);
            showAuthLabel2.set(View.GONE);
            showAuthLabel3.set(View.GONE);
        }
    }

    /**
     * Hides both reduction slots, then shows one or two from the item's list; with one label the
     * second text is set to an empty string.
     */
    private void initReductionLabel() {
        showReduction1.set(View.GONE);
        showReduction2.set(View.GONE);
        if (getData().reductionLabelList == null) {
            Log.d(TAG, "reductionLabelList 为 null");
            return;
        }
        reductionLabelList.addAll(getData().reductionLabelList);
        if (reductionLabelList.size() >= 2) {
            showReduction1.set(View.VISIBLE);
            reductionLabel1 = reductionLabelList.get(0);
            showReduction2.set(View.VISIBLE);
            reductionLabel2 = reductionLabelList.get(1);
        } else if (reductionLabelList.size() == 1) {
            showReduction1.set(View.VISIBLE);
            reductionLabel1 = reductionLabelList.get(0);
            showReduction2.set(View.GONE);
            reductionLabel2 = "";
        }
    }

    /**
     * Redraws the tags in their normal or selected style, leaving delete mode.
     */
    public void resetTags() {
        initTags(false);
    }

    /**
     * With no tags, only the add button shows. Otherwise tags 1 to 3 are filled from the first
     * three entries and any extra ones are ignored. isDelType forces style 3; otherwise each tag's
     * selected flag chooses 2 or 1.
     */
    private void initTags(boolean isDelType) {
        if (getData().tags == null || getData().tags.size() <= 0) {
            showAddTag.set(View.VISIBLE);
            addTagText.set("添加");
            tagDrawableLeft.set("https://img.alicdn.com/tfs/TB1TEqJ3Rr0gK0jSZFnXXbRRXXa-24-24.png");
            showTag1.set(View.GONE);
            showTag2.set(View.GONE);
            showTag3.set(View.GONE);
            return;
        }
        List<FavItem.ItemFilter> tags = getData().tags;
        // This first button text is set again after the third slot is handled; both places give
        // "add" below three tags and "modify" at three or more.
        if (tags.size() < 3) {
            showAddTag.set(View.VISIBLE);
            addTagText.set("添加");
            tagDrawableLeft.set("https://img.alicdn.com/tfs/TB1TEqJ3Rr0gK0jSZFnXXbRRXXa-24-24.png");
        } else {
            showAddTag.set(View.VISIBLE);
            addTagText.set("修改");
            tagDrawableLeft.set("https://img.alicdn.com/tfs/TB1VNfcocieb18jSZFvXXaI3FXa-24-24.png");
        }
        //1
        FavItem.ItemFilter tag1 = tags.get(0);
        // Tag 1 always exists here because the empty case returned earlier.
        showTag1.set(View.VISIBLE);
        tagText1.set(tag1.filterName);
        if (isDelType) {//修改状态
            tagType1.set(3);
        } else {
            if (tag1.selected) {//筛选状态
                tagType1.set(2);
            } else {//普通状态
                tagType1.set(1);
            }
        }
        //2
        if (tags.size() > 1) {
            FavItem.ItemFilter tag2 = tags.get(1);
            showTag2.set(View.VISIBLE);
            tagText2.set(tag2.filterName);
            if (isDelType) {//修改状态
                tagType2.set(3);
            } else {
                if (tag2.selected) {//筛选状态
                    tagType2.set(2);
                } else {//普通状态
                    tagType2.set(1);
                }
            }
        } else {
            showTag2.set(View.GONE);
        }

        //3
        if (tags.size() > 2) {
            FavItem.ItemFilter tag3 = tags.get(2);
            showTag3.set(View.VISIBLE);
            tagText3.set(tag3.filterName);
            if (isDelType) {//修改状态
                tagType3.set(3);
            } else {
                if (tag3.selected) {//筛选状态
                    tagType3.set(2);
                } else {//普通状态
                    tagType3.set(1);
                }
            }
            addTagText.set("修改");
            tagDrawableLeft.set("https://img.alicdn.com/tfs/TB1VNfcocieb18jSZFvXXaI3FXa-24-24.png");
        } else {
            showTag3.set(View.GONE);
            addTagText.set("添加");
            tagDrawableLeft.set("https://img.alicdn.com/tfs/TB1TEqJ3Rr0gK0jSZFnXXbRRXXa-24-24.png");
        }
    }

    /**
     * Puts every shown tag into delete style without changing the data.
     */
    public void setTagsTypeDel() {
        initTags(true);
    }

    /**
     * Removes the tag from the item's own list and redraws in delete mode, so the remaining tags
     * shift into lower slots; an out-of-range index throws from List.remove.
     */
    public void removeTag(int index) {
        getData().tags.remove(index);
        initTags(true);
    }

    /**
     * Replaces the item's tag list with the given list itself and redraws in normal style; a null
     * or empty list shows only the add button.
     */
    public void editTags(List<FavItem.ItemFilter> checked) {
        getData().tags = checked;
        initTags(false);
    }

    /**
     * Returns a new list of tag names in slot order, or an empty list when the item has no tags.
     */
    public List<String> getTags() {
        List<String> filters = new ArrayList<>();
        if (getData().tags != null) {
            for (FavItem.ItemFilter itemFilter : getData().tags) {
                filters.add(itemFilter.filterName);
            }
        }
        return filters;
    }

    /**
     * Shows the selection control in edit mode and sets all three disable flags; the tag flag also
     * drives the edit cover through the link made in buildObservableFields.
     */
    public void edit(boolean edit) {
        showSelect.set(edit ? View.VISIBLE : View.GONE);
        if (edit) {
            similarLayoutDisable.set(true);
            couponLayoutDisable.set(true);
            tagLayoutDisable.set(true);
        } else {
            similarLayoutDisable.set(false);
            couponLayoutDisable.set(false);
            tagLayoutDisable.set(false);
        }
    }

    /**
     * Writes the checked state into the observable field.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected.set(isSelected);
    }

    /**
     * Flips the selected flag of the tag at filterPos, redraws in normal style and returns the
     * value from before the flip: a tag that was unselected returns false and is now selected.
     */
    public boolean isTagSelected(int filterPos) {
        boolean isSelected = getData().tags.get(filterPos).selected;
        getData().tags.get(filterPos).selected = !isSelected;
        initTags(false);
        return isSelected;
    }

    /**
     * Delegates to the tag's own getFilter(); filterPos must be a valid index into the item's tag
     * list.
     */
    public FavSelFilter getTag(int filterPos) {
        return getData().tags.get(filterPos).getFilter();
    }

    /**
     * Layout resource bound under the "itemLayout" key for this card.
     */
    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav2018_offer_item;
    }
}
