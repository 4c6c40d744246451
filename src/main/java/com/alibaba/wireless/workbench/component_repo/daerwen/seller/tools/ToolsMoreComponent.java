package com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mro.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

/**
 * Seller striped tool card (key DPL_StripedToolCard): one row a tool, with its title, description
 * and link.
 */
public class ToolsMoreComponent extends AGridDaerwenComponent {

    public ToolsMoreComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_tools, null);
    }

    @Override
    public int gridItemLayoutId(int pos) {
        return R.layout.workbench_daerwen_tools_more_item;
    }

    @Override
    public void bindGridItemView(JSONArray arr, int pos, DataBinding binding, View view) {
        binding.bindText(view, R.id.tools_item_text, "mainTitle");
        binding.bindText(view, R.id.tools_item_desc, "subTitle");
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
        getGridLayout().setRowNum(1);
    }
}
