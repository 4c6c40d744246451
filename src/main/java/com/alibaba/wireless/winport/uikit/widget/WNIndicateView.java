/*
 * Shows a current/total position pair in two text views inflated from a fixed layout. The total is
 * stored and then used to clamp the current value, so setIndicateTotalNum should be called before
 * setIndicateCurrentNum; values of 1000 or more display as "999+".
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

public class WNIndicateView extends LinearLayout implements View.OnClickListener{
    private int totalNum;
    private TextView mTotalNum;
    private TextView mCurrentNum;
    public WNIndicateView(Context context) {
        super(context);
        init(context);
    }

    public WNIndicateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    public void onClick(View v) {

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_indicate_num_layout, this, true);
        mTotalNum = (TextView) findViewById(R.id.widget_wn_indicate_total_num);
        mCurrentNum = (TextView) findViewById(R.id.widget_wn_indicate_current_num);
        setOnClickListener(this);
    }

    /**
     *
     * @param current current position
     */
    public void setIndicateCurrentNum(int current) {
        // Clamps into 1..totalNum: with totalNum 10, 0 becomes 1 and 15 becomes 10. If no total
        // was set, totalNum is still 0, so 5 becomes 1 and then 0, showing "0".
        if (current <= 0) {
            current = 1;
        } 
        if (current > totalNum) {
            current = totalNum;
        }
        if (current >= 1000) {
            mCurrentNum.setText("999+");
        } else {
            mCurrentNum.setText(String.valueOf(current));
        }
    }

    /**
     * total count
     * @param totleNum total size 
     */
    public void setIndicateTotalNum(int totleNum) {
        // Totals of zero or below are stored as 1, so once a total is set a later current value
        // never clamps below 1.
        if (totleNum <= 0) {
            totleNum = 1;
        }
        this.totalNum = totleNum;
        if (totleNum >= 1000) {
            mTotalNum.setText("999+");
        } else {
            mTotalNum.setText(String.valueOf(totleNum));
        }
    }
}
