package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

/**
 * A message list change callback that hears of rows put in, and of the rows before or after a
 * message changing.
 */
public abstract class OnDataChangedCallBack implements OnListChangedCallback<List<MessageVO>> {

    public abstract void onInserted();

    public abstract void onPostViewChanged(String postId);

    public abstract void onPreViewChanged(String msgId);

    @Override
    public void onItemRangeInserted(List<MessageVO> sender, int positionStart, int itemCount) {
        onInserted();
    }

    @Override
    public void onChanged(List<MessageVO> sender) {
    }

    @Override
    public void onItemRangeChanged(List<MessageVO> sender, int positionStart, int itemCount) {
    }

    @Override
    public void onItemRangeRemoved(List<MessageVO> sender, int positionStart, int itemCount) {
    }

    @Override
    public void onItemRangeMoved(List<MessageVO> sender, int fromPosition, int toPosition) {
    }

    @Override
    public void onItemLoad(int position) {
    }
}
