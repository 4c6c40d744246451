/*
 * Clickable label that opens a popup list of DropdownListData texts just below itself and shows
 * the chosen item's text. setData builds the list, adapter and PopupWindow, and setParentView
 * supplies the anchor for showAtLocation plus a touch listener that can close the popup on outside
 * taps. Both calls are needed before the first click. Picking a row records the selection, closes
 * the popup and notifies the OnItemChangeListener. onDismiss stamps the time, so a click within
 * 300 ms of closing does not reopen the popup.
 */
package com.alibaba.wireless.search.widget.dropdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class DropdownListView extends LinearLayout implements OnClickListener, OnTouchListener, OnItemClickListener, OnDismissListener {
	private TextView txt = null;
	private ArrayList<DropdownListData> data = new ArrayList<DropdownListData>();
	/**
	 * Time of the last dismissal in milliseconds; the value -1 lets the first click through.
	 */
	private long time = -1;
	private PopupWindow pop = null;
	private ListView list = null;
	private View parentView = null;
	private boolean cancelOnTouchOutside = true;
	private DropdownListData selected = null;
	private OnItemChangeListener listener = null;

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.drop_down_list_view_layout, this);
		// The click listener is attached only if the view is enabled at construction.
		if (this.isEnabled())
			this.setOnClickListener(this);
		txt = (TextView) this.findViewById(R.id.drow_down_list_txt);
	}

	@Override
	public void onClick(View v) {
		long curTime = System.currentTimeMillis();
		if (curTime - time > 300) {
			int[] localtion = new int[2];
			this.getLocationOnScreen(localtion);
			// In screen coordinates, the popup's left edge sits 5 dp left of this view and its top
			// 4 dp below this view's bottom.
			int x = localtion[0] - DisplayUtil.dipToPixel(5);
			int y = localtion[1] + this.getHeight() + DisplayUtil.dipToPixel(4);
			pop.setWidth(DisplayUtil.dipToPixel(100));
			pop.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, x, y);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.setSelected(position);
		pop.dismiss();
		if (listener != null)
			listener.onItemChange(selected);
	}

	@Override
	public void onDismiss() {
		this.time = System.currentTimeMillis();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a press that starts outside this view's bounds, widened by the window touch slop,
		// closes the popup, and that event is then consumed.
		if (pop.isShowing() && isCancelOnTouchOutside() && isOutOfBounds(event) && event.getAction() == MotionEvent.ACTION_DOWN) {
			pop.dismiss();
			return true;
		}
		return false;
	}

	private boolean isOutOfBounds(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(this.getContext()).getScaledWindowTouchSlop();
		final int width = this.getWidth();
		final int height = this.getHeight();
		// With width 200, height 40 and slop 16, x = -20 counts as outside but x = 210 does not.
		return (x < -slop) || (y < -slop) || (x > (width + slop)) || (y > (height + slop));
	}

	public void setSelected(int pos) {
		// Throws if pos is outside the range of the data list.
		this.selected = data.get(pos);
		if (txt != null)
			Handler_.getInstance().post(new Runnable() {

				@Override
				public void run() {
					// The runnable reads selected when it runs, so after two quick calls both
					// posts show the later item.
					DropdownListView.this.txt.setText(DropdownListView.this.selected.getTxt());
				}
			});
	}

	public DropdownListData getSelected() {
		return this.selected;
	}

	public void setCancelOnTouchOutside(boolean b) {
		this.cancelOnTouchOutside = b;
	}

	public boolean isCancelOnTouchOutside() {
		return this.cancelOnTouchOutside;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		this.listener = listener;
	}

	public void setData(List<DropdownListData> list) {
		// Items are appended, so a second call keeps the earlier ones and rebuilds the list,
		// adapter and popup from all of them. List positions match data indices, which setSelected
		// relies on.
		data.addAll(list);
		this.list = (ListView) LayoutInflater.from(this.getContext()).inflate(R.layout.drop_down_list, null);
		ArrayList<String> items = new ArrayList<String>();
		for (DropdownListData item : data) {
			items.add(item.getTxt());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(), R.layout.drop_down_list_item,R.id.drow_down_list_item_txt, items);
		this.list.setAdapter(adapter);
		this.list.setOnItemClickListener(this);

		pop = new PopupWindow(this.list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setAnimationStyle(R.style.menu_pop_animation_style);
		pop.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.drop_down_list_empty_bg));
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setOnDismissListener(this);
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
		parentView.setOnTouchListener(this);
	}

	public interface OnItemChangeListener {
		public void onItemChange(DropdownListData selected);
	}

}
