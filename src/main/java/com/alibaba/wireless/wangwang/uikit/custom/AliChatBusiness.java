/*
 * Builds the chat screen's custom title, optional second title and self-help toolbar from identity
 * data fetched for the conversation peer, and gives a seller on the main account a quick-reply
 * entry in the input bar. Callers first pass in the title container and conversation, the toolbar
 * container and the biz service through the three setters. After that, getAliIdentity sends the
 * request, and its callback picks a label from the logged-in user's role and the peer's
 * personalTag. bindTitleData then fills the title view with the peer name, label, online status
 * and either shop links or an account-switch view. Whether the user is on the main account is read
 * from the Activity intent's "loginId" extra, and that result gates the toolbar, second title,
 * quick reply and shop links.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.ui.common.clipboard.OnEditTextDrawableClickListener;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.uikit.phase.AliQuickReplyFragment;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingWinportTitleView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

public class AliChatBusiness {

    /**
     * Matched against result.personalTag to choose the label branch. PERSON_IDENTITY_BUYER is
     * never compared here, so a peer with that tag takes the final else branch.
     */
    public static final int PERSON_IDENTITY_SELLER = 1;
    public static final int PERSON_IDENTITY_BUYER = 2;
    public static final int PERSON_IDENTITY_ALI = 3;

    /**
     * Replaced with a new fragment on every quick-reply tap and in refreshQuickReply; only the
     * latest one is referenced.
     */
    private AliQuickReplyFragment aliQuickReplyFragment;
    /**
     * Receives the title view and, for the main account, the second title. It must be set before a
     * response arrives, because the callback calls removeAllViews on it without a null check.
     */
    private ViewGroup customTitleContainer;
    /**
     * Must be non-null when the main account receives a response, since the toolbar is added to it
     * without a check.
     */
    private ViewGroup customSelfHelpViewContainer;
    /**
     * getAliIdentity does nothing while this is null, and the callback and bindTitleData then rely
     * on it being set.
     */
    private YWConversation conversation;
    /**
     * The quick-reply code in getAliIdentity dereferences this without a check; refreshQuickReply
     * checks it first.
     */
    private IMChattingBizService bizService;

    /**
     * The context is not kept. Only the container and conversation are stored, for getAliIdentity
     * to use later.
     */
    public void setCustomTitleView(ViewGroup customTitleContainer, Context context,
                                   YWConversation conversation) {
        Log.e("talkbusinesswangwang", "getAliIdentity setCustomTitleView");
        this.customTitleContainer = customTitleContainer;
        this.conversation = conversation;
    }

    public void setCustomSelfHelpMenu(ViewGroup customSelfHelpViewContainer) {
        this.customSelfHelpViewContainer = customSelfHelpViewContainer;
    }

    public void setBizService(IMChattingBizService bizService) {
        this.bizService = bizService;
    }

    /**
     * The main-account check runs before the request, so the callback uses the account state from
     * call time. The request carries the peer name and 1 when the peer is a platform member,
     * otherwise 0.
     */
    public void getAliIdentity(final Context context) {
        final boolean isMainAccount = isMainAccount(context);
        if (conversation == null) {
            return;
        }
        WWRequestApi.getAliIdentity(WWAliUtil.getName(conversation.getConversationId()), WWAliUtil.isAliMember(conversation.getConversationId()) ? 1L : 0L, new V5RequestListener<ChattitlebarinfoResponseData>() {
            @Override
            public void onUIDataArrive(Object requestTag, ChattitlebarinfoResponseData result) {
                Log.e("talkbusinesswangwang", "getAliIdentity onUIDataArrive");
                if (result != null) {
                    // A new instance is made per response. It caches its views, so every
                    // getCustomTitle call in this callback returns the same view, and the view
                    // bound by bindTitleData is the one added to the container.
                    IAliChatCustom aliChatCustom = new AliChatCustomImpl();
                    // Calling getCustomToolbar here already creates the toolbar view and starts
                    // its data request, whatever role the response reports.
                    if (isMainAccount && aliChatCustom.getCustomToolbar(context, conversation) != null) {
                        customSelfHelpViewContainer.removeAllViews();
                    }
                    // loginUserTag 1: the logged-in user is a seller
                    if (1 == result.loginUserTag) {
                        String name = "";
                        String url = "";
                        if (PERSON_IDENTITY_ALI == result.personalTag) {
                            Log.v("talkbusinesswangwang", "主标题卖家看小二");
                            name = "阿里巴巴集团";
                        } else if (PERSON_IDENTITY_SELLER == result.personalTag) {
                            Log.v("talkbusinesswangwang", "主标题卖家看卖家");
                            name = result.companyName;
                            url = result.companyUrl;
                        } else {
                            Log.v("talkbusinesswangwang", "主标题卖家看其他");
                            name = getLable(result);
                        }
                        bindTitleData(context, aliChatCustom.getCustomTitle(context, conversation), result.shopUrl, result.logoUrl, name, url);
                        // Clearing the container avoids stacking title views when responses
                        // repeat. The toolbar container is cleared above before a toolbar is added.
                        customTitleContainer.removeAllViews();
                        if (aliChatCustom.getCustomTitle(context, conversation) != null) {
                            customTitleContainer.addView(aliChatCustom.getCustomTitle(context, conversation));
                        }
                        if (isMainAccount && aliChatCustom.getCustomToolbar(context, conversation) != null) {
                            customSelfHelpViewContainer.addView(aliChatCustom.getCustomToolbar(context, conversation));
                        }
                    } else {
                        // Any loginUserTag other than 1 is treated as a buyer. Each branch binds,
                        // clears and re-adds the title, but the toolbar container is not cleared
                        // here.
                        if (PERSON_IDENTITY_ALI == result.personalTag) {
                            Log.v("talkbusinesswangwang", "主标题买家看阿里");
                            String name = "阿里巴巴集团";
                            bindTitleData(context, aliChatCustom.getCustomTitle(context, conversation), result.shopUrl, result.logoUrl, name, "");
                            customTitleContainer.removeAllViews();
                            if (aliChatCustom.getCustomTitle(context, conversation) != null) {
                                customTitleContainer.addView(aliChatCustom.getCustomTitle(context, conversation));
                            }
                            if (isMainAccount && aliChatCustom.getCustomToolbar(context, conversation) != null) {
                                customSelfHelpViewContainer.addView(aliChatCustom.getCustomToolbar(context, conversation));
                            }
                        } else if (PERSON_IDENTITY_SELLER == result.personalTag) {
                            Log.v("talkbusinesswangwang", "主标题买家看卖家");
                            String name = result.companyName;
                            String url = result.companyUrl;
                            bindTitleData(context, aliChatCustom.getCustomTitle(context, conversation), result.shopUrl, result.logoUrl, name, url);
                            customTitleContainer.removeAllViews();
                            if (aliChatCustom.getCustomTitle(context, conversation) != null) {
                                customTitleContainer.addView(aliChatCustom.getCustomTitle(context, conversation));
                            }
                            if (isMainAccount && aliChatCustom.getCustomToolbar(context, conversation) != null) {
                                customSelfHelpViewContainer.addView(aliChatCustom.getCustomToolbar(context, conversation));
                            }
                        } else {
                            Log.v("talkbusinesswangwang", "主标题买家看其他");
                            // The friend check here goes through WWAliUtil.isFriend, while
                            // getLable decides from the contact type.
                            String name = WWAliUtil.isFriend(conversation.getConversationId()) ? "好友" : "陌生人";
                            bindTitleData(context, aliChatCustom.getCustomTitle(context, conversation), result.shopUrl, result.logoUrl, name, "");
                            customTitleContainer.removeAllViews();
                            if (aliChatCustom.getCustomTitle(context, conversation) != null) {
                                customTitleContainer.addView(aliChatCustom.getCustomTitle(context, conversation));
                            }
                            if (isMainAccount && aliChatCustom.getCustomToolbar(context, conversation) != null) {
                                customSelfHelpViewContainer.addView(aliChatCustom.getCustomToolbar(context, conversation));
                            }
                        }
                    }
                    // Added after the title, so the container holds the title first and the second
                    // title below it.
                    if (isMainAccount && aliChatCustom.getCustomSecondTitle(context, conversation) != null) {
                        customTitleContainer.addView(aliChatCustom.getCustomSecondTitle(context, conversation));
                    }
                    //快捷短语
                    if (1 == result.loginUserTag && isMainAccount) {
                        Log.v("talkbusinesswangwang", "工具栏卖家要展示快捷短语入口");
                        bizService.getChattingReplyBar().setInputEditTextRightDrawable(context.getResources().getDrawable(R.drawable.ali_chat_tool_bar_quick_reply), new OnEditTextDrawableClickListener() {
                            @Override
                            public void onClick() {
                                UTLog.pageButtonClick("page_talk_quick_reply");
                                aliQuickReplyFragment = new AliQuickReplyFragment();
                                bizService.getChattingReplyBar().showReplyFragment(aliQuickReplyFragment, DisplayUtil.dipToPixel(300.0F));
                            }
                        });
                    }
                }
            }

            @Override
            public void onUIProgress(Object requestTag, String stage, int process, int total) {
            }
        });
    }

    /**
     * Starts from the stored login id, but an Activity context replaces it with the intent's
     * "loginId" extra, which is null when the extra is absent.
     */
    private boolean isMainAccount(final Context context) {
        String loginId = LoginStorage.getInstance().getLoginId();
        if (context instanceof Activity) {
            final Activity activitiy = (Activity) context;
            loginId = activitiy.getIntent()
                    .getStringExtra("loginId");
        }
        return MultiAccountServiceManager.getInstance().isMainAccount(loginId);
    }

    /**
     * Joins tagList with " | " and puts levelName in front. Example: levelName "Gold" with tags
     * [A, B] gives "Gold | A | B", and levelName alone gives "Gold". When both are empty, the main
     * account's contact service decides between the friend and stranger labels. The result stays
     * "" if that lookup does not return a Contact.
     */
    private String getLable(ChattitlebarinfoResponseData result) {
        String title = "";
        String tags = "";
        IYWContact wximContact;
        if (!CollectionUtil.isEmpty(result.tagList)) {
            for (String tag : result.tagList) {
                // Only an element found at position 0 is added without a leading separator.
                if (result.tagList.indexOf(tag) == 0) {
                    tags = tags + tag;
                } else {
                    tags = tags + " | " + tag;
                }
            }
        }
        if (!TextUtils.isEmpty(result.levelName) && !TextUtils.isEmpty(tags)) {
            title = result.levelName + " | " + tags;
        } else if (!TextUtils.isEmpty(result.levelName) && TextUtils.isEmpty(tags)) {
            title = result.levelName;
        } else if (TextUtils.isEmpty(result.levelName) && !TextUtils.isEmpty(tags)) {
            title = tags;
        } else if (TextUtils.isEmpty(result.levelName) && TextUtils.isEmpty(tags)) {
            wximContact = MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit().getContactService().getWXIMContact(WWAliUtil.getPrefix(conversation.getConversationId()), WWAliUtil.getName(conversation.getConversationId()));
            if (wximContact instanceof Contact) {
                // contact type 1 marks a friend
                title = wximContact != null && ((Contact) wximContact).getType() == 1 ? "好友" : "陌生人";
            }
        }
        return title;
    }

    /**
     * Unlike isMainAccount(), this method assumes the main account when the context is not an
     * Activity, and checks the intent's id only for an Activity.
     */
    private void bindTitleData(final Context context, AliChatTitleView aliChatTitleView, String shopUrl, String logoUrl, String name, String url) {
        String loginId = LoginStorage.getInstance().getLoginId();

        boolean isMainAccount = true;
        if (context instanceof Activity) {
            final Activity activitiy = (Activity) context;
            loginId = activitiy.getIntent()
                    .getStringExtra("loginId");
            isMainAccount = MultiAccountServiceManager.getInstance().isMainAccount(loginId);
        }

        YWIMKit imKit = MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit();

        // Title text and the detail-page click are set only when a conversation id exists and the
        // main account's IM kit is available. Otherwise the view keeps its earlier title.
        if (conversation != null && imKit != null && !TextUtils.isEmpty(conversation.getConversationId())) {
            String showName = WWAliUtil.getShowName(loginId, conversation);
            aliChatTitleView.setTitle(showName);
            aliChatTitleView.setDetailViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WWNavUtil.goFriendDetail(context, conversation.getConversationId());
                }
            });
        }
        // A sub-account, or an empty name, shows the login id as an unlinked label. Example: a
        // sub-account viewing a seller sees its own login id, not the company name.
        if (isMainAccount && !TextUtils.isEmpty(name)) {
            Log.v("talkbusinesswangwang", "主标题展示副标题公司入口");
            aliChatTitleView.setLabel(name, url);
        } else {
            aliChatTitleView.setLabel(loginId, null);
        }
        // The contact is looked up under the active login id; an online status of 0 lights the
        // online indicator.
        IYWContact wximContact = WWAliUtil.getContactById(loginId, conversation.getConversationId());
        if (wximContact instanceof Contact) {
            // online status 0 means online
            aliChatTitleView.setOnlineStatus(((Contact) wximContact).getOnlineStatus() == 0);
        }
        // Shop entrance and logo are set only on the main account, and only when their URLs are
        // non-empty. A sub-account gets an account-switch view for its login id.
        if (isMainAccount) {
            if (aliChatTitleView instanceof AliChattingWinportTitleView) {
                if (!TextUtils.isEmpty(shopUrl)) {
                    Log.v("talkbusinesswangwang", "主标题展示进店入口");
                    ((AliChattingWinportTitleView) aliChatTitleView).setEntranceUrl(shopUrl);
                }
                if (!TextUtils.isEmpty(logoUrl)) {
                    Log.v("talkbusinesswangwang", "主标题展示店铺logo");
                    ((AliChattingWinportTitleView) aliChatTitleView).setLogoView(logoUrl);
                }
            }
        } else {
            if (aliChatTitleView instanceof AliChattingWinportTitleView) {
                ((AliChattingWinportTitleView) aliChatTitleView).setChangeAccountView(context, loginId);
            }
        }
    }

    /**
     * Reopens the quick-reply panel with a new fragment at the same 300 dp height; does nothing
     * before setBizService.
     */
    public void refreshQuickReply() {
        if (bizService == null) {
            return;
        }
        aliQuickReplyFragment = new AliQuickReplyFragment();
        bizService.getChattingReplyBar().showReplyFragment(aliQuickReplyFragment, DisplayUtil.dipToPixel(300.0F));
    }
}
