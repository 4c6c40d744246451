package com.alibaba.wireless.search.widget.treelikelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group that opens to show its items; tapping an item selects it (or, in multi-select,
 * toggles it). An item with no data ("不限") stands for no restriction: choosing it drops the
 * other choices, and choosing another item drops it. Selections named by addDefSelectStr before
 * setAdapter start selected without a callback.
 */
public class TreeLikeListView extends LinearLayout {

    public interface OnItemSelectChangeListener {
        void onItemSelect(Object obj, TreeLikeListView view, TreeLikeListView titleView);

        void onItemDisSelect(Object obj, TreeLikeListView view, TreeLikeListView titleView);

        void onHeadClick(TreeLikeListView view, boolean isExposed);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#FF7300");

    private final TextView mTitle;
    private final LinearLayout mItems;
    private final List<String> mDefSelect = new ArrayList<String>();
    private final List<TreeLikeListViewItemData> mSelected = new ArrayList<TreeLikeListViewItemData>();
    private final List<TextView> mItemViews = new ArrayList<TextView>();
    private TreeLikeListViewAdapter mAdapter;
    private OnItemSelectChangeListener mListener;
    private boolean mMutilSelect;
    private boolean mAutoClose = true;
    private boolean mExposed;

    public TreeLikeListView(Context context) {
        this(context, null);
    }

    public TreeLikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setMinHeight(DisplayUtil.dipToPixel(44));
        mTitle.setPadding(DisplayUtil.dipToPixel(15), 0, DisplayUtil.dipToPixel(15), 0);
        mTitle.setTextColor(COLOR_NORMAL);
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExposed(!mExposed);
                if (mListener != null) {
                    mListener.onHeadClick(TreeLikeListView.this, mExposed);
                }
            }
        });
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mItems = new LinearLayout(context);
        mItems.setOrientation(VERTICAL);
        mItems.setVisibility(GONE);
        addView(mItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleTxt(String title) {
        mTitle.setText(title);
    }

    public String getTitleTxt() {
        return mTitle.getText().toString();
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener listener) {
        mListener = listener;
    }

    public void setMutilSelect(boolean mutilSelect) {
        mMutilSelect = mutilSelect;
    }

    public void setAutoClose(boolean autoClose) {
        mAutoClose = autoClose;
    }

    public void addDefSelectStr(String name) {
        mDefSelect.add(name);
    }

    public void setExposed(boolean exposed) {
        mExposed = exposed;
        mItems.setVisibility(exposed ? VISIBLE : GONE);
    }

    public void setAdapter(TreeLikeListViewAdapter adapter) {
        mAdapter = adapter;
        mItems.removeAllViews();
        mItemViews.clear();
        mSelected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final TreeLikeListViewItemData item = adapter.getItem(i);
            TextView view = (TextView) adapter.getView(i, null, mItems);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
            mItemViews.add(view);
            mItems.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (mDefSelect.contains(item.getName())) {
                mSelected.add(item);
            }
        }
        refreshItems();
    }

    private void onItemClick(TreeLikeListViewItemData item) {
        if (mSelected.contains(item)) {
            if (mMutilSelect) {
                mSelected.remove(item);
                notifyDisSelect(item);
            }
        } else {
            if (!mMutilSelect || item.getData() == null) {
                // a single choice, or "no restriction": every other choice goes
                for (TreeLikeListViewItemData old : new ArrayList<TreeLikeListViewItemData>(mSelected)) {
                    mSelected.remove(old);
                    notifyDisSelect(old);
                }
            } else {
                for (TreeLikeListViewItemData old : new ArrayList<TreeLikeListViewItemData>(mSelected)) {
                    if (old.getData() == null) {
                        mSelected.remove(old);
                        notifyDisSelect(old);
                    }
                }
            }
            mSelected.add(item);
            if (mListener != null) {
                mListener.onItemSelect(item, this, this);
            }
            if (mAutoClose) {
                setExposed(false);
            }
        }
        refreshItems();
    }

    private void notifyDisSelect(TreeLikeListViewItemData item) {
        if (mListener != null) {
            mListener.onItemDisSelect(item, this, this);
        }
    }

    private void refreshItems() {
        for (int i = 0; i < mItemViews.size(); i++) {
            boolean selected = mSelected.contains(mAdapter.getItem(i));
            mItemViews.get(i).setSelected(selected);
            mItemViews.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
