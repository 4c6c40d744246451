/*
 * Adds a "locate in chat" entry to a message's long-press menu that reopens the conversation
 * scrolled to that message. Mount reads the business type and conversation target from the runtime
 * parameters. check records the chosen message's id. A click on item id 13 builds a chat-page URI
 * from those three values, routes to it and finishes the current activity. check must run before
 * the click, because the click handler reads the id that check stored.
 */
package com.taobao.message.chat.interactive.menuitem;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Description : 定位到聊天位置MenuItem
 */

@ExportComponent(name = "component.message.menuitem.jump", register = true)
public class JumpToMessageMenuPlugin extends AbsMessageMenuPlugin {
    private Activity mContext;
    private int mBizType;
    private Target mTarget;
    private String messageId;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mContext = getRuntimeContext().getContext();
        // Without runtime parameters the business type falls back to 0 and the target to null; a
        // null target makes check hide the item.
        mBizType = getRuntimeContext().getParam()!=null?getRuntimeContext().getParam().getInt("MESSAGE_PARAM_BIZTYPE"):0;
        mTarget = getRuntimeContext().getParam()!=null?(Target) getRuntimeContext().getParam().getSerializable("MESSAGE_PARAM_TARGET"):null;
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem item = new MessageMenuItem();
        item.itemId = 13;
        item.itemName = "定位到聊天位置";
        return item;
    }

    @Override
    public boolean check(Message message) {
        // Besides deciding visibility, this saves the message id into a field that the click
        // handler reads later, so the field holds the id of the most recently checked message.
        boolean canJump = mTarget != null && message != null;
        if (canJump) {
            messageId = message.getCode().getMessageId();
        }
        return canJump;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event){
        // Only clicks carrying the item id 13 set in onBind are handled here; any other event goes
        // to the superclass.
        if("event.message.msgflow.menuitem.click".equals(event.name)){
            if(13 == event.intArg0){
                //处理响应
                Uri uri = Uri.parse("http://tb.cn/n/im/dynamic/chat.html");
                Uri.Builder builder = uri.buildUpon();
                // The conversation target, the business type as decimal text and the stored
                // message id become query parameters; for example, business type 11 is appended as
                // bizType=11.
                builder.appendQueryParameter("targetType", mTarget.getTargetType());
                builder.appendQueryParameter("targetId", mTarget.getTargetId());
                builder.appendQueryParameter("bizType", String.valueOf(mBizType));
                builder.appendQueryParameter("msgId", messageId);
                uri = builder.build();
                Nav.from(mContext).toUri(uri);
                // The current activity is finished after routing, so the chat page that was just
                // opened takes its place.
                if (null != mContext) {
                    mContext.finish();
                }
                ChatTBSUtil.ctrlClick("LongPressLocated_Click");
                return true;
            }
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.jump";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
