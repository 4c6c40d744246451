package com.taobao.message.chat.component.composeinput.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigUtil;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar items of one conversation, configured per biz type and (in a group) the user's
 * role: the message config's "mpm_chat_input_config" entry "<bizType>_<roleKey>", a JSON array of
 * items (actionName, position, iconUrl, selectedIconUrl, title, newTipUrl, showNewTip). With no
 * entry the bar has no items of its own.
 */
public class DynamicChatInputProviderImpl implements ChatInputProvider {
    private final int mBizType;
    private final String mIdentity;
    private final int mConversationStatus;
    private final String mEntityType;
    private final Target mTarget;
    private final IGroupMemberServiceFacade mGroupMemberService;
    private final List<ChatInputItemVO> mInputItems = new ArrayList<>();
    private final List<ChatInputItemVO> mPanelItems = new ArrayList<>();

    public DynamicChatInputProviderImpl(int bizType, String identity, int conversationStatus, String entityType,
                                        Target target, IGroupMemberServiceFacade groupMemberService) {
        mBizType = bizType;
        mIdentity = identity;
        mConversationStatus = conversationStatus;
        mEntityType = entityType;
        mTarget = target;
        mGroupMemberService = groupMemberService;
    }

    @Override
    public List<ChatInputItemVO> getChatInputItemList() {
        return mInputItems;
    }

    @Override
    public List<ChatInputItemVO> getChatExtendPanelItemList() {
        return mPanelItems;
    }

    /** Loads the items for the user's role, then hands both lists to the listener. */
    @Override
    public void getChatInputItemList(IChatInputProviderListener listener) {
        ChatInputConfigUtil.parseRoleKey(mIdentity, mEntityType, mTarget).subscribe(roleKey -> {
            ChatInputConfig config = readConfig(roleKey);
            ChatInputConfigUtil.updateConfig(mIdentity, config);
            mInputItems.clear();
            mPanelItems.clear();
            for (ChatInputItemVO item : config.getInputToolArray()) {
                (IChatInputView.ChatInputPosition.PANEL.equals(item.position) ? mPanelItems : mInputItems).add(item);
            }
            listener.onLoad(mInputItems, mPanelItems);
        }, throwable -> listener.onLoad(mInputItems, mPanelItems));
    }

    private ChatInputConfig readConfig(String roleKey) {
        ChatInputConfig config = new ChatInputConfig();
        String json = ConfigurableInfoManager.getInstance().getConfig("mpm_chat_input_config", mBizType + "_" + roleKey, null);
        JSONArray items = json == null ? null : JSON.parseArray(json);
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject object = items.getJSONObject(i);
            ChatInputItemVO item = new ChatInputItemVO(0, object.getString("actionName"), object.getString("position"));
            item.setIconUrl(object.getString("iconUrl"), object.getString("selectedIconUrl"));
            item.setTitle(object.getString("title"), object.getString("title"));
            item.newTipUrl = object.getString("newTipUrl");
            item.showNewTip = object.getBooleanValue("showNewTip");
            config.inputToolArray.add(item);
        }
        return config;
    }
}
