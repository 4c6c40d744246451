/*
 * Adds a delete entry to the message long-press menu and, when it is clicked, removes messages
 * through the message data service. componentWillMount must run first, since it caches the
 * identifier and data source that every delete call uses. onBind supplies the item with id 6, and
 * handleEvent matches clicks by that same id. If the clicked message carries a nested
 * "messageList" in its view map, the whole tree of messages is deleted in one call; otherwise only
 * the message itself is.
 */
package com.taobao.message.chat.component.messageflow.menuitem.delete;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * delete menu component implement
 *
 */
@ExportComponent(name = "component.message.menuitem.delete", register = true)
public class DeteleMenuPlugin extends AbsMessageMenuPlugin {

    /**
     * Account identifier of the runtime context; together with mDataSource it selects which data
     * service receives the delete.
     */
    private String mIdentify;
    private String mDataSource;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        // Must equal the id tested in handleEvent, because the click event carries the chosen
        // item's id back in intArg0.
        messageMenuItem.itemId = 6;
        messageMenuItem.itemName = "删除";
        return messageMenuItem;
    }

    @Override
    public boolean handleEvent(final BubbleEvent event) {
        // Events other than menu clicks, and clicks on other items, fall through to the base
        // class.
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            //match
            if (6 == event.intArg0) {
                boolean isfromMessageList = false;
                Message originMsg = (Message) ((MessageVO) event.object).originMessage;
                // The clicked message always comes first, followed by any nested messages
                // collected below.
                List<Message> deleteMsgList = new ArrayList<>();
                deleteMsgList.add(originMsg);
                // Any exception in this block, such as a failed cast, is swallowed;
                // isfromMessageList then stays false and the single-message delete below runs
                // instead.
                try {
                    if (originMsg.getViewMap() != null && originMsg.getViewMap().containsKey("messageList")
                            && originMsg.getViewMap().get("messageList") != null && originMsg.getViewMap().get("messageList") instanceof List) {
                        List<Message> messageList = (List<Message>) originMsg.getViewMap().get("messageList");
                        deleteMsgList.addAll(messageList);
                        // Example: if the clicked message lists [A, B] and A lists [C], the delete
                        // list becomes [clicked, A, B, C]. Duplicates are not removed, so a
                        // message reached twice is listed twice.
                        getAlldeleteMessageRecurse(messageList,deleteMsgList);
                        if(deleteMsgList.size()>0){
                            // Deletion is asynchronous; success and failure are only logged, and
                            // nothing is reported back to the menu.
                            MsgSdkAPI.getInstance().getDataService(mIdentify,mDataSource).getMessageService().deleteMessage(deleteMsgList, null, new DataCallback<Map<MsgCode, Boolean>>() {
                                @Override
                                public void onData(Map<MsgCode, Boolean> data) {
                                    MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE success");
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object postData) {
                                    MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE onError");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                            // Set right after the call is issued, not in the callback, so the
                            // fallback delete below is skipped even if this delete later fails.
                            isfromMessageList = true;
                        }
                    }
                } catch (Exception e) {
                }
                // Reached when there is no nested list or when the block above threw.
                if (!isfromMessageList) {
                    GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentify, mDataSource).getMessageService().deleteMessage(Collections.singletonList(originMsg), null, new DataCallback<Map<MsgCode, Boolean>>() {
                        @Override
                        public void onData(Map<MsgCode, Boolean> data) {
                            MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE success");
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object postData) {
                            MessageLog.e("MessageMenuItemService", "MENU_DELETE_MESSAGE onError");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

                //dispatch track event
                dispatch(new BubbleEvent<>("event.message.chat.menuDelete"));
                // Consumes the click after the tracking event has been dispatched.
                return true;
            } else {
                return super.handleEvent(event);
            }
        }
        return super.handleEvent(event);
    }

    /**
     * Depth-first walk: for each message in messageList that has its own "messageList" entry,
     * appends that child list to deleteMsgList and recurses into it. The caller has already added
     * the top-level list itself. A message whose getViewMap() returns null makes this throw, and
     * the caller's catch then falls back to deleting only the clicked message.
     */
    private void getAlldeleteMessageRecurse(List<Message> messageList, List<Message> deleteMsgList) {
        if(messageList!=null && !messageList.isEmpty()){
            for(int i = 0;i<messageList.size();i++){
                Message message = messageList.get(i);
                if(message.getViewMap().get("messageList")!=null){
                    List<Message> collectMessageList = (List<Message>) message.getViewMap().get("messageList");
                    deleteMsgList.addAll(collectMessageList);
                    getAlldeleteMessageRecurse(collectMessageList,deleteMsgList);

                }
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        // Returns the same name as the ExportComponent annotation on this class.
        return "component.message.menuitem.delete";
    }

    @Override
    public int getVersion() {
        return 0;
    }


}
