// Stand-in for the UI kit's banner (com.taobao.uikit.component): a looping pager with a page
// count indicator below it.
package com.taobao.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Banner extends FrameLayout {

    private final LoopViewPager viewPager;
    private final TextView indicator;
    private int count;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new LoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        updateIndicator(adapter == null ? 0 : adapter.getCount());
    }

    public LoopViewPager getViewPager() {
        return viewPager;
    }

    /** Shows "current/count"; nothing with fewer than two pages. */
    public void updateIndicator(int count) {
        this.count = count;
        showIndicator();
    }

    private void showIndicator() {
        indicator.setText(count > 1 ? (viewPager.getCurrentItem() + 1) + "/" + count : "");
    }
}
