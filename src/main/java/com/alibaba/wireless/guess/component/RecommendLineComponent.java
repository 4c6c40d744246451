/*
 * Fixed view component that only inflates rec_line_layout, with no parent and no data of its own;
 * like the header component, it implements StickComponent.
 */
package com.alibaba.wireless.guess.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.guess.StickComponent;
import com.alibaba.wireless.guess.data.GuessHeaderModel;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class RecommendLineComponent extends RocUIComponent<GuessHeaderModel> implements StickComponent{

    public RecommendLineComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(mContext).inflate(R.layout.rec_line_layout, null);
    }
}
