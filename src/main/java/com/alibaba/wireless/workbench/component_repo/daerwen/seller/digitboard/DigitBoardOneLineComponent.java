/*
 * Shows a single grid of workbench entries. From the incoming data array it keeps only the items
 * whose mainTitle matches one of five fixed labels, and hands that filtered list to the grid base
 * class. Each grid item shows the title, the number (or a dash when empty) and a link tagged with
 * the component's spmc. A background image taken from the style binding sits behind the grid.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

/**
 * 工作台数字看板，数据一行
 */
public class DigitBoardOneLineComponent extends AGridDaerwenComponent {

	int mColumns = 5;	//列数


	public DigitBoardOneLineComponent(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		View v = View.inflate(mContext.getApplicationContext(),
                R.layout.workbench_daerwen_digitboard_oneline, null);
		return v;
	}

	@Override
	protected void initView() {
		super.initView();

	}
	
	@Override
	public int gridItemLayoutId(int type) {
		return R.layout.workbench_daerwen_digitboard_oneline_item;
	}
	@Override
	public void bindGridItemView(JSONArray datas, int index, final DataBinding binding, View view) {
		binding.bindText(view, R.id.oneline_item_text, "mainTitle");
		binding.bindText(view, R.id.oneline_item_num, "subTitle", new DataBinding.StringFormat() {
			@Override
			public String format(final TextView textView, JSONObject json, String text) {
				// An empty or null subTitle is shown as a single dash, so the number slot is never
				// blank.
				if (TextUtils.isEmpty(text)) {
					return "-";
				}
				return text;
			}
		});
		binding.bindLink(view, R.id.oneline_item_container, "linkUrl", getSpmc());
	}

	@Override
	protected void onDataBinding(StringComponentData data, final DataBinding binding) {
		JSONArray arr = getDataBinding().getArr("data");
		JSONArray folists=new JSONArray();
		for(int i=0;i<arr.size();i++){
			JSONObject jsonObject = arr.getJSONObject(i);
			// getString returns null when mainTitle is absent, so an item without it matches no
			// label and is skipped.
			String mainTitle = jsonObject.getString("mainTitle");
			// Matching items keep their source order and duplicates are all kept; anything else is
			// dropped before the grid sees it.
			if(("已转发货源".equals(mainTitle) || "收藏夹".equals(mainTitle) || "浏览足迹".equals(mainTitle) || "待处理邀约".equals(mainTitle) || "我的供应商".equals(mainTitle) )){

				folists.add(jsonObject);

			}
		}
		updateData(folists);
	}

	@Override
	protected void onStyleBinding(final DataBinding binding) {
		super.onStyleBinding(binding);
		// mColumns takes colNumber (5 when absent), but the grid is given a fixed 5 through
		// setRowNum rather than this value.
		mColumns = binding.getInteger("colNumber", 5);
		getGridLayout().setRowNum(5);
		binding.bindImage(getView(), R.id.img_bg, "bgImageUrl");
	}
}
