package com.alibaba.wireless.im.ui.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.ui2.search.SearchStrUtil;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the chat-record search: one conversation (or one message of it) each, with the key
 * highlighted. A row whose conversation has several hits opens their list; otherwise it opens the
 * chat.
 */
public class IMConversationListAdapter extends RecyclerView.Adapter<IMConversationListAdapter.ViewHolder> {
    private final Activity mContext;
    private final ImageService mImageService = ServiceManager.get(ImageService.class);
    private List<AllSearchBaseResultData> mList = new ArrayList<>();
    private String mKey;

    public IMConversationListAdapter(Activity context) {
        mContext = context;
    }

    public void setList(List<AllSearchBaseResultData> list) {
        mList = list == null ? new ArrayList<AllSearchBaseResultData>() : list;
    }

    public void setKey(String key) {
        mKey = key;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_all_search_conversation_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AllSearchBaseResultData data = mList.get(position);
        if (TextUtils.isEmpty(data.getHeadPath())) {
            holder.avatar.setImageResource(R.drawable.wave_avatar_online_small);
        } else if (mImageService != null) {
            mImageService.bindImage(holder.avatar, data.getHeadPath());
        }
        holder.name.setText(TextUtils.isEmpty(data.getName()) ? "" : WWAliUtil.getName(data.getName()));
        SearchStrUtil.showHighlightText(data.getContent(), mKey, holder.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getMessageSearchModelWap() != null && data.getMessageSearchModelWap().getMessageFtsList().size() > 1) {
                    IMNavHelp.goConversationMessageList(mContext, mKey, data.getMessageSearchModelWap());
                } else {
                    IMNavHelp.navToChat(mContext, data.getId(), AliMemberHelper.getService().getUserId(), data.getCode());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ConverterImageView avatar;
        final TextView name;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
            name = (TextView) itemView.findViewById(R.id.item_name);
            content = (TextView) itemView.findViewById(R.id.item_content);
        }
    }
}
