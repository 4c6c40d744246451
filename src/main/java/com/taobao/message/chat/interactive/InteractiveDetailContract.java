/*
 * Props for the interactive image detail screen. They add to the shared image detail props the
 * message being viewed, its conversation target, its message code and an optional outer list of
 * messages.
 */
package com.taobao.message.chat.interactive;

import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;

public class InteractiveDetailContract {

    public static class Props extends ImageDetailContract.Props {

        public Message message;
        public Target target;
        public MsgCode messageCode;
        public List<Message> messageList;

    }

}
