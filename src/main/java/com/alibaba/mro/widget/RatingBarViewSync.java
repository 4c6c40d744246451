package com.alibaba.mro.widget;

import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class RatingBarViewSync extends ViewSync{
    private static final String TAG = "RatingBarViewSync";

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("rating", new ISyncToView() {
            @Override
            public void syncToView(View view, String att, IViewModel vm, Object ctx) {
                Object value = AttributeUtil.getAttrValue(att,vm);
                if (value == null) return;
                RatingBar ratingBar = (RatingBar) view;
                //1.先判断数据是String还是Integer
                int num = 0;
                if(value instanceof Integer){
                    num = (Integer)value;
                }else if(value instanceof String){
                    // A non-numeric string throws NumberFormatException from the binding.
                    num = Integer.parseInt((String)value);
                }
                //2.设置或隐藏RatingBar
                if(num <= 0){
                    // Once hidden, the bar is never made visible again here, even when a later
                    // value is positive.
                    ratingBar.setVisibility(View.GONE);
                }else{
                    // The value sets the star count, not the rating.
                    ratingBar.setNumStars(num);
                }
            }
        });
    }
}
