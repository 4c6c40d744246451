// Stand-in for the chat component library's input header entry
// (com.taobao.message.chat.api.component.chat.FloatViewHolder): a view shown above the input bar,
// whether it counts in the bar's height, its place and its priority.
package com.taobao.message.chat.api.component.chat;

import android.view.View;

public class FloatViewHolder {
    public View view;
    public boolean influenceHeight;
    public int showIndex;
    public int priority;
}
