/*
 * Supplies a list of purchase-limit strings to a list view, one 48 dp single-text row per entry.
 * getView builds a styled TextView only when no recycled view is offered. Otherwise it reuses the
 * given view and just replaces its text.
 */
package com.alibaba.wireless.detail_dx.dxui.limit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class LimitPopAdapter extends BaseAdapter {
	
	/**
	 * The list is held as passed in, and getCount reads its size, so it must not be null.
	 */
	private List<String> mLimitModel;
	private Context mContext;

	public LimitPopAdapter(Context context, List<String> model) {
		mLimitModel = model;
		mContext = context;
	}

	@SuppressWarnings("deprecation")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // AbsListView.LayoutParams are used because rows go directly into the list view. The
            // 48 dp height is converted to pixels once for each new row.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(48));
            textView.setLayoutParams(params);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(mLimitModel.get(position));
		return convertView;
	}

	@Override
	public int getCount() {
		return mLimitModel.size();
	}

	@Override
	public Object getItem(int position) {
		return mLimitModel;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
