// Stand-in for the chat component library's base of message long-press menu plug-ins
// (com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin): a component that
// says whether it offers its item for a message (check) and builds the item (onBind); its
// clicks reach handleEvent as "event.message.msgflow.menuitem.click" with the item id.
package com.taobao.message.chat.component.messageflow.menuitem;

import android.view.View;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public abstract class AbsMessageMenuPlugin extends AbsComponent<BaseMenuPluginContract.BaseMenuPluginProps> implements IMessageMenuPlugin {

    /** A plug-in is on unless it says otherwise. */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /** Offers the item for the message a list row wraps; by default decided on that message. */
    public boolean check(MessageVO messageVO) {
        return messageVO != null && messageVO.originMessage instanceof Message
                && check((Message) messageVO.originMessage);
    }

    /** Offered for every message unless the plug-in says otherwise. */
    @Override
    public boolean check(Message message) {
        return true;
    }

    /** A menu plug-in shows no view of its own: the menu shows its item. */
    @Override
    public View getUIView() {
        return null;
    }

    @Override
    public abstract MessageMenuItem onBind(Message message);
}
