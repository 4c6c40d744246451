/*
 * Looks up the views of one gallery cell once, when the holder is created: the image, a tag
 * overlay, a video mark, a duration label and a goods tag, which PictureAdapter shows or hides for
 * each item.
 */
package com.taobao.message.chat.component.gallery

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.mro.R
import com.taobao.uikit.extend.feature.view.TUrlImageView

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imageItem: TUrlImageView
    var tagLayout: RelativeLayout
    var videoMark: ImageView
    var videoDuration: TextView
    var goodsTag: ImageView

    init {
        imageItem = itemView.findViewById(R.id.image_item)
        tagLayout = itemView.findViewById(R.id.tag_layout)
        videoMark = itemView.findViewById(R.id.video_mark)
        videoDuration = itemView.findViewById(R.id.video_duration)
        goodsTag = itemView.findViewById(R.id.goods_tag)
    }

}
