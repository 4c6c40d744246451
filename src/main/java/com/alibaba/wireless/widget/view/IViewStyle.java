package com.alibaba.wireless.widget.view;

/**
 * A common view that can be drawn in one of several styles (such as light or dark loading).
 */
public interface IViewStyle {
    void setViewStyle(int style);
}
