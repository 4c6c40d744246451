/*
 * Feeds sectioned image items into a RecyclerView, rendering each section as a header row and each
 * item as a square cell a quarter of the screen wide. Data arrives through setData, along with an
 * optional placeholder and event handler, and the sectioned base class then creates and binds the
 * holders. Binding loads the image URL, shows video or goods tags from the item's ext map, and
 * turns clicks into gallery click bubble events for the handler.
 */
package com.taobao.message.chat.component.gallery

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.mro.R
import com.taobao.message.chat.component.gallery.sectionadapter.SectionedRecyclerViewAdapter
import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.IEventHandler
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.util.DisplayUtil
import java.text.SimpleDateFormat
import java.util.TimeZone

class PictureAdapter : SectionedRecyclerViewAdapter<HeaderViewHolder, ImageViewHolder, ImageItem>() {
    private var mEventHandler: IEventHandler? = null
    private var mImageDefaultResId = 0
    /**
     * Computed once when the adapter is built; on a 1080-pixel-wide screen each cell is 270
     * pixels.
     */
    private val mItemWidth = DisplayUtil.getScreenWidth() / 4

    fun setData(list: List<SectionItem<ImageItem>>) {
        setItems(list)
    }

    fun setImageDefaultResId(imageDefaultResId: Int) {
        mImageDefaultResId = imageDefaultResId
    }

    fun setEventHandler(eventHandler: IEventHandler?) {
        mEventHandler = eventHandler
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return HeaderViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.alimp_picture_gallery_header, null))
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.alimp_picture_gallery_item, null)
        val holder = ImageViewHolder(itemView)
        holder.imageItem = itemView.findViewById(R.id.image_item)
        // Width and height both take mItemWidth, so every image cell is square.
        val clp: ViewGroup.LayoutParams = holder.imageItem.getLayoutParams()
        clp.width = mItemWidth
        clp.height = mItemWidth
        return holder
    }

    override fun onBindSectionHeaderViewHolder(holder: HeaderViewHolder, section: Section?) {
        holder.render(section?.name)
    }

    override fun onBindItemViewHolder(holder: ImageViewHolder, section: SectionItem<ImageItem>) {
        // Throws if the section item has no content.
        val item = section.content!!
        val imgUrl: String? = item.imagePath
        // Zero means no default was set, so the placeholder and error images are left unchanged.
        if (mImageDefaultResId != 0) {
            holder.imageItem.setPlaceHoldImageResId(mImageDefaultResId)
            holder.imageItem.setErrorImageResId(mImageDefaultResId)
        }
        holder.imageItem.setFadeIn(true)
        // These options are set on every bind because holders are reused across items.
        holder.imageItem.keepImageIfShownInLastScreen(true)
        holder.imageItem.setAutoRelease(false)
        holder.imageItem.setImageUrl(imgUrl)

        // 102: picture, 105: video
        when(item.ext.get("type")){
            102 -> {
                // Only a Boolean true counts as having goods; a missing key or any other value
                // hides the goods tag.
                if(item.ext.get("hasGoods") == true){
                    holder.tagLayout.visibility = View.VISIBLE
                    holder.videoMark.visibility = View.GONE
                    holder.videoDuration.visibility= View.GONE
                    holder.goodsTag.visibility= View.VISIBLE
                }else{
                    holder.tagLayout.visibility = View.GONE
                    holder.videoMark.visibility = View.GONE
                    holder.videoDuration.visibility= View.GONE
                    holder.goodsTag.visibility= View.GONE
                }
            }
            105 -> {
                // Video cells always show the overlay, mark and duration; hasGoods only toggles
                // the goods tag.
                if(item.ext.get("hasGoods") == true){
                    holder.tagLayout.visibility = View.VISIBLE
                    holder.videoMark.visibility = View.VISIBLE
                    holder.videoDuration.visibility= View.VISIBLE
                    holder.goodsTag.visibility= View.VISIBLE
                }else{
                    holder.tagLayout.visibility = View.VISIBLE
                    holder.videoMark.visibility = View.VISIBLE
                    holder.videoDuration.visibility= View.VISIBLE
                    holder.goodsTag.visibility= View.GONE
                }
                holder.videoDuration.text = strToFormatTime(item.ext.get("duration"))
            }
        }
        holder.itemView.setOnClickListener(
                View.OnClickListener {
                    // The clicked item travels in the event, intArg0 is fixed at 0, and nothing is
                    // sent if no handler was set.
                    val event = BubbleEvent.obtain("event.message.gallery.item.click", item) as BubbleEvent<ImageItem>
                    event.intArg0 = 0
                    mEventHandler?.handleEvent(event)
                })
    }

    /**
     * Turns a duration in seconds into mm:ss text; any value that is not an Int yields an empty
     * string.
     */
    private fun strToFormatTime(second: Any?): String {
        var result = ""
        if (second is Int) {
            val milliseconds: Long = second.toLong() * 1000
            // SimpleDateFormat formats in the default time zone, so its raw offset is subtracted
            // first; 75 seconds becomes 75000 milliseconds and formats as 01:15.
            val displayTime: Long = milliseconds - TimeZone.getDefault().rawOffset
            // Hours are not shown, so 3661 seconds displays as 01:01.
            val temp = SimpleDateFormat("mm:ss").format(displayTime)
            if (!TextUtils.isEmpty(temp)) {
                result = temp
            }
        }
        return result
    }

}
