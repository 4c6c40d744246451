/*
 * Hosts rendered content as a FrameLayout whose three constructors pass straight to FrameLayout,
 * and whose render method takes the data as one string.
 */
package com.alibaba.wireless.roc.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dinamic渲染容器基类。业务定义自己的容器view并继承此类来实现dmic的渲染工作。
 *
 * @hide
 */
public class DinamicRenderContainer extends FrameLayout {
    public DinamicRenderContainer(@NonNull Context context) {
        super(context);
    }

    public DinamicRenderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DinamicRenderContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This method is empty, so rendering happens only in subclasses that override it. On this base
     * class any data, including null, is ignored.
     */
    public void render(String data) {

    }
}
