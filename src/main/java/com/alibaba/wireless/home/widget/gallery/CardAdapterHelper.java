package com.alibaba.wireless.home.widget.gallery;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Sizes the gallery's cards: each card is as wide as the gallery less its side paddings and the
 * peek of the next card, with the page padding on both sides.
 */
public class CardAdapterHelper {

    private int mPagePadding = 15;
    private int mShowRightCardWidth = 15;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = parent.getWidth() - DisplayUtil.dipToPixel(2 * mPagePadding + mShowRightCardWidth);
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = DisplayUtil.dipToPixel(mPagePadding);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lp.setMargins(padding, lp.topMargin, padding, lp.bottomMargin);
        itemView.setLayoutParams(lp);
    }

    public void setPagePadding(int pagePadding) {
        mPagePadding = pagePadding;
    }

    public void setShowRightCardWidth(int showRightCardWidth) {
        mShowRightCardWidth = showRightCardWidth;
    }
}
