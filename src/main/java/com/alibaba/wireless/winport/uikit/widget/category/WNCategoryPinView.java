/*
 * Shows one category as a pinned title with a selection marker: the constructors inflate the
 * layout and cache the two child views, and setPinCategory restyles them from a WNCategory.
 */
package com.alibaba.wireless.winport.uikit.widget.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.mtop.category.model.WNCategory;

public class WNCategoryPinView extends LinearLayout{

    private View mSelected;
    private TextView mPinTitle;

    public WNCategoryPinView(Context context) {
        super(context);
        init(context);
    }

    public WNCategoryPinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNCategoryPinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_category_pin_layout, this, true);
        mSelected = findViewById(R.id.widget_wn_category_pin_select);
        mPinTitle = findViewById(R.id.widget_wn_category_pin_title);
    }

    /**
     * Null input leaves the view as it was. Otherwise the title is always made visible and gets
     * the category name, while the selected flag decides both the text color and whether the
     * marker is shown or removed from layout (GONE).
     */
    public void setPinCategory(WNCategory category) {
        if (null == category) return;
        int textColor = 0xFF4C4C4C;
        if (category.isSelected()) {
            textColor = 0xFFFF7300;
        }
        mPinTitle.setTextColor(textColor);
        mPinTitle.setVisibility(VISIBLE);
        mPinTitle.setText(category.getName());
        mSelected.setVisibility(category.isSelected() ? VISIBLE : GONE);
    }
}
