/*
 * Extends the RecyclerViewSync binding for TRecyclerView so the list can carry bound header and
 * footer views, report exposure by bind position, and refresh its rows from the view model.
 * onCreateView runs first: it builds headers and footers from layout references and hands the view
 * model's event bus to any drag-to-refresh feature. Later syncs for "itemData" and
 * "itemDecoration" either replace the adapter's whole list or pass insert, remove and change
 * events through handleItemInsertAndRemove. Because TRecyclerView may wrap the data adapter in a
 * HeaderViewAdapter, each path unwraps it or shifts positions by the header count.
 */
package com.taobao.uikit.sync;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IObserableListField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.RecyclerViewSync;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.Collections;
import java.util.List;

public class TRecyclerViewSync extends RecyclerViewSync{

	/**
	 * Reads the "header" and "footer" attributes as layout references, inflates and binds each one
	 * against the same view model, and attaches them to the list.
	 */
	@Override
	public void onCreateView(AttributeEvent event, BindContext bindContext) {
		super.onCreateView(event, bindContext);
		TRecyclerView recyclerView = (TRecyclerView) event.getView();
		String headerViewRef = event.getValueXPath("header");
		String footerViewRef = event.getValueXPath("footer");
		if(headerViewRef != null && headerViewRef instanceof String) {
			int layoutRef = AttributeUtil.getLayoutId(headerViewRef.toString(), bindContext.context);
			// A fresh BindContext with the parent's view host, context and current xpath keeps the
			// header's bindings resolved relative to this list's position in the view model.
			BindContext context = new BindContext(bindContext.viewHost, bindContext.context);
			context.currentXpath = bindContext.currentXpath;
			View headerView = BindSupport.instance().bind(context, layoutRef, bindContext.iViewModel, false);
			//第一个参数代表是否和dragtorefresh交互，headOfDrag=true，表明该headerView和dragtorefresh交互；否则不和dragtorefresh交互
			String headOfDrag = event.getValueXPath("headOfDrag");
			// Only a "headOfDrag" value that parses as true puts the header at index 0 so it moves
			// with drag-to-refresh; a missing attribute or any other value appends it normally.
			if (headOfDrag != null && headOfDrag instanceof String) {
				Boolean state = Boolean.parseBoolean(headOfDrag.toString());
				if (state != null && state == true) {
					recyclerView.addHeaderView(0, headerView);
				} else {
					recyclerView.addHeaderView(headerView);
				}
			} else {
				recyclerView.addHeaderView(headerView);
			}
		}
		if(footerViewRef != null && footerViewRef instanceof String) {
			int layoutRef = AttributeUtil.getLayoutId(footerViewRef.toString(), bindContext.context);
			BindContext context = new BindContext(bindContext.viewHost, bindContext.context);
			context.currentXpath = bindContext.currentXpath;
			View footerView = BindSupport.instance().bind(context, layoutRef, bindContext.iViewModel, false);
			// The "footer" tag lets other code pick this view out from the list's footers.
			footerView.setTag("footer");//用于标识footerview
			recyclerView.addFooterView(0,footerView);
		}
		// The feature is optional, so the event bus is handed over only when the list actually has
		// drag-to-refresh installed.
		DragToRefreshFeature feature = (DragToRefreshFeature)recyclerView.findFeature(DragToRefreshFeature.class);
		if (feature != null) {
			feature.setEventBus(bindContext.iViewModel.getEventBus());
		}
	}


