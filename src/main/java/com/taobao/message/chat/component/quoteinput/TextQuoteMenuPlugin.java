/*
 * Adds a quote menu item to text messages in the message flow. When that item is clicked, it
 * dispatches "MPMEventQuote" with the clicked message, and QuoteFeature handles that event.
 */
package com.taobao.message.chat.component.quoteinput;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportComponent(name ="component.message.menuitem.textquote", register = true)
public class TextQuoteMenuPlugin extends AbsMessageMenuPlugin {

    private String mEntity;
    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps pluginProps) {
        super.componentWillMount(pluginProps);
        // A missing "entityType" runtime parameter leaves mEntity null, which turns the menu item
        // off in check.
        mEntity=getRuntimeContext().getParam().getString("entityType");
    }

    @Override
    public boolean check(MessageVO messageVO) {
         // Offered only when mEntity is set, the message type is 101 and originMessage is a
         // Message. The business config "disableQuote" must also be "0"; its default is "0", so
         // the item shows unless it is configured otherwise.
         return mEntity!=null&&messageVO.msgType==101&&messageVO.originMessage instanceof Message&&
                 ConfigCenterManager.getBusinessConfig("disableQuote","0").equals("0");
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem menuItem =new MessageMenuItem();
        // Item id 8 is the value that handleEvent compares with intArg0 to recognise clicks on
        // this item.
        menuItem.itemId = 8;
        menuItem.itemName = "回复";
        return menuItem;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if("event.message.msgflow.menuitem.click".equals(event.name)){
            int id =event.intArg0;
            if(8==id){
                // The clicked object is passed on unchanged, because QuoteFeature only acts when
                // it is a MessageVO.
                BubbleEvent quoteEvent =new BubbleEvent("MPMEventQuote");
                quoteEvent.object=event.object;
                dispatch(quoteEvent);
            }
        }
        // Every event, including handled clicks, still reaches super.handleEvent.
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.textquote";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
