/*
 * Adds a "recognize QR code in image" entry for image messages and opens the code's content when
 * tapped. The content is read from the props at mount. check requires message type 102 and content
 * that is an http or https URL. A click on item id 14 opens that URL through the PageHandler
 * registered in GlobalContainer.
 */
package com.taobao.message.chat.interactive.menuitem;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.jetbrains.annotations.NotNull;

@ExportComponent(name = "component.message.menuitem.scan", register = true)
public class ScanMenuPlugin extends AbsMessageMenuPlugin {

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        if(props instanceof MenuPluginProps){
            // Only MenuPluginProps supply the QR content; otherwise url stays null and check hides
            // the item.
            url = ((MenuPluginProps)props).getQrCode();
        }
    }

    @Override
    public boolean check(Message message) {
        return message.getMsgType() == 102  && URLUtil.isNetworkUrl(url);
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem item = new MessageMenuItem();
        item.itemId = 14;
        item.itemName = "识别图中二维码";
        return item;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event){
        if("event.message.msgflow.menuitem.click".equals(event.name)){
            // The URL test is repeated at click time; a value that fails it falls through to the
            // superclass.
            if(14 == event.intArg0 && URLUtil.isNetworkUrl(url)){
                //处理响应
                PageHandler pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
                // If no PageHandler is registered nothing opens, but the click is still consumed
                // by returning true.
                if (pageHandler != null) {
                    pageHandler.open(new PageInfo(Uri.parse(url), null), null);
                }
                return true;
            }
        }
        return super.handleEvent(event);
    }

    @NotNull
    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.scan";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * QR code content from the props, read by check and by the click handler.
     */
    private String url;
}
