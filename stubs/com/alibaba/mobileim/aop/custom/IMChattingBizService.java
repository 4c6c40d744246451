// Stand-in for the legacy IM SDK's chat page service (com.alibaba.mobileim.aop.custom): what a
// custom chat business reaches on the chat page, its reply (input) bar.
package com.alibaba.mobileim.aop.custom;

public interface IMChattingBizService {
    IChattingReplyBar getChattingReplyBar();
}
