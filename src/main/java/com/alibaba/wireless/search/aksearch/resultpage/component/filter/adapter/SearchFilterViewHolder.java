/*
 * Draws one quick-sort filter cell: its title, a selected state and text color, and, for the price
 * sort only, an arrow showing the current order. Colors and arrow drawables come from protected
 * methods so subclasses can restyle the cell without rewriting setData.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponentData;

public class SearchFilterViewHolder extends NestListView.ViewHolder {
    private TextView textView;
    private ImageView icon;

    public SearchFilterViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        textView = itemView.findViewById(R.id.tv_filter_item);
        icon = itemView.findViewById(R.id.iv_price_sort);
    }

    public void setData(FilterComponentData.QuickSortItem item){
         if(item == null){
             return;
         }
         textView.setText(item.title);
         textView.setSelected(item.selected);
        // The arrow appears only on a selected item whose sortType is "price". Its direction is
        // read from the FilterManager singleton for the current tab: descending shows the up
        // drawable, ascending the down drawable.
        if(item.selected){
            textView.setTextColor(getSelectedTextColor());
            icon.setVisibility("price".equals(item.sortType)?View.VISIBLE:View.GONE);
            icon.setImageResource(FilterManager.getInstance().getDescendOrder(FilterManager.getInstance().getTabCode())?priceUpIcon():priceDownIcon());
        }else{
            textView.setTextColor(getNormalTextColor());
        }
    }

    /**
     * Overridable colors and icons for the unselected and selected states.
     */
    protected  int getNormalTextColor(){
        return Color.parseColor("#666666");
    }

    protected  int getSelectedTextColor(){
        return Color.parseColor("#FF4000");
    }

    protected int priceUpIcon(){return R.drawable.v8_search_tab_arrow_up;}

    protected int priceDownIcon(){return R.drawable.v8_search_tab_arrow_down;}

}
