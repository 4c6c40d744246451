/*
 * Lays out up to eight figure items in a two-row grid whose column count comes from style binding,
 * building each cell by hand rather than through a grid base class. Each data binding clears the
 * grid and inflates fresh cells, and each cell's link is tagged with that item's own spmd. It also
 * swaps in a theme background when an EventBus theme event arrives.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mro.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.cover.impl.PowerfulSellerThemeEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.util.NumberFormat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DigitboardTwoLineComponent extends ABaseDaerwenComponent {

	private GridLayout gridLayout;

    private int mColumns = 4;

	public DigitboardTwoLineComponent(Context context) {
		super(context);
        EventBus.getDefault().register(this);
	}
	
	@Override
	protected View createView() {
		View v = View.inflate(mContext.getApplicationContext(),
				R.layout.workbench_digit_two_line_layout, null);
		// The grid is cached here because onStyleBinding and onDataBinding both use it;
		// onStyleBinding skips grid setup while it is null.
		gridLayout = (GridLayout)v.findViewById(R.id.grid_layout);
		return v;
	}
	
	@Override
	protected void onDataBinding(StringComponentData data,
			DataBinding binding) {
		super.onDataBinding(data, binding);
		JSONArray jsonArray = getDataBinding().getArr("data");
		if(jsonArray == null){
			// A missing data array hides the whole component; a later binding with data shows it
			// again.
			mHost.setVisibility(View.GONE);
			return ;
		}
		mHost.setVisibility(View.VISIBLE);
		// At most 8 items are shown, in at most two rows of mColumns.
		int count = 8;
		
		// With 10 items and colNumber 3, count becomes 8 and then min(8, 6) = 6, so only two full
		// rows are shown.
		if(jsonArray.size()<=8){
			count = jsonArray.size();
		}
		// The grid has two rows (onStyleBinding), so no more than two rows of mColumns fit.
		count = Math.min(count, 2 * mColumns);
		
		gridLayout.removeAllViews();
		for(int i=0;i<count;i++){
			// Existing children are removed above so each binding starts from an empty grid.
			View view = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.workbeanch_digitboard_new_item, gridLayout, false);
			DataBinding dataBinding1 = new DataBinding(AppUtil.getApplication(), jsonArray.getJSONObject(i));
			view.setBackgroundColor(Color.WHITE);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(view.getLayoutParams());
			// Zero size with weight 1 on both specs shares the grid's space evenly among cells
			// instead of sizing each cell by its content.
			params.width = 0;
			params.height = 0;
			// Item i lands at row i / mColumns and column i % mColumns: with 4 columns, item 5
			// sits at row 1, column 1.
			int columnVal = i%mColumns;
			// Items fill each row left to right, mColumns items per row.
			params.rowSpec = GridLayout.spec(i/mColumns, 1, 1f);
			params.columnSpec = GridLayout.spec(columnVal, 1, 1f);
			view.setLayoutParams(params);
			gridLayout.addView(view);
			
			TextView numTextView = (TextView) view.findViewById(R.id.digit_item_num);
			// The figure goes through NumberFormat.formatNumber instead of being bound as raw
			// text.
			numTextView.setText(NumberFormat.formatNumber(dataBinding1.getString("subTitle")));
			dataBinding1.bindText(view, R.id.digit_item_content, "mainTitle");
			// Each cell uses the spmd from its own item, not the component-level spmc.
			dataBinding1.bindLink(view, R.id.digit_item_layout, "linkUrl",dataBinding1.getString("spmd"));
		}
	}

	@Override
	protected void onStyleBinding(DataBinding binding) {
		super.onStyleBinding(binding);
        if (WorkbenchSettings.isPowerfulSellerTheme()) {
            setPowerfulTheme();
        } else {
            binding.bindImage(getView(), R.id.img_bg, "bgImageUrl");
        }
		// colNumber defaults to 4, and the row count is fixed at 2, which caps how many items
		// onDataBinding places.
		mColumns = binding.getInteger("colNumber", 4);
		if( gridLayout !=null ){
		    gridLayout.setColumnCount(mColumns);
		    gridLayout.setRowCount(2);
		}
	}

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PowerfulSellerThemeEvent event) {
        setPowerfulTheme();
    }

    private void setPowerfulTheme () {
        if (WorkbenchSettings.isPowerfulSellerTheme() && mStyleDataBinding != null) {
            mStyleDataBinding.bindImage(getView(), R.id.img_bg, "slsjBgImageUrl");
        }
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the subscription made in the constructor.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected String extraData(DataBinding databinding) {
		return extraData(databinding.getArr("data"));
	}
}
