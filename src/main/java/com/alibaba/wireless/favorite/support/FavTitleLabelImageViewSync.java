/*
 * Extends the image sync with a "width_height" binding that sets the view's layout width and
 * height from a string of two integers joined by an underscore.
 */
package com.alibaba.wireless.favorite.support;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.favorite.widget.FavTitleLabelImageView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ImageViewSync;

public class FavTitleLabelImageViewSync extends ImageViewSync {
    private static final String TAG = "FavTitleLabelImageViewSync";


    @Override
    public void buildSyncs() {
        super.buildSyncs();

        // Null values are ignored. The new size is written into the view's existing layout params
        // object.
        bind("width_height", new ISyncToView() {
            @Override
            public void syncToView(View view, String field, IViewModel model, Object container) {
                Object attrValue = AttributeUtil.getAttrValue(field, model);
                if (null != attrValue) {
                    FavTitleLabelImageView imageView = (FavTitleLabelImageView)view;

                    // LinearLayout params are handled directly. Any other non-null params are cast
                    // to RelativeLayout params.
                    if(imageView.getLayoutParams() instanceof LinearLayout.LayoutParams){
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        if(layoutParams != null) {
                            // Example: "48_32" gives width 48 and height 32. A string that does
                            // not split into exactly two parts is ignored. A part that is not an
                            // integer makes Integer.valueOf throw NumberFormatException.
                            String[] attrs = attrValue.toString().split("_");
                            if(attrs.length == 2){
                                int width = Integer.valueOf(attrs[0]);
                                int height = Integer.valueOf(attrs[1]);
                                layoutParams.width = width;
                                layoutParams.height = height;
                            }
                        }
                    }else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        if(layoutParams != null) {
                            String[] attrs = attrValue.toString().split("_");
                            if(attrs.length == 2){
                                int width = Integer.valueOf(attrs[0]);
                                int height = Integer.valueOf(attrs[1]);
                                layoutParams.width = width;
                                layoutParams.height = height;
                            }
                        }
                    }

                }
            }
        });

    }
}
