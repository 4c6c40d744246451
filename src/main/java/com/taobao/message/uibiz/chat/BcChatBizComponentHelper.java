/*
 * Routes chat-page bubble events to the business components for the association input, self-help
 * menu, goods recommendation, drawer menu and chat background, and records click and exposure
 * tracking for those events. Call setComponentGroup before handleEvent, because every event reads
 * runtime params from that group and mTarget is taken from it. The add* methods look up child
 * components by name in a group, and then cache them or attach their views. handleEvent first maps
 * the event name to a small viewId code and then runs one branch per code; the state shared across
 * events is the cached components, the lazily built menu helper and the hasInputNotifyShow flag.
 * Drawer send actions go through sendDataToServer, which adds fields to a JSON payload and sends
 * it through the casc protocol service.
 */
package com.taobao.message.uibiz.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputComponent;
import com.taobao.message.uibiz.chat.associateinput.adapter.BcAssociationInputHelper;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundComponent;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuComponent;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuComponent;
import com.taobao.message.uibiz.chat.selfhelpmenu.adapter.BcInputMenuHelper;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 不同业务线相关组件初始化注册helper
 *
 */
public class BcChatBizComponentHelper {

    private static final String TAG = "BcChatBizComponentHelpe";
    /**
     * Set by setComponentGroup; handleEvent uses it without a null check, so the group must be set
     * before any event arrives.
     */
    private AbsComponentGroup componentGroup;
    /**
     * Null until addAssociationInputComponent finds the component by name; the branches that use
     * it check for null, so a template without suggestions is skipped.
     */
    private MPAssociationInputComponent associationInputComponent;
    /**
     * Filled by addInputMenuComponent, or looked up by name again on the first self-help click if
     * it is still null.
     */
    private MPInputMenuComponent inputMenuComponent;
    /**
     * Built on the first self-help item click and reused for later clicks.
     */
    private BcInputMenuHelper bcInputMenuHelper;
    private final String identifier;
    private final String dataSource;
    /**
     * Chat target read from the group's "target" param; when it is null, tracking args leave out
     * the seller nick.
     */
    private Target mTarget;
    /**
     * Resolved for identifier in the constructor, and read again before drawer actions and server
     * sends.
     */
    private IAccount account;
    /**
     * Set when the suggestion list is shown (viewId 3) and cleared once the input text becomes
     * empty; while it is set, a send is tracked as Smartinput-HasTips.
     */
    private boolean hasInputNotifyShow;

    public BcChatBizComponentHelper(String identifier, String dataSource) {
        this.identifier = identifier;
        this.dataSource = dataSource;
        account = AccountContainer.getInstance().getAccount(identifier);
    }

