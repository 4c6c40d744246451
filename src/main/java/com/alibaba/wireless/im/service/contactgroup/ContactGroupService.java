/*
 * Loads the logged-in member's contact groups from the messaging SDK and hands them to a Callback
 * as IMGroupModel objects. Both public methods map the member's user id to an SDK identifier, pick
 * a relation group facade for it under the "im_bc" key, and query with the parameter (-1L, "0").
 * Only the recursive variant converts results. A single instance is shared through a lazily loaded
 * holder class.
 */
package com.alibaba.wireless.im.service.contactgroup;

import android.text.TextUtils;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.RelationServiceFacade;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupService {
    private ContactGroupService(){

    }

    public static ContactGroupService getInstance(){
        return StaticSingletonHolder.instance;
    }

    /**
     * The JVM initialises this nested class only on the first getInstance call, so the instance is
     * created once, lazily, without explicit locking.
     */
    private static class StaticSingletonHolder{
        private static final ContactGroupService instance = new ContactGroupService();
    }

    public interface Callback{
        /**
         * 获得联系人分组
         * @param groupModels
         */
        void onData(List<IMGroupModel> groupModels);
    }

    /**
     * 获取联系人分组列表
     */
    public void listSubRelationGroups(final Callback callback){
        String id = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());
        // Group id -1L with "0" is the starting point of the query; the recursive variant below
        // filters that same id out of its results.
        getService(id).listSubRelationGroups(new RelationGroupParam(-1L, "0"), new DataCallback<List<RelationGroup>>() {
            @Override
            public void onData(List<RelationGroup> relationGroups) {

            }

            @Override
            public void onError(String code, String msg, Object data) {
                DLog.e("listSubRelationGroups", "32201", msg, "ContactGroupService");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取联系人的分组
     */
    public void listSubRelationGroupsRecursive(final Callback callback){
        //获得当前用户在消息SDK中的标识
        String id = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());
        //获得联系人分组
        getService(id).listSubRelationGroupsRecursive(new RelationGroupParam(-1L, "0"), new DataCallback<List<RelationGroup>>() {
            @Override
            public void onData(List<RelationGroup> relationGroups) {
                List<IMGroupModel> groupModels = new ArrayList<>();
                for (RelationGroup group : relationGroups) {
                    // Entries carrying the query's own id of -1L are skipped, so the starting
                    // point never becomes a group in the list.
                    if (group.relationGroupParam.groupId == -1L) {
                        continue;
                    }
                    IMGroupModel groupModel = new IMGroupModel();
                    groupModel.setGroupName(group.groupName);
                    // Id 0 always gets the fixed placeholder name, replacing whatever name the SDK
                    // gave, so it passes the name check below even when its own name is empty.
                    if (group.relationGroupParam.groupId == 0L) {
                        groupModel.setGroupName("未命名分组");
                    }
                    groupModel.setGroupId(group.relationGroupParam.groupId);
                    groupModel.setUserModelList(new ArrayList<>());
                    // Blank names are dropped: id 5 named "  " trims to empty and is left out,
                    // while id 5 named "Friends" is kept.
                    if (!TextUtils.isEmpty(groupModel.getGroupName()) && !groupModel.getGroupName().trim().isEmpty()) {
                        groupModels.add(groupModel);
                    }
                }
                // Runs on whatever thread the SDK calls onData from, and passes an empty list when
                // every entry was filtered out.
                callback.onData(groupModels);
            }
            @Override
            public void onError(String code, String msg, Object data) {
                // Failures are logged under this method's name and its own code, distinct from the
                // non-recursive query's code.
                DLog.e("listSubRelationGroupsRecursive", "32202", msg, "ContactGroupService");
            }
            @Override
            public void onComplete() {

            }
        });
    }

    // As in ContactService: with no data service yet for the identifier, a relation facade is
    // built directly.
    private IRelationGroupServiceFacade getService(String identifier) {
        if (MsgSdkAPI.getInstance().getDataService(identifier, "im_bc") != null) {
            return MsgSdkAPI.getInstance().getDataService(identifier, "im_bc").getRelationGroupService();
        }
        // A new facade is built on each call when no data service exists; nothing here caches it.
        return new RelationServiceFacade(identifier, "im_bc");
    }
}
