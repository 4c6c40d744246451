/*
 * Shows a list footer that reads either a loading tip or a no-more-data tip, with two side lines
 * shown only in the no-more state. It inflates a fixed layout and starts in the loading state.
 */
package com.alibaba.wireless.winport.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

public class WNLoadStateView extends LinearLayout {
    private TextView mLoadState;
    private View mLeftView;
    private View mRightView;
    public WNLoadStateView(Context context) {
        super(context);
        init(context);
    }

    public WNLoadStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNLoadStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_load_state_layout, this, true);
        mLeftView = findViewById(R.id.widget_wn_load_state_left_line);
        mRightView = findViewById(R.id.widget_wn_load_state_right_line);
        mLoadState = (TextView) findViewById(R.id.widget_wn_load_state_tip);
        // Defaults to loading, so the footer reads as loading until setLoadState(false) is called.
        setLoadState(true);
    }

    /**
     *
     * @param isLoading true:loading, false:no more
     */
    public void setLoadState(boolean isLoading) {
        if (isLoading) {
            // INVISIBLE rather than GONE keeps the lines' space, so the tip text stays in the same
            // position when the state switches.
            mLeftView.setVisibility(INVISIBLE);
            mRightView.setVisibility(INVISIBLE);
            mLoadState.setText(R.string.wn_load_state_loading_tip);
        } else {
            mLeftView.setVisibility(VISIBLE);
            mRightView.setVisibility(VISIBLE);
            mLoadState.setText(R.string.wn_load_state_no_more_tip);
        }
    }
}
