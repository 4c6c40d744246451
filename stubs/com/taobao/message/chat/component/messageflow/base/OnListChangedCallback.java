// Stand-in for the chat component library's list change callback
// (com.taobao.message.chat.component.messageflow.base.OnListChangedCallback).
package com.taobao.message.chat.component.messageflow.base;

public interface OnListChangedCallback<T> {
    void onChanged(T sender);

    void onItemRangeChanged(T sender, int positionStart, int itemCount);

    void onItemRangeInserted(T sender, int positionStart, int itemCount);

    void onItemRangeRemoved(T sender, int positionStart, int itemCount);

    void onItemRangeMoved(T sender, int fromPosition, int toPosition);

    void onItemLoad(int position);
}
