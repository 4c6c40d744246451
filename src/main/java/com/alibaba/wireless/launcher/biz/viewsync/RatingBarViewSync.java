package com.alibaba.wireless.launcher.biz.viewsync;

import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

/**
 * Binds the "rating" attribute to the number of stars; hides the bar when it is not positive.
 */

public class RatingBarViewSync extends ViewSync {


    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("rating", new ISyncToView() {
            @Override
            public void syncToView(View view, String attr, IViewModel viewModel, Object extra) {
                Object obj = AttributeUtil.getAttrValue(attr, viewModel);
                if (obj != null) {
                    RatingBar ratingBar = (RatingBar) view;
                    // Only an Integer or a numeric String counts. Any other type or an unparsable
                    // string is treated as 0, which hides the bar.
                    int star = 0;
                    if (obj instanceof Integer) {
                        star = (int) obj;
                    } else if (obj instanceof String) {
                        try {
                            star = Integer.parseInt((String) obj);
                        } catch (NumberFormatException e) {
                            star = 0;
                        }
                    }
                    // A positive value shows the bar again and sets the star count. A null
                    // attribute leaves the view untouched.
                    if (star <= 0){
                        ratingBar.setVisibility(View.GONE);
                    }else{
                        ratingBar.setVisibility(View.VISIBLE);
                        ratingBar.setNumStars(star);
                    }
                }
            }
        });
    }
}
