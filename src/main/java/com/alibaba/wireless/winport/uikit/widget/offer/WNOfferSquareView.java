/*
 * Image view that stays square: it measures with the width spec in both directions, so the height
 * follows the width.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class WNOfferSquareView extends AlibabaImageView {

    public WNOfferSquareView(Context context) {
        super(context);
    }

    public WNOfferSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WNOfferSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec as the height spec makes the sizes match; for example, an exact
        // 300px width gives a 300px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
