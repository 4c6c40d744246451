/*
 * Adds a forward entry to the message menu and, on click, opens the forwarding page with the
 * message's identity passed as navigation extras. componentWillMount caches the identifier, data
 * source and hosting activity that the click handler reads, so it must run before any click is
 * handled. onBind gives the item id 7, which handleEvent matches against the click event's
 * intArg0; other events go to the base class.
 */
package com.taobao.message.chat.component.messageflow.menuitem.forward;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;

/**
 * forward component imple
 *
 */
@ExportComponent(name = "component.message.menuitem.forward", register = true)
public class ForwardMenuPlugin extends AbsMessageMenuPlugin {

    private String mIdentify;
    private String mDataSource;
    /**
     * Hosting activity, used both to start navigation and to apply the transition animation.
     */
    private Activity mContext;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        mContext = getRuntimeContext().getContext();
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        messageMenuItem.itemId = 7;
        messageMenuItem.itemName = "转发";
        return messageMenuItem;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            //match
            if (7 == event.intArg0) {

                // The click payload is the view object; the raw SDK message is taken from its
                // originMessage field.
                Message message = (Message) ((MessageVO) event.object).originMessage;
                Bundle extras = new Bundle();
                extras.putInt("controllerType", 0);
                extras.putString("ccode", message.getConversationCode());
                // A one-element list holding this message's code, stored as a Serializable extra
                // under a fully qualified key string.
                extras.putSerializable(
                        "com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject",
                        new ArrayList() {{
                            this.add(message.getCode());
                        }});
                // The client id is also sent on its own, alongside the data source type used to
                // resolve the message.
                extras.putString("msg_forward_client_id", message.getCode().getClientId());
                extras.putString("forwardingDataIdentifierType", mDataSource);
                // Sender account id and target type both come from the account registered for
                // mIdentify.
                extras.putLong("ownerID",
                        AccountContainer.getInstance().getAccount(mIdentify).getUserId());
                extras.putInt("userType",
                        AccountContainer.getInstance().getAccount(mIdentify).getTargetType());
                Nav.from(this.mContext).withExtras(extras).toUri("http://m.taobao.com/go/forwardingSend.htm");
                // mContext is declared as Activity, so this test only skips the animation when it
                // is null.
                if (this.mContext instanceof Activity) {
                    this.mContext.overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }


                //dispatch track event
                dispatch(new BubbleEvent<>("event.message.chat.menuForward"));
                // Consumes the click after the tracking event has been dispatched.
                return true;
            } else {
                return super.handleEvent(event);
            }
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.forward";
    }

    @Override
    public int getVersion() {
        return 0;
    }


}
