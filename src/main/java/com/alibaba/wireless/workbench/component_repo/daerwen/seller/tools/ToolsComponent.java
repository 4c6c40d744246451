package com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mro.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

/**
 * Seller tools grid (key DPL_DynamicViewCard): one cell a tool, with its icon, title and link,
 * "colNumber" cells a row.
 */
public class ToolsComponent extends AGridDaerwenComponent {

    public ToolsComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_tools, null);
    }

    @Override
    public int gridItemLayoutId(int pos) {
        return R.layout.workbench_daerwen_tools_item;
    }

    @Override
    public void bindGridItemView(JSONArray arr, int pos, DataBinding binding, View view) {
        binding.bindImage(view, R.id.tools_item_icon, "imageUrl");
        binding.bindText(view, R.id.tools_item_text, "mainTitle");
        binding.bindLink(view, R.id.tools_item_container, "linkUrl", getSpmc());
    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        super.onDataBinding(data, binding);
        updateData(binding.getArr("data"));
    }

    @Override
    protected void onStyleBinding(DataBinding binding) {
        super.onStyleBinding(binding);
        getGridLayout().setRowNum(binding.getInteger("colNumber", 4));
    }

    @Override
    protected String extraData(DataBinding binding) {
        JSONArray arr = binding.getArr("data");
        return arr == null ? null : extraData(arr);
    }
}
