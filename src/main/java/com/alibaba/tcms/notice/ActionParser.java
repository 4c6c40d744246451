// Stand-in for the XPush SDK's action parser (com.alibaba.tcms.notice.ActionParser): a message's
// action is either an address to open (http or https) or data for the app.
package com.alibaba.tcms.notice;

import android.text.TextUtils;

public class ActionParser {

    public static class ActionVO {
        /** true: data for the app; false: an address to open. */
        public boolean app;
        public String actionData;
    }

    /** null when there is no action. */
    public static ActionVO parser(String action) {
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        ActionVO vo = new ActionVO();
        vo.app = !(action.startsWith("http://") || action.startsWith("https://"));
        vo.actionData = action;
        return vo;
    }
}
