/*
 * Binds a footprint list whose rows are date section headers (type 1) or viewed offers (type 0) in
 * a pinned-section list, and runs an edit mode in which rows are picked for deletion. Picks are
 * kept per list position in one shared sparse array, read and written both by the click listeners
 * and by the binding code. A header pick spreads to every offer below it up to the next header,
 * and an offer pick can turn its header on or off. An all-selected flag overrides the per-row
 * picks. Deletion drops the picked rows locally at once and asks the footprint SDK on a worker
 * thread to delete the offers, reporting back through the selection listener on the main handler.
 */
package com.alibaba.wireless.footprint.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.favorite.coupon.activity.AcquireCouponActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.support.FavLeadingMarginSpan2;
import com.alibaba.wireless.favorite.util.PriceUtil_v2;
import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.footprint.data.FootprintItem;
import com.alibaba.wireless.footprint.data.FootprintItemData;
import com.alibaba.wireless.footprint.sdk.FootPrintSDK;
import com.alibaba.wireless.footprint.view.FootprintBlurImageView;
import com.alibaba.wireless.footprint.view.PinnedSectionListView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.view.TTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FootprintAdapter extends BaseListAdapter<FootprintItemData> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**********
     * 编辑状态
     **********/
    public boolean mEditState;

    /**
     * Picked state keyed by list position, for headers and offers alike. Keys are positions, not
     * offer ids, so the array is cleared whenever rows can shift: on an edit-mode change and after
     * a delete.
     */
    private SparseBooleanArray mSelectedPosition = new SparseBooleanArray();

    /**
     * When true, every header and offer counts as picked regardless of the sparse array. Any
     * un-pick turns it back to false and notifies the listener.
     */
    public boolean mCheckedAllState;

    /**
     * Time of the last header click in edit mode. A header click that follows the previous one
     * within 100 ms is ignored.
     */
    private long lastClickTimemills;

    /**
     * Receives refresh, delete and select-all callbacks. It must be set before the first
     * notifyDataSetChanged, because every refresh posts a call to it.
     */
    private FootprintSelectedChangeListener mFootprintSelectedChangeListener;

    public FootprintAdapter(Context context) {
        super(context);
    }

    /**
     * Two view types are declared: section headers and offer rows. Every item type must therefore
     * be 0 or 1, or view recycling breaks.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    /**
     * Headers use their position as id. Offers use the offer id parsed as a long, so an offer id
     * must be a decimal number or this throws NumberFormatException. goDetail also relies on this
     * id being the offer id.
     */
    @Override
    public long getItemId(int position) {
        if (group == null || group.size() == 0) {
            return 0;
        }
        if (group.get(position).getType() == 1) {
            return position;
        } else {
            return Long.parseLong(group.get(position).getFootprintItem().id);
        }
    }

    /**
     * Reuses convertView only when its tag is a holder of the matching kind, so a header view is
     * never rebound as an offer row. Click listeners are attached again on every bind, so they
     * capture the current position and data rather than those of an earlier bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AViewHolder viewHolder = null;
        final FootprintItemData data = getItem(position);
        if (getItem(position).getType() == 1) {
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof SectionViewHolder)) {
                convertView = mInflater.inflate(R.layout.footprint_offer_item_section, null);
                SectionViewHolder sectionViewHolder = new SectionViewHolder();
                sectionViewHolder.headerView = convertView.findViewById(R.id.footprint_section);
                sectionViewHolder.headerCheckBox = (ImageView) convertView.findViewById(R.id.footprint_section_checkbox);
                sectionViewHolder.headerTitle = (TextView) convertView.findViewById(R.id.footprint_section_title);
                convertView.setTag(sectionViewHolder);
                viewHolder = sectionViewHolder;
            } else {
                viewHolder = (SectionViewHolder) convertView.getTag();
            }
            viewHolder.data = data;
            viewHolder.position = position;

            final SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
            // In edit mode a header click flips the header and copies the new state to every row
            // below it, stopping at the next header or the end of the list. For example, with rows
            // H0, I1, I2, H3, clicking H0 sets positions 0, 1 and 2 and leaves 3 alone.
            sectionViewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditState) {   // 编辑状态
                        //过滤重复点击
                        long currentTimes = System.currentTimeMillis();
                        long duration = currentTimes - lastClickTimemills;
                        lastClickTimemills = currentTimes;
                        if (duration < 100) {
                            return;
                        }

                        // The default of false means a header never touched is treated as
                        // unpicked, so the first click picks it.
                        boolean checkedState = !mSelectedPosition.get(position, false);
                        sectionViewHolder.headerCheckBox.setSelected(checkedState);
                        mSelectedPosition.put(position, checkedState);

                        int nextIndex = position + 1;
                        while (nextIndex < getCount()) {
                            if (getItem(nextIndex).getType() == 1) {
                                break;
                            } else {
                                mSelectedPosition.put(nextIndex, checkedState);
                            }
                            nextIndex++;
                        }

                        // Un-picking a section means not everything is picked any more, so the
                        // all-selected flag is dropped and the listener is told.
                        if (!checkedState) {
                            if (mCheckedAllState) {
                                mCheckedAllState = false;
                                mFootprintSelectedChangeListener.onCheckAllStataChanged();
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            // Resets all visible state from the data on every bind, because a recycled view still
            // shows the previous row.
            resetItemView(viewHolder);
        } else {
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof FootprintViewHolder)) {
                convertView = mInflater.inflate(R.layout.footprint_offer_item, null);
                FootprintViewHolder footprintViewHolder = new FootprintViewHolder();
                footprintViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.footprint_item_offer_layout);
                footprintViewHolder.itemOfferImg = (AlibabaImageView) convertView.findViewById(R.id.footprint_item_offer_img);
                footprintViewHolder.itemOfferImgLabel = (AlibabaImageView) convertView.findViewById(R.id.footprint_item_offer_img_label);
                footprintViewHolder.itemOfferSold = (TextView) convertView.findViewById(R.id.footprint_item_offer_sold_textvview);
                footprintViewHolder.itemOfferCheck = (ImageView) convertView.findViewById(R.id.footprint_item_offer_check);
                footprintViewHolder.itemOfferExpireImg = (ImageView) convertView.findViewById(R.id.footprint_item_offer_expire_img);
                footprintViewHolder.itemOfferPicLockImg = (ImageView) convertView.findViewById(R.id.footprint_item_offer_pic_lock_img);
                footprintViewHolder.itemOfferBlurImg = (FootprintBlurImageView) convertView.findViewById(R.id.footprint_item_offer_blur_img);
                footprintViewHolder.itemOfferTitleLabel = (FavTitleLabelImageView) convertView.findViewById(R.id.footprint_item_offer_title_label);
                footprintViewHolder.itemOfferDesc = (TextView) convertView.findViewById(R.id.footprint_item_offer_desc);
                footprintViewHolder.itemOfferCouponLayout = (LinearLayout) convertView.findViewById(R.id.footprint_item_coupon_layout);
                footprintViewHolder.itemOfferCouponMemberLevel = (ImageView) convertView.findViewById(R.id.footprint_item_member_icon);
                footprintViewHolder.itemOfferCouponDesc = (TextView) convertView.findViewById(R.id.footprint_item_member_text);
                footprintViewHolder.itemOfferCouponIcon = (ImageView) convertView.findViewById(R.id.footprint_item_coupon_icon);
                footprintViewHolder.itemOfferCouponText = (TextView) convertView.findViewById(R.id.footprint_item_coupon_text);
                footprintViewHolder.itemOfferCouponArrow = convertView.findViewById(R.id.footprint_item_coupon_arrow);
                footprintViewHolder.itemCity = (TextView) convertView.findViewById(R.id.footprint_item_city);
                footprintViewHolder.itemPrice = (TTextView) convertView.findViewById(R.id.footprint_item_price);
                footprintViewHolder.itemFindSimilar = (TextView) convertView.findViewById(R.id.footprint_item_find_similar);
                footprintViewHolder.itemExpireTxt = (TextView) convertView.findViewById(R.id.footprint_item_expire_txt);
                footprintViewHolder.itemPriceLockTxt = (TextView) convertView.findViewById(R.id.footprint_item_price_lock_txt);
                footprintViewHolder.itemNoSimilar = (TextView) convertView.findViewById(R.id.footprint_item_no_similar);
                footprintViewHolder.itemFav = (TextView) convertView.findViewById(R.id.footprint_item_fav);
                footprintViewHolder.itemSimilarFavLine = convertView.findViewById(R.id.footprint_item_similar_fav_line);
                convertView.setTag(footprintViewHolder);
                viewHolder = footprintViewHolder;
            } else {
                viewHolder = (FootprintViewHolder) convertView.getTag();
            }
            viewHolder.data = data;
            viewHolder.position = position;

            final FootprintViewHolder footprintViewHolder = (FootprintViewHolder) viewHolder;
            // In edit mode, taps on the coupon area, the find-similar button and the favorite
            // button all forward to the row layout's click, so the whole card acts as one pick
            // toggle.
            footprintViewHolder.itemOfferCouponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditState) {
                        footprintViewHolder.itemLayout.performClick();
                    } else {
                        try {
                            Intent couponIntent = new Intent();
                            // Opens the coupon screen with the seller and offer ids and a fixed
                            // source tag. Any exception thrown while starting it is swallowed.
                            couponIntent.setClass(mContext, AcquireCouponActivity.class);
                            Bundle couponBundle = new Bundle();
                            couponBundle.putString("sellerId", data.getFootprintItem().sellerId);
                            couponBundle.putString("offerId", data.getFootprintItem().id);
                            couponBundle.putString("fromId", "Footprint");
                            couponIntent.putExtras(couponBundle);
                            mContext.startActivity(couponIntent);
                        } catch (Exception e) {

                        }
                    }


                }
            });
            // 进入详情
            footprintViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mEditState) {      // 非编辑状态点击详情
                        UTLog.pageButtonClick("mytrack_offer_click");
                        // Outside edit mode the row opens the offer detail, passing the numeric id
                        // from getItemId and the non-public flag that decides which page is
                        // opened.
                        goDetail("" + getItemId(position), group.get(position).getFootprintItem().nonPublic, group.get(position).getFootprintItem());
                    } else {    // 编辑状态点击选择
                        // In edit mode the offer is toggled first. Then the nearest header above
                        // it is found by walking back; checkPositon stays -1 when no header
                        // precedes the row.
                        boolean checkedState = !mSelectedPosition.get(position, false);
                        footprintViewHolder.itemOfferCheck.setSelected(checkedState);
                        mSelectedPosition.put(position, checkedState);
                        int checkPositon = -1;

                        //找到section索引
                        int previousIndex = footprintViewHolder.position - 1;
                        while (previousIndex >= 0) {
                            if (getItem(previousIndex).getType() == 1) {
                                checkPositon = previousIndex;
                                break;
                            }
                            previousIndex--;
                        }

                        // After a pick the section is rescanned from just under its header.
                        // containsCheckedItem ends true only if every offer up to the next header
                        // or the list end is picked; the first unpicked offer stops the scan with
                        // false. With H0, I1 picked and I2 unpicked, picking I1 leaves H0 false,
                        // and picking I2 later makes H0 true.
                        if (checkedState) { //选中
                            int nextIndex = checkPositon + 1;
                            boolean containsCheckedItem = false;
                            while (nextIndex < getCount()) {
                                if (getItem(nextIndex).getType() == 1) {
                                    break;
                                } else {
                                    if (mSelectedPosition.get(nextIndex)) {
                                        containsCheckedItem = true;
                                        nextIndex++;
                                    } else {
                                        containsCheckedItem = false;
                                        break;
                                    }
                                }
                            }
                            //当前section下面全部选中时，设置当前section选中；否则取消section选中
                            mSelectedPosition.put(checkPositon, containsCheckedItem);
                        } else { //未选中状态，取消section选中，并重置全选状态
                            // Un-picking any offer also un-picks its header and drops the
                            // all-selected flag, so the header is never shown picked over an
                            // unpicked child.
                            mSelectedPosition.put(checkPositon, false);
                            if (mCheckedAllState) {
                                mCheckedAllState = false;
                                mFootprintSelectedChangeListener.onCheckAllStataChanged();
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // 找相似
            footprintViewHolder.itemFindSimilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditState) {
                        footprintViewHolder.itemLayout.performClick();
                    } else {
                        UTLog.pageButtonClick("mytrack_btn_find_alike_click");
                        goSimilar(data);
                    }
                }
            });
            resetItemView(viewHolder);
        }

        return convertView;
    }

    /**
     * Does nothing for a null holder. For a header it sets the date title and the check box. For
     * an offer it sets margin, check box, images, title, price, sales, benefits, lock states and
     * the favorite button. It reads mEditState, mCheckedAllState and mSelectedPosition, and may
     * write back into mSelectedPosition.
     */
    public void resetItemView(AViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }

        if (viewHolder instanceof SectionViewHolder) {
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolder;
            sectionViewHolder.headerTitle.setText(viewHolder.data.getDate());
            sectionViewHolder.headerCheckBox.setVisibility(mEditState ? View.VISIBLE : View.GONE);

            // With the all-selected flag set, the header's pick is also written into the array, so
            // later counts and deletes see it even though selectAll is not called again.
            if (mEditState) {
                if (mCheckedAllState) {
                    mSelectedPosition.put(sectionViewHolder.position, true);
                    sectionViewHolder.headerCheckBox.setSelected(true);
                } else {
                    sectionViewHolder.headerCheckBox.setSelected(mSelectedPosition.get(sectionViewHolder.position));
                }
            }
        } else if (viewHolder instanceof FootprintViewHolder) {
            final FootprintViewHolder footprintViewHolder = (FootprintViewHolder) viewHolder;
            FootprintItem item = viewHolder.data.getFootprintItem();

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) footprintViewHolder.itemLayout.getLayoutParams();
            if (layoutParams != null) {
                // Offer cards are 10 dp apart, except the last card in the list and a card
                // directly above a header, which get no bottom margin so the gap comes from the
                // header instead.
                layoutParams.bottomMargin = DisplayUtil.dipToPixel(10);
            }

            if (footprintViewHolder.position == getCount() - 1) {
                if (layoutParams != null) {
                    layoutParams.bottomMargin = 0;
                }
            } else {
                FootprintItemData nextItemData = getItem(footprintViewHolder.position + 1);
                if (nextItemData != null && nextItemData.getType() == 1) {
                    if (layoutParams != null) {
                        layoutParams.bottomMargin = 0;
                    }
                }
            }
            footprintViewHolder.itemOfferCheck.setVisibility(mEditState ? View.VISIBLE : View.GONE);

            // An offer not yet picked takes its header's state and stores it, so offers scrolled
            // into view under a picked header show as picked. An offer already picked stays
            // picked. With no header above, the lookup key is -1, which reads as false.
            if (mEditState) {
                if (!mSelectedPosition.get(footprintViewHolder.position)) {
                    //找到section索引
                    int checkPositon = -1;
                    int previousIndex = footprintViewHolder.position - 1;
                    while (previousIndex >= 0) {
                        if (getItem(previousIndex).getType() == 1) {
                            checkPositon = previousIndex;
                            break;
                        }
                        previousIndex--;
                    }
                    //根据section索引，填充checkbox
                    boolean checked = mSelectedPosition.get(checkPositon, false);
                    footprintViewHolder.itemOfferCheck.setSelected(checked);
                    mSelectedPosition.put(footprintViewHolder.position, checked);
                } else {
                    footprintViewHolder.itemOfferCheck.setSelected(true);
                }
            }

            if (!TextUtils.isEmpty(item.imgUrl)) {
                imageService.bindImage(footprintViewHolder.itemOfferImg, item.imgUrl);
            } else {
                String url = "res://" + footprintViewHolder.itemOfferImg.getContext().getPackageName() + "/" + R.drawable.fav2018_offer_default;
                imageService.bindImage(footprintViewHolder.itemOfferImg, url);
            }

            //商品图片角标
            if (!TextUtils.isEmpty(item.imgLabel)) {
                footprintViewHolder.itemOfferImgLabel.setVisibility(View.VISIBLE);
                imageService.bindImage(footprintViewHolder.itemOfferImgLabel, item.imgLabel);
            } else {
                footprintViewHolder.itemOfferImgLabel.setVisibility(View.GONE);
            }

            //标题角标
            int DESC_LINE_HEIGHT = DisplayUtil.dipToPixel(15);//描述行高

            // A width or height of 0 from the data falls back to 60 dp by 15 dp, so the label
            // keeps an aspect ratio of 4:1.
            int titleLabelWidth = item.titleLabelWidth == 0 ? DisplayUtil.dipToPixel(60) : item.titleLabelWidth;
            int titleLabelHeight = item.titleLabelHeight == 0 ? DisplayUtil.dipToPixel(15) : item.titleLabelHeight;


            if (!TextUtils.isEmpty(item.title)) {
                SpannableStringBuilder descSSB = new SpannableStringBuilder(item.title);
                if (!TextUtils.isEmpty(item.titleLabel) && titleLabelWidth > 0 && titleLabelHeight > 0) {
                    // Scales the label to the 15 dp line height while keeping its aspect ratio.
                    // With a density of 2 the line is 30 px, and a 120 by 40 label becomes
                    // round(30 / 40 * 120) = 90 px wide. The leading-margin span then indents the
                    // first title line by 90 + 3 dp (6 px) = 96 px, leaving room for the label
                    // image drawn over it.
                    int labelWidth = Math.round((DESC_LINE_HEIGHT * 1.0f / titleLabelHeight) * titleLabelWidth);
                    RelativeLayout.LayoutParams labelRL = (RelativeLayout.LayoutParams) footprintViewHolder.itemOfferTitleLabel.getLayoutParams();
                    if (layoutParams != null) {
                        labelRL.width = labelWidth;
                        labelRL.height = DESC_LINE_HEIGHT;
                    }

                    imageService.bindImage(footprintViewHolder.itemOfferTitleLabel, item.titleLabel);
                    footprintViewHolder.itemOfferTitleLabel.setVisibility(View.VISIBLE);
                    descSSB.setSpan(new FavLeadingMarginSpan2(1, labelWidth + DisplayUtil.dipToPixel(3)), 0, item.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    footprintViewHolder.itemOfferTitleLabel.setVisibility(View.GONE);
                }
                // The span covers the whole title, but its first argument of 1 presumably limits
                // the indent to the first line; later lines keep full width.
                footprintViewHolder.itemOfferDesc.setText(descSSB);
            } else {
                footprintViewHolder.itemOfferDesc.setText("");
                footprintViewHolder.itemOfferTitleLabel.setVisibility(View.GONE);
            }

            // 价格大小调整
            footprintViewHolder.itemPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dipToPixel(15));
            footprintViewHolder.itemPrice.setText(PriceUtil_v2.formatPriceWithRelativeSize(0.8f, item.price));

            String quantity = item.salesVolume;
            // The divider is set visible here and hidden again by the expired branch or the lock
            // checks below, so every bind starts from the same state.
            footprintViewHolder.itemSimilarFavLine.setVisibility(View.VISIBLE);
            // An expired offer shows only the expired marks, the title in its selected style and,
            // if it is secret or picture-restricted, the blurred image. Sales, city, price, lock
            // text, favorite, divider and benefits are all hidden.
            if (item.expire) {  // 已过期
                footprintViewHolder.itemExpireTxt.setVisibility(View.VISIBLE);
                footprintViewHolder.itemOfferExpireImg.setVisibility(View.VISIBLE);
                footprintViewHolder.itemOfferDesc.setSelected(true);
                if (item.secret || item.pictureAuth) {
                    footprintViewHolder.itemOfferBlurImg.setVisibility(View.VISIBLE);
                    imageService.bindImage(footprintViewHolder.itemOfferBlurImg, item.imgUrl);
                } else {
                    footprintViewHolder.itemOfferBlurImg.setVisibility(View.GONE);
                }
                footprintViewHolder.itemOfferSold.setVisibility(View.GONE);
                footprintViewHolder.itemCity.setVisibility(View.GONE);
                footprintViewHolder.itemPriceLockTxt.setVisibility(View.GONE);
                footprintViewHolder.itemOfferPicLockImg.setVisibility(View.GONE);
                footprintViewHolder.itemPrice.setVisibility(View.GONE);
                footprintViewHolder.itemFav.setVisibility(View.GONE);
                footprintViewHolder.itemSimilarFavLine.setVisibility(View.GONE);
                footprintViewHolder.itemOfferCouponLayout.setVisibility(View.GONE);
            } else {    // 正常状态
                footprintViewHolder.itemFav.setVisibility(View.VISIBLE);
                footprintViewHolder.itemExpireTxt.setVisibility(View.GONE);
                footprintViewHolder.itemOfferExpireImg.setVisibility(View.GONE);
                footprintViewHolder.itemOfferDesc.setSelected(false);
                // A sales figure that is empty or exactly "0" hides the sold text. A missing unit
                // falls back to the default unit string.
                if (TextUtils.isEmpty(quantity) || "0".equals(quantity)) {
                    footprintViewHolder.itemOfferSold.setVisibility(View.GONE);
                } else {
                    footprintViewHolder.itemOfferSold.setVisibility(View.VISIBLE);
                    String unit = item.unit;
                    if (TextUtils.isEmpty(unit)) {
                        unit = "件";
                    }
                    try {
                        long soldNumber = Long.parseLong(quantity);
                        String sold = "";
                        // At 10000 or more the count is shown in units of ten thousand with one
                        // decimal. For example, 12345 gives 1.2345, formatted as "1.2" before the
                        // suffix and unit. Below that, the raw string is shown unchanged.
                        if (soldNumber >= 10000) {
                            float count = (float) soldNumber / 10000;
                            sold = "已售" + String.format("%.1f", count) + "万" + unit;
                        } else {
                            sold = "已售" + quantity + unit;
                        }
                        footprintViewHolder.itemOfferSold.setText(sold);
                    } catch (Exception e) {
                    }

                }
                // Benefits replace the city line. At most the first two entries are shown, and
                // every benefit view is hidden first, so a recycled row does not keep parts from
                // an earlier offer.
                if (item.hasExtraBenefits && item.favoriteBenefitModels != null) {
                    footprintViewHolder.itemOfferCouponLayout.setVisibility(View.VISIBLE);

                    footprintViewHolder.itemCity.setVisibility(View.GONE);

                    JSONArray array = item.favoriteBenefitModels;
                    int bottomSize = array.size();
                    bottomSize = bottomSize > 2 ? 2 : bottomSize;

                    footprintViewHolder.itemOfferCouponMemberLevel.setVisibility(View.GONE);
                    footprintViewHolder.itemOfferCouponDesc.setVisibility(View.GONE);
                    footprintViewHolder.itemOfferCouponIcon.setVisibility(View.GONE);
                    footprintViewHolder.itemOfferCouponText.setVisibility(View.GONE);
                    footprintViewHolder.itemOfferCouponArrow.setVisibility(View.GONE);

                    for (int i = 0; i < bottomSize; i++) {
                        JSONObject object = array.getJSONObject(i);
                        String icon = object.getString("benefitIcon");
                        String value = object.getString("benefitValue");
                        // An icon starting with "member" fills the member slot: levels 1 to 4 map
                        // to their own drawables, and any other member icon hides the level image
                        // but still shows the text. Any other icon fills the coupon slot with
                        // icon, text and arrow. If both entries are of the same kind, the second
                        // overwrites the first.
                        if (icon.startsWith("member")) {
                            int imgResId = 0;
                            if ("member-1".equals(icon)) {
                                imgResId = R.drawable.fav2018_coupon_member_level1;
                            } else if ("member-2".equals(icon)) {
                                imgResId = R.drawable.fav2018_coupon_member_level2;
                            } else if ("member-3".equals(icon)) {
                                imgResId = R.drawable.fav2018_coupon_member_level3;
                            } else if ("member-4".equals(icon)) {
                                imgResId = R.drawable.fav2018_coupon_member_level4;
                            }
                            footprintViewHolder.itemOfferCouponMemberLevel.setVisibility(imgResId == 0 ? View.GONE : View.VISIBLE);
                            if (imgResId != 0) {
                                footprintViewHolder.itemOfferCouponMemberLevel.setImageResource(imgResId);
                            }
                            footprintViewHolder.itemOfferCouponDesc.setVisibility(View.VISIBLE);
                            footprintViewHolder.itemOfferCouponDesc.setText(value);
                        } else {
                            footprintViewHolder.itemOfferCouponIcon.setVisibility(View.VISIBLE);
                            footprintViewHolder.itemOfferCouponText.setVisibility(View.VISIBLE);
                            footprintViewHolder.itemOfferCouponArrow.setVisibility(View.VISIBLE);
                            footprintViewHolder.itemOfferCouponText.setText(value);
                        }
                        // couponExpose sets expose to true, so the exposure event is sent once per
                        // item object, even though this runs inside the loop and on every rebind.
                        if (!item.expose) {
                            couponExpose(item);
                        }
                    }

                } else {
                    footprintViewHolder.itemOfferCouponLayout.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(item.city)) {
                        footprintViewHolder.itemCity.setVisibility(View.VISIBLE);
                        footprintViewHolder.itemCity.setText(item.city);
                    } else {
                        footprintViewHolder.itemCity.setVisibility(View.GONE);
                    }
                }
                // The lock views are reset first. The checks that follow apply in a fixed order:
                // non-public wins over secret, and only when neither holds do the
                // price-restriction and picture-restriction flags apply, each on its own.
                footprintViewHolder.itemPrice.setVisibility(View.VISIBLE);
                footprintViewHolder.itemPriceLockTxt.setVisibility(View.GONE);
                footprintViewHolder.itemOfferPicLockImg.setVisibility(View.GONE);
                footprintViewHolder.itemOfferBlurImg.setVisibility(View.GONE);
                // Non-public offers hide price and favorite and show fixed hint text in place of
                // the price.
                if (item.nonPublic) {
                    footprintViewHolder.itemPrice.setVisibility(View.GONE);
                    footprintViewHolder.itemFav.setVisibility(View.GONE);
                    footprintViewHolder.itemPriceLockTxt.setVisibility(View.VISIBLE);
                    footprintViewHolder.itemPriceLockTxt.setText("(前往采源宝查看代理价)");
                } else if (item.secret) {
                    footprintViewHolder.itemPrice.setVisibility(View.GONE);
                    footprintViewHolder.itemOfferSold.setVisibility(View.GONE);
                    footprintViewHolder.itemPriceLockTxt.setVisibility(View.VISIBLE);
                    footprintViewHolder.itemPriceLockTxt.setText("(价格商家授权可见)");
                    footprintViewHolder.itemOfferPicLockImg.setVisibility(View.VISIBLE);
                    footprintViewHolder.itemOfferBlurImg.setVisibility(View.VISIBLE);
                    imageService.bindImage(footprintViewHolder.itemOfferBlurImg, item.imgUrl);
                } else {
                    if (item.priceAuth) {
                        footprintViewHolder.itemPrice.setVisibility(View.GONE);
                        footprintViewHolder.itemPriceLockTxt.setVisibility(View.VISIBLE);
                        footprintViewHolder.itemPriceLockTxt.setText("(价格商家授权可见)");
                    }
                    if (item.pictureAuth) {
                        footprintViewHolder.itemOfferPicLockImg.setVisibility(View.VISIBLE);
                        footprintViewHolder.itemOfferBlurImg.setVisibility(View.VISIBLE);
                        imageService.bindImage(footprintViewHolder.itemOfferBlurImg, item.imgUrl);
                        footprintViewHolder.itemOfferSold.setVisibility(View.GONE);
                    } else {
                        footprintViewHolder.itemOfferPicLockImg.setVisibility(View.GONE);
                        footprintViewHolder.itemOfferBlurImg.setVisibility(View.GONE);
                    }
                }
            }
            // The similar-offers area is shown only when none of the four restriction flags is
            // set. Then hasSimilar chooses between the find-similar button and the no-similar
            // text; otherwise both are hidden along with the divider.
            if (!item.nonPublic && !item.secret && !item.priceAuth && !item.pictureAuth) {
                if (item.hasSimilar) {//显示 ，找相似
                    footprintViewHolder.itemFindSimilar.setVisibility(View.VISIBLE);
                    footprintViewHolder.itemNoSimilar.setVisibility(View.GONE);
                } else {//显示 无相似
                    footprintViewHolder.itemFindSimilar.setVisibility(View.GONE);
                    footprintViewHolder.itemNoSimilar.setVisibility(View.VISIBLE);
                }
            } else {
                footprintViewHolder.itemSimilarFavLine.setVisibility(View.GONE);
                footprintViewHolder.itemFindSimilar.setVisibility(View.GONE);
                footprintViewHolder.itemNoSimilar.setVisibility(View.GONE);
            }

            checkFav(footprintViewHolder, item);

            // The listener captures this bind's holder and item, so a click toggles the offer
            // currently shown in the row.
            footprintViewHolder.itemFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditState) {
                        footprintViewHolder.itemLayout.performClick();
                    } else {
                        fav(footprintViewHolder, item);
                    }
                }
            });

        }
    }

    /**
     * The selected state and the label both follow item.favorite, so the button can be refreshed
     * from the item alone after a server call.
     */
    private void checkFav(FootprintViewHolder viewHolder, FootprintItem item) {
        viewHolder.itemFav.setSelected(item.favorite);
        viewHolder.itemFav.setText(item.favorite ? "已收藏" : "收藏");
    }

    /**
     * Toggles the favorite on the server: creates a follow when not favorited, otherwise destroys
     * a follow for a one-element id list. item.favorite and the button change only in onSuccess;
     * on failure the server message is shown and nothing changes. The click is logged right after
     * the request is sent, without waiting for the result.
     */
    private void fav(final FootprintViewHolder footprintViewHolder, final FootprintItem footprintItem) {
        if (!footprintItem.favorite) {
            FavoriteModel.followCreate(footprintItem.id, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    footprintItem.favorite = true;
                    checkFav(footprintViewHolder, footprintItem);
                    ToastUtil.showToast("收藏成功");
                }

                @Override
                public void onFaild(String errMsg) {
                    ToastUtil.showToast(errMsg);
                }
            });
            UTLog.pageButtonClick("Footprint_CardBtn_Collection");

        } else {
            List<String> offerIds = new ArrayList<>();
            offerIds.add(footprintItem.id);

            FavoriteModel.followDestory(offerIds, new FavoriteModel.OnFollowCallback() {
                @Override
                public void onSuccess() {
                    footprintItem.favorite = false;
                    checkFav(footprintViewHolder, footprintItem);
                    ToastUtil.showToast("取消收藏成功");

                }

                @Override
                public void onFaild(String errMsg) {
                    ToastUtil.showToast(errMsg);
                }
            });

            UTLog.pageButtonClick("Footprint_CardBtn_CancelCollection");
        }
    }

    /**
     * 编辑状态改变，刷新数据
     */
    public void notifyEditStateChange(boolean currentEditState) {
        // Positions picked in the previous mode are discarded, so turning edit mode on always
        // starts with nothing picked. The all-selected flag is not reset here.
        this.mEditState = currentEditState;
        mSelectedPosition.clear();
        notifyDataSetChanged();
    }

    /**
     * Every refresh also notifies the listener 200 ms later on the main handler, so the host
     * screen can recount picks after the rows have been rebound. Rebinding can write picks into
     * mSelectedPosition, so counting right away could miss them.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFootprintSelectedChangeListener.onFootprintSelectedChange();
            }
        }, 200);

    }

    /**
     * 删除足迹数据
     */
    public void deleteFootprintData() {
        // Rows that are not picked are kept. Picked offer rows with a non-empty id are queued for
        // server deletion, while picked headers are simply dropped. With H0, I1, I2, H3, I4 and
        // picks {0, 1, 2}, the remaining rows are H3 and I4, and the ids of I1 and I2 are sent.
        ArrayList<FootprintItemData> after = new ArrayList<>();
        int count = getCount();
        List<String> deleteOffers = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            if (!mSelectedPosition.get(j)) {
                after.add(group.get(j));
            } else {
                if (group.get(j).getType() == 0 && !TextUtils.isEmpty(group.get(j).getFootprintItem().id)) {
                    deleteOffers.add(group.get(j).getFootprintItem().id);
                }
            }
        }

        // The server call is made only when at least one offer id was collected. It runs
        // asynchronously, and the local list changes right away without waiting for its result.
        if (deleteOffers.size() > 0) {
            requestDeleteTrackOffer(deleteOffers);
        }

        // Picks are cleared because they are keyed by positions that the rebuilt list no longer
        // matches. The all-selected flag is reset, and the listener is notified every time, even
        // if the flag was already false.
        mSelectedPosition.clear();
        mCheckedAllState = false;
        mFootprintSelectedChangeListener.onCheckAllStataChanged();
        // The remaining rows go through GroupSectionUtil.calculateGroupSection, and its result
        // becomes the adapter's backing list.
        group = GroupSectionUtil.calculateGroupSection(after);
        notifyDataSetChanged();
    }


    /**
     * 全选及取消全选操作
     */
    public void selectAll(boolean isCheckedAllState) {
        mCheckedAllState = isCheckedAllState;
        for (int j = 0; j < getCount(); j++) {
            mSelectedPosition.put(j, mCheckedAllState);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中商品数量
     */
    public int getSelectedCount() {
        int selectedCount = 0;
        if (mCheckedAllState) {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getType() != 1) {
                    selectedCount++;
                }

            }
        } else {
            // Otherwise each section is walked from its header to the next header. A picked header
            // counts every offer below it and also records those offers as picked. An unpicked
            // header counts only offers picked one by one. With H0 picked, I1, I2, H3, and I4
            // picked, the result is 3. Offers above the first header are not reached in this
            // branch.
            List<Integer> sectionList = new ArrayList<>();
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getType() == 1) {
                    sectionList.add(i);
                }
            }

            for (Integer itemPosition : sectionList) {
                int nextPosition = itemPosition + 1;
                while (nextPosition < getCount()) {
                    if (getItem(nextPosition).getType() == 1) {
                        break;
                    } else {
                        if (mSelectedPosition.get(itemPosition, false)) {
                            mSelectedPosition.put(nextPosition, true);
                        } else if (!mSelectedPosition.get(nextPosition)) {
                            nextPosition++;
                            continue;
                        }
                        selectedCount++;
                        nextPosition++;
                    }
                }
            }
        }

        return selectedCount;
    }

    /**
     * Chooses one of two web pages depending on the non-public flag, puts the offer id into the
     * URL's %s slot, and routes it through Nav. The item argument is not read.
     */
    public void goDetail(String itemId, boolean isNonPublic, FootprintItem item) {
        if (isNonPublic) {
            String url = String.format("https://cui.m.1688.com/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=false", itemId);
            Nav.from(null).to(Uri.parse(url));
        } else {
            String url = String.format("http://detail.m.1688.com/page/index.html?offerId=%s", itemId);
            Nav.from(null).to(Uri.parse(url));
        }
    }

    /**
     * Opens the similar-offers screen for this row's offer id.
     */
    private void goSimilar(FootprintItemData data) {
        Intent intent = new Intent(mContext, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", data.getFootprintItem().id);
        mContext.startActivity(intent);
    }

    /**
     * Runs the delete request on AliThreadPool and sends both outcomes back to the main thread
     * through Handler_, since they show toasts and call the listener. The listener's
     * onDeleteSuccess is called only on success.
     */
    private void requestDeleteTrackOffer(final List<String> offerIds) {
        final FavoriteModel.OnFollowCallback callback = new FavoriteModel.OnFollowCallback() {
            @Override
            public void onSuccess() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mFootprintSelectedChangeListener.onDeleteSuccess();
                        ToastUtil.showToast("删除足迹成功");
                    }
                });
            }

            @Override
            public void onFaild(final String reason) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("删除足迹失败:" + reason);
                    }
                });
            }
        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first ret entry is read as status::message. A first part equal to
                    // "success", in any case, counts as success; anything else reports the text
                    // after "::" as the failure reason. An empty or null ret produces no callback
                    // at all.
                    String[] ret = FootPrintSDK.newInstance().deleteFootprint(offerIds).getRet();
                    if (ret != null && ret.length > 0) {
                        String result = ret[0];
                        String[] message = result.split("::");
                        if ("success".equalsIgnoreCase(message[0])) {
                            callback.onSuccess();
                        } else {
                            callback.onFaild(message[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one from the SDK or from parsing the status text,
                    // is reported as a failure. Appending "" turns a null message into the text
                    // "null".
                    callback.onFaild(e.getMessage() + "");
                }
            }
        });


    }

    /**
     * Common base for both holders. getView stores the bound row and its position here, and
     * resetItemView and the click listeners read them back.
     */
    private static class AViewHolder {
        protected FootprintItemData data;
        protected int position;
    }

    /**
     * Holds the views of one offer card, looked up once when the layout is inflated and reused on
     * every rebind of a recycled view.
     */
    public static class FootprintViewHolder extends AViewHolder {
        public RelativeLayout itemLayout;
        public AlibabaImageView itemOfferImg;
        public AlibabaImageView itemOfferImgLabel;
        public TextView itemOfferSold;
        public ImageView itemOfferCheck;
        public ImageView itemOfferExpireImg;
        public ImageView itemOfferPicLockImg;
        public FootprintBlurImageView itemOfferBlurImg;
        public FavTitleLabelImageView itemOfferTitleLabel;
        public TextView itemOfferDesc;
        public TextView itemCity;
        public TTextView itemPrice;
        public TextView itemFindSimilar;
        public TextView itemNoSimilar;
        public TextView itemExpireTxt;
        public TextView itemPriceLockTxt;
        public TextView itemFav;
        public LinearLayout itemOfferCouponLayout;
        public ImageView itemOfferCouponMemberLevel;
        public TextView itemOfferCouponDesc;
        public ImageView itemOfferCouponIcon;
        public TextView itemOfferCouponText;
        public View itemOfferCouponArrow;

        public View itemSimilarFavLine;
    }

    /**
     * Holds the views of one date header row: the clickable area, the edit-mode check box and the
     * date title.
     */
    public static class SectionViewHolder extends AViewHolder {
        public View headerView;
        public ImageView headerCheckBox;
        public TextView headerTitle;
    }

    /**
     * Callbacks to the host screen: a delayed notice after each refresh, notice of a confirmed
     * server delete, and notice that the all-selected flag was turned off or reset.
     */
    public interface FootprintSelectedChangeListener {
        void onFootprintSelectedChange();

        void onDeleteSuccess();

        void onCheckAllStataChanged();
    }

    public void setFootprintSelectedChangeListener(FootprintSelectedChangeListener listener) {
        mFootprintSelectedChangeListener = listener;
    }

    /**
     * 是否可以删除
     */
    public boolean canDoDelete() {
        for (int i = 0; i < getCount(); i++) {
            if (mSelectedPosition.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the item as exposed before logging, so later binds skip it. It builds the event from
     * up to the first two benefits: invitation ids are joined with a trailing comma, as in "a,b,".
     * cardType is set per entry and becomes "both" when two entries were read.
     */
    private void couponExpose(FootprintItem item) {
        item.expose = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("offerID", item.id);
        params.put("buyerId", LoginStorage.getInstance().getLoginId());
        JSONArray couponArray = item.favoriteBenefitModels;
        if (couponArray != null && couponArray.size() > 0) {
            int bottomSize = couponArray.size();
            bottomSize = bottomSize > 2 ? 2 : bottomSize;
            StringBuilder invitationBuilder = new StringBuilder();
            for (int i = 0; i < bottomSize; i++) {
                JSONObject object = couponArray.getJSONObject(i);
                String icon = object.getString("benefitIcon");
                invitationBuilder.append(object.getString("invitationId")).append(",");

                if (icon.startsWith("member")) {
                    params.put("cardType", "membershipCard");
                    params.put("membershipCardId", object.getString("itemId"));
                } else {
                    params.put("cardType", "coupon");
                    params.put("couponId", object.getString("itemId"));
                }
            }

            if (bottomSize == 2) {
                params.put("cardType", "both");
            }
            params.put("invitationIds", invitationBuilder.toString());
        }
        params.put("couponId", LoginStorage.getInstance().getLoginId());
        params.put("membershipCardId", LoginStorage.getInstance().getLoginId());
        UTLog.viewExpose("Footprint_CardBtn_ReceiveRights", params);
    }

}
