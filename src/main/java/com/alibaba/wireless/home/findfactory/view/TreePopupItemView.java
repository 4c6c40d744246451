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
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;

/**
 * Row in a tree popup's first column; a tap reports the tree value itself to the tree listener.
 */
public class TreePopupItemView extends ConstraintLayout implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvCheck;

    private TreeActionListener mTreeActionListener;

    private int mPosition;
    private PropertyGroup mPropertyGroup;
    private PropertyTreeValue mPropertyTreeValue;

    public TreePopupItemView(Context context) {
        super(context);
        init();
    }

    public TreePopupItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter_tree_item, this);
        setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvCheck = findViewById(R.id.iv_check);
    }

    public void setTreeActionListener(TreeActionListener treeActionListener) {
        this.mTreeActionListener = treeActionListener;
    }

    public void update(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue) {
        mPosition = position;
        mPropertyGroup = propertyGroup;
        mPropertyTreeValue = propertyTreeValue;
        mTvTitle.setText(propertyTreeValue.getName());
        mTvTitle.setTypeface(Typeface.defaultFromStyle(propertyTreeValue.isSelect() ? Typeface.BOLD : Typeface.NORMAL));
        mIvCheck.setVisibility(propertyTreeValue.isSelect() ? VISIBLE : GONE);
        setSelected(propertyTreeValue.isSelect());
    }

    @Override
    public void onClick(View v) {
        if (mTreeActionListener != null) {
            mTreeActionListener.onSelected(mPosition, mPropertyGroup, mPropertyTreeValue, mPropertyTreeValue);
        }
    }
}
