// Stand-in for the chat library's wangwang action result
// (com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult).
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

public class ActionResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
