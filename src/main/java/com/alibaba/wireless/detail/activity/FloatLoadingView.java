/*
 * Full-screen loading overlay that centres an animated logo and places a close button toward its
 * upper right. The logo animation starts when the view is attached to a window and resets when it
 * is detached, so it runs only while the view is shown. Tapping close finishes the hosting
 * Activity, ending the screen that uses this view as its loading indicator.
 */
package com.alibaba.wireless.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.view.LogoAnimView;
import com.alibaba.wireless.util.DisplayUtil;

public class FloatLoadingView extends FrameLayout implements
        View.OnClickListener {
    private final LogoAnimView vLogo;
    private final ImageView ivClose;

    public FloatLoadingView(Context context) {
        this(context, null);
    }

    public FloatLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);



        vLogo = new LogoAnimView(context);
        // The logo box is a fixed 500 by 250 dp whatever the screen size, centred in the frame.
        LayoutParams lp = new LayoutParams(DisplayUtil.dipToPixel(500), DisplayUtil.dipToPixel(250));
        lp.gravity = Gravity.CENTER;
        vLogo.setLayoutParams(lp);
        addView(vLogo);

        ivClose = new ImageView(context);
        ivClose.setImageResource(R.drawable.v5_icon_popup_close);
        LayoutParams lp2 = new LayoutParams(DisplayUtil.dipToPixel(30), DisplayUtil.dipToPixel(30));
        lp2.gravity = Gravity.RIGHT;
        // With RIGHT gravity and no vertical gravity the icon sits at the top edge, so these
        // margins put its 30 dp box 50 dp in from the right and 150 dp down.
        lp2.rightMargin = DisplayUtil.dipToPixel(50);
        lp2.topMargin = DisplayUtil.dipToPixel(150);
        ivClose.setLayoutParams(lp2);
        ivClose.setOnClickListener(this);
        addView(ivClose);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        vLogo.refreshing();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        vLogo.reset();
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Only an Activity context can be finished; under any other context the tap does nothing.
        if(context != null && context instanceof Activity){
            ((Activity)context).finish();
        }
    }
}
