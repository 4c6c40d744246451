/*
 * Sends chat-end text messages through WXHelper with empty callbacks, so both success and failure
 * are ignored.
 */
package com.alibaba.wireless.imvideo.core;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.WXHelper;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class IMMessageSender {

    public static void sendEndMessage(String loginId, String sessionId) {
        // The recipient is the main account resolved from loginId and prefixed by WWAliUtil, and
        // the message body is the session id itself.
        String mainAccount = AccountUtils.getMainAccouintId(loginId);
        WXHelper.sendMessage(AppUtil.getApplication(), WWAliUtil.getNameWithAliPrefix(mainAccount), 0,
                sessionId, false, new UIWXResponseRunnable<String>() {
                    public void onFail(int errorcode, String reason) {

                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                });
    }

    public static void sendEndMessageWithTime(String loginId, String sessionId) {
        // The elapsed time comes from the VideoEngine singleton at the moment of the call.
        int totalSecond = VideoEngine.getInstance().getTime();
        String message = null;
        // For example, 3725 seconds formats as 1:02:05 and 125 seconds as 02:05. The duration is
        // appended directly after sessionId with no separator, and loginId is prefixed without the
        // main-account lookup used by sendEndMessage.
        if (totalSecond >= 3600) {
            message = String.format("%d:%02d:%02d", totalSecond / 3600, (totalSecond % 3600) / 60, totalSecond % 60);
        } else {
            message = String.format("%02d:%02d", (totalSecond % 3600) / 60, totalSecond % 60);
        }
        message = sessionId + message;
        WXHelper.sendMessage(AppUtil.getApplication(), WWAliUtil.getNameWithAliPrefix(loginId), 0,
                message, false, new UIWXResponseRunnable<String>() {
                    public void onFail(int errorcode, String reason) {

                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                });

    }
}
