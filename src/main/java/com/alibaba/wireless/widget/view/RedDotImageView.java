/*
 * Pairs an icon ImageView with a RedDot badge and forwards calls to the two of them. The
 * constructor picks one of two layouts from AppUtil.isCyb(). Either layout has to provide both
 * ids, and the badge id has to be a RedDot, or the cast in initViews fails.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

public class RedDotImageView extends LinearLayout {

    private ImageView mImageView;
    private RedDot mRedDot;

    public RedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The choice is made once, when the view is built, so a change in isCyb later has no
        // effect on this instance.
        if (AppUtil.isCyb()) {
            inflate(context, R.layout.wave_red_dot_imageview_cyb, this);
        } else {
            inflate(context, R.layout.wave_red_dot_imageview, this);
        }
        initViews();
    }

    private void initViews() {
        mImageView = (ImageView) findViewById(R.id.ww_red_dot_imageview);
        mRedDot = (RedDot) findViewById(R.id.ww_red_dot_textview_red_dot);
    }

    public void setNumColor(int num){
        mRedDot.setNumColor(num);
    }

    public void setImageResource(int resource) {
        mImageView.setImageResource(resource);
    }

    /**
     * Pairs the red dot images with a white number.
     */
    public void setWhiteNumRedBackgroud() {
        mRedDot.setRedBackground();
        setNumColor(Color.WHITE);
    }

    /**
     * Uses the white dot images and sets the number colour to Color.RED.
     */
    public void setBlackNumWhiteBackgroud() {
        mRedDot.setWhiteBackground();
        setNumColor(Color.RED);
    }

    /**
     * Shows or hides the whole badge container. This is separate from the child visibilities that
     * setNum manages.
     */
    public void setDotVisibility(int visibcility) {
        mRedDot.setVisibility(visibcility);
    }

    /**
     * broadcomming is passed on as showNum: true shows the count, and false shows only the small
     * dot.
     */
    public void setUnReadNum(int num, boolean broadcomming) {
        mRedDot.setNum(num, broadcomming);
    }
}
