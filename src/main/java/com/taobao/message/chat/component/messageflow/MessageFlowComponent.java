// Stand-in for the chat component library's message list component
// (com.taobao.message.chat.component.messageflow.MessageFlowComponent): the list's rows and their
// change callbacks, its long-press menu plug-ins as children, shown in a plain RecyclerView under the fixed views features add above it.
// It loads the page's conversation (param "ccode") from its account's message service and adds the
// messages sent or arriving there. The library's row views are not here: a row shows its message's summary.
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
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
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
    public View getUIView() {
        if (mListView == null && getRuntimeContext() != null) {
            mListView = new RecyclerView(getRuntimeContext().getContext());
            mListView.setLayoutManager(new LinearLayoutManager(getRuntimeContext().getContext()));
            mListView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    Message message = (Message) mMessageVOList.get(position).originMessage;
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
