package com.alibaba.wireless.search.v5search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alibaba.wireless.search.v5search.city.CityItem;
import com.alibaba.wireless.search.v5search.city.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker list: one group a province, whose children are the whole province and its cities.
 * The chosen province and city are drawn highlighted.
 */
public class ProvinceCityItemAdapter extends BaseExpandableListAdapter {

    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private static final int CHOSEN_COLOR = Color.parseColor("#FF7300");

    private final Context context;
    private final List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
    private final List<List<CityItem>> children = new ArrayList<List<CityItem>>();
    private String chosenProvince;
    private String chosenCity;

    public ProvinceCityItemAdapter(Context context, List<ProvinceModel> data) {
        this.context = context;
        if (data != null) {
            for (ProvinceModel province : data) {
                provinces.add(province);
                children.add(province.toCityItems());
            }
        }
    }

    public void setProvinceCityData(String province, String city) {
        chosenProvince = province;
        chosenCity = city;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return provinces.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = textView(convertView, parent, android.R.layout.simple_expandable_list_item_1);
        String name = provinces.get(groupPosition).getName();
        view.setText(name);
        view.setTextColor(TextUtils.equals(name, chosenProvince) ? CHOSEN_COLOR : NORMAL_COLOR);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = textView(convertView, parent, android.R.layout.simple_list_item_1);
        CityItem item = children.get(groupPosition).get(childPosition);
        view.setText(item.getName());
        String chosen = item.getType() == CityItem.TYPE_PROVINCE ? chosenProvince : chosenCity;
        view.setTextColor(TextUtils.equals(item.getName(), chosen) ? CHOSEN_COLOR : NORMAL_COLOR);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView textView(View convertView, ViewGroup parent, int layout) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        return (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
