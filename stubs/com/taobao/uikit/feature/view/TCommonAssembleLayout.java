// Stand-in for the UI kit's TCommonAssembleLayout (not served by any registry): a frame that
// carries a CommonAssembleFeature, the loading / no data / no network overlay over its content,
// and tells its features when it finishes inflating and leaves the window.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.uikit.feature.callback.DetachedWindowCallback;
import com.taobao.uikit.feature.callback.FinishInflateCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.features.CommonAssembleFeature;

import java.util.ArrayList;
import java.util.List;

public class TCommonAssembleLayout extends FrameLayout {
    private final List<AbsFeature> features = new ArrayList<AbsFeature>();

    public TCommonAssembleLayout(Context context) {
        this(context, null);
    }

    public TCommonAssembleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCommonAssembleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CommonAssembleFeature feature = new CommonAssembleFeature();
        feature.constructor(context, attrs, defStyle);
        addFeature(feature);
    }

    public boolean addFeature(AbsFeature feature) {
        if (feature == null || features.contains(feature)) {
            return false;
        }
        feature.setHost(this);
        features.add(feature);
        return true;
    }

    public <T extends AbsFeature> T findFeature(Class<T> clazz) {
        for (AbsFeature feature : features) {
            if (clazz.isInstance(feature)) {
                return clazz.cast(feature);
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        for (AbsFeature feature : features) {
            if (feature instanceof FinishInflateCallback) {
                ((FinishInflateCallback) feature).beforeFinishInflate();
            }
        }
        super.onFinishInflate();
        for (AbsFeature feature : features) {
            if (feature instanceof FinishInflateCallback) {
                ((FinishInflateCallback) feature).afterFinishInflate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (AbsFeature feature : features) {
            if (feature instanceof DetachedWindowCallback) {
                ((DetachedWindowCallback) feature).beforeOnDetachedFromWindow();
            }
        }
        super.onDetachedFromWindow();
        for (AbsFeature feature : features) {
            if (feature instanceof DetachedWindowCallback) {
                ((DetachedWindowCallback) feature).afterOnDetachedFromWindow();
            }
        }
    }
}
