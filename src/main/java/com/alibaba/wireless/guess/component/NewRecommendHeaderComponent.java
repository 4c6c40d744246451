/*
 * Header view for the recommendation list: it inflates the header layout and colors its title from
 * the titleColor that NewRecommendComponent passes in, using #222222 when none is given.
 */
package com.alibaba.wireless.guess.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.guess.StickComponent;
import com.alibaba.wireless.guess.data.GuessHeaderModel;
import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * 推荐头部component
 *
 */
public class NewRecommendHeaderComponent extends RocUIComponent<GuessHeaderModel> implements StickComponent {

    private String titleColor;

    public NewRecommendHeaderComponent(Context context, String titleColor) {
        super(context);
        this.titleColor = titleColor;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rec_header_layout, null);
        TextView header = (TextView) view.findViewById(R.id.guess_header_title);

        // A non-empty titleColor must be a string Color.parseColor accepts, such as #RRGGBB, or it
        // throws IllegalArgumentException.
        if(!TextUtils.isEmpty(titleColor)){
            header.setTextColor(Color.parseColor(titleColor));
        }else {
            header.setTextColor(Color.parseColor("#222222"));
        }
        return view;
    }
}
