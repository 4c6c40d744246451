/*
 * Sends a text or image message from the main account to one user or to a group, and fetches trade
 * information for the logged-in user. When already logged in, sendMessage sends at once. Otherwise
 * it starts a login on the main account and registers a one-time listener that sends the message
 * after a successful login or reports the failure to the caller. Both send paths build the same
 * kind of message, and toWxCallback turns the send result into calls on the caller's
 * UIWXResponseRunnable. Only the one-to-one path posts its send through Handler_.
 */
package com.alibaba.wireless.wangwang;

import android.content.Context;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.callback.WWLoginCallBack;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.File;

public class WXHelper {
    /**
     * A mimeType of 1 treats content as a local image file path, and any other value sends content
     * as plain text. isTribe chooses the group path over the one-to-one path. uiResponseRunnable
     * may be null.
     */
    public static void sendMessage(final Context context, final String targetId, final int mimeType , final String content, final boolean isTribe, final UIWXResponseRunnable<String> uiResponseRunnable) {
        if (WXAliContext.isLogin()) {
            if (isTribe) {
                sendTribeMessage(targetId, mimeType, content, uiResponseRunnable);
            } else {
                sendP2PMessage(targetId, mimeType, content, uiResponseRunnable);
            }
        } else {
            // With no main account, the method returns without calling uiResponseRunnable, so the
            // caller gets no answer at all.
            if (MultiAccountServiceManager.getInstance().getMainAccount() == null) {
                return;
            }
            //尝试登录
            MultiAccountServiceManager.getInstance().getMainAccount().login(null);
            //添加回调，当下次登录成功时生效
            MultiAccountServiceManager.getInstance().getMainAccount().addOnlyOnceListener(new WWLoginCallBack() {
                @Override
                public void onLoginSuccess(String type, String info) {
                    super.onLoginSuccess(type, info);
                    if (isTribe) {
                        sendTribeMessage(targetId, mimeType, content, uiResponseRunnable);
                    } else {
                        sendP2PMessage(targetId, mimeType, content, uiResponseRunnable);
                    }
                }

                @Override
                public void onLoginFail(int errCode, String info) {
                    super.onLoginFail(errCode, info);
                    // The callback is optional, so a failed login with a null runnable is dropped
                    // silently.
                    if (uiResponseRunnable != null) {
                        uiResponseRunnable.onFail(errCode, info);
                    }
                }

            });
        }
    }

    private static void sendP2PMessage(final String targetId, final int mimeType, final String content, final UIWXResponseRunnable<String> uiResponseRunnable) {
        Message finalMessageModel;
        // Image messages use content as both path arguments, a fixed 200 by 200 size, the file
        // length cast to int and the "png" format. File.length returns 0 for a file that does not
        // exist.
        if ( 1 == mimeType) {
            int width, height;
            width = height = 200;
            finalMessageModel = (Message) YWMessageChannel.createImageMessage(content, content, width, height, (int) new File(content).length(), "png", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        } else {
            finalMessageModel = (Message) YWMessageChannel.createTextMessage(content);
        }
        final Message fmessage = finalMessageModel;
        // The conversation and the main account's user id are looked up when the posted runnable
        // runs, not when it is posted.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ConversationFactory.createConversation(MultiAccountServiceManager.getInstance().getMainAccount().getUserId(), targetId)
                        .getMessageSender().sendMessage(fmessage, 120L, toWxCallback(uiResponseRunnable));
            }
        });
    }

    private static void sendTribeMessage(String targetId, int mimeType, final String content, final UIWXResponseRunnable<String> uiResponseRunnable) {
        Message finalMessageModel = null;
        if ( 1 == mimeType) {
            int width, height;
            width = height = 200;
            finalMessageModel = (Message) YWMessageChannel.createImageMessage(content, content, width, height, (int) new File(content).length(), "png", YWEnum.SendImageResolutionType.ORIGINAL_IMAGE);
        } else {
            finalMessageModel = (Message) YWMessageChannel.createTextMessage(content);
        }
        // This builds the conversation and sends in the calling thread, with the same 120L
        // argument and callback adapter as the one-to-one path.
        ConversationFactory.createConversation(MultiAccountServiceManager.getInstance().getMainAccount().getUserId(), targetId)
                .getMessageSender().sendMessage(finalMessageModel, 120L, toWxCallback(uiResponseRunnable));
    }

    /** Hands the send's answer on to the caller's runnable; a success carries no text. */
    private static IWxCallback toWxCallback(final UIWXResponseRunnable<String> uiResponseRunnable) {
        // A null runnable yields a null IWxCallback, which is passed straight on to sendMessage.
        if (uiResponseRunnable == null) {
            return null;
        }
        return new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                uiResponseRunnable.onSuccess(null);
            }

            @Override
            public void onError(int errCode, String info) {
                uiResponseRunnable.onFail(errCode, info);
            }

            // Progress updates, such as those during an image upload, are ignored.
            @Override
            public void onProgress(int progress) {
            }
        };
    }

    public static void requestInfo(NetDataListener netDataListener) {
        // The stored login id gets the prefix from getNameWithAliPrefix before the request is
        // made, and results arrive only through netDataListener.
        WWRequestApi.requestTradeInfo(WWAliUtil.getNameWithAliPrefix(LoginStorage.getInstance().getLoginId()), netDataListener);
    }
}
