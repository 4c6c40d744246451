/*
 * A CommonViewStub whose single change is returning true from shouldAutoInflateChild. All three
 * constructors pass their arguments straight to the base class.
 */
package com.alibaba.wireless.widget.view.commonview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动inflate 子view的CommonViewStub
 */
public class AutoInflateCommonViewStub extends CommonViewStub {

    public AutoInflateCommonViewStub(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public AutoInflateCommonViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoInflateCommonViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true unconditionally, with no dependence on state or attributes.
     */
    @Override
    public boolean shouldAutoInflateChild() {
        return true;
    }

}
