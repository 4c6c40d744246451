// Stand-in for the chat component library's message list component
// (com.taobao.message.chat.component.messageflow.MessageFlowComponent): the list's rows and their
// change callbacks, its long-press menu plug-ins as children, shown in a plain RecyclerView under the fixed views features add above it.
// It loads the page's conversation (param "ccode") from its account's message service and adds the
// messages sent or arriving there, and drops the ones deleted there. The library's row views are not here: a row shows
// its message's summary (its MessageVO names the sender by the sender's profile); its tap and long press go up as the row events (MessageViewHelper), and a long press no feature
// takes shows the menu of the chat's menu plug-ins (MessageMenuMapping) that offer an item for the row.
package com.taobao.message.chat.component.messageflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuMapping;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageFlowComponent extends AbsComponentGroup<MessageFlowContract.Props>
        implements MessageFlowContract.Interface, MessageFlowContract.IMessageFlow {
    public static final String NAME = "component.message.chat.flow";

    private final List<MessageVO> mMessageVOList = new ArrayList<>();
    private final List<OnListChangedCallback<List<MessageVO>>> mCallbacks = new CopyOnWriteArrayList<>();
    private RecyclerView mListView;
    /** The list with the fixed views above it. */
    private LinearLayout mRoot;
    private LinearLayout mFixedHeaders;

    /** The newest messages the list opens with. */
    private static final int PAGE_SIZE = 20;
    private IMessageServiceFacade mMessageService;
    private IProfileServiceFacade mProfileService;
    private String mConversationCode;

    private final MessageEventListenerWithDataCompose mMessageListener = new MessageEventListenerWithDataCompose() {
        @Override
        public void onMessageSend(List<SendMessageProgress> progressList) {
            List<Message> sent = new ArrayList<>();
            for (SendMessageProgress progress : progressList) {
                sent.add(progress.message);
            }
            UIHandler.post(() -> show(sent));
        }

        @Override
        public void onMessageArrive(List<Message> list) {
            UIHandler.post(() -> show(list));
        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> updateList) {
        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> revokeList) {
        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> updateList) {
            UIHandler.post(() -> {
                for (NtfMessageStatusUpdate update : updateList) {
                    for (MessageVO vo : new ArrayList<>(mMessageVOList)) {
                        if (vo.originMessage instanceof Message && update.code != null && update.code.equals(((Message) vo.originMessage).getCode())) {
                            removeMemoryMessage(vo);
                        }
                    }
                }
            });
        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> map) {
        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> map) {
        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> states) {
        }
    };

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        mConversationCode = getRuntimeContext().getParam().getString("ccode");
        IDataSDKServiceFacade data = MsgSdkAPI.getInstance().getDataService(getRuntimeContext().getIdentifier(), props.getChannelType());
        if (mConversationCode == null || data == null) {
            return;
        }
        mMessageService = data.getMessageService();
        mProfileService = data.getProfileService();
        mMessageService.addEventListener(mMessageListener);
        mMessageService.listMessageByFilter(mConversationCode, null, null, PAGE_SIZE, FetchType.FetchTypeNew, null, new DataCallback<MessageResult>() {
            @Override
            public void onData(MessageResult result) {
                UIHandler.post(() -> show(result.getData()));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String code, String message, Object data) {
                MessageLog.e(NAME, "list messages " + code + " " + message);
            }
        });
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (mMessageService != null) {
            mMessageService.removeEventListener(mMessageListener);
        }
    }

    /** Adds the conversation's messages among these to the end of the list. */
    private void show(List<Message> messages) {
        for (Message message : messages) {
            if (message != null && mConversationCode.equals(message.getConversationCode())) {
                sendMemoryMessage(message);
            }
        }
    }

    public void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> callback) {
        mCallbacks.add(callback);
    }

    @Override
    public List<MessageVO> getMessageVOList() {
        return mMessageVOList;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
        if (mListView != null && mListView.getAdapter() != null) {
            mListView.getAdapter().notifyItemRangeChanged(positionStart, itemCount, payload);
        }
        for (OnListChangedCallback<List<MessageVO>> callback : mCallbacks) {
            callback.onItemRangeChanged(mMessageVOList, positionStart, itemCount);
        }
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if (mListView != null && mListView.getAdapter() != null) {
            mListView.getAdapter().notifyItemRangeRemoved(positionStart, itemCount);
        }
        for (OnListChangedCallback<List<MessageVO>> callback : mCallbacks) {
            callback.onItemRangeRemoved(mMessageVOList, positionStart, itemCount);
        }
    }

    @Override
    public void sendMemoryMessage(Message message) {
        MessageVO vo = new MessageVO();
        vo.originMessage = message;
        vo.msgType = message.getMsgType();
        if (mProfileService != null && message.getSender() != null) {
            mProfileService.listProfile(Collections.singletonList(new ProfileParam(message.getSender(), String.valueOf(mProps.getBizType()))),
                    FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Profile>>() {
                        @Override
                        public void onData(List<Profile> profiles) {
                            UIHandler.post(() -> {
                                vo.senderName = profiles.isEmpty() ? null : profiles.get(0).getDisplayName();
                                int changed = mMessageVOList.indexOf(vo);
                                if (changed >= 0) {
                                    notifyItemRangeChanged(changed, 1, null);
                                }
                            });
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(String code, String message, Object data) {
                        }
                    });
        }
        mMessageVOList.add(vo);
        int position = mMessageVOList.size() - 1;
        if (mListView != null && mListView.getAdapter() != null) {
            mListView.getAdapter().notifyItemInserted(position);
        }
        for (OnListChangedCallback<List<MessageVO>> callback : mCallbacks) {
            callback.onItemRangeInserted(mMessageVOList, position, 1);
        }
    }

    /** Takes a message shown with sendMemoryMessage out of the list. */
    public void removeMemoryMessage(MessageVO vo) {
        int position = mMessageVOList.indexOf(vo);
        if (position >= 0) {
            mMessageVOList.remove(position);
            notifyItemRangeRemoved(position, 1);
        }
    }

    /** Whether the list may be pulled past its ends. */
    public void setOverScroll(boolean overScroll) {
        getUIView();
        if (mListView != null) {
            mListView.setOverScrollMode(overScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public boolean smartReload() {
        return false;
    }

    @Override
    public void scrollToBottom() {
        if (mListView != null && !mMessageVOList.isEmpty()) {
            mListView.scrollToPosition(mMessageVOList.size() - 1);
        }
    }

    /** Long-press menu plug-ins get menu props; the row views get the list's props. */
    @Override
    protected Object getChildProps(String componentName, MessageFlowContract.Props props) {
        if (componentName != null && componentName.startsWith("component.message.menuitem.")) {
            return new BaseMenuPluginContract.BaseMenuPluginProps();
        }
        return props;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (!"MPMMIEventBubbleLongPress".equals(event.name) || !(event.object instanceof MessageVO)) {
            return super.handleEvent(event);
        }
        MessageVO vo = (MessageVO) event.object;
        MessageMenuMapping.getInstance().getMenuPluginNameList(String.valueOf(mProps.getBizType()), null, (Message) vo.originMessage,
                new com.taobao.message.service.inter.tool.callback.DataCallback<List<String>>() {
                    @Override
                    public void onData(List<String> names) {
                        showMenu(vo, names);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                    }
                });
        return true;
    }

    /** The items of the named plug-ins (put in the list the first time) that offer one for the row; a tap goes to its plug-in. */
    private void showMenu(MessageVO vo, List<String> names) {
        List<AbsMessageMenuPlugin> plugins = new ArrayList<>();
        List<MessageMenuItem> items = new ArrayList<>();
        for (String name : names == null ? new ArrayList<String>() : names) {
            if (getComponentByName(name) == null) {
                getRuntimeContext().getComponent(name).subscribe(this::assembleComponent, e -> MessageLog.e(NAME, e.toString()));
            }
            IComponentized plugin = getComponentByName(name);
            if (plugin instanceof AbsMessageMenuPlugin && ((AbsMessageMenuPlugin) plugin).isEnabled() && ((AbsMessageMenuPlugin) plugin).check(vo)) {
                MessageMenuItem item = ((AbsMessageMenuPlugin) plugin).onBind((Message) vo.originMessage);
                if (item != null) {
                    plugins.add((AbsMessageMenuPlugin) plugin);
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            return;
        }
        TBSimpleListItem[] listItems = new TBSimpleListItem[items.size()];
        for (int i = 0; i < items.size(); i++) {
            listItems[i] = new TBSimpleListItem(items.get(i).itemName, TBSimpleListItemType.NORMAL);
        }
        new TBMaterialDialog.Builder(getRuntimeContext().getContext()).items(listItems).itemsCallback((dialog, itemView, position, text) -> {
            BubbleEvent<MessageVO> click = new BubbleEvent<>("event.message.msgflow.menuitem.click", vo);
            click.intArg0 = items.get(position).itemId;
            plugins.get(position).dispatch(click);
        }).show();
    }

    @Override
    public View getUIView() {
        if (mListView == null && getRuntimeContext() != null) {
            mListView = new RecyclerView(getRuntimeContext().getContext());
            mListView.setLayoutManager(new LinearLayoutManager(getRuntimeContext().getContext()));
            mListView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    TextView row = new TextView(parent.getContext());
                    new MessageViewHelper(MessageFlowComponent.this).initEventListener(row);
                    return new RecyclerView.ViewHolder(row) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    Message message = (Message) mMessageVOList.get(position).originMessage;
                    holder.itemView.setTag(mMessageVOList.get(position));
                    ((TextView) holder.itemView).setText(message == null ? null : message.getSummary());
                }

                @Override
                public int getItemCount() {
                    return mMessageVOList.size();
                }
            });
            mFixedHeaders = new LinearLayout(getRuntimeContext().getContext());
            mFixedHeaders.setOrientation(LinearLayout.VERTICAL);
            mRoot = new LinearLayout(getRuntimeContext().getContext());
            mRoot.setOrientation(LinearLayout.VERTICAL);
            mRoot.addView(mFixedHeaders);
            mRoot.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return mRoot;
    }

    @Override
    public void addFixedHeaderView(View view) {
        getUIView();
        if (mFixedHeaders != null && view != null && view.getParent() == null) {
            mFixedHeaders.addView(view);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
