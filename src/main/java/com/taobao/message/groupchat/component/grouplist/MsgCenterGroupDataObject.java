/*
 * Wraps one entry of the group list and fills a list row's views from it. The entry is either a
 * section header that carries only a title, or a real SDK group. A non-empty mTitle alone decides
 * which kind it is, and both the adapter's layout choice and its binding branch on that test.
 */
package com.taobao.message.groupchat.component.grouplist;

import android.text.TextUtils;

import com.alibaba.mro.R;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;

public class MsgCenterGroupDataObject {
    public String mTitle;
    private Group group;

    public MsgCenterGroupDataObject(){

    }

    public MsgCenterGroupDataObject(String title){
        this.mTitle = title;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Header entries are recognised purely by a non-empty title, so any entry with a title set
     * renders as a header even if it also holds a group.
     */
    public boolean isVirtualTitleGroup(){
        return !TextUtils.isEmpty(mTitle);
    }

    public boolean isVirtualGroup(){
        if(group != null && "V".equals(group.getGroupType())){
            return true;
        }
        return false;
    }
    public void bindView(MsgCenterGroupListAdapter.GroupViewHolder holder){
        bindView(holder, false);
    }

    public void bindView(MsgCenterGroupListAdapter.GroupViewHolder holder, boolean isshowSubTitle){
        if(holder == null){
            return;
        }
        if(isVirtualTitleGroup()){
            holder.mDisplayNameView.setText(mTitle);
        } else {
            UiUtils.setImageUrl(holder.mAvatarView, getGroup().getAvatarURL(), R.drawable.alimp_default_avatar, R.drawable.alimp_default_avatar);

            if(holder.mDisplayNameView != null){
                String displayName = getGroup().getDisplayName();
                // The suffix is added only when the caller asks for it, the group type is not "V",
                // and the ext info has a "subIndex" entry; for example, name "Buyers" with
                // subIndex "3" becomes "Buyers_3".
                if(isshowSubTitle && !TextUtils.isEmpty(group.getDisplayName()) && !"V".equals(group.getGroupType()) && group.getExtInfo() != null && group.getExtInfo().keySet().contains("subIndex")){
                    displayName += "_" + (String) group.getExtInfo().get("subIndex");
                }
                holder.mDisplayNameView.setText(displayName);
            }
        }
    }
}
