/*
 * Renders a horizontal row of service tags and sizes it to a width cap. setServiceTags turns each
 * tag into child views through handleView: an icon followed by small text when both are present,
 * an icon alone, or a text badge on a drawable background otherwise. Unless the width is exact,
 * onMeasure adds child widths and gaps until the next child would reach maxWidth. onLayout then
 * places children left to right and stops at the first one that no longer fits. Both passes read
 * noneSpaceIndexs to pick each child's trailing gap.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.search.dynamic.component.brand.OfferServiceTagPOJO;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchServiceTagView extends LinearLayout {

    private ImageService imageService = ServiceManager.get(ImageService.class);

    private List<OfferServiceTagPOJO> serviceTags;

    private int iconWidth = DisplayUtil.dipToPixel(13);

    private int iconHeight = DisplayUtil.dipToPixel(13);

    /**
     * Default gap after a child. Positions found in noneSpaceIndexs get 2dp instead, or the right
     * padding when that position is the last child.
     */
    private int tagSpace = DisplayUtil.dipToPixel(6);

    /**
     * Width cap for the non-exact measure pass. It defaults to the full screen width, not to the
     * size the parent offers.
     */
    private int maxWidth = DisplayUtil.getScreenWidth();

    private Set<Integer> noneSpaceIndexs;


    public SearchServiceTagView(Context context) {
        super(context);
        init();
    }

    public SearchServiceTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Sets horizontal orientation and creates noneSpaceIndexs, which setServiceTags clears and
     * fills, so both constructors must run this first.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        removeAllViews();
        noneSpaceIndexs = new HashSet<>();
        if (!CollectionUtil.isEmpty(serviceTags)){
           setServiceTags(serviceTags);
        }
    }

    public void setServiceTags(List<OfferServiceTagPOJO> serviceTags){
        // A null or empty list returns early and leaves the previous tags and indices in place.
        if (serviceTags == null || serviceTags.size() == 0){
            return;
        }
        this.serviceTags = serviceTags;
        // Clearing the children and indices first makes repeated calls rebuild the row instead of
        // appending to it.
        removeAllViews();
        noneSpaceIndexs.clear();
        int offerSize = 0;
        for (int index = 0, length = serviceTags.size(); index < length; index++) {
            OfferServiceTagPOJO pojo = serviceTags.get(index);
            if (pojo == null){
                continue;
            }
            String icon = pojo.icon;
            String text = pojo.text;
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(text)){
                // Stores the tag's position in the list, while offerSize counts the tags that will
                // produce two children.
                noneSpaceIndexs.add(index);
                offerSize++;
            }
            handleView(icon,text);
        }
        // Marks the last child index. With three non-null tags of which one has both icon and
        // text, 3-1+1 = 3, the index of the fourth and final child, so that child ends with the
        // right padding rather than a gap.
        noneSpaceIndexs.add(serviceTags.size()-1+offerSize);
    }

    public void setMaxWidth(int maxWidth){
        this.maxWidth = maxWidth;
        // Only triggers a new measure pass with the new cap; the children are not rebuilt.
        requestLayout();
    }

    private void handleView(String icon,String text) {
        if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(text)){
            addView(createOnlyIcon(icon));
            addView(createOnlyText(text));
        }else {
            // An icon alone becomes a bare image; anything else, including text only or both
            // fields empty, becomes a badge.
            if(!TextUtils.isEmpty(icon)){
                addView(createOnlyIcon(icon));
            }else {
                addView(createBgText(text));
            }
        }
    }

    private View createOnlyIcon(String icon) {
        ImageView iconView = new AlibabaImageView(getContext());
        // Icons are a fixed 13dp square, and FIT_XY stretches the bound image to fill it.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(iconWidth,iconHeight);
        iconView.setLayoutParams(params);
        imageService.bindImage(iconView,icon);
        return iconView;
    }

    private View createOnlyText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        return textView;
    }

    private View createBgText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(10);
        textView.setSingleLine(true);
        textView.setTextColor(Color.parseColor("#FF5900"));
        textView.setBackgroundResource(R.drawable.bg_rect_hollow_ff5900);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // These padding values are raw pixels, not dp.
        textView.setPadding(5, 0, 5, 0);
        return textView;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width defers to LinearLayout's own measuring, so the cap and gap rules below
        // apply only to AT_MOST and UNSPECIFIED.
        if (widthMode == MeasureSpec.EXACTLY){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int measureWidth = getPaddingLeft();
        int count = getChildCount();
        for (int index = 0;index<count;index++){
            View child = getChildAt(index);
            this.measureChild(child,widthMeasureSpec,heightMeasureSpec);
            int realSpeace = tagSpace;
            if (noneSpaceIndexs.contains(index)){
                realSpeace = DisplayUtil.dipToPixel(2);
                if (index == count-1){
                    realSpeace = getPaddingRight();
                }
            }
            // Example with no padding, maxWidth 100 and 6px gaps: widths 40 and 40 give 46 and
            // then 92. A third child of 20 makes 118, which reaches the cap, so the width becomes
            // 100 and later children are left unmeasured.
            if (measureWidth+child.getMeasuredWidth()+realSpeace >= maxWidth){
                measureWidth = maxWidth;
                break;
            }else {
                measureWidth += child.getMeasuredWidth()+realSpeace;
            }
        }
        // Height is taken from the spec's size, not derived from the children.
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measureWidth,measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0){
            return;
        }
        int childL = getPaddingLeft();
        // The measured width, at most maxWidth in the non-exact case, serves as the right limit.
        int maxRight = getMeasuredWidth();
        for (int index = 0;index<count;index++){
            View child = getChildAt(index);
            int realSpeace = tagSpace;
            if (noneSpaceIndexs.contains(index)){
                realSpeace = DisplayUtil.dipToPixel(2);
                if (index == count-1){
                    realSpeace = getPaddingRight();
                }
            }
            int childRight = childL + child.getMeasuredWidth();
            // Stops at the first child whose right edge plus its gap passes the limit. That child
            // and every later one are not laid out, even if a later one is narrower.
            if (childRight + realSpeace > maxRight) break;
            // Every child is placed at the top padding with its measured height, so vertical
            // placement does not read layout gravity.
            child.layout(childL, getPaddingTop(), childRight, getPaddingTop() + child.getMeasuredHeight());
            childL += child.getMeasuredWidth() + realSpeace;
        }


    }
}
