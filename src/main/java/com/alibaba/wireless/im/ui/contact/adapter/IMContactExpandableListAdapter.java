/*
 * Feeds an expandable list of contact groups: each IMGroupModel given to setList becomes a group
 * row, and that group's user model list supplies its child rows. getGroupView and getChildView
 * inflate a row once, keep a holder in the view's tag and reuse it, then fill in the group name,
 * member count and expand arrow, or the contact name and avatar. Tapping a child's avatar opens
 * the friend detail screen for that contact. setList must be called before the list asks for rows,
 * because getChild, getChildView, getGroupView and getGroupIdByPosition read mGroup without
 * checking for null. The dummy-group hook of WXExpandableListView simply hides the view it is
 * given.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.ui2.group.WXExpandableListView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.HashSet;
import java.util.List;

public class IMContactExpandableListAdapter extends BaseExpandableListAdapter implements WXExpandableListView.WXExpandableListViewAdapter {
    private List<IMGroupModel> mGroup;
    private Activity mContext;
    private LayoutInflater mInflater;
    private ImageService imageService = ServiceManager.get(ImageService.class);
    /**
     * Positions added by selectPosition and removed by unSelectPosition; as a set, adding the same
     * position twice keeps one entry.
     */
    private HashSet<Integer> mSelected = new HashSet<Integer>();
    private static final String TAG = IMContactExpandableListAdapter.class.getSimpleName();

    private static class GroupViewHolder {
        TextView txtGroupName;
        TextView txtGroupOnlineCount;
        ImageView groupIndicator;
    }

    private static class ChildViewHolder {
        ConverterImageView mImgMainIcon;
        TextView mInfoText1;
        TextView mInfoText2;
        RelativeLayout mChildLayoutInfo;
    }

    public IMContactExpandableListAdapter(Activity context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<IMGroupModel> list) {
        mGroup = list;
    }

    public void selectPosition(int pos) {
        mSelected.add(pos);
    }

    public void unSelectPosition(int pos) {
        // Set has no remove(int), so pos is boxed to an Integer and removed by value, not treated
        // as an index.
        mSelected.remove(pos);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A null or empty member list gives null; otherwise the child is indexed directly, so a
        // childPosition past the end throws.
        if(CollectionUtil.isEmpty(mGroup.get(groupPosition).getUserModelList())) {
            return null;
        }
        return mGroup.get(groupPosition).getUserModelList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are just positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives 0 when no list is set or the group's member list is null or empty, so that group
        // expands to nothing.
        if (mGroup != null) {
            List<IMContactModel> list = mGroup.get(groupPosition).getUserModelList();
            if (list != null && !list.isEmpty()) {
                return list.size();
            }
        }
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holderMain = null;
        View viewChild = null;

        // A recycled view keeps whatever the previous row set, so every field shown below is set
        // again on each bind.
        if (convertView == null) {
            holderMain = new ChildViewHolder();
            viewChild = mInflater.inflate(R.layout.list_sub_item, null);
            holderMain.mImgMainIcon = (ConverterImageView) viewChild.findViewById(R.id.image_main_icon);
            holderMain.mInfoText1 = (TextView) viewChild.findViewById(R.id.text_li_1);
            holderMain.mInfoText2 = (TextView) viewChild.findViewById(R.id.text_li_2);
            holderMain.mChildLayoutInfo = (RelativeLayout) viewChild.findViewById(R.id.RelativeLayout01);
            viewChild.setTag(holderMain);
        } else {
            holderMain = (ChildViewHolder) convertView.getTag();
            viewChild = convertView;
        }
        final IMContactModel childModel = mGroup.get(groupPosition).getUserModelList().get(childPosition);
        // The show name wins; otherwise the user ID is shown without its first eight characters,
        // so an ID of exactly eight characters shows as empty text.
        if(childModel.getShowName() != null) {
            holderMain.mInfoText1.setText(childModel.getShowName());
        }
        else if(childModel.getUserId() != null){
            holderMain.mInfoText1.setText(childModel.getUserId().substring(8));
        }
        holderMain.mInfoText2.setVisibility(View.GONE);
        holderMain.mImgMainIcon.setTag(R.id.tag_default, R.drawable.wave_avatar_online_small);

        String headPath = childModel.getHeadPath();
        holderMain.mImgMainIcon.toColorful();
        holderMain.mImgMainIcon.setImageResource((Integer) holderMain.mImgMainIcon.getTag(R.id.tag_default));
        if (!TextUtils.isEmpty(headPath)){
            // The avatar is requested at 52dp square, converted to pixels for this screen.
            imageService.bindImage(holderMain.mImgMainIcon, headPath, DisplayUtil.dipToPixel(52), DisplayUtil.dipToPixel(52));
        }

        // A new listener is made on each bind so it captures this row's childModel rather than the
        // contact a recycled view last showed.
        holderMain.mImgMainIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IMNavHelp.goFriendDetail(mContext, childModel.getID(), childModel.getUserId());
            }
        });

        return viewChild;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Out-of-range positions at or past the end give null instead of throwing.
        if(mGroup.size()>0&&mGroup.size()>groupPosition){
            return mGroup.get(groupPosition);
        }
        return null;
    }

    public long getGroupIdByPosition(int groupPosition){
        IMGroupModel model=mGroup.get(groupPosition);
        // A null group entry yields ID 0.
        if (model!=null){
            return model.getGroupId();
        }
        return 0;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        View groupItem;
        if (convertView == null) {
            holder = new GroupViewHolder();
            groupItem = mInflater.inflate(R.layout.list_group_item, null, false);
            holder.txtGroupName = (TextView) groupItem.findViewById(R.id.group_name);
            holder.txtGroupOnlineCount = (TextView) groupItem.findViewById(R.id.online_count);
            holder.groupIndicator = (ImageView) groupItem.findViewById(R.id.group_Indicator);
            groupItem.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            groupItem = convertView;
        }
        // The count shown is the size of the group's member list, 0 when that list is null or
        // empty.
        holder.txtGroupName.setText(mGroup.get(groupPosition).getGroupName());
        int childCount = 0;
        if(!CollectionUtil.isEmpty(mGroup.get(groupPosition).getUserModelList())){
            childCount = mGroup.get(groupPosition).getUserModelList().size();
        }
        holder.txtGroupOnlineCount.setText("" + childCount);
        holder.groupIndicator.setVisibility(View.VISIBLE);
        // The arrow is set on every bind, up when expanded and down when collapsed, because
        // recycled views keep the old state.
        if (isExpanded)
            holder.groupIndicator.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.wave_arrow_up));
        else
            holder.groupIndicator.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.wave_arrow_down));

        return groupItem;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void configureDumyGroupView(View view, int groupPosition, int childPosition, int alphaPixels) {
        // Positions are logged only in debug builds; the view is hidden whatever the positions and
        // alpha are.
        if(Global.isDebug())
            Log.i("Dumy", "configureDumyGroupView groupPosition "+groupPosition+" childPosition "+childPosition);
        view.setVisibility(View.INVISIBLE);
    }
}
