/*
 * Binds a list of time-shift offers into rows that each carry a compact and an expanded layout,
 * with only the row whose position equals locationIndex shown expanded and selected. Callers hand
 * in the data and the highlighted index through setAvatarList or setLocationIndex, and both redraw
 * every row. Taps on a row, its order button and its chat button go to the ClickListener, and
 * tapping a collapsed row first makes it the expanded one and logs a click event. toOfferDetail is
 * a separate helper that opens an offer's detail URL and reports the visit.
 */
package com.alibaba.wireless.livecore.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.List;

public class TimeShiftGoodsAdapter extends RecyclerView.Adapter<TimeShiftGoodsAdapter.LiveGoodsHolder>{

    /**
     * Position of the expanded, selected row; -1 matches no adapter position, so every row shows
     * the compact layout until an index is set.
     */
    private int locationIndex = -1;

    protected List<TimeShiftOfferData.Offer> mProductList;

    protected ImageService imageService = ServiceManager.get(ImageService.class);

    private ClickListener clickListener;

    /**
     * Cleared the first time the selected row is bound, so the automatic toTimeShift call in
     * onBindViewHolder happens at most once per adapter instance; taps still call toTimeShift on
     * their own.
     */
    private boolean virginEnter = true;

    /**
     * Holds the views of both layouts; only the containers' visibility is switched, so both sets
     * of views are filled on every bind.
     */
    static class LiveGoodsHolder extends RecyclerView.ViewHolder {
        public ViewGroup normalContainer;
        public ViewGroup expandedContainer;
        public AlibabaImageView imageView;
        public AlibabaImageView imageViewExpanded;
        public TextView price;
        public TextView priceExpanded;
        public TextView index;
        public TextView indexExpanded;
        public TextView title;
        public TextView toOrder;
        public TextView toChat;
        public AlibabaImageView jiangjieGif;

        LiveGoodsHolder(View view) {
            super(view);

            normalContainer = (ViewGroup) view.findViewById(R.id.live_goods_container);
            expandedContainer = (ViewGroup) view.findViewById(R.id.live_goods_container_expanded);
            imageView = (AlibabaImageView) view.findViewById(R.id.live_goods_img);
            imageViewExpanded = (AlibabaImageView) view.findViewById(R.id.live_goods_img_expanded);
            price = (TextView) view.findViewById(R.id.live_goods_price);
            priceExpanded = (TextView) view.findViewById(R.id.live_goods_price_expanded);
            index = (TextView) view.findViewById(R.id.live_goods_index);
            indexExpanded = (TextView) view.findViewById(R.id.live_goods_index_expanded);
            title = (TextView) view.findViewById(R.id.live_goods_title);
            toOrder = (TextView) view.findViewById(R.id.live_goods_order);
            toChat = (TextView) view.findViewById(R.id.live_goods_chat);
            jiangjieGif = (AlibabaImageView)view.findViewById(R.id.jiangjie_gif);
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 while no list is set, so onBindViewHolder never reads from a null list.
        return mProductList != null ? mProductList.size() : 0;
    }

    /**
     * Each callback gets the offer, the tapped view and the position the row had when it was last
     * bound.
     */
    public interface ClickListener {
        void toTimeShift(TimeShiftOfferData.Offer item, View v, int position);

        void toChat(TimeShiftOfferData.Offer item, View v, int position);

        void toOfferDetail(TimeShiftOfferData.Offer item, View v, int position);

        void toOrder(TimeShiftOfferData.Offer item, View v, int position);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Sets the list and the selected index together and redraws all rows; the list reference is
     * kept as given, so the caller's later edits show on the next redraw.
     */
    public void setAvatarList(int locationIndex, List<TimeShiftOfferData.Offer> recommendList) {
        this.locationIndex = locationIndex;
        this.mProductList = recommendList;
        notifyDataSetChanged();
    }

    public List<TimeShiftOfferData.Offer> getProductList() {
        return mProductList;
    }

    /**
     * Moving the selection changes both the old and the new row, so the whole list is redrawn.
     */
    public void setLocationIndex(int locationIndex) {
        this.locationIndex = locationIndex;
        notifyDataSetChanged();
    }

