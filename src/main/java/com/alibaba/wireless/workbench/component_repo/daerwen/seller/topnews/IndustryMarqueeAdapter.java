/*
 * Supplies marquee rows built from a list of ItemModel, each row showing a source and a title.
 * onCreateView inflates a row and stores a RowViewHolder as its tag. onUpdateView finds that
 * holder and binds the item chosen by the index modulo the list size. Returning 0 from both timing
 * methods leaves the container's own interval and animation durations in effect.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;

import com.alibaba.wireless.workbench.component2021.user.MarqueeAdapter;
import java.util.List;

public class IndustryMarqueeAdapter implements MarqueeAdapter {

	private List<ItemModel> mData;
	
	public void setData(List<ItemModel> data){
		mData = data;
	}
	
	@Override
	public int getMarqueeAnimationTime() {
		return 0;
	}

	@Override
	public int getMarqueeTime() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.workbench_marquee_content, parent, false);
		// Rows start invisible and become visible only when bindData receives a non-null item.
		view.setVisibility(View.INVISIBLE);
		
		Log.d("helloworld", "onCreateView : " + view.hashCode());
		RowViewHolder.create(view);
		return view;
	}

	@Override
	public void onUpdateView(View view, int index) {
		Log.d("helloworld", "onUpdateView : " + view.hashCode());
		
		if(mData == null){
			return;
		}
		
		RowViewHolder holder = getTagObj(view, RowViewHolder.class);
		if(holder == null)
			return;
		
		// Wraps the ever-growing index, e.g. index 7 with 3 items binds item 1. The list must be
		// non-empty, because a size of 0 would make the modulo throw.
		holder.bindData(mData.get(index % mData.size()));
	}

	@SuppressWarnings("unchecked")
	private <T> T getTagObj(View view, Class<T> type){
		if(view == null || type == null){
			return null;
		}
		
		Object obj = view.getTag();
		if(obj == null){
			return null;
		}
		
		// Requires an exact class match, so a tag of any other type, subclasses included, yields
		// null and the row is left unbound.
		return obj.getClass() == type ? (T)obj : null;
	}
	
	private static class RowViewHolder {
		View root;
		TextView source;
		TextView title;
		
		ItemModel data;
		
		static RowViewHolder create(View view){
			RowViewHolder holder = new RowViewHolder();
			holder.root = view;
			
			holder.source = (TextView) view.findViewById(R.id.source);
			holder.title = (TextView) view.findViewById(R.id.content);
			
			view.setTag(holder);
			return holder;
		}
		
		void bindData(ItemModel item){
			if(root == null){
				return;
			}
			
			if(item == null){
				// A null item hides the whole row and leaves its previous texts in place.
				root.setVisibility(View.INVISIBLE);
				return;
			}
			root.setVisibility(View.VISIBLE);
			
			this.data = item;
			source.setText(item.source);
			source.setVisibility(View.VISIBLE);
			
			title.setText(item.title);
			title.setVisibility(View.VISIBLE);
		}
		
		void bindEvent(View.OnClickListener listener){
			if(root == null){
				return;
			}
			root.setOnClickListener(listener);
		}
	}
}
