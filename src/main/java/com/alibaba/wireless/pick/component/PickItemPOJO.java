/*
 * Data model for one feed card, holding raw fields from component data plus @UIField getters that
 * turn those fields into display values. The getters produce View.VISIBLE/GONE flags, booleans,
 * hex colours, "¥" price strings and styled CharSequences. Nested classes model image tiles, the
 * notice block, the coupon, extra stats, menu actions and topic chips. build() has to run after
 * the fields are filled, because it copies notice and coupon state into their OBField holders,
 * which nothing else sets.
 */
package com.alibaba.wireless.pick.component;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.widget.MultiClickableTextViewSync;
import com.alibaba.wireless.roc.data.ComponentData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickItemPOJO implements ComponentData {

    public static final String FIRST_IMAGE_TYPE_IMAGE = "image";
    /**
     * isShowPlayIcon compares firstImageType against this value; any other value, including null,
     * hides the play icon.
     */
    public static final String FIRST_IMAGE_TYPE_VIDEO = "coverImage";

    /**
     * One image tile. getImgUrl returns only the first URL in images, or "" when the list is null
     * or empty.
     */
    public static class ImageInfos {
        @UIField(bindKey = "imgUrl")
        public String getImgUrl() {
            if (images != null && !images.isEmpty()) {
                return images.get(0);
            }
            return "";
        }

        @UIField
        public String tag;
        @UIField(bindKey = "price")
        public String getPrice() {
            if (TextUtils.isEmpty(price)) {
                return "";
            }
            // Prefixes the currency sign, so "9.9" becomes "¥9.9"; a null or empty price gives ""
            // and isShowPriceArea is false.
            return "¥" + price;
        }

        @UIField(bindKey = "originalPrice")
        public CharSequence getOriginalPrice() {
            if (!TextUtils.isEmpty(originalPrice)) {
                String originalPriceText = "¥" + originalPrice;
                SpannableString spannableString = new SpannableString(originalPriceText);
                // The strikethrough covers the sign too; for "12" the text is "¥12" and the span
                // runs from 0 to 3.
                spannableString.setSpan(new StrikethroughSpan(), 0, originalPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            } else {
                return "";
            }
        }
        
        @UIField(bindKey = "isShowPlayIcon")
        public int isShowPlayIcon() {
            // The constant is on the left, so a null firstImageType returns GONE without throwing.
            if (FIRST_IMAGE_TYPE_VIDEO.equals(firstImageType)) {
                return View.VISIBLE;
            }
            return View.GONE;
        }

        public List<String> images;
        public long itemId;
        public String itemUrl;
        public String originalPrice;
        public String price;

        @UIField(bindKey = "isShowPriceArea")
        public boolean isShowPriceArea() {
            return !TextUtils.isEmpty(price);
        }

        @UIField(bindKey = "tagVisible")
        public boolean tagVisible() {
            return !TextUtils.isEmpty(tag);
        }

        public String firstImageType;
    }

    public OBField<String> followBtnText = new OBField<>("+ 关注");

    /**
     * 按钮是否可用
     */
    public OBField<Boolean> followBtnEnabled = new OBField<>(true);

    @UIField
    public int offerCount;

    @UIField(bindKey = "showOfferCount")
    public boolean showOfferCount() {
        // Zero or negative counts hide the offer count.
        return offerCount > 0;
    }


    public String authorTag;

    @UIField
    public String description;

    @UIField
    public String authorName;

    /**
     * 作者头像
     */
    @UIField
    public String authorIcon;

    @UIField
    public String feedTimeFormatStr;

    @UIField(bindKey = "suffixTrigger")
    public boolean suffixTrigger() {
        // Only an exact "button" style returns true; a null detailActionStyle gives false.
        return "button".equals(detailActionStyle);
    }

    public List<ImageInfos> imageInfos;

    /**
     * Sections left null by the data are skipped, so their OBField values keep their initial
     * contents.
     */
    public void build() {
        if (noticeInfos != null) {
            noticeInfos.build();
        }
        if (couponInfo != null) {
            couponInfo.build();
        }
    }

    @UIField(bindKey = "isMoreActionBtnVisible")
    public int isMoreActionBtnVisible() {
        // The more-action button needs a followed author and at least one action, while the follow
        // button needs notFollowed, so the two are never visible together.
        if (!notFollowed && actions != null && actions.size() > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "isFollowBtnVisible")
    public int isFollowBtnVisible() {
        return notFollowed ? View.VISIBLE : View.GONE;
    }

    @UIField
    public boolean notFollowed;

    @UIField(bindKey = "isShowTags")
    public int isShowTags() {
        if (tags != null && !tags.isEmpty()) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "singleImageCover")
    public String getSingleImageCover() {
        // Returns null rather than "" when there is no first entry or it has no images, unlike
        // ImageInfos.getImgUrl.
        if (imageInfos != null && !imageInfos.isEmpty()) {
            ImageInfos infos = imageInfos.get(0);
            if (infos.images != null && !infos.images.isEmpty()) {
                return infos.images.get(0);
            }
        }
        return null;
    }

    @UIField(bindKey = "singleImageTag")
    public String getSingleImageTag() {
        if (imageInfos != null && !imageInfos.isEmpty()) {
            ImageInfos infos = imageInfos.get(0);
            // Only the first entry's tag is used, and it may itself be null.
            return infos.tag;
        }
        return null;
    }

    @UIField(bindKey = "imageInfos")
    public List<ImageInfos> getImageInfos() {
        if (imageInfos == null){
            return null;
        }
        //imageInfos size为1并且images.size()大于一时，拆成多个，单独显示。
        if (imageInfos.size() == 1) {
            List<ImageInfos> imageInfosList = new ArrayList<>();
            ImageInfos source = imageInfos.get(0);
            if (source.images != null && !source.images.isEmpty()){
                for (int i = 0; i < source.images.size(); i++){
                    String imgUrl = source.images.get(i);
                    ImageInfos imageInfos = new ImageInfos();
                    if (i == 0){
                        // 只有第一张才显示tag、价格等信息
                        imageInfos.tag = source.tag;
                        imageInfos.price = source.price;
                        imageInfos.firstImageType = source.firstImageType;
                    }
                    imageInfos.images = new ArrayList<>(1);
                    imageInfos.images.add(imgUrl);
                    imageInfos.itemUrl = source.itemUrl;
                    imageInfos.itemId = source.itemId;
                    imageInfosList.add(imageInfos);
                }
            }

            // An entry with no images produces an empty list, which is returned as-is. One or two
            // images collapse to a single tile, so 2 URLs show only the first.
            if (imageInfosList.size() > 0 && imageInfosList.size() < 3) {
                //结果少于3张时只保留第一张
                return imageInfosList.subList(0,1);
            }
            return imageInfosList;
        }
        // With zero or two or more entries, the field itself is returned unchanged.
        return imageInfos;
    }

    public String detailUrl;
    @UIField
    public String title;

    @UIField
    public String headBackgroundImage;

    public String authorIconUrl;

    public String scm;

    public String authorNameUrl;

    public String authorLoginId;

    @UIField
    public String clickNum;

    @POJOField
    public CouponInfo couponInfo;

    @UIField(bindKey = "couponInfoVisible")
    public boolean couponInfoVisible(){
        return couponInfo != null;
    }

    public boolean atmosphere;

    @UIField(bindKey = "showAtmosphere")
    public boolean showBorder(){
        // Bound as showAtmosphere, and reads only the atmosphere flag.
        return atmosphere;
    }

    @UIField
    public String borderColor;
    @UIField(bindKey = "borderColor")
    public String atmoshpereColor(){
        // A null or empty borderColor falls back to the fixed red hex.
        return TextUtils.isEmpty(borderColor) ? "#FF3B39" : borderColor;
    }

    @UIField
    public String atmosphereText;

    @UIField
    public String atmosphereTextColor;

    public String expoDataArgs;

    public String clickDataArgs;

    @POJOField
    public BizExt bizExt;

    @UIField
    public String viewNum;

    @UIField
    public boolean showViewNum;

    @UIField
    public String recommendText;

    public List<Action> actions;

    @UIField
    public String relationSource;

    @UIField
    public String titleTag;

    public String shieldArgs;

    public String followArgs;

    public String feedType;

    public String feedSubType;

    public long feedId;

    public long bizId;

    public boolean canSetNotice;

    @POJOField
    public NoticeInfo noticeInfos;

    @UIField
    public String sourceAndTime;

    public long feedTimeStamp;

    public String feedTypeText;

    public String feedTypeUrl;

    @UIField
    public String feedNoticeText;

    public String detailActionStyle;

    public List<Topic> topicList;

    public static class Topic implements MultiClickableTextViewSync.ClickTextItem{
        public String topicColor;
        public String topicText;
        public String topicUrl;
        public boolean clickable;

        @Override
        public String text() {
            return topicText;
        }

        @Override
        public String color() {
            return topicColor;
        }

        @Override
        public boolean clickable() {
            return clickable;
        }

    }
    @UIField(bindKey = "feedTypeText")
    public String getFeedTypeText(){
        return feedTypeText;
    }

    @UIField(bindKey = "isShowFeedType")
    public boolean isShowFeedType(){
        // isShowFeedType and isShowNum are exact opposites, so the feed-type label and the number
        // area swap places.
        return !TextUtils.isEmpty(feedTypeText);
    }

    @UIField(bindKey = "isShowNum")
    public boolean isShowNum(){
        return TextUtils.isEmpty(feedTypeText);
    }

    @UIField(bindKey = "isShowOfficalTag")
    public boolean isShowOfficalTag(){
        return offical;
    }
    @UIField(bindKey = "activityTitleColor")
    public String activityTitleColor(){
        // offical selects the orange hex for the title, the tag text and the tag chips (see
        // getTags), and grey otherwise.
        return offical ? "#FF5900" : "#333333";
    }
    @UIField(bindKey = "activityTagTextColor")
    public String activityTagTextColor(){
        return offical ? "#FF5900" : "#666666";
    }

    @UIField(bindKey = "topicList")
    public List<Topic> topicList(){
        // A new list is built on each call, but the supplied Topic objects are changed in place to
        // clickable. The description is appended last as a grey, non-clickable item. Example: two
        // topics plus a description give three items, and only the last is not clickable.
        List<Topic> list = new ArrayList<>();
        if (topicList != null) {
            for(Topic topic: topicList){
                topic.clickable = true;
                list.add(topic);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            Topic topic = new Topic();
            topic.topicText = description;
            topic.topicColor = "#666666";
            topic.clickable = false;
            list.add(topic);
        }
        return list;
    }
    @UIField(bindKey = "inviteDescVisible")
    public boolean inviteDescVisible(){
        // Uses the same empty check as the description item in topicList, so both show together.
        return !TextUtils.isEmpty(description);
    }
    @UIField(bindKey = "feedNoticeTextVisible")
    public boolean feedNoticeTextVisible(){
        return !TextUtils.isEmpty(feedNoticeText);
    }


    @UIField
    public boolean offical;

    @UIField
    public List<String> tags;

    @UIField(bindKey = "tags")
    public List<StringPOJO> getTags(){
        if(tags != null && !tags.isEmpty()){
            List<StringPOJO> list = new ArrayList<>();
            // The colour is chosen once for all tags. With no tags the method returns null and
            // isShowTags gives GONE.
            String tagColor = offical ? "#FF5900" : "#666666";
            for(String tagContent: tags){
                list.add(new StringPOJO(tagContent, tagColor));
            }
            return list;
        }
        return null;
    }

    /**
     * Notice block. The button OBFields stay unset until build() runs.
     */
    public static class NoticeInfo {
        @UIField
        public String icon;

        @UIField(bindKey = "isShowDesc")
        public boolean isShowDesc() {
            return !TextUtils.isEmpty(desc);
        }

        @UIField
        public String desc;

        public long startTime;

        public long endTime;

        public String linkUrl;

        public String btnText;

        public String btnStyle;

        public String action;

        @UIField
        public boolean btnIsExsit;

        public long hotTime;

        public String titlePart2Color;

        @UIField
        public String titlePart1Color;

        @UIField(bindKey = "noticeTitleText")
        public CharSequence titleText(){
            // A null titlePart1 is treated as empty; its length sets the span start below.
            String part1 = titlePart1 == null ? "" : titlePart1;
            SpannableStringBuilder builder = new SpannableStringBuilder(part1);
            // titlePart2 is appended only when non-empty. The colour span covers just that part;
            // for part1 "Ab" and part2 "cde" it runs from 2 to 5.
            if(!TextUtils.isEmpty(titlePart2)){
                builder.append(titlePart2);
                if(!TextUtils.isEmpty(titlePart2Color)){
                    // Color.parseColor throws on an unrecognised string. The exception is caught
                    // here, so the title still shows, only uncoloured.
                    try {
                        int color = Color.parseColor(titlePart2Color);
                        builder.setSpan(new ForegroundColorSpan(color), part1.length() ,part1.length() + titlePart2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }catch (Exception e){

                    }
                }
            }
            return builder;
        }

        public String titlePart1;
        public String titlePart2;

        public OBField<String> uiBtnText = new OBField<>();
        public OBField<Boolean> isActionBtnEnable = new OBField<>();
        public OBField<Boolean> isActionBtnSelected = new OBField<>();

        /**
         * The button is enabled unless btnStyle is "gray", and selected only for "solid". A null
         * btnStyle gives enabled and not selected.
         */
        public void build() {
            uiBtnText.set(btnText);
            isActionBtnEnable.set(!"gray".equals(btnStyle));
            isActionBtnSelected.set("solid".equals(btnStyle));
        }
    }

    /**
     * Coupon block. couponActionText and enable are empty until build() runs.
     */
    public static class CouponInfo {
        public long couponId;
        public boolean drawStatus;
        @UIField
        public String couponText;
        @UIField
        public String couponIcon;
        public int couponType;

        public OBField<String> couponActionText = new OBField<>();
        public OBField<Boolean> enable = new OBField<>();

        public void build() {
            // drawStatus true means the coupon is already claimed: the label switches to the
            // claimed text and enable becomes false.
            couponActionText.set(drawStatus ? "已领取" : "立即领取");
            enable.set(!drawStatus);
        }
    }

    public static class BizExt {
        public long viewCount;

        @UIField(bindKey = "viewCount")
        public String getViewCount(){
            // Plain concatenation, so 120 gives "120观看". isShowViewCount hides it for zero or
            // negative counts.
            return viewCount + "观看";
        }

        @UIField(bindKey = "isShowViewCount")
        public boolean isShowViewCount(){
            return viewCount > 0;
        }

        @UIField(bindKey = "duration")
        public int getDuration(){
            // Always 1000, whatever the other fields hold.
            return 1000;
        }
    }

    /**
     * Menu entry in actions. Only actionName is bound for display; actionKey is a plain field.
     */
    public static class Action implements Serializable {
        @UIField
        public String actionName;

        public String actionKey;

    }
}
