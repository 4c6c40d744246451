/*
 * Builds the chat screen's header and the fixed views above the message list for one conversation
 * partner. After setTarget, fetchAndBindData asks ChatTitleFetcher for the partner's identity. The
 * callback turns the identity into a subtitle, a shop link and a header view, and also broadcasts
 * identity events to the chat layers. When both identity tags match, a second request chooses
 * between an audio/video header (with an optional one-time dialog) and the plain header. A
 * recommend toolbar is added to the input area when its request finishes, and
 * showRecommendView/hideRecommendView keep a flag so the toolbar respects visibility set before it
 * exists.
 */
package com.alibaba.wireless.im.ui.chat.title;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dai.tipstask.TipsTask;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.ui.chat.recommend.RecommendActionView;
import com.alibaba.wireless.im.ui.chat.view.ChatCustomViewImpl;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWVideoChatIdentityData;
import com.alibaba.wireless.wangwang.ui2.widget.VideoChatDialog;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ChatTitleBuilder {
    interface TitleCallBack {
        void onBindData(ChattitlebarinfoResponseData data);
    }
    /**
     * Set after the video dialog is shown, so each builder shows it at most once.
     */
    private boolean hasShownDialog;
    /**
     * Remembered separately from the view because the toolbar is created later, inside an
     * asynchronous callback.
     */
    private boolean hideRecommendView = false;
    private ChatCustomViewImpl chatCustomView = new ChatCustomViewImpl();
    private String targetId;
    private String targetLoginId;
    private final Activity mContext;

    private RecommendActionView recommendActionView;
    private HeaderContract.Interface mHeader;
    private final Conversation mConversation;
    private ChatComponent chat;
    DebugView debugView;

    /**
     * Reads bizType from the chat runtime parameters and the conversation code, and writes both
     * into the debug view; the code also goes to chatCustomView.
     */
    public ChatTitleBuilder(Activity context, HeaderContract.Interface header, ChatComponent chatComponent,Conversation conversation) {
        mContext = context;
        mConversation = conversation;
        mHeader = header;
        chat = chatComponent;
        int bizType = chat.getRuntimeContext().getParam().getInt("bizType");
        String conversationCode = mConversation.getConversationCode();
        debugView = new DebugView(context);
        debugView.setContent(bizType,conversationCode);
        chatCustomView.setmConversationCode(conversationCode);
    }

    /**
     * Must be called before fetchAndBindData, which reads targetLoginId for every request, and
     * before the dialog buttons use both ids.
     */
    public void setTarget(String targetId, String targetLoginId) {
        this.targetId = targetId;
        this.targetLoginId = targetLoginId;
    }


    /**
     * Starts the identity request; all header binding happens later in its callback. The scene
     * request and TipsTask.preLoadModel start at once, whatever the identity request returns.
     */
    public void fetchAndBindData() {

        ChatTitleFetcher.getAliIdentity(targetLoginId, new TitleCallBack() {
            @Override
            public void onBindData(ChattitlebarinfoResponseData data) {

                // With no data, the header shows only the partner's name: there is no subtitle and
                // the right item is hidden. The return also skips the top header view, the
                // recommend toolbar and the identity event.
                if (data == null) {
                    bindTitleData(null, null, null);
                    DLog.e("Mtop", "31013", data != null ? data.toString() : "", "");
                    return;
                }
                boolean isXiaoEr = false;

                String personTitle = "";
                // The subtitle is chosen by checking personalTag before loginUserTag. personalTag
                // 3 gives a fixed label, and personalTag 1 gives the company name. Otherwise,
                // loginUserTag 1 gives a text built from the level and tags, and every other case
                // gives a fixed fallback label.
                if (3 == data.personalTag) {
                    personTitle = "示例企业";
                } else if (1 == data.personalTag) {
                    IMLogHelper.customExposeEvent("gongsiming",mConversation.getConversationCode());
                    personTitle = data.companyName;
                    String personUrl = data.companyUrl;
                } else if (1 == data.loginUserTag) {
                    StringBuilder personTagBuilder = new StringBuilder();
                    // Tags are joined with " | ", so ["a","b"] becomes "a | b".
                    if (!CollectionUtil.isEmpty(data.tagList)) {
                        for (String tag : data.tagList) {
                            if (data.tagList.indexOf(tag) == 0) {
                                personTagBuilder.append(tag);
                            } else {
                                personTagBuilder.append(" | ");
                                personTagBuilder.append(tag);
                            }
                        }
                    }
                    // Combines the level and the tags: level "L" with tags "a | b" gives "L | a |
                    // b". Level alone or tags alone are used as they are, and if both are empty
                    // the fixed fallback label is used.
                    if (!TextUtils.isEmpty(data.levelName) && !TextUtils.isEmpty(personTagBuilder.toString())) {
                        personTitle = data.levelName + " | " + personTagBuilder;
                    } else if (!TextUtils.isEmpty(data.levelName) && TextUtils.isEmpty(personTagBuilder.toString())) {
                        personTitle = data.levelName;
                    } else if (TextUtils.isEmpty(data.levelName) && !TextUtils.isEmpty(personTagBuilder.toString())) {
                        personTitle = personTagBuilder.toString();
                    } else {
                        personTitle = "好友";
                    }
                } else {
                    personTitle = "好友";
                }
                bindTitleData(personTitle, data.logoUrl, data.shopUrl);

                if (!TextUtils.isEmpty(personTitle)) {
                    //UT:记录二级标题
                    UTLog.viewExpose("Msg_WWChat_NavSubtitle");
                }
                if (data.loginUserTag == 3) {
                    isXiaoEr = true;
                }
                // isXiaoEr is reassigned after it is declared, so it is copied into a final local
                // for the anonymous listener.
                if (2 == data.loginUserTag && 1 == data.personalTag) {// 查询对方的音视频洽谈权限，失败时退回普通二级标题
                    final boolean finalIsXiaoEr = isXiaoEr;
                    ChatTitleFetcher.getVideoChatIdentity(IMNameUtil.getShortName(targetLoginId), new V5RequestListener<WWVideoChatIdentityData>() {
                        @Override
                        public void onUIProgress(Object source, String key, int progress, int total) {

                        }

                        @Override
                        public void onUIDataArrive(Object source, WWVideoChatIdentityData wwVideoChatIdentityData) {
                            // On success, the audio/video subtitle view replaces the plain top
                            // view, and layers receive the audio and video permission flags. A
                            // null response or a failed one falls back to the plain top view.
                            if (wwVideoChatIdentityData != null && wwVideoChatIdentityData.getSuccess()) {
                                addMessageFlowHeader(chatCustomView.getVideoSecondTitle(mContext, wwVideoChatIdentityData));
                                // Scrolls to the bottom so the newly added fixed header does not
                                // push the latest messages out of view.
                                chat.getMessageFlowInterface().scrollToBottom();
                                checkVideoDialog();
                                NotifyEvent secondTitleEvent = new NotifyEvent<>("PERSON_IDENTITY_VIDEO_EVENT");
                                secondTitleEvent.boolArg0  = wwVideoChatIdentityData.getAudioAuth();
                                secondTitleEvent.boolArg1  = wwVideoChatIdentityData.getVideoAuth();
                                chat.getRuntimeContext().getLayerManager().notifyLayers(secondTitleEvent);

                            } else {
                                addTop(finalIsXiaoEr);
                            }
                        }
                    });
                } else {
                    addTop(isXiaoEr);
                }
                // The runnable runs only when the recommend request calls it back. It creates the
                // toolbar at that point and applies any hide request that arrived earlier.
                chatCustomView.handleRecommendRequest(mContext, IMNameUtil.getShortName(targetLoginId), new Runnable() {
                    @Override
                    public void run() {
                        recommendActionView = chatCustomView.getCustomToolbar(mContext);
                        if (hideRecommendView) {
                            recommendActionView.setVisibility(View.GONE);
                        }
                        chat.addInputHeader(recommendActionView, true);
                        chat.getMessageFlowInterface().scrollToBottom();
                    }
                });
                // Layers receive both raw tag values (intArg0 = loginUserTag, intArg1 =
                // personalTag), whichever subtitle was chosen.
                NotifyEvent notifyEvent = new NotifyEvent<>("PERSON_IDENTITY_EVENT");
                notifyEvent.intArg0 = data.loginUserTag;
                notifyEvent.intArg1 = data.personalTag;
                chat.getRuntimeContext().getLayerManager().notifyLayers(notifyEvent);
            }
        });
        ChatTitleFetcher.getScene(targetLoginId);
        TipsTask.preLoadModel();
    }


    /**
     * Adds the plain top view. Its runnable scrolls the message list to the bottom when
     * chatCustomView calls it.
     */
    private void addTop(boolean isXiaoEr) {
        View topView = chatCustomView.getOldSecondTitle(mContext, IMNameUtil.getShortName(targetLoginId), isXiaoEr, new Runnable() {
            @Override
            public void run() {
                chat.getMessageFlowInterface().scrollToBottom();
            }
        });
        addMessageFlowHeader(topView);
    }

    /**
     * In debug builds the debug view, which shows bizType and conversation code, is added after
     * each top view.
     */
    private void addMessageFlowHeader(View topView) {
        chat.getMessageFlowInterface().addFixedHeaderView(topView);
        if(Global.isDebug()){
            chat.getMessageFlowInterface().addFixedHeaderView(debugView);
        }
    }

    /**
     * Shown only when the launching intent carries the extra "show_dialog" with the exact value
     * "true". The confirm button starts a video call, the cancel button starts an audio call, and
     * each closes the dialog.
     */
    private void checkVideoDialog() {
        if ("true".equals(mContext.getIntent().getStringExtra("show_dialog")) && !hasShownDialog) {
            final VideoChatDialog dialog = new VideoChatDialog(mContext);
            dialog.setContent("该商家已开启深度洽谈接待，您可对其发起语音或视频洽谈。");
            dialog.setFirstButton(R.drawable.video_chat_dialog_audio);
            dialog.setSecondButton(R.drawable.video_chat_dialog_video);
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavHelper.callVideo(mContext, targetId, targetLoginId);
                    dialog.dismiss();
                }
            });
            dialog.setOnCancleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavHelper.callAudio(mContext, targetId, targetLoginId);
                    dialog.dismiss();
                }
            });
            dialog.show();
            hasShownDialog = true;
        }
    }

    /**
     * Uses the conversation's "displayName" view entry when it is a String, and otherwise the
     * conversation name.
     */
    private String getTargetName() {
        return mConversation.getViewMap().get("displayName") instanceof String ? (String) mConversation.getViewMap().get("displayName") : mConversation.getConversationContent().getConversationName();
    }

    /**
     * The title is plain text. The subtitle is sent only when non-empty, as a rich-text value
     * holding a JSON list: an optional 8dp shop icon, then the text capped at 20 characters.
     */
    private void setTitle(String title, String subTitle, String shopIconUrl) {
        DynamicViewVO titleVO = new DynamicViewVO();
        titleVO.attr = new Attr();
        titleVO.attr.viewType = "text";
        titleVO.attr.viewValue = title;
        titleVO.style = new Style();
        titleVO.style.fontSize = 30;
        titleVO.style.fontColor = "#333333";
        mHeader.setTitle(titleVO);

        DynamicViewVO subTitleVO = new DynamicViewVO();
        // An empty subtitle means setSubTitle is not called at all, and the empty subTitleVO is
        // discarded.
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleVO.attr = new Attr();
            subTitleVO.attr.viewType = "richtext";

            List<DynamicViewVO> viewVOList = new ArrayList<>();
            if (!TextUtils.isEmpty(shopIconUrl)) {
                DynamicViewVO shopIcon = new DynamicViewVO();
                shopIcon.attr = new Attr();
                shopIcon.attr.viewType = "webImage";
                shopIcon.attr.viewValue = shopIconUrl;
                shopIcon.style = new Style();
                shopIcon.style.width = DisplayUtil.dip2px(mContext, 8.0F);
                shopIcon.style.height = DisplayUtil.dip2px(mContext, 8.0F);
                viewVOList.add(shopIcon);
            }
            DynamicViewVO subTitleText = new DynamicViewVO();
            subTitleText.attr = new Attr();
            subTitleText.attr.viewType = "text";
            subTitleText.attr.viewValue = subTitle;
            subTitleText.style = new Style();
            subTitleText.style.fontSize = 20;
            subTitleText.style.fontColor = "#666666";
            subTitleText.style.maxLength = 20;
            viewVOList.add(subTitleText);

            subTitleVO.attr.viewValue = JSON.toJSONString(viewVOList);
            mHeader.setSubTitle(subTitleVO);
        }
    }

    /**
     * Sets the title, the fixed "more" icon and a right item. The right item is a text link to
     * shopActionUrl, or a hidden item when there is no URL, so the header receives a right item on
     * every bind.
     */
    private void bindTitleData(String personInfoTitle, String personInfoLogo, String shopActionUrl) {
        setTitle(getTargetName(), personInfoTitle, personInfoLogo);
        //设置headerBar更多按钮
        DynamicViewVO headerBarMore = new DynamicViewVO();
        headerBarMore.attr = new Attr();
        headerBarMore.attr.viewType = "localImage";
        headerBarMore.attr.viewValue = "im_chat_title_person";
        headerBarMore.style = new Style();
        headerBarMore.style.width = 33;
        headerBarMore.style.height = 96;
        headerBarMore.action = new Action();
        headerBarMore.action.actionType = "link";
         mHeader.setMoreItem(headerBarMore);
        DynamicViewVO rightTitle = new DynamicViewVO();
        if (!TextUtils.isEmpty(shopActionUrl)) {
            rightTitle.attr = new Attr();
            rightTitle.attr.viewType = "text";
            rightTitle.attr.viewValue = "进店";
            rightTitle.style = new Style();
            rightTitle.style.fontSize = 28;
            rightTitle.style.fontColor = "#333333";
            rightTitle.action = new Action();
            rightTitle.action.actionType = "link";
            rightTitle.action.actionValue = shopActionUrl;
            // Exposure is logged only when the shop link is actually shown.
            UTLog.viewExpose("Msg_WWChat_ToShop");
        } else {
            rightTitle.attr = new Attr();
            rightTitle.attr.show = false;
        }

        mHeader.setRightItem(rightTitle);
    }

    /**
     * Updates the flag first, so a toolbar that does not exist yet will be created visible.
     */
    public void showRecommendView() {
        hideRecommendView = false;
        if (recommendActionView != null) {
            recommendActionView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the flag even before the toolbar exists; the recommend callback hides it as soon as it
     * is created.
     */
    public void hideRecommendView() {
        hideRecommendView = true;
        if (recommendActionView != null) {
            recommendActionView.setVisibility(View.GONE);
        }
    }
}
