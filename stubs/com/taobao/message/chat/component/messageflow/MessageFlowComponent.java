// Stand-in for the chat component library's message list component
// (com.taobao.message.chat.component.messageflow.MessageFlowComponent): the list's rows and their
// change callbacks, its long-press menu plug-ins as children, shown in a plain RecyclerView. The library's row rendering is not here, so the
// list draws no rows of its own.
package com.taobao.message.chat.component.messageflow;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponentGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageFlowComponent extends AbsComponentGroup<MessageFlowContract.Props>
        implements MessageFlowContract.Interface, MessageFlowContract.IMessageFlow {
    public static final String NAME = "component.message.chat.flow";

    private final List<MessageVO> mMessageVOList = new ArrayList<>();
    private final List<OnListChangedCallback<List<MessageVO>>> mCallbacks = new CopyOnWriteArrayList<>();
    private RecyclerView mListView;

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
        }
        return mListView;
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
