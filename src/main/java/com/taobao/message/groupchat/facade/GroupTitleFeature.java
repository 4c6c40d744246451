/*
 * Shows a group chat's name and a member-count line in the chat header. On mount it injects the
 * group service, fetches the header interface from the common layer asynchronously, and listens
 * for group updates matching this chat's target. For entity type "G" it also loads the group once,
 * falling back to a title taken from the conversation on error. Every path ends in setGroupTitle
 * or setTitle, which build text view models and hand them to the header. Until the header
 * interface arrives, those calls are skipped. The listener is removed on unmount.
 */
package com.taobao.message.groupchat.facade;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.message.groupchat.model.GroupVOConvert;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;

@ExportExtension
public class GroupTitleFeature extends ChatBizFeature {

    private static final String TAG = "GroupTitleFeature";
    public static final String NAME = "extension.message.chat.groupTitle";
    /**
     * Filled by InjectHelper.injectService during mount; every use checks it for null.
     */
    @RxService(dataSource = "im_cc")
    public RxGroupService mRxGroupService;

    /**
     * Latest converted group, replaced by the initial load and by each matching update.
     */
    private GroupVO mGroup;
    private HeaderContract.Interface mHeaderInterface;
    private GroupService.EventListener mGroupMemberListener;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        // Must run before the listener registration and the load below, since both read
        // mRxGroupService.
        InjectHelper.injectService(this,mIdentity);
        // The header interface arrives later through this subscription; titles computed before
        // then are dropped by the null checks in the setters.
        mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common",mLayerManager)
                .subscribe(new Consumer<LayerTransactor>() {
                    @Override
                    public void accept(LayerTransactor transactor) throws Exception {
                        mHeaderInterface = transactor.getRemoteInterface(HeaderContract.Interface.class);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }));
        mGroupMemberListener = new GroupService.EventListener() {
            @Override
            public void onGroupAdd(List<Group> list) {

            }

            @Override
            public void onGroupUpdate(List<Group> list) {
                if(list != null && !list.isEmpty()){
                    for(Group group : list){
                        // Only updates for this chat's own target refresh the header; other groups
                        // in the batch are ignored.
                        if(group != null && TextUtils.equals(group.getTargetId(), mTarget.getTargetId())){
                            mGroup = GroupVOConvert.modelToVO(group);
                            setGroupTitle(mGroup);
                        }
                    }
                }

            }

            @Override
            public void onGroupDelete(List<Group> list) {

            }

            @Override
            public void onDisbandGroup(Target target) {

            }
        };
        if(mRxGroupService != null){
            mRxGroupService.addEventListener(mGroupMemberListener);
        }
        if(TextUtils.equals("G",mEntityType)){
            if(mGroup == null && mRxGroupService != null) {
                // The request carries exactly one target, so only a one-element result is used and
                // any other size leaves the header untouched.
                mDisposables.add(mRxGroupService.listGroupWithTargets(Collections.singletonList(Target.obtain(mTarget.getTargetId())),
                        FetchStrategy.REMOTE_WHILE_INVALID_LOCAL).observeOn(MainThreadScheduler.create()).subscribe(groupList -> {
                    if (groupList != null && groupList.size() == 1) {
                        mGroup = GroupVOConvert.modelToVO(groupList.get(0));
                        setGroupTitle(mGroup);
                    }
                }, throwable -> {
                    // On failure the title comes from the conversation, and no member-count line
                    // is shown.
                    setTitle(getTitleFromConversation(mConversation, mEntityType));
                }));
            } else {
                setGroupTitle(mGroup);
            }
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if(mRxGroupService != null){
            mRxGroupService.removeEventListener(mGroupMemberListener);
        }
    }

    private void setTitle(String title){
        // A null or empty title is dropped, leaving the header's current title in place.
        if(mHeaderInterface != null && !TextUtils.isEmpty(title)){
            DynamicViewVO titleVO = new DynamicViewVO();
            titleVO.attr = new Attr();
            titleVO.attr.viewType = "text";
            titleVO.attr.viewValue = title;
            mContext.runOnUiThread(() -> mHeaderInterface.setTitle(titleVO));
        }
    }

    private void setGroupTitle(GroupVO groupVO){
        if (groupVO != null ) {
            DynamicViewVO titleVO = new DynamicViewVO();
            titleVO.attr = new Attr();
            titleVO.attr.viewType = "text";
            // 判断大C群，子群名称追加子群索引
            boolean isCCSubGroup = false;
            // The sub-group suffix applies only when the conversation's view map has "groupRole"
            // equal to "2" or "4".
            if(mConversation != null && mConversation.getViewMap() != null && mConversation.getViewMap().containsKey("groupRole")){
                String groupRole = ValueUtil.getString(mConversation.getViewMap(), "groupRole");
                if("2".equals(groupRole) || "4".equals(groupRole)){
                    isCCSubGroup = true;
                }
            }
            // Writes the suffixed name back into groupVO; for example, "Team" with subIndex "2"
            // becomes "Team_2".
            if (isCCSubGroup && groupVO.extInfo != null && groupVO.extInfo.containsKey("subIndex")) {
                String displayName = groupVO.displayName + "_" + (String) groupVO.extInfo.get("subIndex");
                groupVO.displayName = displayName;
            }
            // The member line needs a non-empty member list; desc "普通群" with 12 members gives
            // "普通群·12人". setTips runs on the calling thread, while the title below is posted to
            // the UI thread.
            if(groupVO.members != null && groupVO.members.size() > 0){
                DynamicViewVO tipsVO = new DynamicViewVO();
                tipsVO.attr = new Attr();
                tipsVO.attr.viewType = "text";
                String desc = getGroupDesc(mParam.getString("pageConfigExt"));
                tipsVO.attr.viewValue = desc + "·" + groupVO.members.size() + "人";
                if(mHeaderInterface != null){
                    mHeaderInterface.setTips(tipsVO);
                }
            }
            titleVO.attr.viewValue = groupVO.displayName;
            // Skips posting when the activity is finishing.
            if(mHeaderInterface != null && mContext != null && !mContext.isFinishing()) {
                mContext.runOnUiThread(() -> mHeaderInterface.setTitle(titleVO));
            }
        }
    }

    /**
     * Reads group.typeDesc from the page config JSON, so {"group":{"typeDesc":"VIP"}} gives "VIP".
     * A missing "group" key or a parse failure keeps the default label, and the literal string
     * "null" is mapped back to it.
     */
    private String getGroupDesc(String configExt) {
        String desc = "普通群";
        try {
            JSONObject jsonObject = JSON.parseObject(configExt);
            if(jsonObject != null && jsonObject.containsKey("group")) {
                desc = jsonObject.getJSONObject("group").getString("typeDesc");
                if("null".equals(desc)) {
                    desc = "普通群";
                }
            }
        } catch (Exception e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        return desc;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Prefers a String "displayName" from the view map, then the conversation name, then a generic
     * label: "会话" for type "U" and "群聊" for any other type. A null conversation yields null, which
     * setTitle ignores.
     */
    public static String getTitleFromConversation(Conversation conversation, String type){
        String ret = null;
        if(conversation != null){
            if(conversation.getViewMap().get("displayName") instanceof String){
                ret = (String) conversation.getViewMap().get("displayName");
            }else{
                ret = conversation.getConversationContent().getConversationName();
                if(TextUtils.isEmpty(ret)){
                    if("U".equals(type)){
                        ret = "会话";
                    }else{
                        ret = "群聊";
                    }
                }
            }
        }
        return ret;
    }
}
