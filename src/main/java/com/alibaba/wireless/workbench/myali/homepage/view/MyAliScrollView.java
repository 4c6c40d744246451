/*
 * A ScrollView that logs each measure and layout pass and forwards size changes to one optional
 * listener. The listener is set through setInputKeyStateListener. Setting another replaces it, and
 * passing null stops the callbacks.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alibaba.wireless.core.util.Log;

public class MyAliScrollView extends ScrollView {


    /**
     * Stored by the setter and notified of size changes through onResize.
     */
    private InputKeyStateListener listener;

    public MyAliScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAliScrollView(Activity activity) {
        super(activity);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only logs under the tag myalilog. The layout itself is left entirely to ScrollView.
        Log.i("myalilog", "onLayout(");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("myalilog", "onMeasure()");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Size changes pass to ScrollView, then the resize callback is fired.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onResize(w, h, oldw, oldh);
        }
    }


    public void setInputKeyStateListener(InputKeyStateListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the new and old width and height after ScrollView has already handled the size
     * change.
     */
    public interface InputKeyStateListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

}
