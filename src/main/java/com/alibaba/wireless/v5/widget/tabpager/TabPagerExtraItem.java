/*
 * Extra button for the tab strip, made of an icon and a label inflated from a fixed layout. It is
 * placed in the strip through TabPagerFragmentView.setExtraView, and its setters change text,
 * icon, icon selection, background and click handling.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;

public class TabPagerExtraItem extends BaseLayoutItem {

    private ImageView imageView;
    private TextView textView;

    public TabPagerExtraItem(Context context) {
        super(context);

        // These lookups work because the base constructor has already inflated contentView.
        imageView = (ImageView)findViewById(R.id.tab_item_icon);
        textView = (TextView) findViewById(R.id.tab_item_txt);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void setIcon(int resId){
        imageView.setImageResource(resId);
    }

    public void setIconSelected(boolean selected){
        imageView.setSelected(selected);
    }

    public void setBackground(int resId){
        contentView.setBackgroundResource(resId);
    }

    /**
     * The listener is set on the whole item view, not just the icon or label.
     */
    public void setOnclickListener(View.OnClickListener onclickListener){
        contentView.setOnClickListener(onclickListener);
    }

    @Override
    public int createContentResId() {
        return R.layout.tab_pager_extra_item;
    }

    /**
     * Returns the label TextView, not the whole item; getContentView gives the item view.
     */
    public View getView(){
        return textView;
    }

}
