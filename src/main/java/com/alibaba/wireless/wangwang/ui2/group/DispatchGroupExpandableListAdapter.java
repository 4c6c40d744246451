/*
 * Backs an expandable list of account groups in which the user picks one account. setList supplies
 * TransferGroupModel entries, and each entry's accountStatusList rows are shown with a name, an
 * avatar and an online status. Tapping a row sets or clears checkedNick and calls
 * notifyDataSetChanged, so every visible row redraws against the new pick. Avatar paths are added
 * separately through addHead, keyed by nick, and getHead reads them while rows are bound. setList
 * must be called before the list asks for rows, because several methods read mGroup without a null
 * check.
 */
package com.alibaba.wireless.wangwang.ui2.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.talking.model.StatusAccount;
import com.alibaba.wireless.wangwang.ui2.talking.model.TransferGroupModel;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Adapter for groups of accounts where at most one account, checkedNick, is picked across all
 * groups; the checked state is compared by nick, or by the account itself when it has no nick.
 */
public class DispatchGroupExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "DispatchGroupExpandableListAdapter";
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<TransferGroupModel> mGroup;
    /**
     * Avatar image path for each nick, filled by addHead; a row whose nick has no entry falls back
     * to the default avatar.
     */
    private Map<String, String> headMap = new HashMap<String, String>();
    /**
     * Lock object held while addHead writes to headMap.
     */
    private Object object = new Object();
    private ImageService imageService;
    private HashSet<Integer> mSelected = new HashSet<Integer>();
    /**
     * The single picked account, or null when nothing is picked; it is compared through isChecked.
     */
    private StatusAccount checkedNick;

    public DispatchGroupExpandableListAdapter(Activity context) {
        imageService = ServiceManager.get(ImageService.class);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<TransferGroupModel> group) {
        // Keeps the given list object itself and does not call notifyDataSetChanged, so the caller
        // refreshes the view after replacing it.
        mGroup = group;
    }

    public void selectPosition(int position) {
        mSelected.add(position);
    }

    public void unSelectPosition(int position) {
        mSelected.remove(position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the group's list is null or empty; otherwise childPosition must lie
        // within the list.
        if (CollectionUtil.isEmpty(mGroup.get(groupPosition).accountStatusList)) {
            return null;
        }
        return mGroup.get(groupPosition).accountStatusList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group list and a null or empty account list both count as zero children, so such
        // a group expands to nothing.
        if (mGroup != null) {
            List<StatusAccount> statusAccountList = mGroup.get(groupPosition).accountStatusList;
            if (statusAccountList != null && !statusAccountList.isEmpty()) {
                return statusAccountList.size();
            }
        }
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder = null;
        // Row views are recycled: a new row is inflated and its views are stored in a
        // ChildViewHolder tag only when convertView is null.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.list_sub_item, parent, false);
            holder = new ChildViewHolder();
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.dispatch_check);
            holder.mImgMainIcon = (ConverterImageView) convertView.findViewById(R.id.image_main_icon);
            holder.mInfoText1 = (TextView) convertView.findViewById(R.id.text_li_1);
            holder.mInfoText2 = (TextView) convertView.findViewById(R.id.text_li_2);
            holder.mChildLayoutInfo = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout01);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.mCheckBox.setVisibility(View.VISIBLE);
        final StatusAccount statusAccount = mGroup.get(groupPosition).accountStatusList.get(childPosition);
        // The pick is shown through the selected state rather than the checked state, so the
        // CheckBox drawable has to react to selection.
        if (isChecked(statusAccount)) {
            holder.mCheckBox.setSelected(true);
        } else {
            holder.mCheckBox.setSelected(false);
        }

        // The label falls back to accountId when the nick is empty.
        if (!TextUtils.isEmpty(statusAccount.nick)) {
            holder.mInfoText1.setText(statusAccount.nick);
        } else {
            holder.mInfoText1.setText(statusAccount.accountId);
        }
        // getHead gives "" for an empty nick and null for a nick with no stored path, and both
        // cases end in the default avatar.
        String temp = getHead(statusAccount.nick);
        if (!TextUtils.isEmpty(temp)) {
            imageService.bindImage(holder.mImgMainIcon, temp);
        } else {
            holder.mImgMainIcon.setImageResource(R.drawable.wave_avatar_online_small);
        }
        holder.mInfoText2.setText(getContent(statusAccount));

        // Tapping the picked row clears the pick, and tapping any other row replaces it, so at
        // most one account stays picked. Refreshing the whole adapter lets the previously picked
        // row, even one in another group, redraw unchecked.
        holder.mChildLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked(statusAccount)) {
                    checkedNick = null;
                } else {
                    checkedNick = statusAccount;
                }
                DispatchGroupExpandableListAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Builds the status line with the online part first, then "[挂起]" when suspended. For example,
     * mobileOnline true, pcOnline false and suspend true give "手机在线[挂起]", while an offline account
     * that is not suspended gives "".
     */
    private String getContent(StatusAccount staff) {
        if (staff == null) {
            return "";
        }
        String content = "";
        if (staff.mobileOnline && staff.pcOnline) {
            content += "电脑/手机同时在线";
        } else if (staff.mobileOnline) {
            content += "手机在线";
        } else if (staff.pcOnline) {
            content += "电脑在线";
        }
        if (staff.suspend) {
            content += "[挂起]";
        }
        return content;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A position past the end gives null instead of throwing.
        if (mGroup.size() > 0 && mGroup.size() > groupPosition) {
            return mGroup.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        if (mGroup != null) {
            return mGroup.size();
        }

        return -1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.list_group_item, parent, false);
            holder.txtGroupName = (TextView) convertView.findViewById(R.id.group_name);
            holder.txtGroupOnlineCount = (TextView) convertView.findViewById(R.id.online_count);
            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.group_Indicator);
            holder.groupCount = (TextView) convertView.findViewById(R.id.group_count);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The header shows the group name, an up arrow when expanded and a down arrow when
        // collapsed, and the account count in parentheses, e.g. "(3)"; the online count view stays
        // hidden.
        holder.txtGroupName.setText(mGroup.get(groupPosition).groupName);
        holder.groupIndicator.setVisibility(View.VISIBLE);
        holder.txtGroupOnlineCount.setVisibility(View.GONE);
        holder.groupCount.setVisibility(View.VISIBLE);

        if (isExpanded) {
            holder.groupIndicator.setImageResource(R.drawable.wave_arrow_up);
        } else {
            holder.groupIndicator.setImageResource(R.drawable.wave_arrow_down);
        }
        int count = 0;
        if (mGroup.get(groupPosition).accountStatusList != null) {
            count = mGroup.get(groupPosition).accountStatusList.size();
        }
        holder.groupCount.setText("(" + count + ")");
        return convertView;
    }

    /** The picked account: the same account, or one with the picked account's (non-null) nick. */
    private boolean isChecked(StatusAccount statusAccount) {
        // Two different objects with the same nick both count as picked, so an account listed in
        // two groups shows checked in both.
        return checkedNick == statusAccount || checkedNick != null && checkedNick.nick != null && checkedNick.nick.equals(statusAccount.nick);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        TextView txtGroupName;
        TextView txtGroupOnlineCount;
        TextView groupCount;
        ImageView groupIndicator;
    }

    private static class ChildViewHolder {
        CheckBox mCheckBox;
        ConverterImageView mImgMainIcon;
        TextView mInfoText1;
        TextView mInfoText2;
        RelativeLayout mChildLayoutInfo;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    /**
     * Returns the picked account object itself, not its nick, or null.
     */
    public StatusAccount getCheckedName() {
        return checkedNick;
    }

    public void addHead(String id, String path) {
        synchronized (object) {
            // Empty ids or paths are ignored, and a second path for the same id replaces the
            // first.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(path)) {
                headMap.put(id, path);
            }
        }
    }

    private String getHead(String nick) {
        if (!TextUtils.isEmpty(nick)) {
            return headMap.get(nick);
        }
        return "";
    }

    public boolean containsId(String id) {
        // An empty map answers false without a lookup.
        if (headMap == null || headMap.size() == 0) {
            return false;
        }

        return headMap.containsKey(id);

    }

}