    /**
     * 事件处理函数
     * @param event
     */
    public void handleEvent(BubbleEvent event) {
        // bizType defaults to -1 when the param is absent, and only the self-help menu exposure
        // uses it.
        Bundle arguments = componentGroup.getRuntimeContext().getParam();
        int bizType = arguments.getInt("bizType", -1);
        String entityType = arguments.getString("entityType");
        String conversationCode = componentGroup.getRuntimeContext().getParam().getString("conversation_code");
        // Two-step dispatch: the event name picks a code and the second switch acts on that code.
        // Unknown names keep -1 and fall to the default branch, which does nothing. For example,
        // "send" maps to 1, which only records tracking.
        int viewId = -1;
        switch (event.name) {
            case "MPMEventSelfHelpItemClick":
                viewId = 5;
                break;
            case "event.message.input.texChanged":
                viewId = 0;
                break;
            case "send":
                viewId = 1;
                break;
            case "MPMEventAssociationInputItemClick":
                viewId = 2;
                break;
            case "MPMEventShowAssociationInput":
                viewId = 3;
                break;
            case "MPMEventShowSelfHelpMenu":
                viewId = 4;
                break;
            case "MPMEventRecommendItemItemClick":
                viewId = 7;
                break;
            case "MPMEventDrawerUrlActionClick":
                viewId = 9;
                break;
            case "MPMEventDrawerSendDataAction":
                viewId = 8;
                break;
            case "event.message.input.focus":
                viewId = 6;
                break;
            default:

                break;
        }

        switch (viewId) {
            // On each text change the "im_bc" service for this identifier is asked to assemble the
            // suggestion component. The new text is then passed to that component as keywords, and
            // the input hint is cleared.
            case 0:
                //加载IM联想项component
                MPChatBizComponentService bcService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, "im_bc");
                if (bcService != null) {
                    bcService.assembleBizComponents("MPAssociationInputComponent");
                }
                CharSequence chars = (CharSequence)event.data.get("charsequence");
                if (associationInputComponent != null) {  //模板未配置联想项的时候不做处理
                    associationInputComponent.notifyKeywordsChanged(chars.toString());
                }
                InputContract.IInput input = (InputContract.IInput)componentGroup.getComponentByName("component.message.chat.input");
                if (input != null) {
                    input.setInputTextHint("");
                }
                // An empty input clears hasInputNotifyShow, so a later send is not reported as
                // having had tips.
                if (TextUtils.isEmpty(chars)) {
                    onMessageSendCancel();
                }
                break;
            case 1:
                // A send is tracked only if suggestions were shown after the input was last
                // emptied; the event reports the seller's short nick, the user's short nick and
                // the text still in the input.
                if (hasInputNotifyShow) {
                    InputContract.IInput _input = (InputContract.IInput)componentGroup.getComponentByName("component.message.chat.input");
                    if (_input != null) {
                        Map<String, String> args = new HashMap<>(4);
                        if (mTarget != null) {
                            args.put("sellerNick", AccountUtils.getShortSnick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
                        }
                        args.put("userId", AccountUtils.getShortNick(account.getLongNick()));
                        args.put("msgContent", _input.getInputText().toString());
                        ChatTBSUtil.ctrlClick("Smartinput-HasTips", args);
                    }
                }
                break;
            // On a suggestion click, the chosen index and item go to BcAssociationInputHelper, the
            // typed text is read and the input is cleared, and then two tracking events are
            // recorded.
            case 2:
                String inputText = "";
                // Unboxing assumes the event carries this index; the same index also picks the
                // question whose id is reported as selID.
                int index = (Integer)event.data.get("MPMParamAssociationInputItemIndex");
                MPAssociationInputVO vo = (MPAssociationInputVO)event.data.get("MPMParamAssociationInputItemVO");
                BcAssociationInputHelper.getInstance().associationInputItemClick(identifier, dataSource, conversationCode, index, vo);
                InputContract.IInput inputInterface =  (InputContract.IInput)componentGroup.getComponentByName("component.message.chat.input");
                if (inputInterface != null) {
                    inputText = inputInterface.getInputText().toString();
                    inputInterface.cleanInputText();
                }

                Map<String, String> args = new HashMap<>(4);
                if (mTarget != null) {
                    args.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
                }
                args.put("inputText", inputText);
                // The message ids of all offered questions are joined with ';' after a leading
                // '['; ids 11, 12 and 13 give "[11;12;13".
                StringBuilder msgIds = new StringBuilder();
                msgIds.append("[");
                for (int i=0;i<vo.questions.size();i++) {
                    MPAssociationInput.Question question = vo.questions.get(i);
                    if (i < (vo.questions.size() - 1)) {
                        msgIds.append(question.getMsgId() + ";");
                    } else {
                        msgIds.append(question.getMsgId());
                    }
                }
                args.put("msgIds", msgIds.toString());
                args.put("selID", "" + vo.questions.get(index).getMsgId());
                ChatTBSUtil.ctrlClick("Smartinput-Click", args);
                // The second event reuses Smartinput-HasTips and carries the text that was in the
                // input before it was cleared.
                Map<String, String> args1 = new HashMap<>(4);
                if (mTarget != null) {
                    args1.put("sellerNick", AccountUtils.getShortSnick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
                }
                args1.put("userId", AccountUtils.getShortNick(account.getLongNick()));
                args1.put("msgContent", inputText);
                ChatTBSUtil.ctrlClick("Smartinput-HasTips", args1);
                break;
            case 3:
                // Marks the suggestions as visible, so that the next send is tracked as having had
                // tips.
                hasInputNotifyShow = true;
                Map<String, String> args2 = new HashMap<>(1);
                if (mTarget != null) {
                    args2.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
                }
                ChatTBSUtil.ctrlClick("Smartinput-Show", args2);
                // The suggestion view is added as an input header only when the group is a chat
                // container and the component was found.
                if (associationInputComponent != null && componentGroup instanceof ChatContract.IChat) {
                    ((ChatContract.IChat)componentGroup).addInputHeader(associationInputComponent.getUIView(), false, 0, 2);
                }
                break;
            case 4:
                Map<String, String> args3 = new HashMap<>(1);
                if (mTarget != null) {
                    args3.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
                }
                // Exposure is recorded every time this event arrives, before the code checks
                // whether the panel is opening or closing.
                UTWrapper.recordExpose(ChatTBSUtil.getPageName(), "Bmenu-Show", String.valueOf(bizType), args3);
                boolean namePanelShow = event.boolArg0; //event的boolArg0是控制面板是否显示
                // When the panel opens, the message flow scrolls to the bottom. The chat container
                // is the group itself when the group is a ChatComponent; otherwise it is the
                // group's MessageFlowWithInput child.
                if (namePanelShow) {
                    ChatContract.IChat _messageContext = null;
                    if (componentGroup instanceof ChatComponent) {
                        _messageContext = (ChatContract.IChat)componentGroup;
                    } else {
                        _messageContext = (ChatContract.IChat)componentGroup.getComponentByName("component.message.chat.MessageFlowWithInput");
                    }
                    if (_messageContext != null && _messageContext.getMessageFlowInterface() != null) {
                        _messageContext.getMessageFlowInterface().scrollToBottom();
                    }
                }
                break;
            case 5:
                // The helper is built once, on the first click, from the menu component's view. If
                // the component cannot be found, the click is dropped, and the lookup runs again
                // on the next click.
                if (bcInputMenuHelper == null) {
                    if (inputMenuComponent == null) {
                        inputMenuComponent = (MPInputMenuComponent)componentGroup.getComponentByName("MPInputMenuComponent");
                    }
                    if (inputMenuComponent == null) {
                        MessageLog.e(TAG, "inputMenuComponent is null, are you kidding me?");
                        return;
                    }
                    bcInputMenuHelper = new BcInputMenuHelper(componentGroup, componentGroup.getRuntimeContext(),
                            inputMenuComponent.getUIView(), AccountContainer.getInstance().getAccount(identifier), identifier);
                }
                MPInputMenuItem inputMenuItem = (MPInputMenuItem)event.data.get("MPMParamSelfHelpClickItemVO");
                bcInputMenuHelper.onMenuClick(inputMenuItem);
                break;
            case 6:
                // boolArg0 false means the input lost focus: the suggestion header is removed and
                // the hint is cleared. Gaining focus does nothing here.
                boolean show = event.boolArg0;
                if (!show) {
                    if (componentGroup instanceof ChatContract.IChat && associationInputComponent != null) {
                        ((ChatContract.IChat)componentGroup).removeInputHeader(associationInputComponent.getUIView(), false);
                    }
                    InputContract.IInput _input = (InputContract.IInput)componentGroup.getComponentByName("component.message.chat.input");
                    if (_input != null) {
                        _input.setInputTextHint("");
                    }
                }
                break;
            case 7:
                GoodsItem goodsItem = (GoodsItem)event.data.get("MPMParamRecommendItemItemClickVO");
                // Opens the recommended goods URL through Nav, using the group's context.
                Nav.from(componentGroup.getRuntimeContext().getContext()).toUri(goodsItem.getGoodsItemUrl());
                break;
            case 8:
                JSONObject sendData = (JSONObject)event.data.get("MPMParamDrawerSendData");
                // The payload's own "event" field decides, inside sendDataToServer, whether
                // anything is sent.
                sendDataToServer(sendData, sendData.getString("event"), conversationCode);
                break;
            case 9:
                String actionUrl = (String)event.data.get("MPMParamDrawerActionUrl");
                // The account is read again here rather than taken from construction time.
                account = AccountContainer.getInstance().getAccount(identifier);
                ActionUtils.callSingleAction(componentGroup.getRuntimeContext().getContext(), actionUrl, account.getLongNick());
                break;
            default:
                break;
        }
    }

    /**
     * Only the "sendDataToServer" and "sendCard" events are sent; all other values return without
     * doing anything.
     */
    private void sendDataToServer(final JSONObject data, final String event, final String conversationCode) {
        if (TextUtils.equals(event, "sendDataToServer") || TextUtils.equals(event, "sendCard")) {
            try {
                account = AccountContainer.getInstance().getAccount(identifier);
                JSONObject biz = data.getJSONObject("biz");
                // biz.data arrives as a JSON string and is parsed so fields can be added. If the
                // string is malformed, the JSONException is caught below and logged, and nothing
                // is sent.
                JSONObject dataBody = JSON.parseObject(biz.getString("data"));
                // The conversation code is added as paas_client_cid only when it is non-null; the
                // app key is always added. The parsed object is then written back in place of the
                // string.
                if (conversationCode != null) {
                    dataBody.put("paas_client_cid", conversationCode);
                }
                dataBody.put("appkey", ConfigManager.getInstance().getEnvParamsProvider().getYwAppKey());
                biz.put("data", dataBody);
                biz.put("sender", account.getLongNick());
                biz.put("version", Env.getSystemVersion());
                // A second-precision timestamp in the device's time zone, with Locale.CHINA fixing
                // the digit formatting.
                biz.put("sentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                // Sent on the SAAS channel to "qianniu_server" under "cntaobao", addressed to the
                // targetNick runtime param.
                CascProtocolReq req = new CascProtocolReq("qianniu_server", "cntaobao", biz.toString(),
                        componentGroup.getRuntimeContext().getParam().getString("targetNick"), CascProtocolReq.ChannelType.SAAS);
                GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(identifier, req, new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // After a successful send, the drawer menu is dismissed if the group
                        // contains one.
                        MPDrawerMenuComponent drawerHeaderComponent = (MPDrawerMenuComponent)componentGroup.getComponentByName("MPDrawerMenuComponent");
                        if (drawerHeaderComponent != null) {
                            drawerHeaderComponent.dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });

            } catch (JSONException ex) {
                MessageLog.e(TAG, "sendDataToServer:", ex);
            }
        }
    }

    /**
     * Caches the suggestion component when the group's template has one; otherwise the field
     * becomes null and the suggestion branches are skipped.
     */
    public void addAssociationInputComponent(AbsComponentGroup componentGroup) {
        associationInputComponent = (MPAssociationInputComponent) componentGroup.getComponentByName("MPAssociationInputComponent");
    }

    public void addInputMenuComponent(AbsComponentGroup componentGroup) {
        // The chat container is the group itself when the group is a ChatComponent, otherwise its
        // MessageFlowWithInput child. The menu view is attached only when both the container and
        // the menu component exist.
        ChatContract.IChat messageFlowContext = (ChatContract.IChat) (componentGroup instanceof ChatComponent ? componentGroup
                : componentGroup.getComponentByName("component.message.chat.MessageFlowWithInput"));
        if (messageFlowContext != null) {
            inputMenuComponent = (MPInputMenuComponent)componentGroup.getComponentByName("MPInputMenuComponent");
            if (inputMenuComponent != null) {
                messageFlowContext.addInputHeader(inputMenuComponent.getUIView(), true);
            }
        }
    }

    /**
     * 处理背景UI
     * @param group
     */
    public void addChatBackgroundComponent(AbsComponentGroup group) {
        // Places the background view at index 0 of the chat container, laid out between the header
        // container and the input, and then sets its size after layout.
        MPChatBackgroundComponent chatBackgroundComponent = (MPChatBackgroundComponent) group.getComponentByName("MPChatBackgroundComponent");
        if (chatBackgroundComponent != null) {
            ChatContract.IChat messageFlowContext = (ChatContract.IChat) (group instanceof ChatComponent ? group : group.getComponentByName("component.message.chat.MessageFlowWithInput"));
            MessageFlowContract.IMessageFlow messageFlowOpenComponent = (MessageFlowContract.IMessageFlow) group.getComponentByName("component.message.chat.flow");
            InputContract.IInput chatInputOpenComponent = (InputContract.IInput) group.getComponentByName("component.message.chat.input");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ABOVE, R.id.chat_input_id);
            params.addRule(RelativeLayout.BELOW, R.id.msgflow_header_container);
            // An Android view can have only one parent, so the background is detached from any
            // earlier parent first; otherwise addView would throw.
            if (chatBackgroundComponent.getUIView().getParent() != null) {
                ((ViewGroup)chatBackgroundComponent.getUIView().getParent()).removeView(chatBackgroundComponent.getUIView());
            }
            ((ViewGroup)messageFlowContext.getUIView()).addView(chatBackgroundComponent.getUIView(), 0, params);
            final int[] loc = new int[2];
            // Posting delays the measurement until the views have been laid out. The height is the
            // screen distance from the top of the flow to the top of the input; a flow at y=200
            // and an input at y=1800 give 1600. The width is the full screen width.
            messageFlowOpenComponent.getUIView().post(new Runnable() {
                @Override
                public void run() {
                    messageFlowOpenComponent.getUIView().getLocationOnScreen(loc);
                    int[] inputloc = new int[2];
                    chatInputOpenComponent.getUIView().getLocationOnScreen(inputloc);
                    int sizeH = inputloc[1] - loc[1];
                    int sizeW = DisplayUtil.getScreenWidth();
                    chatBackgroundComponent.setChatSize(sizeW, sizeH);
                }
            });
        }
    }

    public void setComponentGroup(AbsComponentGroup componentGroup) {
        this.componentGroup = componentGroup;
        // The target is read from the new group's runtime params every time a group is set.
        mTarget = (Target)componentGroup.getRuntimeContext().getParam().get("target");
    }

    /**
     * 消息取消
     */
    private void onMessageSendCancel() {
        hasInputNotifyShow = false;
    }
}
