/*
 * Compound view that inflates an icon-plus-label layout into itself and offers setters for the
 * icon resource, the icon's selected state and the label text. All three constructors funnel into
 * the three-argument one, which calls initView, so the child references are bound before any
 * setter can run.
 */
package com.alibaba.wireless.search.searchmvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;

public class SearchRightTagView extends RelativeLayout {

    private ImageView tabImage;
    private TextView tabText;

    public SearchRightTagView(Context context) {
        this(context, null);
    }

    public SearchRightTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRightTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own fields
     * are initialised. The layout must contain tab_item_icon and tab_item_txt, or the fields stay
     * null and the setters throw NullPointerException.
     */
    protected void initView() {
        inflate(getContext(), R.layout.tab_pager_extra_item, this);
        tabImage = (ImageView) findViewById(R.id.tab_item_icon);
        tabText = (TextView) findViewById(R.id.tab_item_txt);
    }

    public void setTabImage(int resID) {
        tabImage.setImageResource(resID);
    }

    /**
     * Only changes what is drawn if the image's drawable reacts to the selected state, as a
     * selector does.
     */
    public void setSelectTabImage(boolean isSelect) {
        tabImage.setSelected(isSelect);
    }

    public void setTabText(String str) {
        tabText.setText(str);
    }
}
