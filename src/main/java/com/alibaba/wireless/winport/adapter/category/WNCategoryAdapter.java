/*
 * Feeds an ExpandableListView from a list of WNCategory groups, where each child entry is itself a
 * list of categories drawn as one row with a left and a right column. setCategories swaps in the
 * data and calls notifyDataSetChanged, which is overridden to expand every group again after each
 * change. getGroupView and getChildView reuse tagged views with their holders and hand binding to
 * bindGroupData and bindChildData. A tap on either column of a child row is passed to the
 * IonChildColumnClick listener, if one is set.
 */
package com.alibaba.wireless.winport.adapter.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.mtop.category.model.WNCategory;

import java.util.List;

public class WNCategoryAdapter extends BaseExpandableListAdapter {

    private final int INDEX_ONE = 1, INDEX_ZERO = 0;

    /**
     * Kept from the constructor so notifyDataSetChanged can expand the groups of the list this
     * adapter serves.
     */
    private ExpandableListView mExpandableListView;

    /**
     * Created lazily from the parent's context the first time any group or child view is inflated,
     * then shared by both.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Group data; null and empty are both treated as zero groups by the count and lookup methods.
     */
    private List<WNCategory> mCategories;

    private IonChildColumnClick mIonChildColumnClick;

    public WNCategoryAdapter(ExpandableListView listView) {
        mExpandableListView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call runs first so the list knows the new group count before groups are
        // expanded; expandGroup is called with animation off for each index from 0 to count - 1.
        super.notifyDataSetChanged();
        if (getGroupCount() != 0) {
            int count = getGroupCount();
            for (int i = 0; i < count; i++) {
                mExpandableListView.expandGroup(i, false);
            }
        }
    }

    @Override
    public int getGroupCount() {
        if (mCategories == null || mCategories.isEmpty()) {
            return 0;
        }
        return mCategories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each child entry is one row holding a list of categories, so this counts rows, not
        // single categories.
        WNCategory category = getGroup(groupPosition);
        if (category == null || category.getChildren() == null || category.getChildren().isEmpty()) {
            return 0;
        }
        return category.getChildren().size();
    }

    @Override
    public WNCategory getGroup(int groupPosition) {
        if (mCategories == null || mCategories.isEmpty()) {
            return null;
        }
        // The position wraps around the list size: with 3 groups, position 4 returns index 1.
        return mCategories.get(groupPosition % mCategories.size());
    }

    @Override
    public List<WNCategory> getChild(int groupPosition, int childPosition) {
        WNCategory category = getGroup(groupPosition);
        if (category == null || category.getChildren() == null || category.getChildren().isEmpty()) {
            return null;
        }
        // Wraps like getGroup: with 2 rows, child position 5 returns row 1.
        return category.getChildren().get(childPosition % category.getChildren().size());
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // A view without a tag cannot supply a holder, so it is inflated fresh and tagged;
        // otherwise the cached holder is reused.
        if (convertView == null || convertView.getTag() == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.getContext());
            }
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_category_group_layout, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        bindGroupData(groupPosition, groupViewHolder);
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.getContext());
            }
            convertView = mLayoutInflater.inflate(R.layout.adapter_wn_category_child_layout, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        bindChildData(groupPosition, childPosition, childViewHolder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void bindGroupData(int groupPosition, GroupViewHolder holder) {
        final WNCategory category = getGroup(groupPosition);
        if (category == null) {
            return;
        }
        // The title's selected state is set for groups that have children and for the last group,
        // and cleared for all others.
        if (category.isHasChild() || groupPosition == getGroupCount() - 1) {
            holder.mTextView.setSelected(true);
        } else {
            holder.mTextView.setSelected(false);
        }
        // Default title color; a selected category switches to the second color and shows the
        // selection marker.
        int titleColor = 0xff4C4C4C;
        if (category.isSelected()) {
            titleColor = 0xffff7300;
            holder.mSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mSelected.setVisibility(View.GONE);
        }
        holder.mTextView.setTextColor(titleColor);
        holder.mTextView.setText(category.getName());
    }

    private void bindChildData(int groupPosition, int childPosition, ChildViewHolder holder) {
        List<WNCategory> childCategory = getChild(groupPosition, childPosition);
        if (childCategory == null || childCategory.isEmpty()) {
            return;
        }
        // Reused rows may still show a right column from an earlier bind, so it is hidden first;
        // INVISIBLE keeps its space in the layout.
        holder.mRight.setVisibility(View.INVISIBLE);
        // Listeners are set again on every bind so that they capture this row's list, not the list
        // a recycled view showed before.
        registerClickListener(holder, childCategory);
        if (childCategory != null && !childCategory.isEmpty()) {
            holder.mLeft.setText(childCategory.get(0).getName());
            holder.mLeft.setSelected(childCategory.get(0).isSelected());
            // Only the first two categories of a row are drawn; any further entries get no view.
            if (childCategory.size() > 1) {
                holder.mRight.setVisibility(View.VISIBLE);
                holder.mRight.setText(childCategory.get(1).getName());
                holder.mRight.setSelected(childCategory.get(1).isSelected());
            }
        }
    }



    private void registerClickListener(final ChildViewHolder holder, final List<WNCategory> childCategory) {
        holder.mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childCategory != null && !childCategory.isEmpty() && mIonChildColumnClick != null) {
                    mIonChildColumnClick.onChildColumnClick(childCategory.get(0));
                }
            }
        });
        holder.mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childCategory != null && !childCategory.isEmpty() && mIonChildColumnClick != null) {
                    // 1 % size picks index 0 for a one-entry list and index 1 otherwise.
                    mIonChildColumnClick.onChildColumnClick(childCategory.get(1 % childCategory.size()));
                }
            }
        });
    }

    /**
     * Caches the selection marker and title found in the group layout so each rebind skips
     * findViewById.
     */
    private class GroupViewHolder {

        public GroupViewHolder(View v) {
            mSelected = v.findViewById(R.id.adapter_wn_category_group_select);
            mTextView = (TextView) v.findViewById(R.id.adapter_wn_category_group_title);
        }

        public View mSelected;

        public TextView mTextView;


    }

    /**
     * Caches the two column text views of a child row.
     */
    private class ChildViewHolder {

        public ChildViewHolder(View v) {
            mLeft = (TextView) v.findViewById(R.id.adapter_wn_category_child_left);
            mRight = (TextView) v.findViewById(R.id.adapter_wn_category_child_right);
        }

        public TextView mLeft;

        public TextView mRight;



    }

    /**
     * The list is kept by reference, and the refresh also expands all groups.
     */
    public void setCategories(List<WNCategory> categories) {
        mCategories = categories;
        notifyDataSetChanged();
    }

    /**
     * 二级类目点击接口
     *
     * @param ionChildColumnClick
     */
    public void setIonChildColumnClick(IonChildColumnClick ionChildColumnClick) {
        // Without a listener, taps on child columns do nothing.
        this.mIonChildColumnClick = ionChildColumnClick;
    }

    public interface IonChildColumnClick {
        /**
         * 二级类目点击
         *
         * @param category
         */
        public void onChildColumnClick(WNCategory category);
    }

}
