package com.taobao.message.chat.interactive.api;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

/**
 * Likes, comments and danmaku of a message in the interactive viewer: their counts, sending, their
 * lists, the danmaku over the video and the goods panel.
 */
public interface ILikeCommentDanmakuService {

    void handleLikeAndComment(Message message, DataCallback<Map<String, Object>> callback, Target target, String bizType, String entityType);

    void handleSendLiked(GroupMember user, GroupMember sender, String bizType, String entityType, Message message, DataCallback callback);

    void handleSendCommonent(String commonent, GroupMember user, GroupMember sender, Message message, DataCallback callback,
                             String identifier, String channelType, Target target, String bizType, String entityType);

    void handleLikedList(Map<String, Object> map, Message message, DataCallback callback);

    void handleCommentList(Map<String, Object> map, Message message, DataCallback callback);

    void initDanmaku(Context context, FrameLayout mFlVideo, InteractiveDetailDomain interactiveDetailDomain);

    void loadDanmaku();

    void refreshDanmaku(InteractiveDetailDomain interactiveDetailDomain);

    void danmakuPause();

    void danmakuResume();

    void danmakuDestroy();

    void sendDanmaku(String type, String mode, String content, String avatarUrl);

    Fragment getInteractivGoodsFragment();
}
