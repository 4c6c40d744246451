/*
 * Extends the chat page with custom input behaviour. On mount it installs a new
 * ChatInputProviderImpl as the chat input provider, captures the input and message flow interfaces
 * from the default chat component, and registers on EventBus. Notify events add a quick reply
 * button or audio and video panel entries to that provider and push the combined item lists to the
 * input component. Bubble events from those items are routed to the quick reply panel, calls,
 * transfer, goods, buyer card, location picking or exposure logging. Handlers that use
 * mInputComponent or mMessageFlowOpenComponent rely on the chat component having been observed
 * first, and unmount undoes the provider and EventBus registration.
 */
package com.alibaba.wireless.im.ui.chat.input;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.mro.R;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.ui.chat.view.QuickReplyView;
import com.alibaba.wireless.im.util.ChatInputButtonManager;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.MapHelper;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.mtop.BuyerInfoRequest;
import com.alibaba.wireless.wangwang.mtop.RequireLoginResponseData;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.phenix.request.SchemeInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Exported extension named NAME; mContext, mConversationCode, mIdentity, mTarget and mTargetNick
 * used below are inherited, not declared here.
 */
@ExportExtension
public class ChatInputFeature extends ChatBizFeature {

    private static final String TAG = "ChatInputFeature";

    public static final String NAME = "extension.message.chat.dynamicInput";

    /**
     * Both stay null until DefaultChatComponent emits, and the event handlers dereference them
     * without a check.
     */
    private InputContract.IInput mInputComponent;
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;

    /**
     * A new instance is created on every mount and handed to ChatConfigManager; onReceive later
     * adds items to this same instance.
     */
    private ChatInputProviderImpl dynamicChatInputProvider;
    /**
     * Static, so it counts mounts across all instances, and the provider is cleared only when the
     * count returns to zero. Example: two mounts give 2, the first unmount leaves 1 and keeps the
     * provider set, and the second reaches 0 and sets it to null.
     */
    private static int providerRegCount = 0;

    /**
     * Created on the first quick reply click and reused after that; page resume refreshes its data
     * only once it exists.
     */
    private QuickReplyView aliQuickReplyFragment;

    /**
     * Rationale shown before the location request, and shown again with a settings hint appended
     * when the permission is denied.
     */
    private static final String LOCATE_DESC = "为帮助您使用位置功能，您需要授权我们使用您的位置权限，拒绝后示例商城将无法为您提供该项服务。";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // Registering first makes sure dynamicChatInputProvider is non-null when the chat
        // subscription below passes the chat component to it.
        registerInputProvider();
        // Errors are only logged, which leaves both interface fields null.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(chat -> {
            mInputComponent = chat.getInputInterface();
            mMessageFlowOpenComponent = chat.getMessageFlowInterface();

