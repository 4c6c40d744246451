// Stand-in for the chat component library's message list view
// (com.taobao.message.chat.component.messageflow.base.AbMessageFlowView): the rows' list as the
// presenter drives it.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

public abstract class AbMessageFlowView {
    public abstract void setData(List<MessageVO> data);

    public abstract void notifyAddMessageNew(int positionStart, int itemCount);

    public abstract void notifyItemRangeChanged(int positionStart, int itemCount, Object payload);

    public abstract void notifyRemoveMessage(int positionStart, int itemCount);

    public abstract void notifyItemRangeMoved(int fromPosition, int toPosition);

    public abstract void scrollToBottom();

    public abstract void scrollToPositionWithOffset(int position, int offset);

    public abstract int getHeaderViewsCount();

    public abstract int getLastVisiblePosition();

    public abstract void shimmerItemByPosition(int position, int color);
}
