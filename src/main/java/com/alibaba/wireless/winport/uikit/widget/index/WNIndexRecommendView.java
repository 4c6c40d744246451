/*
 * A one-line text recommendation that shows a WNPrivate's display title and, when tapped, forwards
 * to that item's target URL. setWNPrivate supplies both the title and the URL.
 * onDetachedFromWindow removes the click listener and drops the text view and model references.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivate;

/**
 * 不带图片的单品推荐
 */

public class WNIndexRecommendView extends LinearLayout implements View.OnClickListener{
    private TextView mTextView;
    private WNPrivate mWNPrivate;

    public WNIndexRecommendView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the text view are handled. Once mTextView is cleared on detach, no view
        // matches here.
        if (v == mTextView) {
            if (mWNPrivate != null) {
                String url = mWNPrivate.getTargetUrl();
                if (!TextUtils.isEmpty(url)) {
                    ForwardHelper.forwardWithUrl(null, url);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTextView != null) {
            mTextView.setOnClickListener(null);
        }

        // Clearing both references on detach means a later click finds neither the view nor a URL.
        // init runs only from the constructors, so mTextView is not looked up again.
        mTextView = null;
        mWNPrivate = null;
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_customer_private_layout, this, true);
        mTextView = (TextView) findViewById(R.id.widget_wn_home_customer_private);
        mTextView.setOnClickListener(this);
    }

    /**
     * The model is stored even when it is null, so a null call clears what onClick forwards to,
     * while the displayed text stays as it was.
     */
    public void setWNPrivate(WNPrivate wnPrivate) {
        mWNPrivate = wnPrivate;
        if (mWNPrivate != null) {
            mTextView.setText(mWNPrivate.getDisplayTitle());
        }
    }
}
