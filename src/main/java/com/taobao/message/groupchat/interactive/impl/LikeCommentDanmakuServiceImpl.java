/*
 * Serves like, comment and danmaku requests for one chat message by tying together a remote
 * interactive service, the data-sdk message store and an on-screen danmaku helper. Network work
 * (pulling counts, liking, listing likes or comments, sending a comment) is queued on the shared
 * thread pool. Results come back through the caller's DataCallback, often as the message's ext map
 * after new counts have been written into it. handleUpdateMessage writes refreshed ext maps back
 * to the store through the message facade resolved once in the constructor. The danmaku methods
 * only act between initDanmaku and danmakuDestroy; outside that window they do nothing.
 */
package com.taobao.message.groupchat.interactive.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.groupchat.interactive.InteractiveService;
import com.taobao.message.groupchat.interactive.LikeAndCommMsgHelper;
import com.taobao.message.groupchat.interactive.danmaku.Danmaku;
import com.taobao.message.groupchat.interactive.fragment.InteractivGoodsFragment;
import com.taobao.message.groupchat.interactive.helper.InteractiveDanmakuHelper;
import com.taobao.message.kit.chain.core.functions.Action1;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interactive danmaku service implementation
 *
 */
public class LikeCommentDanmakuServiceImpl implements ILikeCommentDanmakuService {

    /**
     * Together with mDataSource, selects which data-sdk facade the constructor looks up in
     * GlobalContainer.
     */
    private String mIdentity;
    private String mDataSource;

    /**
     * facade of message service in data-sdk
     */
    private IMessageServiceFacade mMessageService;

    /**
     * Created by initDanmaku and cleared by danmakuDestroy; while it is null, every danmaku method
     * returns without effect.
     */
    private InteractiveDanmakuHelper mInteractiveDanmakuHelper;


