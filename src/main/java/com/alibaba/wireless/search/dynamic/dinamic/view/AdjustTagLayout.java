/*
 * Shows one row of offer tags that stays within a fixed width. setAttr converts the width and gap
 * with ScreenTool.getPx and rebuilds the children: promotion tags first, then service tags. Each
 * tag is made as a TextView by its TagBuilder and added in order until the summed widths reach the
 * limit. onMeasure pins the view's own width to that limit. onLayout places the children from the
 * left padding and drops the first one that would still spill past the measured width.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.search.dynamic.dinamic.mode.TagModel;
import com.alibaba.wireless.search.dynamic.dinamic.view.tag.PromotionTagBuilder;
import com.alibaba.wireless.search.dynamic.dinamic.view.tag.ServiceTagBuilder;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.ArrayList;
import java.util.List;

public class AdjustTagLayout extends LinearLayout {

    /**
     * Width limit in pixels, set by setAttr. It stays zero until then, and onMeasure reports
     * whatever value it holds as the view's width.
     */
    private int mMaxWidth;
    private int mTagSpace;
    private TagModel mTag;


    public AdjustTagLayout(Context context) {
        super(context);
    }


    public AdjustTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Each call replaces all children, so the same view can be given another item's tags.
     */
    public void setAttr(int maxWidth, int mTagSpace, TagModel tag) {
        this.mMaxWidth = ScreenTool.getPx(getContext(), maxWidth, 0);
        this.mTagSpace = ScreenTool.getPx(getContext(), mTagSpace, 0);
        this.mTag = tag;
        initViews();
    }

    private void initViews() {
        if (mTag == null) {
            return;
        }

        removeAllViews();

        List<TextView> tags = new ArrayList<>();
        List<String> promotionTags = mTag.promotionTags;
        if (!CollectionUtil.isEmpty(promotionTags)) {
            TagBuilder tagBuilder = new PromotionTagBuilder();
            for (String promotionTag : promotionTags) {
                View tagView = tagBuilder.buildTagText(getContext(), promotionTag);
                tags.add((TextView) tagView);
            }
        }

        List<String> serviceTags = mTag.serviceTags;
        if (!CollectionUtil.isEmpty(serviceTags)) {
            TagBuilder tagBuilder = new ServiceTagBuilder();
            for (String serviceTag : serviceTags) {
                View tagView = tagBuilder.buildTagText(getContext(), serviceTag);
                tags.add((TextView) tagView);
            }
        }

        int tagCount = tags.size();
        int widthLimit = 0;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        // Each tag is measured against the screen size, so it gets its natural width before it is
        // added.
        for (int i = 0; i < tagCount; i++) {
            View tag = tags.get(i);
            tag.measure(
                    View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
            );

            // Every tag but the last reserves the gap after it. The last reserves the right
            // padding instead.
            int myTagSpace = mTagSpace;
            if (i == tagCount - 1) {
                myTagSpace = getPaddingRight();
            }

            widthLimit += tag.getMeasuredWidth() + myTagSpace;

            // With a 300 px limit, an 8 px gap, no padding and widths 100, 120 and 90, the running
            // totals are 108, 236 and then 326. That reaches the limit, so only the first two tags
            // are added.
            if (widthLimit >= mMaxWidth) {
                break;
            }

            addView(tag);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 水平方向skuTag总长度限制，超出隐藏
        setMeasuredDimension(mMaxWidth, getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Children are placed again from the left padding, top-aligned at the top padding, using
        // the same spacing rule as initViews. The first child whose right edge plus its spacing
        // passes the measured width is removed, and the loop stops there.
        int container = getChildCount();
        if (container == 0) {
            return;
        }

        int mv = getMeasuredWidth();
        int tl = getPaddingLeft();
        View exceedTag = null;

        for (int i = 0; i < container; i++) {
            View tag = getChildAt(i);
            int myTagSpace = mTagSpace;
            if (i == container - 1) {
                myTagSpace = getPaddingRight();
            }
            int tw = tag.getMeasuredWidth();
            int tr = tl + tw;
            if (tr + myTagSpace > mv) {
                exceedTag = tag;
                break;
            }
            // 位置排列，从padding的左侧开始排列
            tag.layout(tl, getPaddingTop(), tr, getPaddingTop() + tag.getMeasuredHeight());
            tl += tw + myTagSpace;
        }

        // 剔除超出的view
        if (exceedTag != null) {
            removeView(exceedTag);
        }
    }


    /**
     * Builds one tag's TextView. initViews uses one builder for promotion tags and another for
     * service tags.
     */
    public interface TagBuilder {

        TextView buildTagText(Context context, String tagText);
    }
}
