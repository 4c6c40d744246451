/*
 * Adapts a list of MsgCenterGroupDataObject to a two-layout list: title entries use the title
 * layout, and group entries use a row with avatar, name and divider. The base class drives each
 * row: mapData2Id chooses the layout, inflateByResourceId creates the view, view2Holder looks up
 * its children, and bindViewHolder fills them. mDataList is shared by all these steps. The public
 * methods replace, clear or shrink it, each followed by notifyDataSetChanged.
 */
package com.taobao.message.groupchat.component.grouplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.taobao.message.uikit.widget.BaseMultiTypesListAdapter;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class MsgCenterGroupListAdapter extends BaseMultiTypesListAdapter<MsgCenterGroupListAdapter.GroupViewHolder, MsgCenterGroupDataObject> {


    /**
     * Built once when the class loads and shared by every avatar view this adapter sets up.
     */
    public static ImageStrategyConfig imageStrategyConfig = ImageStrategyConfig.newBuilderWithName("default", 72).build();
    /**
     * Fixed at construction and passed to every group row's bind, where it switches on the
     * "subIndex" name suffix.
     */
    private boolean mIsShowSubTitle = false;
    public static class GroupViewHolder {
        //会话头像
        public TUrlImageView mAvatarView;
        //显示名称
        public TextView mDisplayNameView;
        //根布局
        public View mRootView;

        public RelativeLayout mDivider;
    }


    public MsgCenterGroupListAdapter(Context ctx,int resId, List<MsgCenterGroupDataObject>nullList, boolean isShowSubTitle) {
        super(ctx, resId, nullList);
        mIsShowSubTitle = isShowSubTitle;
    }

    @Override
    protected int mapData2Id(MsgCenterGroupDataObject data) {

        if(data.isVirtualTitleGroup()) {
            return R.layout.msgcenter_group_msg_title_item;
        }else{
            return R.layout.msgcenter_group_msg_item;
        }
    }

    @Override
    protected void bindViewHolder(GroupViewHolder holder, MsgCenterGroupDataObject msgDataObject,int position) {
        if(msgDataObject.isVirtualTitleGroup()) {
            msgDataObject.bindView(holder);
        }else {
            MsgCenterGroupDataObject nextObj = null;
            int nextPos = position+1;
            // The bounds check keeps the last position from reading past the end of the list.
            if(nextPos < getData().size()){
                nextObj = (MsgCenterGroupDataObject) getData().get(nextPos);
            }
            // The divider is hidden under the final row and above a header. For entries [title A,
            // g1, g2, title B, g3], g2 and g3 hide it and g1 shows it. The final-row test compares
            // references, not equality.
            if(getData().get(getData().size()-1) == msgDataObject || (nextObj != null && nextObj.isVirtualTitleGroup())){
                holder.mDivider.setVisibility(View.GONE);
            }else {
                holder.mDivider.setVisibility(View.VISIBLE);

            }
            msgDataObject.bindView(holder,mIsShowSubTitle);
        }

    }

    @Override
    protected GroupViewHolder view2Holder(View myView,int position) {
        if(myView == null){
            return null;
        }
        // Which views are looked up depends on the entry kind at this position, so a header holder
        // gets only the name view and root, and mAvatarView and mDivider stay null.
        MsgCenterGroupDataObject Group = (MsgCenterGroupDataObject)mDataList.get(position);
        GroupViewHolder vh = new GroupViewHolder();
        if(Group.isVirtualTitleGroup()){
            vh.mDisplayNameView = (TextView) myView.findViewById(R.id.msgcenter_group_title);
        }else{
            vh.mAvatarView = (TUrlImageView) myView.findViewById(R.id.msgcenter_group_icon);
            if(vh.mAvatarView != null) {
                vh.mAvatarView.setAutoRelease(false);
                vh.mAvatarView.setStrategyConfig(imageStrategyConfig);
            }
            vh.mDisplayNameView = (TextView) myView.findViewById(R.id.msgcenter_group_content);
            vh.mDivider = (RelativeLayout)myView.findViewById(R.id.msg_dialog_item_divider);
        }
        vh.mRootView = myView;

        return vh;
    }


    @Override
    protected View inflateByResourceId(int resId, ViewGroup parent) {
        // Inflates with no parent, so the layout root's XML layout params are not resolved against
        // the list.
        return mInflater.inflate(resId,null,false);
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up here
     * after the next notify.
     */
    public void changeData(List<MsgCenterGroupDataObject> objectList){
        mDataList = objectList;
        this.notifyDataSetChanged();
    }

    /**
     * Clears in place, so a list handed in through changeData is emptied for its owner as well.
     */
    public void clearData(){
        if(mDataList != null){
            mDataList.clear();
            this.notifyDataSetChanged();
        }
    }

    public List<?> getData(){
        return mDataList;
    }

    /**
     * Removes the first entry equal to item; MsgCenterGroupDataObject does not override equals, so
     * this is a reference match.
     */
    public void deleteItem(Object item){
        mDataList.remove(item);
        this.notifyDataSetChanged();
    }
}
