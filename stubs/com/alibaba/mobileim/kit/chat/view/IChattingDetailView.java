// Stand-in for the legacy IM SDK's chat page view (com.alibaba.mobileim.kit.chat.view).
package com.alibaba.mobileim.kit.chat.view;

public interface IChattingDetailView {
    void hidKeyBoard();
}
