/*
 * Shows a daily industry-news strip: it reads a JSON array, keeps entries that have both a source
 * and a title, and feeds them to an IndustryMarqueeAdapter inside an AliMarqueeTimerContainer.
 * initView must run before the binding callbacks, because they use the container and adapter it
 * creates. Style binding sets the strip's icon and binds a link to the component's root view.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日业界
 */
public class TopnewsComponent extends ABaseDaerwenComponent {

	private AliMarqueeTimerContainer mContainer;
	private IndustryMarqueeAdapter mAdapter;
	
	public TopnewsComponent(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return View.inflate(mContext.getApplicationContext(),  R.layout.workbench_topnews, null);
	}
	
	@Override
	protected void initView() {
		super.initView();
		this.mContainer = (AliMarqueeTimerContainer) getView().findViewById(R.id.ali_marq_container);
		// Stays hidden until data binding finds at least one usable entry.
		this.mContainer.setVisibility(View.GONE);
		this.mAdapter = new IndustryMarqueeAdapter();
	}
	
	@Override
	protected void onDataBinding(StringComponentData componentData, DataBinding binding) {
		super.onDataBinding(componentData, binding);
		
		List<ItemModel> datas = new ArrayList<ItemModel>();
		JSONArray redDots = binding.getArr("model");
		if(redDots.size()>0){
			for(int i=0;i<redDots.size();i++){
				JSONObject redDot = redDots.getJSONObject(i);
				ItemModel dot = new ItemModel();
				// An entry lacking either key, or with an empty value for it, is skipped. For
				// example, three entries where one has no title yield two rows.
				if(redDot.containsKey("contentSource") && !TextUtils.isEmpty(redDot.getString("contentSource"))
						&& redDot.containsKey("title") && !TextUtils.isEmpty(redDot.getString("title"))){
					dot.source = redDot.getString("contentSource");
					dot.title = redDot.getString("title");
					datas.add(dot);
				}
			}
		}
		// Only a non-empty list reaches the adapter, which keeps its modulo from dividing by zero.
		// Re-installing the adapter rebuilds the rows and restarts the cycle.
		if(datas.size()>0){
			this.mContainer.setVisibility(View.VISIBLE);
			mAdapter.setData(datas);
			mContainer.setMarqueeAdapter(mAdapter);
		}else{
			this.mContainer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStyleBinding(DataBinding styleBinding) {
		super.onStyleBinding(styleBinding);
		if(this.mContainer != null && styleBinding != null) {
			// setIcon ignores an empty URL, leaving the current image in place.
			String imgUrl = styleBinding.getString("imageUrl");
			this.mContainer.setIcon(imgUrl);
			
			String linkUrl = styleBinding.getString("linkUrl");
			// The link is bound to the whole root view, not to a single row.
			DataBinding.bindLink(mContext, getView(), linkUrl, getSpmc(), "");
		}
	}
}
