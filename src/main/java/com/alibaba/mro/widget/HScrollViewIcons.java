/*
 * Lays out icon entries from a JSON array as a horizontally scrolling row of two-item columns,
 * each item an image above a title, and both open the entry's linkUrl when tapped. bindData
 * rebuilds the columns and resets the exposure state. onScrollChanged keeps maxScrollX at the
 * visible right edge, and exposureExtSubSection reports exposure for the columns up to that edge,
 * skipping a pass while the edge hasn't moved since the last one. Reported objects are flagged
 * isTracked inside the JSON, so the same data is not reported twice.
 */
package com.alibaba.mro.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能模块(5个以上的icon)
 */
public class HScrollViewIcons extends HomeHorizontalScrollView {

    private ItemStyle itemStyle;
    private JSONArray subSection;
    private LinearLayout scrollContainer;

    /**
     * Content x of the visible right edge: the view width after bindData, then width plus scroll
     * offset after each scroll.
     */
    private int maxScrollX;
    /**
     * Edge value at the last exposure pass; an equal maxScrollX makes the next pass return at
     * once.
     */
    private int oldMaxScrollX;
    /**
     * Width of one column (icon plus both side margins), used to turn the edge into a column
     * count.
     */
    private int realExposureItemWidth;

    public HScrollViewIcons(Context context) {
        super(context);
        itemStyle = new ItemStyle(context);
        realExposureItemWidth = itemStyle.getRealItemWidth();
        // A HorizontalScrollView hosts a single child, so every column goes into this horizontal
        // container.
        scrollContainer = new LinearLayout(getContext());
        scrollContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(scrollContainer);
    }