	/**
	 * Only the literal strings "true" and "false" change the setting; any other non-empty value is
	 * ignored.
	 */
	@Override
	protected void handleExposedBindPosition(RecyclerView recyclerView, String value) {
		if (!TextUtils.isEmpty(value)) {
			Adapter adapter = recyclerView.getAdapter();
			if (value.equals("true") || value.equals("false")) {
				if (adapter instanceof MRecyclerAdapter) {
					((MRecyclerAdapter)adapter).setExposedBindPosition(Boolean.valueOf(value));
				} else if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
					// When headers or footers are present, the bound MRecyclerAdapter sits inside
					// the HeaderViewAdapter, so the flag is set on the wrapped adapter.
					Adapter wrapAdapter = ((TRecyclerView.HeaderViewAdapter)adapter).getWrappedAdapter();
					if (wrapAdapter instanceof MRecyclerAdapter) {
						((MRecyclerAdapter)wrapAdapter).setExposedBindPosition(Boolean.valueOf(value));
					}
				}
			}
		}
	}

	/**
	 * Adds this view's own bindings after the inherited ones.
	 */
	@Override
	public void buildSyncs() {
		super.buildSyncs();
		bind("itemData", new ISyncToView() {
			@Override
			public void syncToView(View view, String xpath, IViewModel iViewModel, Object obj) {
				TRecyclerView recyclerView = (TRecyclerView) view;
				Adapter adapter = recyclerView.getAdapter();
				// An observable list value stands for an incremental change, so only the affected
				// rows are notified and the data is not reloaded.
				if(obj instanceof IObserableListField) {
					IObserableListField listItemData = (IObserableListField)obj;
					handleItemInsertAndRemove(listItemData, recyclerView);
					return;
				}
				IObserableField field = iViewModel.getValue(xpath);
				Object data = null;
				// A missing field clears the list by giving the adapter an empty list rather than
				// null.
				if(field == null) {
					data = Collections.emptyList();
				} else {
					data = field.get();
				}
				if(adapter instanceof MRecyclerAdapter) {
					((MRecyclerAdapter)adapter).updateData((List)data);
				} else if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
					Adapter wrapAdapter = ((TRecyclerView.HeaderViewAdapter)adapter).getWrappedAdapter();
					if (wrapAdapter instanceof MRecyclerAdapter) {
						((MRecyclerAdapter)wrapAdapter).updateData((List)data);
					}
				}
			}
		});

		// A list value is treated as an incremental change, as with item data; a single
		// ItemDecoration value is added to the view, and any other value is ignored.
		bind("itemDecoration", new ISyncToView() {
			@Override
			public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
				TRecyclerView recyclerView = (TRecyclerView) view;
				if (data instanceof IObserableListField) {
					IObserableListField listItemDecoration = (IObserableListField)data;
					handleItemInsertAndRemove(listItemDecoration,recyclerView);
				} else {
					IObserableField field = iViewModel.getValue(xpath);
					if (field != null) {
						Object decorations = field.get();
						if (decorations != null && decorations instanceof RecyclerView.ItemDecoration) {
							recyclerView.addItemDecoration((RecyclerView.ItemDecoration) decorations);
						}
					}
				}
			}
		});
	}


	@Override
	protected void handleItemInsertAndRemove(IObserableListField listItemData, RecyclerView recyclerView) {
		Adapter adapter = recyclerView.getAdapter();
		int startPos = listItemData.startPosition();
		int itemCount = listItemData.itemCount();
		// Change positions count data rows only, so the number of headers is added first. Example:
		// a change at data position 3 with 2 headers notifies adapter position 5.
		int repairPos = startPos + (adapter instanceof TRecyclerView.HeaderViewAdapter ? ((TRecyclerView.HeaderViewAdapter)adapter).getHeadersCount() : 0);
		switch (listItemData.changeState()) {
			case INSERT:
				// A single item uses the one-item call; any other count uses the range call with
				// that count.
				if(itemCount == 1) {
					adapter.notifyItemInserted(repairPos);
				} else {
					adapter.notifyItemRangeInserted(repairPos, itemCount);
				}
				break;
			case REMOVE:
				if(itemCount == 1) {
					adapter.notifyItemRemoved(repairPos);
				} else {
					adapter.notifyItemRangeRemoved(repairPos ,itemCount);
				}
				break;
			// A change carries no range, so every row is rebound; any other state leaves the
			// adapter untouched.
			case CHANGE:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
