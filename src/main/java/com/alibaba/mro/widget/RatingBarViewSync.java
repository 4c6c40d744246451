/*
 * Binds a rating attribute to a RatingBar. Integer values are used directly and String values are
 * parsed as floats and truncated; a result of zero or less hides the bar, while a positive one
 * shows it with that many stars.
 */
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
                // Any other type, such as a Double, leaves num at 0 and hides the bar.
                if(value instanceof Integer){
                    num = (Integer)value;
                }else if(value instanceof String){
                    // A non-numeric string is treated as zero.
                    try {
                        // The cast truncates toward zero, so "4.8" gives 4 and "0.5" gives 0,
                        // which hides the bar.
                        num = (int) Float.parseFloat((String)value);
                    } catch (NumberFormatException e) {
                        num = 0;
                    }
                }
                //2.设置或隐藏RatingBar
                if(num <= 0){
                    // Hidden for a non-positive value; shown again when a later value is
                    // positive.
                    ratingBar.setVisibility(View.GONE);
                }else{
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setNumStars(num);
                }
            }
        });
    }
}
