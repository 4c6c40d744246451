// Stand-in for the legacy IM SDK's chat reply bar (com.alibaba.mobileim.aop.custom): an icon at
// the right of its input box with its click, and a panel fragment shown under the bar.
package com.alibaba.mobileim.aop.custom;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.ui.common.clipboard.OnEditTextDrawableClickListener;

public interface IChattingReplyBar {
    void setInputEditTextRightDrawable(Drawable drawable, OnEditTextDrawableClickListener listener);

    void showReplyFragment(Fragment fragment, int height);
}
