// Stand-in for the chat component library's message item presenter
// (com.taobao.message.chat.component.messageflow.IMessageViewPresenter): hands row changes on to the list.
package com.taobao.message.chat.component.messageflow;

import java.util.List;

public interface IMessageViewPresenter {
    void notifyItemRangeChanged(int positionStart, int itemCount, List payload);

    void notifyItemRangeRemoved(int positionStart, int itemCount);
}