    public LikeCommentDanmakuServiceImpl(String identity, String dataSource) {
        mIdentity = identity;
        mDataSource = dataSource;
        if (mMessageService == null) {
            // Resolves the message facade for this identity and data source once, so every later
            // store write from handleUpdateMessage goes through the same instance.
            mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource).getMessageService();
        }
    }

    @Override
    public void handleLikeAndComment(Message message, DataCallback<Map<String, Object>> callback, com.taobao.messagesdkwrapper.messagesdk.model.Target target, String bizType, String entityType) {
        // A null message returns at once and the callback is never called.
        if (message == null) {
            return;
        }
        //pull data
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                HashMap<String, Object> hashMap = new HashMap<>();
                // The single message is wrapped in a list, and bizType goes through String.valueOf
                // to build the conversation identifier for the remote pull.
                InteractiveService.getInstance().pullRemoteLikesAndComms(hashMap, new ConversationIdentifier(target, String.valueOf(bizType), entityType),
                        new ArrayList<Message>() {{ add(message); }}, new DataCallback<Map<String, Map<String, String>>>() {
                    @Override
                    public void onData(Map<String, Map<String, String>> data) {
                        // The pull result is keyed by message id. If this message's id is absent,
                        // nothing is written and the caller's callback is not called; completion
                        // and errors from the pull are not forwarded either.
                        if (data != null && data.containsKey(message.getCode().getMessageId())) {
                            Map<String, String> map = data.get(message.getCode().getMessageId());
                            // Missing keys fall back to defaults: targetId to null, both totals to
                            // 0 and likeStatus to false.
                            String tarId = ValueUtil.getString(map, "targetId", null);
                            int likeCount = ValueUtil.getInteger(map, "likeTotal", 0);
                            int commentCount = ValueUtil.getInteger(map, "commentTotal", 0);
                            boolean hasLiked = ValueUtil.getBoolean(map, "likeStatus", false);
                            // The counts go into the map returned by getExt, and that same map is
                            // handed to the caller and to the store update below.
                            Map<String, Object> ext = message.getExt();
                            ext.put("commentTotal", commentCount);
                            ext.put("likeTotal", likeCount);
                            ext.put("likeStatus", hasLiked);
                            // tarId is written only when the server sent a non-empty target id, so
                            // an existing tarId entry is kept otherwise; the like and comment list
                            // requests later read it back.
                            if (!TextUtils.isEmpty(tarId)) {
                                ext.put("tarId", tarId);
                            }
                            // The caller receives the updated ext before the store write, which
                            // handleUpdateMessage queues separately.
                            callback.onData(ext);
                            MessageUpdateData updateData = new MessageUpdateData();
                            updateData.setCode(message.getCode());
                            updateData.setConversationCode(message.getConversationCode());
                            updateData.setUpdateValue("ext", ext);
                            handleUpdateMessage(Collections.singletonList(updateData), message);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {

                    }
                });
            }
        });
    }

    @Override
    public void handleSendLiked(GroupMember user, GroupMember sender, String bizType,
                                String entityType, Message message, DataCallback callback) {
        //send the liked
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Only entityType "G", in any letter case, sends a like. For any other value
                // nothing is sent and the callback is never called.
                if (entityType.equalsIgnoreCase("G")) {
                    // The like body combines the liker's id, name and avatar, the message's
                    // preview image from getImageUrl, its type as a string and the author's
                    // display name, serialized to JSON with fastjson.
                    String likeBody = JSON.toJSONString(LikeAndCommMsgHelper.buildMsgLikeBody(user.getTargetId(), user.getDisplayName(), user.getAvatarURL(),
                            getImageUrl(message), String.valueOf(message.getMsgType()), sender.getDisplayName(), message));
                    InteractiveService.getInstance().like(message.getCode(), likeBody, message.getConversationCode(), entityType,
                            null, bizType, new DataCallback() {
                                @Override
                                public void onData(Object data) {
                                    callback.onData(data);
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object data) {
                                    // A failed like only shows a toast; the caller's callback gets
                                    // no error.
                                    Toast.makeText(Env.getApplication(), "点赞失败,请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void handleSendCommonent(String commonent, GroupMember user, GroupMember sender, Message message, DataCallback callback,
                                    String identifier, String channelType, Target target, String bizType, String entityType) {
        // Empty text or a null message returns without calling back. Otherwise every argument is
        // captured in a SendCommentTask that holds this service, so its callback can reach
        // getMessageSender, getImageUrl and handleUpdateMessage.
        if (TextUtils.isEmpty(commonent)) {
            return;
        }
        if (message == null) {
            return;
        }
        //send text
        ThreadPoolManager.getInstance().doAsyncRun(new SendCommentTask(LikeCommentDanmakuServiceImpl.this, commonent, message, sender, user,
                identifier, channelType, target, bizType, entityType, callback));
    }

    @Override
    public void handleLikedList(Map<String, Object> map, Message message, DataCallback callback) {
        if (message == null) {
            return;
        }
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // msgId and sessionViewId are always sent; beginId, beginTimestamp and pageSize
                // are copied only when present. For example, {"pageSize": 20} yields a request
                // with msgId, sessionViewId and pageSize 20. The map must not be null.
                HashMap hashMap = new HashMap<>();
                hashMap.put("msgId",message.getCode().getMessageId());
                hashMap.put("sessionViewId",message.getConversationCode());
                if(map.containsKey("beginId")){
                    hashMap.put("beginId",map.get("beginId") );
                }
                if(map.containsKey("beginTimestamp")){
                    hashMap.put("beginTimestamp",map.get("beginTimestamp") );
                }
                if(map.containsKey("pageSize")){
                    hashMap.put("pageSize",map.get("pageSize") );
                }
                // tarId exists only after handleLikeAndComment or a comment reply has stored it in
                // ext.
                if (message.getExt().containsKey("tarId")){
                    hashMap.put("targetId", message.getExt().get("tarId"));
                }
                InteractiveService.getInstance().pullLikes(hashMap, callback);
            }
        });
    }

    @Override
    public void handleCommentList(Map<String, Object> map, Message message, DataCallback callback) {
        if (message == null) {
            return;
        }
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Like the like-list request, but the paging keys are beginScore, beginId,
                // pageSize, direction and targetType, each copied only when present.
                HashMap hashMap = new HashMap<>();
                hashMap.put("msgId",message.getCode().getMessageId());
                hashMap.put("sessionViewId",message.getConversationCode());
                if(map.containsKey("beginScore")){
                    hashMap.put("beginScore",map.get("beginScore") );
                }
                if(map.containsKey("beginId")){
                    hashMap.put("beginId",map.get("beginId") );
                }
                if(map.containsKey("pageSize")){
                    hashMap.put("pageSize",map.get("pageSize") );
                }
                if(map.containsKey("direction")){
                    hashMap.put("direction",map.get("direction") );
                }
                if(map.containsKey("targetType")){
                    hashMap.put("targetType",map.get("targetType") );
                }
                if (message.getExt().containsKey("tarId")){
                    hashMap.put("targetId", message.getExt().get("tarId"));
                }
                InteractiveService.getInstance().pullComments(hashMap, callback);
            }
        });
    }

    /**
     * handle update message
     * @param updateDataList
     */
    public void handleUpdateMessage(List<MessageUpdateData> updateDataList, Message message) {
        // The message is used only for this null check; the update list alone says which stored
        // message changes.
        if (message == null) {
            return;
        }
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // The store write runs on the thread pool, so callers on the main or callback
                // threads do not wait for it.
                mMessageService.updateMessage(updateDataList,
                        null, null);
            }
        });
    }

    /**
     * get message sender
     * @param action
     * @param identifier
     * @param channelType
     * @param target
     * @param bizType
     * @param entityType
     */
    final void getMessageSender(Action1<MessageSender> action, String identifier, String channelType,
                                Target target, String bizType, String entityType) {
        // The sender is built in onData but handed to the action in onComplete or onError. If
        // onData never ran for this lookup, the action receives null. The field is volatile
        // because the callbacks may run on other threads.
        ConversationIdentifierCcodeMemCache.getInstance(identifier, channelType).getCcode(new ConversationIdentifier(target, String.valueOf(bizType), entityType), new DataCallback<String>() {
            private volatile MessageSender mCallSender;

            @Override
            public void onData(String ccode) {
                //build messageSender
                mCallSender = new MessageSender(Integer.valueOf(bizType), ccode, identifier, channelType);
            }

            @Override
            public void onComplete() {
                action.call(mCallSender);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                action.call(mCallSender);
            }
        });
    }

    /**
     * Picks the preview image that likes and comments show for the message, by parsing its
     * original data with the body class for its type.
     */
    final String getImageUrl(Message message) {
        String userImage ;
        switch (message.getMsgType()) {
            // Type 102 is read as an image body and 105 as a video body, both with the local ext.
            // Type 111 is read as a shared-goods body. Any other type gives an empty string.
            case  102:
                NewImageMsgBody imageMsgBody = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
                userImage =  imageMsgBody.getUrl();
                break;
            case  111:
                ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(message.getOriginalData());
                userImage =  shareGoodsMsgBody.getPicUrl();
                break;
            case 105:
                NewVideoMsgBody videoMsgBody = new NewVideoMsgBody(message.getOriginalData(),message.getLocalExt());
                userImage = videoMsgBody.getPic();
                break;
            default:
                userImage = "";
        }
        return userImage;
    }

    @Override
    public void initDanmaku(Context context, FrameLayout mFlVideo, InteractiveDetailDomain interactiveDetailDomain) {
        // A second call is ignored while a helper exists, so a new context or container is not
        // applied until danmakuDestroy; refreshDanmaku is the way to pass new detail data.
        if (mInteractiveDanmakuHelper == null) {
            mInteractiveDanmakuHelper = new InteractiveDanmakuHelper(context, mFlVideo, interactiveDetailDomain);
        }
    }

    @Override
    public void loadDanmaku() {
        if (mInteractiveDanmakuHelper != null) {
            mInteractiveDanmakuHelper.loadDanmaku();
        }
    }

    @Override
    public void refreshDanmaku(InteractiveDetailDomain interactiveDetailDomain) {
        if (mInteractiveDanmakuHelper != null) {
            mInteractiveDanmakuHelper.refreshDanmaku(interactiveDetailDomain);
        }
    }

    @Override
    public void danmakuPause() {
        if (mInteractiveDanmakuHelper != null) {
            mInteractiveDanmakuHelper.danmakuPause();
        }
    }

    @Override
    public void danmakuResume() {
        if (mInteractiveDanmakuHelper != null) {
            mInteractiveDanmakuHelper.danmakuResume();
        }
    }

    @Override
    public void danmakuDestroy() {
        if (mInteractiveDanmakuHelper != null) {
            mInteractiveDanmakuHelper.danmakuDestroy();
            // Clearing the field lets a later initDanmaku build a fresh helper.
            mInteractiveDanmakuHelper = null;
        }
    }

    @Override
    public void sendDanmaku(String type, String mode, String content, String avatarUrl) {
        if (mInteractiveDanmakuHelper != null) {
            // The string constants map to enum values. An unrecognized type or mode string reaches
            // the helper as null.
            Danmaku.Type tmpType = null;
            if (type.equals("TYPE_COMMENT")) {
                tmpType = Danmaku.Type.comment;
            } else if (type.equals("TYPE_LIKE")) {
                tmpType = Danmaku.Type.like;
            }
            Danmaku.Mode tmpMode = null;
            if (mode.equals("MODE_SCROLL")) {
                tmpMode = Danmaku.Mode.scroll;
            } else if (mode.equals("MODE_TOP")) {
                tmpMode = Danmaku.Mode.top;
            } else if (mode.equals("MODE_BOTTOM")) {
                tmpMode = Danmaku.Mode.bottom;
            }
            mInteractiveDanmakuHelper.sendDanmaku(tmpType, tmpMode, content, avatarUrl);
        }
    }

    @Override
    public Fragment getInteractivGoodsFragment() {
        // A new fragment is created on every call; nothing is cached here.
        Fragment fragment = new InteractivGoodsFragment();
        return fragment;
    }
}
