/*
 * Recycler adapter for conversation search results. setList stores the result list and setKey sets
 * the keyword that every bound row highlights. Each row shows an avatar, a name, highlighted
 * content and an optional remark. A row click opens either the search view of a single
 * conversation or a list filtered by the keyword. Callers set the list and key and then call
 * notifyDataSetChanged.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class ConversationListAdapter extends AliRecyclerAdapter {

    /**
     * This stays null until setList is called, and getDataItemCount reports zero while it is null.
     */
    private List<AllSearchBaseResultData> allSearchBaseResultData;
    private Activity mContext;
    /**
     * The keyword is static so the static ListVH can read it. It is therefore shared by every
     * adapter instance, and the latest setKey wins for all of them.
     */
    public static String key;

    public ConversationListAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.wave_all_search_conversation_list_item, parent, false);
        return new ListVH(view, mContext);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        ListVH viewholder = (ListVH) holder;
        viewholder.setItem(getItem(position));
    }


    @Override
    public int getDataItemCount() {
        return allSearchBaseResultData == null ? 0 : allSearchBaseResultData.size();
    }

    public static class ListVH extends AliViewHolder {
        private TextView viewConversationContent;
        private TextView viewConversationName;
        private TextView viewRemark;
        private ConverterImageView converterConversation;
        private ImageService mImageService = ServiceManager.get(ImageService.class);
        private Activity context;

        public ListVH(View itemView, Activity context) {
            super(itemView);
            this.context = context;
        }

        @Override
        public void initViews(View itemView) {
            viewConversationName = (TextView) itemView.findViewById(R.id.item_name);
            viewConversationContent = (TextView) itemView.findViewById(R.id.item_content);
            viewRemark = (TextView) itemView.findViewById(R.id.item_remark);
            converterConversation = (ConverterImageView) itemView.findViewById(R.id.item_avatar);

        }

        public void setItem(final AllSearchBaseResultData searchConversation) {
            // The head paths "contact" and "tribe" select built-in placeholder avatars. Any other
            // non-empty path is handed to ImageService to load.
            if (!TextUtils.isEmpty(searchConversation.getHeadPath())) {
                if (searchConversation.getHeadPath().equals("contact")) {
                    converterConversation.setImageResource(R.drawable.wave_avatar_online);
                } else if (searchConversation.getHeadPath().equals("tribe")) {
                    converterConversation.setImageResource(R.drawable.wave_avatar_qun_online);
                } else {
                    mImageService.bindImage(converterConversation, searchConversation.getHeadPath());
                }
            }

            if (!TextUtils.isEmpty(searchConversation.getName())) {
                viewConversationName.setText(WWAliUtil.getName(searchConversation.getName()));
            }

            if (!TextUtils.isEmpty(searchConversation.getContent())) {
                SearchStrUtil.showHighlightText(searchConversation.getContent(), key, viewConversationContent);
            }

            // The remark is shown as "(remark)" with the keyword highlighted. It is hidden
            // explicitly otherwise, because a recycled row may still show the remark of an earlier
            // item.
            if (!TextUtils.isEmpty(searchConversation.getRemarkName())) {
                viewRemark.setVisibility(View.VISIBLE);
                SearchStrUtil.showHighlightText("(" + searchConversation.getRemarkName() + ")", key, viewRemark);
            } else {
                viewRemark.setVisibility(View.GONE);
            }

            // Messages are resolved at bind time, so any error toast from getMessages appears when
            // the row is bound, not when it is clicked.
            final List<Message> messages = getMessages(searchConversation);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CollectionUtil.isEmpty(messages)) {
                        // One matching message opens that conversation's search result. Several
                        // messages open a list filtered by the keyword, using the conversation ID
                        // of the first message. For a null or empty list the click does nothing.
                        if (messages.size() == 1) {
                            WWNavUtil.goConversationSearch(context, searchConversation.getConversationResultData());
                        } else {
                            String conversationId = messages.get(0).getConversationId();
                            WWNavUtil.goConversationList(context, key, conversationId);
                        }
                    }
                }
            });
        }
    }

    public AllSearchBaseResultData getItem(int position) {
        // Positions at or past the end of the list return null.
        if (position < allSearchBaseResultData.size()) {
            return allSearchBaseResultData.get(position);
        }
        return null;
    }

    public void setList(List<AllSearchBaseResultData> list) {
        this.allSearchBaseResultData = list;
    }

    public List<AllSearchBaseResultData> getList() {
        return allSearchBaseResultData;
    }

    /**
     * The extra on the conversation result is cast to SearchUtil.MsgData. Each of the three
     * failure cases shows its own toast and returns null, and that null turns the row click into a
     * no-op.
     */
    private static List<Message> getMessages(AllSearchBaseResultData allSearchBaseResultData) {
        if (allSearchBaseResultData != null && allSearchBaseResultData.getConversationResultData() != null) {
            SearchUtil.MsgData msgData = (SearchUtil.MsgData) allSearchBaseResultData.getConversationResultData().getExtra();
            if (msgData == null) {
                ToastUtil.showToast("数据异常!!");
                return null;
            }
            List<Message> messages = msgData.getMsgList();
            if (CollectionUtil.isEmpty(messages)) {
                ToastUtil.showToast("数据异常!!!");
                return null;
            }
            return messages;
        }
        ToastUtil.showToast("数据异常！");
        return null;
    }

    /**
     * This writes the static field, so the highlight changes for rows bound later in every
     * adapter.
     */
    public void setKey(String key) {
        ConversationListAdapter.key = key;
    }
}
