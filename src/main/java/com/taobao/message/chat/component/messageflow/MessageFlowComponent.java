// Stand-in for the chat component library's message list component
// (com.taobao.message.chat.component.messageflow.MessageFlowComponent): the list's rows and their
// change callbacks, its long-press menu plug-ins as children, shown in a plain RecyclerView under the fixed views features add above it. The library's row rendering is not here, so the
// list draws no rows of its own.
package com.taobao.message.chat.component.messageflow;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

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
