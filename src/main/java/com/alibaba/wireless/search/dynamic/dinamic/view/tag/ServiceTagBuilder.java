/*
 * Builds the TextView for one service tag in AdjustTagLayout: 10sp text in a fixed color on the
 * service tag background.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view.tag;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.dynamic.dinamic.view.AdjustTagLayout;

public class ServiceTagBuilder implements AdjustTagLayout.TagBuilder {
    @Override
    public TextView buildTagText(Context context, String tag) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setBackgroundResource(R.drawable.search_offer_service_tag);
        // These padding values are raw pixels, not dp.
        textView.setPadding(6, 3, 6, 3);
        textView.setTextColor(0xFF3E59BA);
        textView.setText(tag);
        return textView;
    }
}
