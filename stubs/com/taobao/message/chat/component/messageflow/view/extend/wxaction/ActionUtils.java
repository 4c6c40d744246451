// Stand-in for the chat component library's action runner
// (com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils): runs a
// "wangwang://" action. The one action the app builds, p2pconversation/sendText, sends its text
// (base64) into its conversation (ccode, base64) through the account's message service; the IM
// stand-in answers "not logged in" with no IM server. Other actions are not known here.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionUtils {
    private static final String TAG = "ActionUtils";

    public static void callSingleAction(Context context, String actionUrl, String accountId) {
        Uri uri = Uri.parse(actionUrl);
        if (!"wangwang".equals(uri.getScheme()) || !"p2pconversation".equals(uri.getHost()) || !"/sendText".equals(uri.getPath())) {
            MessageLog.e(TAG, "unknown action " + actionUrl);
            return;
        }
        String text = decode(uri.getQueryParameter("text"));
        String ccode = decode(uri.getQueryParameter("ccode"));
        Map<String, Object> content = new HashMap<>();
        content.put("text", text);
        SendMessageModel model = new SendMessageModel(ccode, 101, content, text, new HashMap(), new HashMap(), null);
        MsgSdkAPI.getInstance().getDataService(uri.getQueryParameter("identity"), "im_bc").getMessageService()
                .sendMessages(Collections.singletonList(model), null, new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> messages) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String code, String msg, Object data) {
                        MessageLog.e(TAG, "sendText " + code + " " + msg);
                    }
                });
    }

    private static String decode(String base64) {
        return base64 == null ? null : new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