    @Override
    public LiveGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new LiveGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_replay_timeshift_goods_item_all, parent, false));
    }

    @Override
    public void onBindViewHolder(final LiveGoodsHolder holder, final int position) {
        final TimeShiftOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.mainPic);
        imageService.bindImage(holder.imageViewExpanded, item.mainPic);
        holder.index.setText(item.index);
        holder.indexExpanded.setText(item.index);
        holder.title.setText(item.title);
        holder.jiangjieGif.setImageURI(
                Uri.parse("res://" + AppUtil.getPackageName() + "/" + R.drawable.ic_live_good_item_jiangjie)
        );
        // Null or empty prices clear both price views, because a recycled holder may still show
        // the previous row's price.
        if (!TextUtils.isEmpty(item.price)) {
            Typeface typeface = null;
            try {
                // The font is read from assets on each bind with a price; if loading throws, the
                // error is printed and the price keeps its current typeface.
                typeface = Typeface.createFromAsset(AppUtil.getApplication().getAssets(),
                        "fonts/ALIBABAFont-Bold.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (typeface != null) {
                holder.price.setTypeface(typeface);
                holder.priceExpanded.setTypeface(typeface);
            }
            // A price of "12.5" is shown as "¥12.5" in both layouts.
            holder.price.setText(String.format("¥%s", item.price));
            holder.priceExpanded.setText(String.format("¥%s", item.price));
        } else {
            holder.price.setText("");
            holder.priceExpanded.setText("");
        }

        // The selected flag is set at the end of each bind from locationIndex, so a tap on a
        // collapsed row selects it and starts time-shift, while a tap on the already expanded row
        // opens the offer detail.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!holder.itemView.isSelected()) {
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // every row so the new selection shows.
                    locationIndex = position;
                    notifyDataSetChanged();
                    if (clickListener != null) {
                        HashMap<String, String> args = new HashMap<>();
                        args.put("OfferId", item.offerId);
                        args.put("action", "watch_live_on_demand");
                        args.put("offerId", item.offerId);
                        // The shared tracking args are added last, so they override any of the
                        // three keys above that they also contain.
                        args.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", args);

                        clickListener.toTimeShift(item, v, position);
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.toOfferDetail(item, v, position);
                    }
                }
            }
        });
        // The order button orders directly only when supportAddCart is true and otherwise falls
        // back to the offer detail.
        holder.toOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if(item.supportAddCart){
                        clickListener.toOrder(item, v, position);
                    }else {
                        clickListener.toOfferDetail(item,v,position);
                    }
                }
            }
        });
        holder.toChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.toChat(item, v, position);
                }
            }
        });
        // Holders are recycled, so the selected flag is cleared first; otherwise a holder that
        // last showed the selected row would stay selected.
        holder.itemView.setSelected(false);
        if (position == locationIndex) {
            holder.itemView.setSelected(true);
            holder.normalContainer.setVisibility(View.GONE);
            holder.expandedContainer.setVisibility(View.VISIBLE);
            // On the first bind of the selected row the listener is called as if the row was
            // tapped, but without the click logging done in the tap handler.
            if(virginEnter){
                virginEnter = false;
                if (clickListener != null) {
                    clickListener.toTimeShift(item, holder.itemView, position);
                }
            }
        } else {
            holder.normalContainer.setVisibility(View.VISIBLE);
            holder.expandedContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without navigating, messaging or logging when the detail URL is null or empty.
     */
    public void toOfferDetail(TimeShiftOfferData.Offer itemOffer) {
        if (TextUtils.isEmpty(itemOffer.offerDetailUrl)) {
            return ;
        }
        Nav.from(null).to(Uri.parse(itemOffer.offerDetailUrl));
        // The trade message is sent with a listener that ignores both progress and result.
        LiveCoreBusiness.tradeMessage(itemOffer.offerId, new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
            }
        });

        HashMap<String, String> args = new HashMap<>();
        args.put("OfferId", itemOffer.offerId);
        args.put("action", "open_offer_detail");
        args.put("offerId", itemOffer.offerId);
        args.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", args);

        // Besides the click log above, the visit is also traced as OPEN_OFFER_DETAIL with the
        // offer id.
        LiveCoreBusiness.traceUserAction("LIVE_ROOM", "OPEN_OFFER_DETAIL", TraceUserAction.getTraceUserArgs(), itemOffer.offerId, "0", "");
    }
}
