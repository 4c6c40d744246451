package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps its host at a width to height ratio: once the host is laid out, its height becomes its
 * width divided by the ratio.
 */
public class RatioFeature extends AbsFeature<View> {
    private float mRatio = 0;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        final View host = getHost();
        if (host == null || ratio <= 0) {
            return;
        }
        host.post(new Runnable() {
            @Override
            public void run() {
                int width = host.getWidth();
                ViewGroup.LayoutParams params = host.getLayoutParams();
                if (width > 0 && params != null && mRatio > 0) {
                    params.height = (int) (width / mRatio);
                    host.setLayoutParams(params);
                }
            }
        });
    }

    public float getRatio() {
        return mRatio;
    }
}
