/*
 * Builds a horizontal white bottom bar by inflating a layout into itself, binding its favourite,
 * chat and shop views into fields of the base banner, and keeping one container into which extra
 * column views are swapped. updateExtraColumns relies on the container and the cache list that
 * init sets up.
 */
package com.alibaba.wireless.detail_v2.widget.cht;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.widget.BottomBanner;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;

public class ChtBottomBanner extends BottomBanner {

    public ChtBottomBanner(Context context) {
        this(context, null);
    }

    public ChtBottomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChtBottomBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.cht_bottom_banner, this);
        setBackgroundResource(R.color.white);
        vFav = findViewById(R.id.rl_fav);
        vWangWang = findViewById(R.id.rl_wangwang);
        vWangShop = findViewById(R.id.rl_wang_shop);
        ivFav = (ImageView) findViewById(R.id.iv_fav);
        tvFav = (TextView) findViewById(R.id.tv_fav);
        ivWangwang = (ImageView) findViewById(R.id.iv_wangwang);
        llContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Tracks only the views added by updateExtraColumns, so clearing them leaves the inflated
        // children of the container alone.
        viewCaches = new ArrayList<View>();
    }

    @Override
    public ViewGroup getContainer() {
        return llContainer;
    }

    @Override
    public void updateExtraColumns() {
        // Every extra column gets the same fixed height of 45dp, converted to pixels.
        int height = DisplayUtil.dipToPixel(45);
        // Previous columns are removed first, so repeated calls replace the columns instead of
        // adding duplicates.
        for (View item : viewCaches) {
            llContainer.removeView(item);
        }
        viewCaches.clear();
        if (vm.extraColumn() != null) {
            for (ExtraColumn column : vm.extraColumn()) {
                // Columns without a view are skipped; a null extraColumn list leaves the container
                // with no extra columns.
                if (column.view == null)
                    continue;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height,1);
                params.gravity = Gravity.CENTER_VERTICAL;
                column.view.setLayoutParams(params);
                llContainer.addView(column.view);
                viewCaches.add(column.view);
            }
        }
    }
}
