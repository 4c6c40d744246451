/*
 * Shows every adapter item as a child of a LinearLayout, with no scrolling and no view reuse. The
 * adapter is an Observable. setAdapter registers this view's observer on it, so each
 * notifyDataSetChanged on the adapter calls notifyDataChange. That method removes all children and
 * rebuilds one holder per position through createViewHolder and then bindViewHolder.
 */
package com.alibaba.wireless.mvvm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

public class NestListView extends LinearLayout {

	private Adapter adapter;

	/**
	 * One shared listener, registered on whichever adapter is current; it ignores the data
	 * argument and always rebuilds the whole list.
	 */
	private Observer observer = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			notifyDataChange();
		}
	};

	public NestListView(Context context) {
		super(context);
	}

	public NestListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NestListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public static abstract class ViewHolder {
		public View itemView;

		/**
		 * Filled in by Adapter.bindViewHolder and createViewHolder, not by subclasses.
		 */
		public int mPosition;
		public int mItemViewType;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException(
						"itemView may not be null");
			}
			this.itemView = itemView;

		}

	}

	public static abstract class Adapter<VH extends ViewHolder> extends
			Observable {
		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public final VH createViewHolder(ViewGroup parent, int viewType) {
			final VH holder = onCreateViewHolder(parent, viewType);
			holder.mItemViewType = viewType;

			return holder;
		}

		public final void bindViewHolder(VH holder, int position) {
			holder.mPosition = position;

			onBindViewHolder(holder, position);

		}

		public int getItemViewType(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return -1;
		}

		public abstract int getItemCount();

		public void registerObserver(Observer observer) {
			addObserver(observer);
		}

		public void unregisterObserver(Observer observer) {
			deleteObserver(observer);
		}

		public final void notifyDataSetChanged() {
			// java.util.Observable skips notifyObservers unless the changed flag is set first.
			setChanged();
			notifyObservers();
		}

	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter == adapter) {
			return;
		}
		// Detaching from the old adapter stops its later notifications from rebuilding this view.
		if (this.adapter != null) {
			this.adapter.unregisterObserver(observer);
		}
		this.adapter = adapter;
		this.adapter.registerObserver(observer);
		notifyDataChange();

	}

	public void notifyDataChange() {
		// Every call discards all children and inflates fresh holders, so the cost grows with
		// getItemCount on each change.
		removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			int viewType = adapter.getItemViewType(i);
			ViewHolder holder = adapter.createViewHolder(this, viewType);
			adapter.bindViewHolder(holder, i);
			addView(holder.itemView);
		}

	}
}
