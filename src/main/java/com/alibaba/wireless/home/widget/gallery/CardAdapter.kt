/*
 * Feeds a horizontally scrolling gallery of buyer cards from a list of BuyerTTModel items,
 * repeating the list endlessly by reporting a huge item count and wrapping each position back onto
 * the real list. Views are inflated and bound here, while layout sizing is passed to
 * CardAdapterHelper both at creation and at every bind, and its padding and right-card width
 * setters are forwarded through this adapter. Binding fills text, images and optional sections
 * from the model and installs a click listener. A click opens the model's action URL and then
 * posts a fire-and-forget click report through the network service.
 */
package com.alibaba.wireless.home.widget.gallery

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.mro.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.home.widget.gallery.model.BuyerTTModel
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

class CardAdapter(
    private var mList: List<BuyerTTModel?>?,
    private val mContext: Context
) : RecyclerView.Adapter<CardAdapter.ViewHolder>() {

    /**
     * Created with the adapter and never reassigned in this class, so the null checks in the
     * setters below always pass here.
     */
    private var mCardAdapterHelper: CardAdapterHelper? = CardAdapterHelper()
    private var imageService: ImageService? = null

    init {
        // The image service may come back null; every bind checks it first and simply skips image
        // loading when it is missing.
        imageService = ServiceManager.get(ImageService::class.java) as ImageService?
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_card_item, parent, false)
        // The helper receives both the parent and the freshly inflated view before the holder
        // wraps it.
        mCardAdapterHelper!!.onCreateViewHolder(parent, view)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The helper is called for every position, even one with no model, and is given
        // Int.MAX_VALUE as the item count.
        mCardAdapterHelper!!.onBindViewHolder(holder.itemView, position, itemCount)
        // Positions run far past the real data, so they wrap with modulo: with 3 items, position 7
        // binds item 7 % 3 = 1. An empty or null list yields no model, and the card is left
        // unbound.
        val model = if (mList == null || actItemCount == 0) null else mList!![position % actItemCount]
        if (model != null) {
            // Only a CardView root gets its elevation cleared and the custom backgrounds applied.
            if (holder.itemView is CardView) {
                val cardView = holder.itemView as CardView
                cardView.cardElevation = 0f
                holder.itemView.setBackgroundResource(R.drawable.bg_buyer_tt_card)
                holder.detailMainCard.setBackgroundResource(R.drawable.shape_buyer_tt_card_bg)
            }
            if (imageService != null) {
                imageService!!.bindImage(holder.mainImageIv, model.coverImg)
            }
            holder.mainTitleTv.text = model.mainTitle
            holder.mainSubtitleTv.text = model.subTitle
            // Visibility is set in both branches because holders are recycled, and a previous
            // binding may have shown or hidden this row.
            if (model.location != null && !TextUtils.isEmpty(model.location)) {
                holder.locationTv.text = model.location
                holder.locationLl.visibility = View.VISIBLE
            } else {
                holder.locationLl.visibility = View.GONE
            }
            // The small image and its caption appear together only when recommendData exists and
            // are hidden together otherwise.
            if (model.recommendData != null) {
                holder.mainImageTitleIv.text = model.recommendData!!.desc
                holder.mainImageTitleIv.visibility = View.VISIBLE
                holder.mainSmallImageIv.visibility = View.VISIBLE
                if (imageService != null) {
                    imageService!!.bindImage(
                        holder.mainSmallImageIv, model.recommendData!!.imageUrl
                    )
                }
            } else {
                holder.mainImageTitleIv.visibility = View.GONE
                holder.mainSmallImageIv.visibility = View.GONE
            }
            holder.detailTitleIv.text = model.mainDescription
            holder.detailSubTitleRedTv.text = model.subDescription
            holder.detailBtnTv.text = model.actionDescription
            // A new listener replaces the previous one on every bind, so it always captures the
            // model of the current binding.
            holder.buyerTtCarLl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Nav.from(null).to(Uri.parse(model.actionUrl))
                    // Report the card click
                    val mtopApi = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent")
                    mtopApi["cid"] = "fisrtpageCardActReport:fisrtpageCardActReport"
                    mtopApi["methodName"] = "execute"
                    val pMap: MutableMap<String, Any> = HashMap()
                    pMap["actionType"] = "click"
                    // The click report requires a non-null type on the model; a card whose type is
                    // null sends no report, after navigation has already started.
                    pMap["type"] = model.type ?: return
                    mtopApi["params"] = pMap
                    // The listener ignores both the result and the progress, so nothing happens
                    // after the report is sent, whatever its outcome.
                    val listener: NetDataListener = object : NetDataListener {
                        override fun onDataArrive(netResult: NetResult) {}
                        override fun onProgress(apiKey: String, progress: Int, total: Int) {}
                    }
                    var mNetConnect: NetService = ServiceManager.get(NetService::class.java) as NetService
                    var mRequest: NetRequest? = NetRequest(mtopApi, POJOResponse::class.java)
                    mRequest!!.setMethodPost(true)
                    mNetConnect.asynConnect(mRequest, listener)
                }
            })
        }
    }

    /**
     * Int.MAX_VALUE lets the gallery scroll practically without end; actItemCount gives the real
     * size.
     */
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    /**
     * Forwards to the helper, which uses it when creating and binding views; views that are
     * already bound are not refreshed here.
     */
    fun setPagePadding(pagePadding: Int) {
        if (mCardAdapterHelper != null) {
            mCardAdapterHelper!!.setPagePadding(pagePadding)
        }
    }

    fun setShowRightCardWidth(width: Int) {
        if (mCardAdapterHelper != null) {
            mCardAdapterHelper!!.setShowRightCardWidth(width)
        }
    }


    /**
     * 得到数据真实条目
     */
    val actItemCount: Int
        get() = if (mList != null && mList!!.isNotEmpty()) mList!!.size else 0

    /**
     * Returns the list given at construction. The cast checks nothing, so any null elements are
     * still present.
     */
    fun getData(): List<BuyerTTModel>? {
        return mList as List<BuyerTTModel>?
    }

    /**
     * All child views are looked up once when the holder is created, so binding only sets their
     * contents.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val buyerTtCarLl: LinearLayout
        val mainTitleTv: TextView
        val mainSubtitleTv: TextView
        val locationLl: LinearLayout
        val locationTv: TextView
        val mainImageIv: AlibabaImageView
        val mainSmallImageIv: AlibabaImageView
        val mainImageTitleIv: TextView
        val detailTitleIv: TextView
        val detailSubTitleRedTv: TextView
        val detailSubTitleBlackTv: TextView
        val detailBtnTv: TextView
        val detailMainCard: CardView

        init {
            buyerTtCarLl = itemView.findViewById<View>(R.id.buyer_tt_car_ll) as LinearLayout
            mainTitleTv = itemView.findViewById<View>(R.id.buyer_tt_main_title_tv) as TextView
            mainSubtitleTv = itemView.findViewById<View>(R.id.buyer_tt_main_subTitle_tv) as TextView
            locationLl = itemView.findViewById<View>(R.id.buyer_tt_location_ll) as LinearLayout
            locationTv = itemView.findViewById<View>(R.id.buyer_tt_location_tv) as TextView
            mainImageIv = itemView.findViewById<View>(R.id.buyer_tt_detail_main_iv) as AlibabaImageView
            mainSmallImageIv = itemView.findViewById<View>(R.id.buyer_tt_detail_small_iv) as AlibabaImageView
            mainImageTitleIv = itemView.findViewById<View>(R.id.buyer_tt_detail_image_title_tv) as TextView
            detailTitleIv = itemView.findViewById<View>(R.id.buyer_tt_detail_title_tv) as TextView
            detailSubTitleRedTv = itemView.findViewById<View>(R.id.buyer_tt_detail_subTitle_red_tv) as TextView
            detailSubTitleBlackTv = itemView.findViewById<View>(R.id.buyer_tt_detail_subTitle_black_tv) as TextView
            detailBtnTv = itemView.findViewById<View>(R.id.buyer_tt_detail_btn_tv) as TextView
            detailMainCard = itemView.findViewById<View>(R.id.buyer_tt_detail_main_card) as CardView
        }
    }
}
