// Stand-in for the chat component library's message list contract
// (com.taobao.message.chat.api.component.messageflow.MessageFlowContract): the list's props (the
// conversation it shows and how it loads), what its item views call on it and what features ask of
// the list component.
package com.taobao.message.chat.api.component.messageflow;

import android.view.View;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;

public interface MessageFlowContract {

    class Props {
        private Target target;
        private int bizType;
        private String entityType;
        private String channelType;
        private MsgCode initMsgCode;
        private boolean showLoadMoreAnimation;
        private boolean disableLoadMessages;

        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public String getEntityType() {
            return entityType;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public MsgCode getInitMsgCode() {
            return initMsgCode;
        }

        public void setInitMsgCode(MsgCode initMsgCode) {
            this.initMsgCode = initMsgCode;
        }

        public boolean isShowLoadMoreAnimation() {
            return showLoadMoreAnimation;
        }

        public void setShowLoadMoreAnimation(boolean showLoadMoreAnimation) {
            this.showLoadMoreAnimation = showLoadMoreAnimation;
        }

        public boolean isDisableLoadMessages() {
            return disableLoadMessages;
        }

        public void setDisableLoadMessages(boolean disableLoadMessages) {
            this.disableLoadMessages = disableLoadMessages;
        }
    }

    interface Interface {
        List<MessageVO> getMessageVOList();

        void notifyItemRangeChanged(int positionStart, int itemCount, List payload);

        void notifyItemRangeRemoved(int positionStart, int itemCount);

        /** Shows the message in the list without storing it. */
        void sendMemoryMessage(Message message);
    }

    interface IMessageFlow extends IComponentized<Props> {
        /** Reloads the list when it is due; false when nothing was reloaded. */
        boolean smartReload();

        void scrollToBottom();

        List<MessageVO> getMessageVOList();

        /** Keeps the view above the messages. */
        void addFixedHeaderView(View view);
    }
}
