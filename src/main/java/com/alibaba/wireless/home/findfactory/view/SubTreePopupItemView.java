/*
 * One leaf row of a tree-style dropdown. update binds the row's position, its property group, the
 * parent tree value and the sub value, then shows the sub value's description when it has one and
 * its name otherwise. A selected value is drawn in bold, with the check icon and selected state. A
 * click passes the position, group, tree value and sub value to TreeActionListener.onSelected. The
 * row changes nothing itself and shows a new selection only after update runs again.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;

public class SubTreePopupItemView extends ConstraintLayout implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvCheck;

    private TreeActionListener mTreeActionListener;

    private int mPosition;
    private PropertyGroup mPropertyGroup;
    private PropertyTreeValue mPropertyTreeValue;
    /**
     * Holds the PropertySubValue given to update, kept under its PropertyValue type for the
     * listener call.
     */
    private PropertyValue mPropertyValue;

    public SubTreePopupItemView(Context context) {
        super(context);
        init();
    }

    public SubTreePopupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubTreePopupItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_sub_tree_item, this);
        setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvCheck = findViewById(R.id.iv_check);
    }

    public void setTreeActionListener(TreeActionListener treeActionListener) {
        this.mTreeActionListener = treeActionListener;
    }

    public void update(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue, PropertySubValue propertyValue) {
        mPosition = position;
        mPropertyGroup = propertyGroup;
        mPropertyTreeValue = propertyTreeValue;
        mPropertyValue = propertyValue;
        // Only a null description falls back to the name; an empty non-null description is shown
        // as it is, which leaves the label blank.
        mTvTitle.setText(propertyValue.getSubDesc() != null ? propertyValue.getSubDesc() : propertyValue.getName());
        mTvTitle.setTypeface(Typeface.defaultFromStyle(propertyValue.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
        mIvCheck.setVisibility(propertyValue.isSelect() ? VISIBLE : GONE);
        setSelected(propertyValue.isSelect());
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored. Before update, the listener would receive
        // position 0 and null values.
        if (mTreeActionListener != null) {
            mTreeActionListener.onSelected(mPosition, mPropertyGroup, mPropertyTreeValue, mPropertyValue);
        }
    }

}
