/*
 * Preloads the first page of chat messages for a conversation before the chat page opens, starting
 * from a bundle, a chat or push URL, or a detail-page intent. Each entry point builds a
 * ConversationIdentifier from its parameters, looks the conversation up in the per-account cache,
 * asks the registered IMessageDpProvider for a MessageDataProvider and starts a fetch. The URL and
 * intent entry points park that provider in the shared static map keyed by conversation
 * identifier; recyclePreLoadMessage later removes and returns it, so a fetch started early is
 * handed to the page instead of being repeated. clearDataProvider drops every parked provider.
 * Several paths skip work when the "im_bc" channel reports not logged in and also call
 * BcBizDataPreloadHelper.
 */
package com.taobao.preload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.preload.PageSizeHelper;
import com.taobao.message.chat.page.chat.chatparser.ParseParamTransformer;
import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chatparser.WXConstantsOut;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessagePreLoadHelper {

    /**
     * Written from pool threads by the async entry points and read by recyclePreLoadMessage, hence
     * a concurrent map; a later put for an equal identifier replaces the earlier provider. Entries
     * leave only through recyclePreLoadMessage's remove or clearDataProvider.
     */
    public static Map<ConversationIdentifier, MessageDataProvider> messageDataProviderMap = new ConcurrentHashMap<>(2);

    /**
     * Synchronous preload that does not park its provider: returns null when no provider factory
     * is registered for the account or the conversation is not cached, otherwise starts an
     * older-messages fetch sized for the biz type and returns the provider. The bundle must be
     * non-null.
     */
    public static MessageDataProvider preloadMessage(Bundle bundle, String identifier) {
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, identifier, "");
        if(messageDpProvider == null) {
            return null;
        }
        bundle.getString("datasourceType");
        String targetType = bundle.getString("targetType");
        String targetId = bundle.getString("targetId");
        String entityType = bundle.getString("entityType");
        // bizType may arrive as a String or an int; both become a string, e.g. int 11001 gives
        // "11001". A missing key is not a String, so getInt returns 0 and the identifier gets biz
        // type "0".
        Object bizObject = bundle.get("bizType");
        String bizType = "";
        if(bizObject instanceof String) {
            bizType = bizType + bizObject;
        }else {
            bizType = bizType + bundle.getInt("bizType");
        }
        ConversationIdentifier identifier1 = new ConversationIdentifier(Target.obtain(targetType, targetId), bizType + "", entityType);

        Conversation conversation = ConversationCacheManager.getInstance(identifier).getConversation(identifier1);
        if(conversation == null) {
            return null;
        }

        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider != null) {
            MessageLog.e("messageUILoad", "is not " +
                    "Downgrade chatIntentParse preload ");
            messageDataProvider.preloadMessage(FetchType.FetchTypeOld, PageSizeHelper.getInstance().getChatPageSize(bizType), null, null);
        }
        return messageDataProvider;
    }

    /**
     * 回收再次预加载
     */
    public static MessageDataProvider recyclePreLoadMessage(Bundle bundle, String identifier) {
      // Prefers a provider parked by an async preload: if one is stored under the resolved
      // identifier it is removed and returned without a new fetch, so each parked provider is used
      // once. Otherwise a fresh provider is built and preloaded, honoring a message code from the
      // bundle.
      IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, identifier, "");
      if(messageDpProvider == null) {
        return null;
      }
      String channelType = bundle.getString("datasourceType");
        String targetType = bundle.getString("targetType");
        String targetId = bundle.getString("targetId");
        String entityType = bundle.getString("entityType");
        Object bizObject = bundle.get("bizType");
        String bizType = "";
        if(bizObject instanceof String) {
            bizType = bizType + bizObject;
        }else {
            bizType = bizType + bundle.getInt("bizType");
        }
        String conversationCode = bundle.getString("conversation_code");
        ConversationIdentifier identifier1 = new ConversationIdentifier(Target.obtain(targetType, targetId), bizType + "", entityType);


         Conversation conversation = null;
        // For "im_bc" with a conversation code, the code is the cache key and, on a hit, the
        // cached conversation's own identifier replaces the bundle-built one, matching the key the
        // async paths park under. Without a code or for other channels the bundle-built identifier
        // is used.
        if(!TextUtils.isEmpty(conversationCode) && TextUtils.equals(channelType, "im_bc")) {
            conversation = ConversationCacheManager.getInstance(identifier).getConversation(conversationCode);
            if(conversation != null) {
                identifier1 = conversation.getConversationIdentifier();
            }
        }else {
            conversation = ConversationCacheManager.getInstance(identifier).getConversation(identifier1);
      }
      IAccount iAccount = AccountContainer.getInstance().getAccount(identifier);
      String userId = "";
      if(iAccount!= null){
        userId = iAccount.getLongNick();
      }
        // The map is checked before the null-conversation test, so a parked provider is returned
        // even when the cache lookup missed.
        MessageDataProvider messageDataProvider = messageDataProviderMap.remove(identifier1);
        if (messageDataProvider != null) {
          MessageLog.e("messageUILoad", " recyclePreLoadMessage get " +
              "messageDataProvider " + userId);
          return messageDataProvider;
        }
      MessageLog.e("messageUILoad", " recyclePreLoadMessage get " +
          "messageDataProvider is null ");
      if(conversation == null) {
        return null;
      }
      // Only "im_bc" conversations are gated on login, and the login state is asked for the
      // default identifier; a null account lets the preload continue.
      if(TextUtils.equals(conversation.getChannelType(),
          "im_bc")){
        if(iAccount!= null && !iAccount.isLogin(TaoIdentifierProvider.getIdentifier(),
            "im_bc")){
          MessageLog.e("messageUILoad", "--recyclePreLoadMessage is not login --");
          return null;
        }
      }
        // A null provider passes through: the private preloadMessage ignores it and null is
        // returned.
        messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        MessageLog.e("messageUILoad", "is not " +
            "Downgrade chatIntentParse preload " + userId);
        preloadMessage(bundle, messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(bizType));
        return messageDataProvider;
    }

    /**
     * Parses the chat URL's query into a bundle, resolves and preloads the conversation, and parks
     * the provider for recyclePreLoadMessage; preloadMessageFromPush runs it on a pool thread.
     */
    public static void asyncImPreloadMessage(String url, String identifier) {
      // The trace point with the URL is logged first, so it is recorded even when the method
      // returns early.
      MessageLog.FormatLog formatLog = new MessageLog.FormatLog.Builder().type(0).module
          (5).point(1)
          .ext("url", url).build();
      MessageLog.ftl(formatLog);
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, identifier, "");
        if(messageDpProvider == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Bundle bundle = UriUtil.getQueryParameterFromUri(uri);

        String targetId = ValueUtil.getString(bundle, bundle, "targetId", "");
        // Missing parameters fall back to target type "-1" and bizType -1, which yields identifier
        // biz type "-1".
        String targetType = ValueUtil.getString(bundle, bundle, "targetType", "-1");
        int bizTypeInt = ValueUtil.getInteger(bundle, bundle, "bizType", -1);
        String entityType = ValueUtil.getString(bundle, bundle, "entityType", "");
        // Target type "7" is looked up as "3", so targetType=7&targetId=x resolves to the same
        // identifier as targetType=3&targetId=x.
        if("7".equals(targetType)){
            targetType = "3";
        }
        String channelType = ValueUtil.getString(bundle, bundle, "datasourceType","");
      String conversationCode = ValueUtil.getString(bundle, bundle, "ccode" , "");
        ConversationIdentifier identifier1 = new ConversationIdentifier(Target.obtain(targetType, targetId), bizTypeInt + "", entityType);
        Conversation conversation = null;

        if(!TextUtils.isEmpty(conversationCode) && TextUtils.equals
            (channelType, "im_bc")) {
          conversation = ConversationCacheManager.getInstance(identifier).getConversation
              (conversationCode);
        }else {
          conversation = ConversationCacheManager.getInstance(identifier).getConversation
              (identifier1);
        }

        if(conversation == null) {
            return;
        }

        if(TextUtils.equals(conversation.getChannelType(),
            "im_bc")){
          IAccount account = AccountContainer.getInstance().getAccount
              (TaoIdentifierProvider.getIdentifier());
          if(account!= null && !account.isLogin(TaoIdentifierProvider.getIdentifier(),
              "im_bc")){
            MessageLog.e("messageUILoad", "--asyncImPreloadMessage is not login --");
            return;
          }
        }

        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider != null) {
            preloadMessage(bundle, messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(bizTypeInt + ""));
            // Keyed by the cached conversation's identifier rather than identifier1, so for a
            // ccode lookup the key equals what recyclePreLoadMessage derives from the same code.
            messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
            MessageLog.e("messageUILoad", "--asyncPreloadMessage end --");
        }
        // For bizType 11001 the menu and background data are also preloaded, e.g. bizTypeInt 11001
        // gives "11001" equal to "11001"; this runs even when no provider was obtained.
        int prepareBizType = 11001;
        if (TextUtils.equals(bizTypeInt+"", prepareBizType + "")) {
            String targetNick = ValueUtil.getString(bundle, bundle, "targetNick",  "");
            BcBizDataPreloadHelper.preloadData(targetNick, bundle);
        }
    }


  /**
   * Variant for "im_bc" URLs: checks login for the given identifier before anything else, defaults
   * bizType to 11001, and without a ccode looks up target type "3" with entity "U". Once a
   * conversation is found, BcBizDataPreloadHelper runs whether or not a provider was obtained.
   */
  public static void asyncImBCPreloadMessage(String url, String identifier) {
    IAccount account = AccountContainer.getInstance().getAccount(identifier);
    if(account!= null && !account.isLogin(identifier,
        "im_bc")){
      MessageLog.e("messageUILoad", "--asyncImBCPreloadMessage is not login --");
      return;
    }
    IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, identifier, "");
    if(messageDpProvider == null) {
      return;
    }
    Uri uri = Uri.parse(url);
    Bundle bundle = UriUtil.getQueryParameterFromUri(uri);
    String conversationCode = ValueUtil.getString(bundle, bundle, "ccode" , "");
    int bizType = ValueUtil.getInteger(bundle, bundle, "bizType", Integer.parseInt("11001"));
    Conversation conversation = null;
    if(!TextUtils.isEmpty(conversationCode)) {
      conversation = ConversationCacheManager.getInstance(identifier).getConversation
          (conversationCode);
    }else {
      String targetId = ValueUtil.getString(bundle, bundle, "targetId", "");
      ConversationIdentifier identifier1 = new ConversationIdentifier(Target
          .obtain("3", targetId), bizType + "", "U");
      conversation = ConversationCacheManager.getInstance(identifier)
          .getConversation(identifier1);
    }
    if(conversation == null) {
      return;
    }

    MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
    if(messageDataProvider != null) {
      // The query bundle is parsed again from the URI, and the page size comes from the cached
      // conversation's biz type, not the URL's.
      preloadMessage(UriUtil.getQueryParameterFromUri(uri), messageDataProvider,
          PageSizeHelper.getInstance().getChatPageSize(conversation.getConversationIdentifier().getBizType()));
      messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
      MessageLog.e("messageUILoad", "--asyncImBCPreloadMessage end -- " +
          "" + (account != null ? account.getLongNick() : ""));
    }
    String targetNick = ValueUtil.getString(bundle, bundle, "targetNick",  "");
    BcBizDataPreloadHelper.preloadData(targetNick, bundle);
  }

    /**
     * Preloads a conversation addressed by msgTypeId: target type is fixed at "-1" and the entity
     * type comes from the configured biz-type mapping, so a missing msgTypeId or an unmapped
     * bizType ends the call. No login check is made and no message code is used, so the fetch
     * always loads older messages.
     */
    public static void asyncImbaPreloadMessage(String url, String identifier) {
        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, identifier, "");
        if(messageDpProvider == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Bundle bundle = UriUtil.getQueryParameterFromUri(uri);
        String msgTypeId = ValueUtil.getString(bundle, bundle, "msgTypeId", "");
        if(TextUtils.isEmpty(msgTypeId)) {
            return;
        }

        String targetType = "-1";
        int bizTypeint = ValueUtil.getInteger(bundle, bundle, "bizType", -1);
        ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(bizTypeint + "");
        if(types == null) {
            MessageLog.e("messageUILoad", "asyncImbaPreloadMessage  types  is null ");
            return;
        }


        String entityType = types.entityType;
        ConversationIdentifier identifier1 = new ConversationIdentifier(Target.obtain(targetType, msgTypeId), bizTypeint + "", entityType);

        Conversation conversation = ConversationCacheManager.getInstance(identifier).getConversation(identifier1);

        if(conversation == null) {
            return;
        }

        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);
        if(messageDataProvider != null) {
            messageDataProvider.preloadMessage(FetchType.FetchTypeOld, PageSizeHelper.getInstance().getChatPageSize(bizTypeint + ""), null, null);
            messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
        }
    }

    /**
     * Preloads a user chat from an intent's extras for the default identifier: the conversation is
     * keyed by target type "3", entity "U" and bizType "11001" on the TARGET_USERID extra, which
     * must be non-empty.
     */
    public static void asyncFromDetailPreloadMessage(Intent intent) {
        if(intent == null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        String userNick = "";
      IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider
          .getIdentifier());
      if(account!= null && !account.isLogin(TaoIdentifierProvider.getIdentifier(),
          "im_bc")){
        MessageLog.e("messageUILoad", "--asyncFromDetailPreloadMessage is not login --");
        return;
      }
        // "to_user" wins; the TARGETID extra is read only when it is empty or missing.
        String targetId = bundle.getString("to_user");
        if(android.text.TextUtils.isEmpty(targetId)) {
            targetId = bundle.getString(WXConstantsOut.TARGETID);
        }
        if(!AccountUtils.isAliGroupAccount(targetId)) {
            userNick = "cntaobao" + targetId;
        }

        String userId = bundle.getString(WXConstantsOut.TARGET_USERID);
        if(TextUtils.isEmpty(userId)) {
            MessageLog.e("messageUILoad", "asyncFromDetailPreloadMessage is new & userId is null return");
            return;
        }

        IMessageDpProvider messageDpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class, TaoIdentifierProvider.getIdentifier(), "");
        if(messageDpProvider == null) {
            return;
        }

        String targetType = "3";
        String entityType = "U";
      String  bizType =    "11001";

        ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(targetType, userId), bizType + "", entityType);

        Conversation conversation = ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier()).getConversation(identifier);
        if(conversation == null) {
            return;
        }

        MessageDataProvider messageDataProvider = messageDpProvider.getMessageDataProvider(conversation);

        if(messageDataProvider != null) {
            messageDataProvider.preloadMessage(FetchType.FetchTypeOld, PageSizeHelper.getInstance().getChatPageSize(conversation.getConversationIdentifier().getBizType()), null, null);
            // Parked under the identifier built here rather than the conversation's own, so
            // recyclePreLoadMessage finds it only when its lookup produces an equal identifier.
            messageDataProviderMap.put(identifier, messageDataProvider);
            MessageLog.e("messageUILoad", "--asyncFromDetailPreloadMessage end --");
        }
        // userId is passed as the nick and the intent extras as the bundle, so the menu key is
        // built from the extras' "source" and "targetId" values.
        BcBizDataPreloadHelper.preloadData(userId, bundle);
    }

    /**
     * Only URLs beginning with that exact http prefix are handled; any other scheme or path
     * returns at once. The preload and the template sync init are handed to the thread pool as one
     * task.
     */
    public static void preloadMessageFromPush(final String pushOpenURl, final String identifier) {
        if (TextUtils.isEmpty(pushOpenURl) || !pushOpenURl.startsWith("http://tb.cn/n/im/dynamic/chat.html")) {
            return;
        }
        MessageLog.e("messageUILoad", "-push preloadMessage " + pushOpenURl);
        //实时进行预加载消息
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                asyncImPreloadMessage(pushOpenURl, identifier);
              // Template sync is initialized after the preload within the same task, and only when
              // the service is registered.
              ITemplateSyncService templateSyncService = DelayInitContainer
                  .getInstance().get(ITemplateSyncService.class);
              if(templateSyncService != null){
                templateSyncService.init();
              }
            }
        });
    }

    /**
     * Drops all parked providers, so the next recyclePreLoadMessage builds and preloads a fresh
     * one.
     */
    public static void clearDataProvider() {
        messageDataProviderMap.clear();
    }

    /**
     * When ParseParamTransformer yields a message code from the bundle, fetches newer messages
     * anchored at that code; otherwise fetches older messages with no anchor. A null provider is
     * ignored.
     */
    private static void preloadMessage(Bundle bundle, MessageDataProvider messageDataProvider, int pageSize) {
        if(messageDataProvider != null) {
            MsgCode messageCode = ParseParamTransformer.getInitMessageCode(bundle, null);
            if(messageCode != null) {
                MessageLog.e("messageUILoad", "search message preload ");
              messageDataProvider.preloadMessage(FetchType.FetchTypeNew, pageSize, null, messageCode);
            }else {
              messageDataProvider.preloadMessage(FetchType.FetchTypeOld, pageSize, null, null);
            }
        }
    }
}
