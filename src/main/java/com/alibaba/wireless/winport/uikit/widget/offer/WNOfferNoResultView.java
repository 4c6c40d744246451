/*
 * Shows an empty-result panel whose one button opens WNCategoryActivity. init inflates the layout
 * into this view and makes this view the button's click handler. setMemberId supplies the value
 * that onClick formats into the button's tag to build the URL extra.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.activity.WNCategoryActivity;
import com.alibaba.wireless.winport.model.WNPageSpm;

public class WNOfferNoResultView extends LinearLayout implements View.OnClickListener {

    private Button mCategory;
    private String mMemberId;

    public WNOfferNoResultView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferNoResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferNoResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mCategory != null) {
            // Clears the button's listener when this view leaves the window.
            mCategory.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Without a tag there is no URL pattern, so the click does nothing. The tag is cast to
        // String, so any tag set must be one.
        if (v.getTag() == null) {
            return;
        }

        Intent intent = new Intent(getContext(), WNCategoryActivity.class);
        // The tag is a format pattern filled with mMemberId. If setMemberId was never called,
        // String.format writes "null" in its place. WNPageSpm then adds the spm value to the
        // result.
        intent.putExtra("URL"
                , WNPageSpm.getUrlWithSpmValue(String.format((String) v.getTag(), mMemberId),
                        "a262fh.11431653.0.0"));
        getContext().startActivity(intent);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_no_result_layout, this, true);
        mCategory = (Button) findViewById(R.id.widget_wn_offer_search_no_result_category);
        mCategory.setOnClickListener(this);
    }

    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

}
