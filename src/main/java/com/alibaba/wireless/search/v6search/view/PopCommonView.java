package com.alibaba.wireless.search.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

/**
 * A panel that pops over the filter page: inflates its layout when shown and can put a loading or
 * no-data view in its place.
 */
public class PopCommonView extends CommonViewStub {

    public PopCommonView(Activity activity) {
        super(activity);
    }

    public PopCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
