/*
 * Adds an image search entry to the menu of image messages and, on click, opens an image editor
 * web page with the picture URL and, where known, a seller id. componentWillMount reads data
 * source, business type and chat target from the runtime parameters; check then decides per
 * message whether the item is shown, and handleEvent builds the page URL. For group chats the
 * seller id is looked up asynchronously among group members, so the page opens from that callback
 * instead of directly. Clicks on other items go to the base class.
 */
package com.taobao.message.chat.component.messageflow.menuitem.recognize;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * recognize menu component imple
 *
 */
@ExportComponent(name = "component.message.menuitem.recognize", register = true)
public class RecognizeMenuPlugin extends AbsMessageMenuPlugin {

    private String mIdentify;
    private Activity mContext;
    private String mDataSource;
    /**
     * Business type read at mount; handleEvent maps it to single chat, group chat or neither.
     */
    private int mBizType;
    /**
     * Conversation target; supplies the seller id in single chats and the group that members are
     * matched against in group chats.
     */
    private Target mTarget;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mContext = getRuntimeContext().getContext();
        // With no parameters all three fields keep their defaults (null, 0, null), so check
        // returns false for every message.
        if(getRuntimeContext().getParam() != null){
            // Each value is read from its short key if present, else from the MESSAGE_PARAM_ key;
            // bizType falls back to 0 when neither is set.
            if(getRuntimeContext().getParam().containsKey("datasourceType")){
                mDataSource = getRuntimeContext().getParam().getString("datasourceType");
            }else{
                mDataSource = getRuntimeContext().getParam().getString("MESSAGE_PARAM_DATASOURCE");
            }

            if(getRuntimeContext().getParam().containsKey("bizType")){
                mBizType = getRuntimeContext().getParam().getInt("bizType");
            }else{
                mBizType = getRuntimeContext().getParam().getInt("MESSAGE_PARAM_BIZTYPE",0);
            }

            if(getRuntimeContext().getParam().containsKey("target")){
                mTarget = (Target) getRuntimeContext().getParam().getSerializable("target");
            }else{
                mTarget = (Target) getRuntimeContext().getParam().getSerializable("MESSAGE_PARAM_TARGET");
            }

        }
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        // Must match the id tested in handleEvent.
        messageMenuItem.itemId = 11;
        messageMenuItem.itemName = "拍照搜同款";
        return messageMenuItem;
    }

    @Override
    public boolean check(Message message) {
        // Offered only for message type 102 and only when the configured sampling check passes.
        if (message.getMsgType() == 102
                && ConfigurableInfoManager.getInstance().isSamplingRate("mpm_business_switch", "openTaoLiPaiRecognitionRate", 10000L)) {
            NewImageMsgBody imageMessageBody = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
            // Also requires a network image URL, a status other than 11 or 13, and a data source
            // of im_bc or im_cc; every other case returns false.
            if (URLUtil.isNetUrl(imageMessageBody.getUrl())
                    && message.getStatus() != 11
                    && message.getStatus() != 13) {
                if (TextUtils.equals(mDataSource, "im_bc")) {
                    return true;
                } else if (TextUtils.equals(mDataSource, "im_cc")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            //match
            if (11 == event.intArg0) {
                // The event may carry either a view object or the raw message; the tracking event
                // sent at the end depends on which one arrived.
                Message message;
                if(event.object instanceof MessageVO){
                    message = (Message) ((MessageVO) event.object).originMessage;
                }else{
                    message = (Message) event.object;
                }

                String url = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt()).getUrl();

                boolean isSingle = false;
                boolean isGroup = false;//是否群聊
                // Example: bizType 11005 marks a single chat; 51 marks a group chat and also sets
                // isSingle; any other value, such as 0, leaves both false.
                if (mBizType >= 11000 && mBizType < 12000) {
                    //单聊
                    isSingle = true;
                } else if (mBizType == 1 || mBizType == 51 || mBizType == 101) {
                    //群聊
                    isSingle = true;
                    isGroup = true;
                }


                // With isSingle true both photofrom and pssource become "bcxxhz", otherwise
                // "ccxxhz".
                String photofrom = "";
                if (isSingle) {
                    photofrom = "bcxxhz";
                } else {
                    photofrom = "ccxxhz";
                }

                String pssource = "";
                if (isSingle) {
                    pssource = "bcxxhz";
                } else {
                    pssource = "ccxxhz";
                }

                // builder is final so the group callback can still append to it and build the URL
                // after this method returns.
                final Uri.Builder builder = Uri.parse("http://h5.m.taobao.com/tusou/image_editor/index.html").buildUpon()
                        .appendQueryParameter("picurl", url)
                        .appendQueryParameter("photofrom", photofrom)
                        .appendQueryParameter("pssource", pssource);
                // Set when the group callback takes over opening the page, so the page is not
                // opened twice.
                boolean openedInCallback = false;
                if(isSingle){
                    if(mTarget != null){
                        if(isGroup){
                            //群聊
                            IGroupMemberServiceFacade iGroupMemberService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentify,
                                    mDataSource).getGroupMemberService();
                            // If no group member service is available, openedInCallback stays
                            // false and the page opens below without a seller id.
                            if (iGroupMemberService != null) {
                                openedInCallback = true;
                                // Asks for members of the target group holding role "2"; the
                                // result arrives asynchronously.
                                iGroupMemberService.listGroupMemberWithGroupRole(mTarget, "2", new DataCallback<List<GroupMember>>() {
                                    @Override
                                    public void onData(List<GroupMember> data) {
                                        if(data != null){
                                            for(GroupMember groupMember : data){
                                                // Every matching member with a non-empty id appends
                                                // a seller_id, so several matches give several
                                                // seller_id parameters.
                                                if(mTarget.equals(groupMember.getGroup()) && !TextUtils.isEmpty(groupMember.getTargetId())){
                                                    builder.appendQueryParameter("seller_id", groupMember.getTargetId());
                                                }
                                            }
                                        }
                                        // The callback opens the page once the member lookup has
                                        // finished.
                                        Nav.from(mContext).toUri(builder.build());
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg, Object postData) {
                                        // On failure the page still opens, only without a seller
                                        // id.
                                        Nav.from(mContext).toUri(builder.build());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }

                        }else{
                            //单聊
                            builder.appendQueryParameter("seller_id", mTarget.getTargetId());
                        }
                    }
                }

                // Opens the page at once unless the group member callback will open it.
                if (!openedInCallback) {
                    // Covers single chats, unknown biz types and group chats without a member
                    // service.
                    Nav.from(mContext).toUri(builder.build());
                }

                //dispatch track event
                if(event.object instanceof MessageVO){
                    // Tracks a menu click from the message list; the other branch tracks a click
                    // made with a raw message.
                    dispatch(new BubbleEvent<>("event.message.chat.menuRecognize"));
                }else{
                    dispatch(new BubbleEvent<>("event.message.chat.menuRecognizeDetail"));
                }
                // Consumes the click whether the page opened now or will open from the callback.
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
        return "component.message.menuitem.recognize";
    }

    @Override
    public int getVersion() {
        return 0;
    }


}
