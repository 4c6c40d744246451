// Stand-in for the chat component library's message row holder
// (com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder): the row's content
// area and the item view's own holder inside it.
package com.taobao.message.chat.component.messageflow.base;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    private final RelativeLayout mContentView;
    public final RecyclerView.ViewHolder contentHolder;

    public BaseMessageViewHolder(RelativeLayout contentView, RecyclerView.ViewHolder contentHolder) {
        super(contentView);
        mContentView = contentView;
        this.contentHolder = contentHolder;
    }

    public RelativeLayout getContentView() {
        return mContentView;
    }
}
