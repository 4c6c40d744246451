/*
 * Shows an image tab bar stacked above a thin grey divider on a white background. Tab data and the
 * selected index go straight to the inner ImageTabBarLayout. Tab clicks reach the caller only
 * through setAfterOnClickCallBack, because setOnClickListener is overridden to do nothing.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.widget.banner.ImageTabBarLayout;

import java.util.List;

public class WXImageTabbarView extends LinearLayout {
    private ImageTabBarLayout mImageTabBarLayout;
    private View.OnClickListener callback;
    private Context context;

    public WXImageTabbarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WXImageTabbarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);

        mImageTabBarLayout = new ImageTabBarLayout(context);
        // Added before the divider so that, in this vertical layout, the tabs sit above it.
        this.addView(mImageTabBarLayout);

        final View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Layout height is in pixels, so the divider is a 1-pixel line that spans the full width.
        this.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        setBackgroundResource(R.color.white);
    }

    /**
     * @param currentItem 当前选中
     */
    public void setData(List<JSONObject> list, int currentItem) {
        mImageTabBarLayout.setTabList(list, currentItem);
    }

    public ImageTabBarLayout getImageTabbarLayout() {
        return mImageTabBarLayout;
    }

    public void setAfterOnClickCallBack(View.OnClickListener callback) {
        this.callback = callback;
        // The caller's listener is wrapped and installed on the inner tab bar, so a tab click
        // passes the clicked view on to it.
        mImageTabBarLayout.resetOnTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(v);
            }
        });
    }

    /**
     * With this override, setAfterOnClickCallBack is the only way to observe tab clicks.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // 忽略外部设置的点击监听
    }

    public int getCurrentPosition() {
        return mImageTabBarLayout.getCurrentItemPosition();
    }
}
