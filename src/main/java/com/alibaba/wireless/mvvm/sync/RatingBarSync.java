/*
 * Binds a rating bar's "rate" attribute, parsing the model value's text as a float rating; it is
 * the only binding this class registers.
 */
package com.alibaba.wireless.mvvm.sync;

import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public class RatingBarSync extends AbsAttributesSync {
    private static final String TAG = "RatingBarSync";

    @Override
    public void buildSyncs() {
        bind("rate", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value == null) {
                    return;
                }
                RatingBar ratingBar = (RatingBar)view;
                try{
                    // Accepts numbers or numeric strings, e.g. 3.5 or "4" give 3.5f and 4.0f; text
                    // like "abc" is logged and the rating stays unchanged.
                    ratingBar.setRating(Float.parseFloat(value.toString()));
                }catch(NumberFormatException e){
                    Log.e(TAG,"you have set a unformatable value",e);
                }
            }
        });
    }

}