    /**
     * Null and empty arrays leave the current views as they are; a non-empty array replaces every
     * column. An empty array is still stored, which makes later exposure passes return early.
     */
    public void bindData(JSONArray subSection) {
        if (subSection == null) {
            return;
        }
        this.subSection = subSection;
        if (this.subSection.isEmpty()) {
            return;
        }
        if (scrollContainer.getChildCount() != 0) {
            scrollContainer.removeAllViews();
        }
        int size = this.subSection.size();
        // Builds columns two items at a time; with an odd-sized array the last column holds one
        // item.
        for (int i = 0; i < size; i += 2) {
            buildItemView(i, Math.min(2, size - i));
        }
        // Before the first layout the width is 0, equal to the reset oldMaxScrollX, so the pass
        // below returns at once and exposure waits for a scroll followed by a visibility change.
        maxScrollX = getWidth();
        oldMaxScrollX = 0;
        exposureExtSubSection();
        // Returns to the start, since the content was replaced.
        scrollTo(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling itself reports nothing; the value is consumed by the next pass from bindData
        // or onWindowVisibilityChanged.
        maxScrollX = getWidth() + l;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The pass runs when the window stops being visible or the view is no longer shown.
        if (visibility != VISIBLE || !isShown()) {
            exposureExtSubSection();
        }
    }

    private void exposureExtSubSection(){
        if(oldMaxScrollX==maxScrollX){
            return;
        }
        if(subSection==null || subSection.isEmpty()){
            return;
        }
        // Arrays with fewer than six entries are never reported here.
        if(subSection.size()<6){
            return;
        }
        // Counts columns by width, then two items per column. Example: 360 px over a 67 px column
        // gives ceil(5.37) = 6 columns, so 12 items.
        int endIndex = (int) Math.ceil((float) maxScrollX / realExposureItemWidth) * 2;
        if(endIndex>subSection.size()){
            endIndex = subSection.size();
        }
        // oldMaxScrollX is recorded inside the loop, so a pass that visits no entry leaves it
        // unchanged.
        for (int i = 0; i < endIndex; i++) { // 从第一个子模块开始遍历
            JSONObject section = subSection.getJSONObject(i);
            oldMaxScrollX=maxScrollX;
            // Nested objects are read under the keys "0" to "4" in order, and the loop stops at
            // the first missing key.
            for(int j=0;j<5;j++){// 曝光后面5个子模块
                JSONObject object = section.getJSONObject(String.valueOf(j));
                if(object==null){
                    break;
                }
                commitEvent(object);
            }
        }
    }

    /**
     * Reports at most one exposure per object. spm-cnt and expo_data are added only when
     * non-empty, so an event may carry an empty map. Any exception while reading the JSON or
     * logging is caught and printed.
     */
    public void commitEvent(JSONObject json) {
        try {
            if (json == null) {
                return;
            }
            boolean isTracked = json.getBooleanValue("isTracked");
            if (isTracked) { // 已经上报过了，则不需要再次上报
                return;
            }
            // Flagged before reporting, so a failure below still counts the object as tracked.
            json.put("isTracked", true);
            Map<String, String> maps = new HashMap<>();
            if (json.containsKey("content")) {
                JSONObject content = json.getJSONObject("content");
                if (content.containsKey("trackInfo")) {
                    TrackInfoDo trackInfo = content.getObject("trackInfo", TrackInfoDo.class);
                    if (!TextUtils.isEmpty(trackInfo.spmd)) {
                        maps.put("spm-cnt", trackInfo.spmd);
                    }
                    if (!TextUtils.isEmpty(trackInfo.expoData)) {
                        maps.put("expo_data", trackInfo.expoData);
                    }
                }
            }
            UTLog.viewExpose("homeIconsExpose",maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one vertical column holding count items starting at startIndex; every column after the
     * first gets a 6 dp left gap.
     */
    private void buildItemView(int startIndex, int count) {
        LinearLayout itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // A new LayoutParams object on each call, so this margin affects only the current column.
        LinearLayout.LayoutParams itemContainerLP = itemStyle.getItemContainerLP();
        if (startIndex > 0) { // 两个一组
            itemContainerLP.leftMargin = DisplayUtil.dipToPixel(6);
        }
        scrollContainer.addView(itemContainer, itemContainerLP);
        for (int index = 0; index < count; ++index) {
            final JSONObject section = subSection.getJSONObject(startIndex + index);
            AlibabaImageView image = new AlibabaImageView(getContext());
            String imageLink = section.getString("imageUrl");
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(image, imageLink);
            LinearLayout.LayoutParams gifLP = itemStyle.getGifLP();
            gifLP.topMargin = DisplayUtil.dipToPixel(6);
            itemContainer.addView(image, gifLP);

            TextView tv = new TextView(getContext());
            itemStyle.setTextViewStyle(tv);
            tv.setText(section.getString("title"));
            String titleColor = section.getString("titleColor");
            // A missing or unparsable titleColor throws inside parseColor, which is ignored, and
            // the default gray set by ItemStyle stays.
            try {
                tv.setTextColor(Color.parseColor(titleColor));
            } catch (Throwable e) {
            }
            itemContainer.addView(tv, itemStyle.getTextViewLP());
            // One listener serves both image and title, and section is captured per item, so each
            // item opens its own linkUrl.
            OnClickListener clickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Nav.from(getContext()).to( Uri.parse(section.getString("linkUrl")));
                }
            };
            image.setOnClickListener(clickListener);
            tv.setOnClickListener(clickListener);
            image.setContentDescription(section.getString("voiceText"));
            tv.setContentDescription(section.getString("voiceText"));
        }
    }

    /**
     * Sizes converted once from fixed values through ScreenTool; the 45 icon width plus 11 on each
     * side forms a column.
     */
    static class ItemStyle {
        int tvColor,width, rightMargin, leftMargin, gifWidth, gifHeight, tvWidth, tvHeight, tvSize, tvUpTopMargin,
            gifTopMargin;

        public ItemStyle(Context context) {
            tvColor = 0xFF666666;
            width = ScreenTool.getPx(context, "45", -1);
            rightMargin = ScreenTool.getPx(context, "11", -1);
            leftMargin = ScreenTool.getPx(context, "11", -1);
            gifWidth = width;
            gifHeight = ScreenTool.getPx(context, "45", -1);
            tvWidth = ScreenTool.getPx(context, "65", -1);
            tvHeight = ScreenTool.getPx(context, "15", -1);
            tvSize = ScreenTool.getPx(context, "13", -1);
            tvUpTopMargin = ScreenTool.getPx(context, "2", -1);
        }

        /**
         * Same sum as the column width in getItemContainerLP; the 6 dp gap between columns is not
         * included.
         */
        public int getRealItemWidth(){
            return width+rightMargin+leftMargin;
        }

        LinearLayout.LayoutParams getItemContainerLP() {
            return new LinearLayout.LayoutParams(width + leftMargin + rightMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout.LayoutParams getGifLP() {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gifWidth, gifHeight);
            layoutParams.rightMargin = rightMargin;
            layoutParams.leftMargin = leftMargin;
            return layoutParams;
        }

        LinearLayout.LayoutParams getTextViewLP() {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tvWidth, tvHeight);
            layoutParams.topMargin = tvUpTopMargin;
            return layoutParams;
        }

        void setTextViewStyle(TextView tv) {
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
            tv.setTextColor(tvColor);
        }
    }
}
