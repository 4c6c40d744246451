/*
 * Tab strip styled for the dark video screen, where every constructor applies the same setup. It
 * turns on red dots and uses a hot icon for dots without text. Tab text is bold, 19dp, light grey,
 * and turns white when selected, with a fixed 25dp white indicator.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alibaba.mro.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.DisplayUtil;

public class VideoTabLayout extends DPLTabLayout {

    public VideoTabLayout(Context context) {
        super(context);
        init();
    }

    public VideoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VideoTabLayout(Context context, AttributeSet attrs, int defStyle, DPLTabContainer container) {
        super(context, attrs, defStyle, container);
        init();
    }

    private void init() {
        mTabRedDot = true;
        handleRedDot();
        redDotNoText = BitmapFactory.decodeResource(getResources(), R.mipmap.tab_hot_icon);

        mTabTextSize = DisplayUtil.dipToPixel(19);
        mTabTextIsBold = true;
        setTabTextColors(Color.parseColor("#CFCFCF"), Color.WHITE);
        setSelectedTabIndicatorColor(Color.WHITE);
        // 设置下划线的宽度
        setTabIndicatorWidth(DisplayUtil.dipToPixel(25));//固定值
        // Tab margins are passed as raw numbers, not converted with dipToPixel like the sizes
        // above.
        setTabMargin(5,5);

    }
}
