// Stand-in for the chat component library's message row holder
// (com.taobao.message.chat.component.messageflow.view.MessageViewHolder): the row's like and
// comment area.
package com.taobao.message.chat.component.messageflow.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public View vgStarAndComm;
    public View vgStar;
    public View vgComm;
    public TUrlImageView imageViewStar;
    public TextView textViewStarNum;
    public TextView textViewCommNum;

    public MessageViewHolder(View itemView) {
        super(itemView);
    }
}
