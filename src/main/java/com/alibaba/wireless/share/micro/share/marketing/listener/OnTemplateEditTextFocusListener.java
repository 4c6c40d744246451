package com.alibaba.wireless.share.micro.share.marketing.listener;

public interface OnTemplateEditTextFocusListener {
    void onEditTextFocus();
}
