/*
 * A composite badge view that inflates its own layout and shows one state at a time: a plain small
 * dot, a count on a narrow image, a count on a wide image, or an orange point. setNum hides every
 * child and then turns on the pieces that match the count. The other setters restyle or toggle
 * single children and leave the rest as they are. Each constructor calls initView, because every
 * public method uses the child fields it fills in.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;

public class RedDot extends FrameLayout{
    private ImageView redDotSmall;
    private ImageView redDotBig1;
    private ImageView redDotBig2;
    private TextView redDotNum;
    private ImageView orangePoint;
    public RedDot(Context context) {
        super(context);
        initView(context);
    }

    public RedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * inflate with this as root attaches the layout's children to this FrameLayout and returns
     * this, so the findViewById calls below search those children.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_red_dot, this);
        redDotSmall = view.findViewById(R.id.red_dot_small);
        redDotBig1 = view.findViewById(R.id.red_dot_big1);
        redDotBig2 = view.findViewById(R.id.red_dot_big2);
        redDotNum = view.findViewById(R.id.red_dot_num);
        orangePoint = view.findViewById(R.id.orange_point);
    }

    /**
     * All five children are set to GONE first, so nothing from the previous state stays visible. A
     * num of zero or less leaves the whole badge blank, orange point included.
     */
    public void setNum(int num, boolean showNum){
        redDotSmall.setVisibility(GONE);
        redDotBig1.setVisibility(GONE);
        redDotBig2.setVisibility(GONE);
        orangePoint.setVisibility(GONE);
        redDotNum.setVisibility(GONE);
        if(showNum && num > 0){
            // The count's size picks the image: 7 gives the narrow image with "7", and 42 gives
            // the wide image with "42".
            if(num < 10){
                redDotBig1.setVisibility(VISIBLE);
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText(""+num);
            } else if(num < 100){
                redDotBig2.setVisibility(VISIBLE);
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText(""+num);
            } else {
                redDotBig2.setVisibility(VISIBLE);
                redDotNum.setVisibility(VISIBLE);
                redDotNum.setText("99");
            }
        }else if(num > 0){
            redDotSmall.setVisibility(VISIBLE);
        }
    }

    public void setNumSize(int size){
        // The single-argument setTextSize reads size as scaled pixels (sp).
        redDotNum.setTextSize(size);
    }

    /**
     * Only the three dot images change. Visibility and number colour stay as they are.
     */
    public void setWhiteBackground(){
        redDotSmall.setImageResource(R.drawable.wave_dot_notext_white);
        redDotBig1.setImageResource(R.drawable.wave_dot_text1_white);
        redDotBig2.setImageResource(R.drawable.wave_dot_text2_white);
    }

    public void setRedBackground(){
        redDotSmall.setImageResource(R.drawable.wave_dot_notext);
        redDotBig1.setImageResource(R.drawable.wave_dot_text1);
        redDotBig2.setImageResource(R.drawable.wave_dot_text2);
    }

    public void setSmallRedDot(int resId){
        // Resource ids of zero or less are ignored, and the current image is kept. The two setters
        // below follow the same rule.
        if(resId > 0){
            redDotSmall.setImageResource(resId);
        }
    }

    public void setBig1RedDot(int resId){
        if(resId > 0){
            redDotBig1.setImageResource(resId);
        }
    }
    public void setBig2RedDot(int resId){
        if(resId > 0){
            redDotBig2.setImageResource(resId);
        }
    }

    /**
     * Shows the narrow image without hiding anything else or changing the number. The drawable
     * stays on that image for later setNum calls.
     */
    public void setRedDotDrawable(Drawable drawable){
        redDotBig1.setVisibility(View.VISIBLE);
        redDotBig1.setImageDrawable(drawable);
    }

    public void setNumColor(int num){
        redDotNum.setTextColor(num);
    }

    /**
     * v goes straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE.
     */
    public void setOrangePointVisable(int v){
        orangePoint.setVisibility(v);
    }

    public int getOrangePointVisable(){
        return orangePoint.getVisibility();
    }

    /**
     * Hides the same children that setNum resets, without showing any of them. The RedDot
     * container itself keeps its own visibility.
     */
    public void clearAll(){
        redDotSmall.setVisibility(GONE);
        redDotBig1.setVisibility(GONE);
        redDotBig2.setVisibility(GONE);
        orangePoint.setVisibility(GONE);
        redDotNum.setVisibility(GONE);
    }

}
