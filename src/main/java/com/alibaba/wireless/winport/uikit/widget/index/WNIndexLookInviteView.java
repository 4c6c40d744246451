/*
 * A dismissible invite banner. Tapping the banner body opens the URL taken from a WNPrivate, and
 * tapping its close button slides the banner off to the right. A body tap does nothing until
 * setWNPrivate has supplied a non-empty URL. Both click listeners are set in init and removed on
 * detach.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivate;

/**
 * 围观
 */

public class WNIndexLookInviteView extends LinearLayout implements View.OnClickListener {
    private ImageButton mClose;
    /**
     * Set only from a non-null WNPrivate. While it is null or empty, taps on the body are ignored.
     */
    private String targetUrl;
    /**
     * Length of the close slide in milliseconds.
     */
    private final int DURATION = 800;

    public WNIndexLookInviteView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexLookInviteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexLookInviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The close button is matched by id. Any other click is handled only when it comes from the
     * banner itself, so clicks from other children fall through.
     */
    @Override
    public void onClick(View v) {
        // 处理关闭行为
        if (v.getId() == R.id.widget_wn_home_observer_invite_close) {
            startCloseAnimation();
        } else {
            if (v == this) {
                // 处理跳转行为
                if (!TextUtils.isEmpty(targetUrl)) {
                    // The URL is trimmed before parsing, so spaces around the model's value do not
                    // end up in the URI.
                    Nav.from(null).to(Uri.parse(targetUrl.trim()));
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mClose != null) {
            mClose.setOnClickListener(null);
        }
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_look_invite_layout, this, true);
        mClose = (ImageButton) findViewById(R.id.widget_wn_home_observer_invite_close);
        mClose.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Cancels any running animation first, so repeated close taps restart the slide from the
     * current position. The banner moves right by a full screen width in pixels, for example 1080
     * on a 1080-pixel-wide display. Visibility is not changed, so the banner keeps its layout
     * space.
     */
    private void startCloseAnimation() {
        animate().cancel();
        float targetX = getResources().getDisplayMetrics().widthPixels;
        Interpolator interpolator = new FastOutSlowInInterpolator();
        animate().translationX(targetX)
            .setInterpolator(interpolator)
            .setDuration(DURATION)
            .start();
    }

    /**
     * A null argument keeps the previous URL rather than clearing it.
     */
    public void setWNPrivate(WNPrivate wnPrivate) {
        if (wnPrivate != null) {
            targetUrl = wnPrivate.getTargetUrl();
        }
    }
}
