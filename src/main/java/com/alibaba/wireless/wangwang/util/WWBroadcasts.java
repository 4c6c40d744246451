package com.alibaba.wireless.wangwang.util;

import android.content.Intent;

import com.alibaba.wireless.im.util.IMsg;
import com.alibaba.wireless.im.util.UnreadCountHelper;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;

/**
 * Broadcasts of the IM bundle to the rest of the app.
 */
public class WWBroadcasts {

    /**
     * Tells the app the unread counts changed: the reminding count as a number and the muted count
     * as a point.
     */
    public static void sendUnReadCountBroadcast() {
        Intent intent = new Intent(IWW.MESSAGE_COMING);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        intent.putExtra(IMsg.KEY_MESSAGE_UNREAD_NUMBER, UnreadCountHelper.getInstance().getAllPointUnreadCount());
        intent.putExtra(IMsg.KEY_MESSAGE_UNREAD_POINT, UnreadCountHelper.getInstance().getAllNoPointUnreadCount());
        AppUtil.getApplication().sendBroadcast(intent);
    }
}