            dynamicChatInputProvider.setMessageFlowWithInputOpenComponent(chat);
        }, throwable -> {
            MessageLog.e(TAG, throwable.toString());
        }));

        mDisposables.add(this.observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class).subscribe(messageFlowComponent -> {
            messageFlowComponent.setOverScroll(false);
        }, throwable -> {
            MessageLog.e(TAG, throwable.toString());
        }));

        // On each page resume, reloads the quick reply data if the panel has been created.
        mDisposables.add(mRuntimeContext.getPageLifecycle().subscribe(life -> {
            if(life == PageLifecycle.PAGE_RESUME) {
                if(aliQuickReplyFragment != null) {
                    aliQuickReplyFragment.fetchData();
                }
            }
        }));

        //register which component concerned
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard matters because EventBus throws when the same subscriber is
            // registered twice.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Counts the mount and replaces whatever provider ChatConfigManager held with a fresh one that
     * has only the default items.
     */
    private void registerInputProvider() {
        providerRegCount++;
        dynamicChatInputProvider = new ChatInputProviderImpl();
        ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);
    }

    private void unRegisterInputProvider() {
        providerRegCount--;
        if(providerRegCount == 0) {
            ChatConfigManager.getInstance().setChatInputProvider(null);
        }
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        unRegisterInputProvider();
        //unregister which component concerned
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads the message flow when contacts are refreshed; this requires the chat component to
     * have been observed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshContactEvent event) {
        mMessageFlowOpenComponent.smartReload();
    }

    /**
     * Ignores null events and empty content. When the event asks to send, the text goes straight
     * to this conversation; otherwise it replaces the current input text and focuses the field.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AliReplyEvent replyEvent) {
        if (null != replyEvent && !TextUtils.isEmpty(replyEvent.getContent())) {
            if (replyEvent.isSend()) {
                // 发送消息
                IMMessageHelp.sendMessageByCCode(mConversationCode, mIdentity, replyEvent.getContent());
            } else {
                mInputComponent.cleanInputText();
                mInputComponent.setInputText(replyEvent.getContent());
                mInputComponent.requestFocus(true);
            }
        }
    }

    /**
     * When boolArg0 is true, shows the quick reply view in place of the edit input, refreshing its
     * data each time; when false, returns to the soft keyboard. After 50 ms the message flow is
     * reloaded, or scrolled to the bottom when smartReload returns false, so the list is either
     * brought up to date or shown at its end.
     */
    private void handleQuickButton(Event<?> event) {
        UTLog.pageButtonClick("page_talk_quick_reply");
        if (event.boolArg0) {
            if(aliQuickReplyFragment == null) {
                // The cast requires mContext to be a FragmentActivity.
                aliQuickReplyFragment = new QuickReplyView((FragmentActivity)mContext);
            }
            aliQuickReplyFragment.fetchData();
            mInputComponent.replaceEditInput(null);
            mInputComponent.replaceContent(aliQuickReplyFragment.getView());
            mInputComponent.showContent();
        } else {
            mInputComponent.showSoftInput();
        }

        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mMessageFlowOpenComponent != null) {
                    if(!mMessageFlowOpenComponent.smartReload()) {
                        mMessageFlowOpenComponent.scrollToBottom();
                    }
                }
            }
        }, 50);
    }

    /**
     * Handles the notify events listed below, then always passes the event on to super.
     */
    @Override
    public void onReceive(NotifyEvent<?> event) {
        if (event.name.equals("PERSON_IDENTITY_EVENT")) {
            // 判断开关是否打开
            if (event.intArg0 == 1) {
                // Each such event appends one more LEFTIN item, sized 20x20, to the provider's
                // input list.
                ChatInputItemVO inputItemVO = new ChatInputItemVO(0,
                        ChatPanelConstants.ACTION_NAME_QUICK, IChatInputView.ChatInputPosition.LEFTIN);
                inputItemVO.setIconUrl(SchemeInfo.wrapRes(R.drawable.ali_chat_tool_bar_quick_reply),
                        SchemeInfo.wrapRes(R.drawable.ali_chat_tool_bar_quick_reply));
                inputItemVO.setSize(20, 20);
                // 把按钮加在输入法旁边
                dynamicChatInputProvider.addInputItem(inputItemVO);
                // 如果按钮组未展开，则变更按钮组件输入框内按钮组
                if (!ChatInputButtonManager.getInstance().isButtonExpand()) {
                    updateInputButton();
                } else {
                    // While the button group is expanded, the update is deferred to a callback
                    // from ChatInputButtonManager, which checks the state again before applying
                    // it.
                    ChatInputButtonManager.getInstance().registerCallback(new ChatInputButtonManager.AddButtonCallback() {
                        @Override
                        public void addButton() {
                            if (!ChatInputButtonManager.getInstance().isButtonExpand()) {
                                updateInputButton();
                            }
                        }
                    });
                }
            }
        } else if (event.name.equals("PERSON_IDENTITY_VIDEO_EVENT")) {
            // 判断开关是否打开
            boolean hasSwitchOpen = false;
            // boolArg1 enables video and boolArg0 enables audio, and both are inserted at panel
            // index 3, just after the three default items. With both set, video goes in first and
            // audio is then inserted before it, giving takephoto, album, position, yuyin, shipin.
            if (event.boolArg1) {
                hasSwitchOpen = true;
                // 视频按钮加在更多页面
                dynamicChatInputProvider.addPanelItem(3, ChatInputProviderImpl.getPanelItem("shipin", "视频聊天", R.drawable.video_chat_im_video));
            }

            if(event.boolArg0) {
                hasSwitchOpen = true;
                // 语音按钮加在更多页面
                dynamicChatInputProvider.addPanelItem(3, ChatInputProviderImpl.getPanelItem("yuyin", "语音聊天", R.drawable.video_chat_im_audio));
            }

            // 如果按钮组未展开，则变更按钮组件输入框内按钮组
            if (hasSwitchOpen) {
                // The config is rebuilt only when at least one item was added, with the same
                // deferral as the quick reply case.
                if (!ChatInputButtonManager.getInstance().isButtonExpand()) {
                    updateInputButton();
                } else {
                    ChatInputButtonManager.getInstance().registerCallback(new ChatInputButtonManager.AddButtonCallback() {
                        @Override
                        public void addButton() {
                            if (!ChatInputButtonManager.getInstance().isButtonExpand()) {
                                updateInputButton();
                            }
                        }
                    });
                }
            }
        }else if("cleanInput".equals(event.name)){
            // "cleanInput" empties the input field and focuses it.
            mInputComponent.cleanInputText();
            mInputComponent.requestFocus(true);
        }
        super.onReceive(event);
    }

    /**
     * Rebuilds the whole input config from the provider's current lists, input bar items first and
     * panel items after, so it must run after every change to those lists.
     */
    private void updateInputButton() {
        List<ChatInputItemVO> inputItemList = dynamicChatInputProvider.getChatInputItemList();
        List<ChatInputItemVO> panelItemList = dynamicChatInputProvider.getChatExtendPanelItemList();
        ChatInputConfig inputConfig = new ChatInputConfig();
        inputConfig.inputToolArray.addAll(inputItemList);
        inputConfig.inputToolArray.addAll(panelItemList);
        mInputComponent.updateConfig(inputConfig);
    }

    /**
     * Routes item clicks by action name; returns true when the event is handled and otherwise
     * defers to super.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event.name.equals(ChatPanelConstants.ACTION_NAME_QUICK)) {
            handleQuickButton(event);
            return true;
        } else if (event.name.equals(ChatPanelConstants.ACTION_NAME_VOICECHAAT)) {
            // Audio and video calls go to the target id, using the short form of the target nick
            // as the display name.
            ChatNavHelper.callAudio(mContext, mTarget.getTargetId(), IMNameUtil.getShortName(mTargetNick)); //音频电话聊天
            return true;
        } else if (event.name.equals(ChatPanelConstants.ACTION_NAME_VIDEOCHAAT)) {
            ChatNavHelper.callVideo(mContext, mTarget.getTargetId(), IMNameUtil.getShortName(mTargetNick)); // 视频聊天
            return true;
        } else if (event.name.equals(ChatPanelConstants.ACTION_NAME_TRANSFORM)) {
            // 转接点击
            String longNick = AccountContainer.getInstance().getAccount(mIdentity).getLongNick();
            // Opens the contact dispatch screen with the current account's long nick (looked up by
            // mIdentity), the target nick and type, and the conversation code.
            IMNavHelp.goContactDispatchActivity(mContext, longNick, mTargetNick, mTarget.getTargetType(), mConversationCode);
            return true;
        } else if (event.name.equals(ChatPanelConstants.ACTION_NAME_GOODS)) {
            //推荐商品点击
            String buyerNick = IMNameUtil.getShortName(mTargetNick);
            // The buyer login id is the short name of the target nick, appended without URL
            // encoding.
            String goodsRecommendUrl = "https://market.example/apps/alim/busine-reach/offer-recommand.html?wh_weex=true&buyerLoginId=" + buyerNick;
            Navn.from(mContext).to(Uri.parse(goodsRecommendUrl));
            return true;
        } else if (event.name.equals(ChatPanelConstants.ACTION_NAME_BUSINESS_CARD)) {
            //名片
            BuyerInfoRequest.requestBuyerInfo(new V5RequestListener<RequireLoginResponseData>() {

                @Override
                public void onUIProgress(Object request, String message, int progress, int max) {

                }

                // On success, opens the create URL when no buy info model exists, otherwise the
                // preview URL; both get from and receiverid parameters, and receiverid is the full
                // target nick. A failed response is logged with code 31003, and a null response
                // does nothing.
                @Override
                public void onUIDataArrive(Object request, RequireLoginResponseData cardInfo) {
                    if (cardInfo != null) {
                        BuyInfoModel infoModel = cardInfo.getBuyInfoModel();
                        if (cardInfo.isSuccess()) {
                            UTLog.pageButtonClick("wangwang_plusmenu_buyercard_click");
                            String url;
                            if (infoModel == null) {
                                url = cardInfo.getCreate() + "?from=wangwang&" + "receiverid=" + mTargetNick;
                            } else {
                                url = cardInfo.getPreview() + "?from=wangwang&" + "receiverid=" + mTargetNick;
                            }
                            Navn.from(mContext).to(Uri.parse(url));
                        } else {
                            DLog.i("Mtop", "31003", cardInfo != null ? cardInfo.toString() : "", "");
                        }
                    }
                }
            });
            // Returns true at once; navigation happens only when the request answers.
            return true;
        } else if (event.name.equals("position")) {
            //申请位置权限
            if (TextUtils.equals(event.name, "position")) {
                // Requests coarse location with the rationale above. If granted, it starts the map
                // picker under request code 100; if denied, it sends the user to the settings
                // screen with the rationale plus a settings hint.
                PermissionHelper.buildPermissionTask(mContext, new String[]{"android.permission.ACCESS_COARSE_LOCATION"})
                        .setDescStr(LOCATE_DESC).setDescStr2("请点击允许。").setButtonColor(Color.parseColor("#FF6600")).setCancellable(true)
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = MapHelper.getMapActivitySelectIntent(mContext);
                                mContext.startActivityForResult(intent, 100);
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                PermissionHelper.requestPermissionViaSettingScreen(mContext, LOCATE_DESC + "\n\n" + "请前往设置。", true);
                            }
                        })
                        .execute();
                return true;
            }
        } else if ("expose_input_panel".equals(event.name)) {
            // Logs one exposure event per panel item, in panel order, tagged with the conversation
            // code.
            List<ChatInputItemVO> chatItemList = dynamicChatInputProvider.getChatExtendPanelItemList();
            for (ChatInputItemVO itemVO: chatItemList) {
                IMLogHelper.customExposeEvent(itemVO.actionName, mConversationCode);
            }
            return true;
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
