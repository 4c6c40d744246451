/*
 * Shows another view and fades in its background as the host RecyclerView scrolls down. Vertical
 * scroll is summed into an offset. Below a threshold the view is hidden. Between the threshold and
 * scrollHeight, the background alpha rises linearly from 0 to 255. The view, the threshold
 * fraction and scrollHeight come from setters, and a zero scrollHeight turns the effect off.
 */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollChangeAlphaFeature extends AbsFeature<RecyclerView> {

    private View changeView;
    // 从滑动百分之多少开始改变view的透明度
    private float startShowPercent = 0.2f;

    // 需要滑动的距离完成变化
    private int scrollHeight;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        getHost().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Summed from the moment the listener is attached and never reset, so it matches the
            // list offset only if the list starts at the top.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;

                if (changeView == null || scrollHeight == 0) {
                    return;
                }
                // Worked example: with scrollHeight 500 and percent 0.2, showHeight is 100. A
                // totalDy of 300 gives 200/400 = 0.5, so alpha is 127.
                int showHeight = (int) (scrollHeight * startShowPercent);
                if (totalDy > showHeight) {
                    changeView.setVisibility(View.VISIBLE);
                    // Past scrollHeight the alpha keeps its last value instead of being set to
                    // 255.
                    if (totalDy <= scrollHeight) {
                        float increment = (float) totalDy - showHeight;
                        float percent = increment / (scrollHeight - showHeight);
                        int alpha = (int) (percent * 255);
                        changeView.getBackground().setAlpha(alpha);
                    }
                } else {
                    changeView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setChangeView(View view) {
        this.changeView = view;
    }

    public void setStartShowPercent(float percent) {
        this.startShowPercent = percent;
    }

    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }
}
