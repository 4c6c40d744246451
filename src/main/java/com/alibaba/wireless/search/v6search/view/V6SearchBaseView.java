package com.alibaba.wireless.search.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

/**
 * Base of the search filter panels: a stub that inflates the panel's layout when first shown and
 * tells its callback when the panel's choice is confirmed.
 */
public class V6SearchBaseView extends CommonViewStub {

    protected Callback callback;

    public V6SearchBaseView(Activity activity) {
        super(activity);
    }

    public V6SearchBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Callback {
        void onData();
    }
}
