/*
 * Resolves the Conversation, and on most routes a Profile, for a chat page's ChatIntentContext as
 * one step of an RxJava pipeline. apply passes through contexts that already hold a conversation
 * and rejects those missing bizType or a type string. It then routes by dataSourceType: "im_bc"
 * goes to a ccode-based or target-based lookup that also loads a profile, "imba" loads
 * conversation and profile together, and any other value loads only the conversation. Each route
 * tries ConversationCacheManager first and falls back to RxConversationService, putting the loaded
 * conversation back into the cache. The helpers mutate the shared context in place and emit that
 * same object; apply then errors if no conversation was set and finally runs
 * UpdateParamsFromConversationConsumer.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.util.RxUtil;
import com.taobao.message.datasdk.facade.bc.splitflow.ConversationIdFetcher;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.utils.ExtraUtils;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Keeps no instance state; everything it reads or writes lives on the ChatIntentContext flowing
 * through it.
 */
public class LoadConversationTransformer implements ObservableTransformer<ChatIntentContext,ChatIntentContext> {

    private static final String TAG = "LoadConTransformer";
    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        // Validation failures are returned as error Observables rather than thrown, so the first
        // failing check reaches the subscriber's onError and the later checks are skipped. A
        // context that already carries a conversation skips validation and the start-time stamp,
        // but still passes through the null check and UpdateParamsFromConversationConsumer below.
        return upstream.flatMap((context) -> {
            if(context.conversation != null) return Observable.just(context);
            // Only -1 counts as unset here; a bizType of 0 passes and is later sent to the profile
            // service as "-1".
            if(context.bizType == -1) {
                return Observable.error(new IllegalStateException("loadConversation bizType is invalid"));
            }
            if(TextUtils.isEmpty(context.entityType)) {
                return Observable.error(new IllegalStateException("loadConversation entityType is invalid"));
            }
            if(TextUtils.isEmpty(context.targetType)) {
                return Observable.error(new IllegalStateException("loadConversation targetType is invalid"));
            }
            if(TextUtils.isEmpty(context.dataSourceType)) {
                return Observable.error(new IllegalStateException("loadConversation dataSourceType is invalid"));
            }
            MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(3).point(2).ext("bizType", String.valueOf(context.bizType), "targetType", context.targetType, "targetId", context.targetId).build());
            // Uptime millis are used so the stored start time is not shifted by wall-clock
            // changes; the entry exists only for contexts that actually went through loading.
            context.contextMap.put("startLoadConversationTime", SystemClock.uptimeMillis());
            // Only exact, case-sensitive matches pick the two special routes; every other
            // non-empty value falls through to getConversation.
            if("im_bc".equals(context.dataSourceType)){
                return getBCConversation(context);
            }else if ("imba".equals(context.dataSourceType)){
                return getConversationAndProfile(context);
            }
            else {
                return getConversation(context);
            }
        }).doOnNext((context) -> {
            // The helpers emit the context even when the service returned no conversation, leaving
            // it null; this turns that case into an InvalidParameterException so the consumer
            // after it always sees a conversation.
            if(context.conversation == null)
            {
                throw new InvalidParameterException("load conversation node fail");
            }
        }).doOnNext(new UpdateParamsFromConversationConsumer());
    }

    /**
     * With a non-empty ccode, looks the conversation up in the cache by ccode and fills
     * conversation, profile, contactId, targetId and possibly targetNick from a hit; a miss loads
     * by ccode remotely, and an empty ccode falls back to the target-based lookup.
     */
    private static ObservableSource<ChatIntentContext> getBCConversation(final ChatIntentContext context){
        if(!TextUtils.isEmpty(context.ccode)){
            Conversation cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(context.ccode);
            if(cacheConversation!=null){
                Profile profile = buildProfile(cacheConversation,context);
                context.conversation = cacheConversation;
                context.profile = profile;
                context.contactId = cacheConversation.getConversationIdentifier().getTarget().getTargetId();
                // A nick supplied by the caller wins; otherwise the conversation's ext nick is
                // tried, then ExtraUtils.getImPassNick, and if both are empty the miss is only
                // logged and targetNick stays empty.
                if(TextUtils.isEmpty(context.targetNick)){
                    context.targetNick = NewConversationExtUtil.getUserNick(cacheConversation);
                    if(TextUtils.isEmpty(context.targetNick)){
                        MessageLog.e("ChatIntentParser"," getBCConversation targetNick is null ");
                       context.targetNick = ExtraUtils.getImPassNick(context.identifier,cacheConversation);
                       if(TextUtils.isEmpty(context.targetNick)){
                           MessageLog.e("ChatIntentParser","  targetNick is null ");
                       }
                    }
                }
                // Logs the incoming targetId; the next statement replaces it with the cached
                // conversation's target id, so after this hit targetId and contactId hold the same
                // value.
                MessageLog.e("ChatIntentParser"," getBCConversation "+context.targetId);

                context.targetId = cacheConversation.getConversationIdentifier().getTarget().getTargetId();
                // Emits synchronously; UpdateProfileConsumer may then schedule a delayed
                // background profile refresh without holding up the stream.
                return Observable.just(context).doOnNext(new UpdateProfileConsumer());
            }else {
                MessageLog.e("ChatIntentParser","getBCConversation getCacheConversation is null "+context.ccode);
                return getBcProfileAndConversationByCCode(context);
            }
        }else {
            return getBcProfileAndConversation(context);
        }
    }
    /**
     * Builds the identifier from targetType, targetId, bizType as a decimal string and entityType.
     * A cache hit returns at once with a profile built from the cached view map; a miss zips a
     * remote conversation query with a profile query.
     */
    private static ObservableSource<ChatIntentContext> getConversationAndProfile(final ChatIntentContext context) {
        ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(context.targetType, context.targetId), "" + context.bizType, context.entityType);

        Conversation cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(identifier);
        if (cacheConversation != null) {
            context.profile = buildProfile(cacheConversation,context);
            context.conversation = cacheConversation;
            return Observable.just(context).doOnNext(new UpdateProfileConsumer());
        }
        // Wall-clock start used only for the latency value logged under "MSGPerf-Profile".
        final long convProfileStart =  System.currentTimeMillis();
        ProfileParam profileParam = new ProfileParam(Target.obtain(context.targetType, context.targetId));
        // bizType 0 is sent as "-1" and any other value as its decimal string, e.g. 3 becomes "3".
        profileParam.setBizType(context.bizType==0?"-1":""+context.bizType);

        // The profile request is cut off after 1000 ms, and any error, including that timeout,
        // becomes an empty list, so a profile failure never fails the zip; errors from the
        // conversation query are not handled this way and do fail it.
        Observable<List<Profile>> profileObservable = RxService.get(RxProfileService.class, context.identifier,context.dataSourceType)
                .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(1 * 1000, TimeUnit.MILLISECONDS)
                .doOnNext(elements -> MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - convProfileStart))
                .onErrorResumeNext((Throwable throwable) -> Observable.just(Collections.<Profile>emptyList()));

        Map<String,Object> param = new HashMap<>();
        param.put("needComposeData", true);
        // zip waits for the first emission of both sources before running the combiner. With an
        // empty conversation list the context is returned unchanged, the profiles are discarded,
        // and the null-conversation check in apply raises the error.
        return Observable.zip(RxService.get(RxConversationService.class, context.identifier,context.dataSourceType).listConversationByIdentifiers(Collections.singletonList(identifier),param), profileObservable, (conversations,profiles)->{
            if(conversations!=null && conversations.size()>0) {
                MessageLog.e("messageUILoad","end load conv");
                     if(profiles != null && profiles != null && profiles.size() >0){
                         Profile profile = profiles.get(0);
                         if(profile != null){
                             context.profile = profile;
                             // A profile that carries a bizType overrides context.bizType and,
                             // through the mapper, entityType and dataSourceType; e.g. profile
                             // bizType "11001" sets bizType 11001 and looks up types for "11001".
                             // A null mapper result keeps the previous types, and a non-numeric
                             // bizType makes Integer.valueOf throw, which errors the stream.
                             if(!TextUtils.isEmpty(profiles.get(0).getBizType())){
                                 context.bizType =  Integer.valueOf(profiles.get(0).getBizType());
                                 ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(context.bizType));
                                 if(types!=null) {
                                     context.entityType = types.entityType;
                                     context.dataSourceType = types.dataSourceType;
                                 }
                             }
                         }
                     }
                // Only the first conversation is used; caching it lets a later load for the same
                // identifier take the cache-hit branch above.
                context.conversation = conversations.get(0);
                ConversationCacheManager.getInstance(context.identifier).putConversations(Arrays.asList(context.conversation));
            }
            return context;
        });
    }

    /**
     * Loads the conversation only, with no profile. A cache hit sets just conversation and leaves
     * contactId as it was, while a remote hit also sets contactId to targetId.
     */
    private static ObservableSource<ChatIntentContext> getConversation(final ChatIntentContext context){
        ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(context.targetType, context.targetId),""+context.bizType,context.entityType);

        Conversation cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(identifier);
        if(cacheConversation != null){
            context.conversation = cacheConversation;
            return Observable.just(context).doOnNext(new UpdateProfileConsumer());
        }
        Map<String,Object> param = new HashMap<>();
        param.put("needComposeData", true);
        // An empty or null result leaves conversation null, and the context is still emitted to
        // UpdateProfileConsumer before apply's null check fails it.
        return RxService.get(RxConversationService.class, context.identifier,context.dataSourceType).listConversationByIdentifiers(Collections.singletonList(identifier),param).map((convLst-> {
            if(convLst!=null && convLst.size()>0) {
                context.contactId = context.targetId;
                context.conversation = convLst.get(0);
                ConversationCacheManager.getInstance(context.identifier).putConversations(Arrays.asList(context.conversation));
            }
            return context;
            }
        )).doOnNext(new UpdateProfileConsumer());
    }


    /**
     * When only a nick is known (targetNick set, targetId empty), the cache is searched with the
     * nick as target id; otherwise with targetId. The remote query always uses the identifier
     * built from targetId, carrying the nick, sceneParam and access values in its create context.
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversation(final ChatIntentContext context){
        ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(context.targetType, context.targetId),""+context.bizType,context.entityType);
        Conversation cacheConversation = null;
        if(!TextUtils.isEmpty(context.targetNick) && TextUtils.isEmpty(context.targetId)){
            ConversationIdentifier identifier1 = new ConversationIdentifier(Target.obtain(context.targetType, context.targetNick),""+context.bizType,context.entityType);
            cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(identifier1);
        }else {
             cacheConversation = ConversationCacheManager.getInstance(context.identifier).getConversation(identifier);
        }
                         if(cacheConversation != null){
            Profile profile = buildProfile(cacheConversation,context);
            context.conversation = cacheConversation;
            context.profile = profile;
            // On a cache hit, contactId comes from the "userId" entry of the "profileExt" map that
            // buildProfile copied from the conversation's view map.
            context.contactId = (String)profile.getExtInfo().get("userId");
            return Observable.just(context).doOnNext(new UpdateProfileConsumer());
        }
        // params accumulates across the three blocks below and each one re-serializes it into
        // "createConversationCtx", so the last write holds every key added so far; e.g. nick and
        // sceneParam both set give {"othersNick":["nick"],"sceneParam":"..."}.
        JSONObject params = new JSONObject();
        // Runs before any put so all three blocks can write into the create context; the map is
        // created even when none of them adds anything.
        if(identifier.getCreateContext() == null){
            identifier.setCreateContext(new HashMap<>());
        }
        if(!TextUtils.isEmpty(context.targetNick) && TextUtils.isEmpty(context.targetId)){
            JSONArray userNicks = new JSONArray();
            userNicks.add(context.targetNick);
            try {
                params.put("othersNick",userNicks);
            }catch (Exception e){
                e.printStackTrace();
            }
            identifier.getCreateContext().put("createConversationCtx",params.toJSONString());
        }
        if(!TextUtils.isEmpty(context.sceneParam)) {
            params.put("sceneParam",context.sceneParam);
            identifier.getCreateContext().put("createConversationCtx",params.toJSONString());
            MessageLog.e(TAG,"create conversation scene is "+params.toJSONString());
        }

        if(!TextUtils.isEmpty(context.accessKey) && !TextUtils.isEmpty(context.accessSecret)){
            MessageLog.e(TAG,"create conversation accessKey &  accessSecret  "+params.toJSONString());
            params.put("accessKey",context.accessKey);
            params.put("accessSecret",context.accessSecret);
            identifier.getCreateContext().put("createConversationCtx",params.toJSONString());
        }

        final long convProfileStart =  System.currentTimeMillis();
        ProfileParam profileParam;
        // Without targetUid, the profile target is targetId, passed through
        // ConversationIdFetcher.fetchConversationId when dataSourceType is "im_bc"; with
        // targetUid, that uid is used as is. Both branches send the nick as "userNick" in the ext
        // info.
        if(TextUtils.isEmpty(context.targetUid)){
            profileParam = new ProfileParam(Target.obtain(context.targetType, "im_bc".equals(context.dataSourceType) ? ConversationIdFetcher.fetchConversationId(context.targetId):context.targetId));
            profileParam.setBizType(""+context.bizType);
            Map<String,Object> localParam = new HashMap<>();
            localParam.put("userNick",context.targetNick);
            profileParam.setExtInfo(localParam);
        }else {
            profileParam = new ProfileParam(Target.obtain(context.targetType,context.targetUid));
            Map<String,Object> localParam = new HashMap<>();
            localParam.put("userNick",context.targetNick);
            profileParam.setExtInfo(localParam);
            profileParam.setBizType(""+context.bizType);
        }

        // Allows 2000 ms, where the other profile queries allow 1000; errors become an empty list,
        // and the stream is handed to RxUtil.notDirectCompleteWrapper with an empty list as its
        // second argument.
        Observable<List<Profile>> profileObservable = RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, context.identifier,context.dataSourceType)
                .listProfile(Collections.singletonList(profileParam),FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(2 * 1000, TimeUnit.MILLISECONDS)
                .doOnNext(elements -> MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - convProfileStart))
                .onErrorResumeNext((Throwable throwable) -> Observable.just(Collections.<Profile>emptyList())),Collections.<Profile>emptyList());

        Map<String,Object> param = new HashMap<>();
        param.put("needComposeData", true);
        return Observable.zip(RxService.get(RxConversationService.class, context.identifier,context.dataSourceType).listConversationByIdentifiers(Collections.singletonList(identifier),param), profileObservable, (conversations,profiles)->{
            if(conversations!=null && conversations.size()>0) {
                MessageLog.e("messageUILoad","end load conv");
                // Profile and contactId are replaced only when at least one profile came back;
                // otherwise the values already on the context stay.
                if(profiles != null && profiles != null && profiles.size() >0){
                    context.profile = profiles.get(0);
                    context.contactId = (String)context.profile.getExtInfo().get("userId");
                }
                context.conversation = conversations.get(0);
                MessageLog.e("loadConversation"," ---> "+ context.conversation);
                ConversationCacheManager.getInstance(context.identifier).putConversations(Arrays.asList(context.conversation));
            }
            return context;
        });
    }

    /**
     * Reached when the ccode is set but not cached. It queries conversations by ccode alongside a
     * profile query, and on success derives targetNick and targetId from the loaded conversation.
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversationByCCode(final ChatIntentContext context){
        final long convProfileStart =  System.currentTimeMillis();
        ProfileParam profileParam;
        if(TextUtils.isEmpty(context.targetUid)){
            profileParam = new ProfileParam(Target.obtain(context.targetType, "im_bc".equals(context.dataSourceType) ? ConversationIdFetcher.fetchConversationId(context.targetId) :context.targetId));
            profileParam.setBizType(""+context.bizType);
            Map<String,Object> localParam = new HashMap<>();
            localParam.put("userNick",context.targetNick);
            profileParam.setExtInfo(localParam);
        }else {
            profileParam = new ProfileParam(Target.obtain(context.targetType,context.targetUid));
            profileParam.setBizType(""+context.bizType);
        }
        Observable<List<Profile>> profileObservable = RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, context.identifier,context.dataSourceType)
                .listProfile(Collections.singletonList(profileParam),FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(1 * 1000, TimeUnit.MILLISECONDS)
                .doOnNext(elements -> MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - convProfileStart))
                .onErrorResumeNext((Throwable throwable) -> Observable.just(Collections.<Profile>emptyList())),Collections.<Profile>emptyList());
        Map<String,Object> param = new HashMap<>();
        param.put("needComposeData", true);
        return Observable.zip(RxService.get(RxConversationService.class, context.identifier,context.dataSourceType).listConversationByCCodes(Collections.singletonList(context.ccode),param), profileObservable, (conversations,profiles)->{
            if(conversations!=null && conversations.size()>0) {
                MessageLog.e("messageUILoad","end load conv");
                if(profiles != null && profiles != null && profiles.size() >0){
                    context.profile = profiles.get(0);
                    context.contactId = (String)context.profile.getExtInfo().get("userId");
                }
                context.conversation = conversations.get(0);
                // targetNick is overwritten unconditionally, even with an empty result, whereas
                // the cache-hit path keeps a nick supplied by the caller.
                context.targetNick = ExtraUtils.getImPassNick(context.identifier,context.conversation);
                context.targetId = context.conversation.getConversationIdentifier().getTarget().getTargetId();
                ConversationCacheManager.getInstance(context.identifier).putConversations(Arrays.asList(context.conversation));
            }
            return context;
        });
    }

    /**
     * Fills a Profile from the conversation's view map, using displayName, avatarURL and the
     * "profileExt" map, which is cast unchecked. The target comes from the context, not the
     * conversation, while bizType comes from the conversation's identifier.
     */
    private static Profile buildProfile(Conversation conversation,ChatIntentContext context){
        Profile profile = new Profile();
        profile.setDisplayName(ValueUtil.getString(conversation.getViewMap(),"displayName"));
        profile.setAvatarURL(ValueUtil.getString(conversation.getViewMap(),"avatarURL"));
        profile.setTarget(Target.obtain(context.targetType, context.targetId));
        profile.setBizType(""+conversation.getConversationIdentifier().getBizType());
        profile.setExtInfo((Map<String,Object>)conversation.getViewMap().get("profileExt"));
        return profile;
    }

    /**
     * Schedules a profile refresh 2 seconds after a conversation is resolved, for entity types U,
     * UU and PU, unless the "updateProfile" business config is "0" (default "1"). It never changes
     * the context, and its subscription is not kept, so it cannot be cancelled from here.
     */
    static class UpdateProfileConsumer implements Consumer<ChatIntentContext>{

        private UpdateProfileConsumer() {}

        @Override
        public void accept(ChatIntentContext context) throws Exception {
            if(!"0".equals(ConfigCenterManager.getBusinessConfig("updateProfile","1"))) {
                if("U".equals(context.entityType)||"UU".equals(context.entityType)||"PU".equals(context.entityType)){
                    ProfileParam profileParam = new ProfileParam(Target.obtain(context.targetType, context.targetId));
                    Map<String,Object> extInfo = new HashMap<>();
                    extInfo.put("userNick",context.targetNick);
                    profileParam.setExtInfo(extInfo);
                    // Falls back to the context's bizType, with 0 sent as "-1"; the conversation's
                    // own identifier bizType takes precedence whenever it is available.
                    String bizType = context.bizType == 0?"-1":""+context.bizType;
                    if(context.conversation!=null&&context.conversation.getConversationIdentifier()!=null){
                       bizType= context.conversation.getConversationIdentifier().getBizType();
                    }
                    profileParam.setBizType(bizType);
                    // The timer's value is ignored, and the profile result and any error are only
                    // logged, so a failed refresh never reaches the chat pipeline.
                    Observable.timer(2, TimeUnit.SECONDS)
                            .flatMap(timer -> RxService.get(RxProfileService.class, context.identifier,context.dataSourceType)
                                    .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL))
                            .subscribe(profiles -> MessageLog.e("ChatIntentParser", "profile refresh"), throwable -> MessageLog.e("ChatIntentParser", throwable.toString()));
                }
            }
        }
    }
}
