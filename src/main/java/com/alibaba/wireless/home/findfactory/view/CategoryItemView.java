/*
 * Draws one category tile with an image and a title, in either a large vertical layout (show mode
 * 0) or a compact horizontal one (any other mode). init inflates the layout once and caches its
 * child views. update must run before a click does anything useful, because it stores the position
 * and Category that onClick later passes to the FilterActionListener. The last applied layout mode
 * is remembered, so restyling happens only on an animated mode change, while text size and
 * selected state are refreshed on every call.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

public class CategoryItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Layout mode currently applied to the child views. It starts at 0, so a first update in mode
     * 0 skips the restyle block and keeps the inflated layout as it is.
     */
    private int mShowMode = 0;

    private Category mCategory;

    private LinearLayout mLayoutContainer;
    private FrameLayout mLayoutImage;
    private ImageView mIvImage;
    private TextView mTvTitle;
    private View mViewMask;

    private FilterActionListener mFilterActionListener;
    private int mPosition;

    private ImageService mImageService = ServiceManager.get(ImageService.class);

    public CategoryItemView(Context context) {
        super(context);
        init();
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_category_item, this);
        setOnClickListener(this);
        mLayoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        mLayoutImage = (FrameLayout) findViewById(R.id.layout_image);
        mIvImage = (ImageView) findViewById(R.id.iv_category_image);
        mViewMask = findViewById(R.id.view_selected_mask);
        mTvTitle = (TextView) findViewById(R.id.tv_category_title);
    }

    public void setFilterActionListener(FilterActionListener filterActionListener) {
        mFilterActionListener = filterActionListener;
    }

    /**
     * Binds a category at the given adapter position; category must be non-null because its name,
     * image URL, mode and selected flag are read directly.
     */
    public void update(boolean animate, int position, Category category) {
        mPosition = position;
        mCategory = category;
        mTvTitle.setText(category.getName());
        mImageService.bindImage(mIvImage, category.getImageUrl());
        boolean isSelect = category.isSelect();

        // Restyling runs only when the category's mode differs from the one last applied and
        // animate is true. With animate false the change is ignored and mShowMode keeps its old
        // value, so a later animated update will still apply it.
        if (mShowMode != category.getShowMode() && animate) {
            if (category.getShowMode() == 0) {
                mLayoutContainer.setOrientation(VERTICAL);
                mLayoutContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                // Mode 0 stacks a 42 dp square image above a title fixed at 65 dp wide.
                mLayoutImage.getLayoutParams().width = DisplayUtil.dipToPixel(42);
                mLayoutImage.getLayoutParams().height = DisplayUtil.dipToPixel(42);
                mViewMask.setBackgroundResource(R.drawable.l_fg_category);
                mTvTitle.setTextColor(getContext().getResources().getColorStateList(R.color.l_text_category_title));
                mTvTitle.setPadding(0, 0, 0, 0);
                mTvTitle.getLayoutParams().width = DisplayUtil.dipToPixel(76 - 11);
            } else {
                mLayoutContainer.setOrientation(HORIZONTAL);
                mLayoutContainer.setGravity(Gravity.CENTER_VERTICAL);
                // Other modes put a 22 dp image to the left of a wrap-content title padded 6 dp
                // away from it.
                mLayoutImage.getLayoutParams().width = DisplayUtil.dipToPixel(22);
                mLayoutImage.getLayoutParams().height = DisplayUtil.dipToPixel(22);
                mViewMask.setBackgroundResource(R.drawable.l_fg_category_mini);
                mTvTitle.setTextColor(getContext().getResources().getColorStateList(R.color.l_text_category_title_small));
                mTvTitle.setPadding(DisplayUtil.dipToPixel(6), 0, 0, 0);
                mTvTitle.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            mShowMode = category.getShowMode();
        }

        // Text size follows the mode last applied, not category.getShowMode(). A selected title is
        // 16 sp in either mode; an unselected one is 14 sp in mode 0 and 13 sp otherwise.
        if (mShowMode == 0) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelect ? 16 : 14);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelect ? 16 : 13);
        }

        // Selection is passed down to the child views, so state-dependent resources such as the
        // title's color state list can react to it.
        setSelected(isSelect);
    }

    /**
     * Forwards to the listener only if one is set; before the first update, mCategory is null and
     * mPosition is 0.
     */
    @Override
    public void onClick(View v) {
        if (mFilterActionListener != null) {
            mFilterActionListener.onCategoryClick(mPosition, mCategory);
        }
    }
}
