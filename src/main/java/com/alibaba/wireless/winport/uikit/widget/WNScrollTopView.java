/*
 * Wraps a single image button that, when tapped, jumps a bound RecyclerView or ListView to its
 * first item and posts a "scrollTop" event on the default EventBus. The list is bound with
 * setScrollView and held by reference; until one is bound, taps do nothing.
 */
package com.alibaba.wireless.winport.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.model.event.WNEventData;

import de.greenrobot.event.EventBus;

/**
 * Button that scrolls a bound list back to the top
 */
public class WNScrollTopView extends LinearLayout implements View.OnClickListener {
    private View mScrollView;
    private ImageButton mTop;

    public WNScrollTopView(Context context) {
        super(context);
        init(context);
    }

    public WNScrollTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNScrollTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Handles taps on the inner button, which is registered in init. Only RecyclerView and
     * ListView are handled; any other bound view is ignored and no event is posted.
     */
    public void onClick(View v) {
        if (mScrollView != null) {
            if (mScrollView instanceof RecyclerView){
                ((RecyclerView) mScrollView).scrollToPosition(0);
                // The event is posted right after the jump is requested, so subscribers are told
                // the list has been sent to position 0.
                EventBus.getDefault().post(new WNEventData("scrollTop"));
            }
            else if (mScrollView instanceof ListView) {
                ((ListView) mScrollView).setSelection(0);
                EventBus.getDefault().post(new WNEventData("scrollTop"));
            }
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_scroll_top_layout, this, true);
        mTop = (ImageButton) findViewById(R.id.widget_wn_scroll_top);
        mTop.setOnClickListener(this);
    }

    /**
     * binding listview or recyclerview
     * @param scrollView recyclerview or listview
     */
    public void setScrollView(View scrollView) {
        // Passing null unbinds the list, after which taps do nothing.
        mScrollView = scrollView;
    }
}
