/*
 * Holds a section header row and shows its title, using an empty string when the title is null.
 */
package com.taobao.message.chat.component.gallery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.mro.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var textView : TextView = itemView.findViewById(R.id.title)

    fun render(text: String?){
        textView.text = text ?:""
    }
}
