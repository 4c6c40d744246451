/*
 * Shows a three-column filter grid capped at two rows of fixed item height, with a title tap that
 * animates the grid open to its full height and back. setCount derives the row count from the item
 * count. Only when there are more than two rows does it show the arrow, attach the toggle to the
 * title and clamp the collapsed height. setGridLayoutExpaned flips mExpanded, animates the grid
 * child's height over 300 ms and then swaps the arrow image. The children arrow, lay_title and
 * lay_grid_container are looked up by id on each call, so setCount must run after they are
 * inflated.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

public class FilterGridContainer extends RelativeLayout {
    public FilterGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FilterGridContainer(Context context) {
        this(context, null);
    }

    public FilterGridContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //一排固定三列
    private static final int MAX_LINES = 2;//最多两行
    private int mColumns = 3;
    private int mLines = 0; //页面上要显示的行数，不代表这么多行都要显示
    private boolean mExpanded = false;
    /**
     * Pixel height of one grid row. It is 40dp until setCount picks 40dp for row 1 or 60dp for row
     * 2; any other row value keeps the previous height.
     */
    private int itemHeight = DisplayUtil.dipToPixel(40);

    public void setCount(int count, int row){
        if(row == 1){
            itemHeight = DisplayUtil.dipToPixel(40);
        }else if(row == 2){
            itemHeight = DisplayUtil.dipToPixel(60);
        }
        // Ceiling division by the column count: 7 items give 7 / 3 = 2 plus 1 for the remainder,
        // so 3 lines, while 6 items give exactly 2.
        mLines = count / mColumns + (count % mColumns > 0 ? 1: 0);
        if(mLines > MAX_LINES){
            findViewById(R.id.arrow).setVisibility(VISIBLE);
            // Each call installs a new listener on the title, replacing the previous one.
            findViewById(R.id.lay_title).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setGridLayoutExpaned();
                }
            });
            if(mExpanded){
                ((ImageView)findViewById(R.id.arrow)).setImageResource(R.drawable.fav_filter_contract);
            }else{
                ((ImageView)findViewById(R.id.arrow)).setImageResource(R.drawable.fav_filter_expand);
            }

            // Only the collapsed state is clamped to two rows; when expanded, the height left by
            // the last animation is kept.
            if(!mExpanded){
                findViewById(R.id.lay_grid_container).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * MAX_LINES));
            }

        }else{
            findViewById(R.id.arrow).setVisibility(GONE);
            findViewById(R.id.lay_grid_container).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

    }

    private void setGridLayoutExpaned(){
        mExpanded = !mExpanded;

        // Animates between the two-row and the full height: with 4 lines and a 120 px item,
        // expanding runs from 240 to 480 and collapsing from 480 to 240.
        ValueAnimator va = ValueAnimator.ofInt(mExpanded ? itemHeight * MAX_LINES : mLines * itemHeight, mExpanded ? mLines * itemHeight : itemHeight * MAX_LINES);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try{
                    // The animated value is a boxed Integer; parsing its text gives the pixel
                    // height for this frame.
                    int height = Integer.parseInt("" + valueAnimator.getAnimatedValue());
                    findViewById(R.id.lay_grid_container).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if(mExpanded){
                            ((ImageView)findViewById(R.id.arrow)).setImageResource(R.drawable.fav_filter_contract);
                        }else{
                            ((ImageView)findViewById(R.id.arrow)).setImageResource(R.drawable.fav_filter_expand);
                        }
                    }
                });
            }
        });
        va.setDuration(300);
        va.start();
    }


}
