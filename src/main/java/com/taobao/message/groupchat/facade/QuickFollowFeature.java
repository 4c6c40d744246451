/*
 * Resends the text of a chat message into the current conversation when a quick-follow click event
 * arrives. handleEvent picks that event out of the bubble stream and passes its MessageVO to
 * quickFollow. quickFollow reads the conversation code from the runtime parameters, looks up the
 * data service for this identifier and data source, and sends one text message. A failed send is
 * logged and reported from a background task, and the click event is still passed on to the parent
 * feature.
 */
package com.taobao.message.groupchat.facade;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.OnDataChangedCallBack;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description : Extension of chat, resends the text of a message when the user clicks quick follow on it.
 */

@ExportExtension
public class QuickFollowFeature extends ChatBizFeature {
    private static final String TAG = "QuickFollowFeature";

    /**
     * The name of this extension.
     */
    public static final String NAME = "extension.message.chat.quickFollow";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup absComponentGroup) {
        super.componentWillMount(absComponentGroup);

        // Waits for the component with id DefaultMessageFlowComponent; an error in that stream is
        // logged under TAG.
        mDisposables.add(observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class)
            .subscribe(component -> {
                 component.addOnListChangedCallback(new OnDataChangedCallBack() {
                     @Override
                     public void onInserted() {

                     }

                     @Override
                     public void onPostViewChanged(String postId) {

                     }

                     @Override
                     public void onPreViewChanged(String msgId) {

                     }
                 });

            }, throwable -> {
                MessageLog.e(TAG, throwable.toString());
            }));
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The event is matched by exact name, and after quickFollow runs the event still goes to
        // super.handleEvent, whose return value is used.
        if ("event.message.msgflow.quickFollowClick".equals(event.name)) {
            // The object is cast without a type check, so this event must carry a MessageVO or the
            // cast throws; a null object reaches quickFollow, which then sends nothing.
            MessageVO messageVO = (MessageVO)event.object;
            quickFollow(messageVO);
        }
        return super.handleEvent(event);
    }

    private void quickFollow(MessageVO model) {
        String text = null;
        String conversationCode = mComponent.getRuntimeContext().getParam().getString("conversation_code");
        // Only Text content supplies text; for any other content type text stays null and the
        // guard below skips sending.
        if (model != null && (model.content instanceof Text)) {
            text = ((Text)model.content).text;
        }
        // The data service is chosen by the runtime identifier and by the data source type derived
        // from the same runtime parameters.
        IDataSDKServiceFacade dataSDKServiceFacade = MsgSdkAPI.getInstance().getDataService(mComponent.getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(mComponent.getRuntimeContext().getParam()));
        // Nothing is sent or reported when the service or its message service is missing, or when
        // the text or the conversation code is null or empty.
        if (dataSDKServiceFacade != null && dataSDKServiceFacade.getMessageService() != null && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(conversationCode)) {
            TextParam param = new TextParam(text);
            SendMessageModel sendMessageModel = SendMessageBuilder.createSendTextMessage(param, conversationCode);


            // sendMessages takes a list, so the single send model is wrapped in a one-element
            // list.
            dataSDKServiceFacade.getMessageService().sendMessages(Collections.singletonList(sendMessageModel), null, new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> data) {


                }

                @Override
                public void onError(String errorCode, String errorMsg, Object data) {

                    // Logging and reporting of the failure run as a background task through
                    // Coordinator rather than on the thread that delivered the callback.
                    BaseRunnable baseRunnable = new BaseRunnable() {
                        @Override
                        public void execute() {
                            MessageLog.e(">>>>>>>>sendMsg>>>>>BaseRunnable", errorCode+errorMsg);

                            HashMap<String, String> errStr = new HashMap<>();
                            // Code and message are joined with no separator, so code E1 with
                            // message timeout gives E1timeout; the failed model is serialized to
                            // JSON beside it for the report.
                            errStr.put("err", errorCode+errorMsg);
                            errStr.put("message", JSON.toJSONString(Collections.singletonList(sendMessageModel)));
                            MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, errStr, "bc");
                        }
                    };
                    Coordinator.doBackGroundTask(baseRunnable);
                }

                @Override
                public void onComplete() {
                    MessageLog.d(TAG, "send quick follow success");
                }

            });
        }
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
