package com.alibaba.wireless.dpl.component.tab.biz;

import android.view.View;

/**
 * One tab of a {@link DPLTabLayout}: its title or custom view, and its place in the strip.
 */
public class Tab {
    public static final int INVALID_POSITION = -1;

    private CharSequence mText;
    private CharSequence mContentDescription;
    private View mCustomView;
    private Object mTag;
    private int mPosition = INVALID_POSITION;

    DPLTabLayout mParent;
    TabView mView;

    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    public Tab setText(CharSequence text) {
        mText = text;
        updateView();
        return this;
    }

    public CharSequence getText() {
        return mText;
    }

    public Tab setCustomView(View view) {
        mCustomView = view;
        updateView();
        return this;
    }

    public View getCustomView() {
        return mCustomView;
    }

    public Tab setContentDescription(CharSequence contentDescription) {
        mContentDescription = contentDescription;
        updateView();
        return this;
    }

    public String getContentDescription() {
        return mContentDescription == null ? null : mContentDescription.toString();
    }

    public Tab setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public void select() {
        if (mParent != null) {
            mParent.selectTab(this);
        }
    }

    public boolean isSelected() {
        return mParent != null && mParent.getSelectedTabPosition() == mPosition;
    }

    private void updateView() {
        if (mView != null) {
            mView.update();
        }
    }
}
