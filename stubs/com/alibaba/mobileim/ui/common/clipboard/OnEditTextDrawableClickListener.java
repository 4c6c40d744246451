// Stand-in for the legacy IM SDK's input box icon click (com.alibaba.mobileim.ui.common.clipboard).
package com.alibaba.mobileim.ui.common.clipboard;

public interface OnEditTextDrawableClickListener {
    void onClick();
}
