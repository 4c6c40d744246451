package com.alibaba.wireless.widget.view;

/**
 * A common view whose look has variants, chosen by a style number.
 */
public interface IViewStyle {

    void setViewStyle(int style);
}
