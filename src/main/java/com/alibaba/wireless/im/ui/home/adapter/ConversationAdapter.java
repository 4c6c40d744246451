package com.alibaba.wireless.im.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.model.TagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message tab's conversation rows, after an optional header. A row shows the name, its tags,
 * the last message, its time and the unread count (a point when the conversation is muted); a tap
 * opens the chat.
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    private final Context mContext;
    private List<ConversationItem> mList;
    private View mHeader;

    public ConversationAdapter(Context context) {
        mContext = context;
    }

    public boolean hasHeader() {
        return mHeader != null;
    }

    public void setCustomHeader(View header) {
        mHeader = header;
    }

    public List<ConversationItem> getList() {
        return mList;
    }

    public void setList(List<ConversationItem> list) {
        mList = list;
    }

    /**
     * The adapter position of the first unread conversation, or 0 when none is unread.
     */
    public int getNextUnreadPosition() {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getUnReadCount() > 0) {
                    return i + headerCount();
                }
            }
        }
        return 0;
    }

    /**
     * The target ids of the rows from first to last (list indexes, both included) under
     * "userTagIds", and their conversation codes in the same order under "userTagsCodes".
     */
    public Map<String, List<String>> getVisibleUserId(int first, int last) {
        Map<String, List<String>> result = new HashMap<>();
        if (mList == null || mList.isEmpty()) {
            return result;
        }
        List<String> ids = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (int i = Math.max(first, 0); i <= last && i < mList.size(); i++) {
            ConversationItem item = mList.get(i);
            if (!TextUtils.isEmpty(item.getTargetId())) {
                ids.add(item.getTargetId());
                codes.add(item.getConversationCode());
            }
        }
        result.put("userTagIds", ids);
        result.put("userTagsCodes", codes);
        return result;
    }

    private int headerCount() {
        return mHeader == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + (mList == null ? 0 : mList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeader) {
            };
        }
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(mList.get(position - headerCount()));
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView tags;
        final TextView content;
        final TextView time;
        final TextView unread;

        ItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.wave_conversation_name);
            tags = view.findViewById(R.id.wave_conversation_tags);
            content = view.findViewById(R.id.wave_conversation_content);
            time = view.findViewById(R.id.wave_conversation_time);
            unread = view.findViewById(R.id.wave_conversation_unread);
        }

        void bind(final ConversationItem item) {
            name.setText(TextUtils.isEmpty(item.getConversationName()) ? item.getTargetNick() : item.getConversationName());
            StringBuilder tagText = new StringBuilder();
            List<TagModel> tagList = item.getTagsList();
            if (tagList != null) {
                for (TagModel tag : tagList) {
                    if (!TextUtils.isEmpty(tag.text)) {
                        tagText.append(tagText.length() == 0 ? "" : " ").append(tag.text);
                    }
                }
            }
            tags.setText(tagText);
            tags.setVisibility(tagText.length() == 0 ? View.GONE : View.VISIBLE);
            content.setText(item.getContent());
            time.setText(item.getTimestamp() > 0
                    ? DateUtils.getRelativeTimeSpanString(item.getTimestamp(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
                    : "");
            if (item.getUnReadCount() <= 0) {
                unread.setVisibility(View.GONE);
            } else {
                unread.setVisibility(View.VISIBLE);
                unread.setText(item.getRemindType() == 0 ? String.valueOf(Math.min(item.getUnReadCount(), 99)) : "");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMNavHelp.navToChat(mContext, item.getTargetId(), AliMemberHelper.getService().getUserId(),
                            item.getConversationCode());
                }
            });
        }
    }
}
