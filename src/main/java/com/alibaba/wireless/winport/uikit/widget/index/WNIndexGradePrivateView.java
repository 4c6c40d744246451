/*
 * Single clickable text line for a customer-private entry: setWNPrivate shows the item's display
 * title, and a tap opens its target URL with a fixed spm value through ForwardHelper.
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
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivate;

public class WNIndexGradePrivateView extends LinearLayout implements View.OnClickListener{

    private TextView mTextView;
    private WNPrivate mWNPrivate;

    public WNIndexGradePrivateView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexGradePrivateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexGradePrivateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        // A tap before data is set, or with an empty target URL, does nothing.
        if (v == mTextView && mWNPrivate != null) {
            String targetUrl = mWNPrivate.getTargetUrl();
            if (!TextUtils.isEmpty(targetUrl)) {
                targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262gh.10415722.0.0");
                ForwardHelper.forwardWithUrl(null, targetUrl);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching clears the listener and both references, and init is not run again, so after
        // reattaching the text no longer responds to taps.
        if (mTextView != null) {
            mTextView.setOnClickListener(null);
        }
        mTextView = null;
        mWNPrivate = null;
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_customer_private_layout, this, true);
        mTextView = findViewById(R.id.widget_wn_home_customer_private);
        mTextView.setOnClickListener(this);
    }

    public void setWNPrivate(WNPrivate wnPrivate) {
        // Null is stored as given and leaves the current text in place, but it disables clicks
        // until new data arrives.
        mWNPrivate = wnPrivate;
        if (null != mWNPrivate) {
            mTextView.setText(mWNPrivate.getDisplayTitle());
        }
    }

}
