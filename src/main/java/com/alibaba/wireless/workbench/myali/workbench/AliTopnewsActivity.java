/*
 * Cybertron-based screen that, once the base activity's onCreate has run, restyles the inherited
 * title bar: blue background, white title text, and white back and more icons from drawable
 * resources.
 */
package com.alibaba.wireless.workbench.myali.workbench;

import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.CybertronActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class AliTopnewsActivity extends CybertronActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restyling is skipped when the base class provides no title bar.
        if (mTopBarView != null && mTopBarView instanceof AlibabaTitleBarView) {
            AlibabaTitleBarView ttb = mTopBarView;
            ttb.setBackgroundColor(Color.parseColor("#4483FF"));
            ttb.setTitleColor(Color.parseColor("#FFFFFF"));
            ttb.setBackViewImageResource(R.drawable.icon_return_white_topnews);
            ttb.setMoreBtnBackGround(R.drawable.icon_more_white_topnews);
        }
    }
}
