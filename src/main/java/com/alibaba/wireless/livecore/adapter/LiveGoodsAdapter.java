/*
 * Binds a list of live-stream product offers to rows of a RecyclerView. Each row shows the offer's
 * image, index, title, price and an optional tag icon, plus an explain button and a submit button.
 * The title can be indented to make room for a speed-offer label. Whether the adapter is in replay
 * mode decides how the explain button behaves. Clicks on the row, the explain button and the
 * submit button are forwarded to a ClickListener given through setClickListener, and an unset
 * listener simply drops them.
 */
package com.alibaba.wireless.livecore.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.TagsUtil;
import com.alibaba.wireless.livecore.view.SpeedOfferLeadingMarginSpan2;

public class LiveGoodsAdapter extends AGoodsAdapter<LiveGoodsAdapter.LiveGoodsHolder> {

    /**
     * May stay null; every click handler checks it before forwarding, so rows can be bound before
     * a listener is set.
     */
    private ClickListener clickListener;
    /**
     * Fixed at construction; chooses between the replay and live branches for the explain button
     * in onBindViewHolder.
     */
    private boolean       isReplay;
    /**
     * The layout inflated for every row. It must provide the ids looked up in LiveGoodsHolder,
     * though rows without the title and speed-offer views, or without the explain and submit
     * buttons, skip the binding that needs them.
     */
    private         int layoutId;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LiveGoodsAdapter(boolean isReplay) {
        this.isReplay = isReplay;
        layoutId = R.layout.live_pop_goods_item;
    }

    public LiveGoodsAdapter(boolean isReplay,int layoutId){
        this.isReplay = isReplay;
        this.layoutId = layoutId;
    }

    @Override
    public LiveGoodsAdapter.LiveGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LiveGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveGoodsAdapter.LiveGoodsHolder holder, final int position) {
        // position is captured as final for the click callbacks, so each callback reports the
        // position held when the row was bound.
        final LiveOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.image);
        holder.index.setText(item.index);
        String[] tags= TagsUtil.parseLiveTags(item.offerTags);
        // Only the first parsed tag is ever displayed; a null or empty tag array means no
        // speed-offer label.
        boolean hasSpeedOffer = (tags != null && tags.length > 0) ;
        if (holder.speed_offer != null && holder.des != null) {
            // Reset first because holders are recycled, otherwise a previous row's label would
            // remain visible on a row without tags.
            holder.speed_offer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.subject)) {
                if (hasSpeedOffer) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(item.subject);
                    // 50dp converted to pixels is handed to the leading-margin span covering the
                    // whole title, leaving space beside the speed-offer label made visible below.
                    int liconeWidth = AndroidUtils.dipToPixel(50);
                    SpeedOfferLeadingMarginSpan2 parent = new SpeedOfferLeadingMarginSpan2(1,liconeWidth);
                    builder.setSpan(parent, 0, item.subject.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.des.setText(builder);
                    holder.speed_offer.setVisibility(View.VISIBLE);
                    holder.speed_offer.setText(tags[0]);
                } else {
                    holder.des.setText(item.subject);
                }
            } else {
                holder.des.setText("");
            }
        }

        // An fxPrice is preferred only when isCyb() holds, with minPrice as the fallback. For
        // example, fxPrice "12.5" shows "¥12.5", and both prices empty shows a blank text.
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            holder.price.setText(String.format("¥%s", item.fxPrice));
        } else if (!TextUtils.isEmpty(item.minPrice)) {
            holder.price.setText(String.format("¥%s", item.minPrice));
        } else {
            holder.price.setText("");
        }
        // A new listener is set on every bind, replacing the one left by the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.itemClick(item, v, position);
                }
            }
        });
        // Layouts lacking either button stop here, which also skips the tag icon and the submit
        // binding below.
        if(holder.explain==null||holder.submit==null){
            return;
        }
        // In replay mode the explain button appears, labelled "watch explanation", only when the
        // offer matches the current live session or carries a playable short video.
        if (isReplay) {
            holder.explain.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            if (hasTimeShifting(item) || hasShortVideo(item.shortVideoModel)) {
                holder.explain.setVisibility(View.VISIBLE);
                holder.explain.setEnabled(true);
                holder.explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                holder.explain.setText("看讲解");
                holder.explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.explainClick(item, v, position);
                        }
                    }
                });
            } else {
                holder.explain.setVisibility(View.GONE);
            }
        } else {
            // In live mode the explain button is always shown. With a short video model it reads
            // "watch explanation"; otherwise it is enabled by item.enable, reading "request
            // explanation", or disabled as "requested". Clicks go to explainClick either way.
            holder.explain.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.VISIBLE);
            if(item.shortVideoModel!=null){
                holder.explain.setEnabled(true);
                holder.explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                holder.explain.setText("看讲解");
            }else {
                holder.explain.setBackgroundResource(R.drawable.live_goods_talk_bg);
                holder.explain.setEnabled(item.enable);
                if (item.enable) {
                    holder.explain.setText("求讲解");
                } else {
                    holder.explain.setText("已请求");
                }
            }
            holder.explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.explainClick(item, v, position);
                    }
                }
            });
        }

        // The tag icon is shown only for a non-empty URL and hidden otherwise, so recycled rows do
        // not keep an old icon.
        if (!TextUtils.isEmpty(item.tagIconUrl)) {
            holder.tagImageView.setVisibility(View.VISIBLE);
            imageService.bindImage(holder.tagImageView, item.tagIconUrl);
        } else {
            holder.tagImageView.setVisibility(View.GONE);
        }

        if (item.supportAddCart) {
            // A purchaseMark switches to the coupon variant: white text, a filled background and
            // the money icon on the left with 5px padding.
            if (item.purchaseMark) {
                holder.submit.setText("加进货单领券");
                holder.submit.setTextColor(Color.WHITE);
                holder.submit.setBackgroundResource(R.drawable.live_goods_submit_bg);
                holder.submit.setCompoundDrawables(holder.submitDrawable, null, null, null);
                holder.submit.setCompoundDrawablePadding(5);
            } else {
                holder.submit.setText("加进货单");
                holder.submit.setTextColor(Color.parseColor("#F53E00"));
                holder.submit.setBackgroundResource(R.drawable.live_goods_talk_enable_bg);
                holder.submit.setCompoundDrawables(null, null, null, null);
            }

            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.submitClick(item, v, position);
                    }
                }
            });
            // In the isCyb() case the add-to-cart button is hidden after it has been configured,
            // even though submit was made visible earlier.
            if (AndroidUtils.isCyb()) {
                holder.submit.setVisibility(View.GONE);
            }
        } else {
            // Offers that cannot be added to the cart show a "buy now" label whose click listener
            // is cleared, so submitClick never fires for them.
            holder.submit.setOnClickListener(null);
            holder.submit.setClickable(false);
            holder.submit.setText("立即购买");
            holder.submit.setTextColor(Color.parseColor("#F53E00"));
            holder.submit.setBackgroundResource(R.drawable.live_goods_talk_enable_bg);
            holder.submit.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Returns true only when the offer has a selection whose liveId, turned into a string, equals
     * the current live id. For example, liveId 123 matches "123".
     */
    private boolean hasTimeShifting(LiveOfferData.Offer item) {
        if (item.selection != null) {
            String live1688Id = LiveDataManager.getInstance().get1688LiveId();
            return live1688Id.equals("" + item.selection.liveId);
        }
        return false;
    }

    /**
     * A non-empty playerUrl is enough on its own; otherwise both id and loginId must be non-empty.
     */
    private boolean hasShortVideo(LiveOfferData.Video video) {
        if(video == null){
            return false;
        }
        if(!TextUtils.isEmpty(video.playerUrl)){
            return true;
        }
        return !TextUtils.isEmpty(video.id) && !TextUtils.isEmpty(video.loginId);
    }

    /**
     * Each callback receives the bound offer, the clicked view and the position at bind time.
     */
    public interface ClickListener {
        void explainClick(LiveOfferData.Offer offer, View v, int position);

        void itemClick(LiveOfferData.Offer offer, View v, int position);

        void submitClick(LiveOfferData.Offer offer, View v, int position);
    }

    /**
     * Looks up every row view once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    static class LiveGoodsHolder extends RecyclerView.ViewHolder {
        public AlibabaImageView imageView;
        public TextView         des;
        public TextView         price;
        public TextView         index;
        public TextView         submit;
        public TextView         explain;
        public TextView         speed_offer;
        public Drawable         submitDrawable;
        public ImageView        tagImageView;

        LiveGoodsHolder(View itemView) {
            super(itemView);
            imageView = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img);
            des = (TextView) itemView.findViewById(R.id.live_goods_des);
            price = (TextView) itemView.findViewById(R.id.live_goods_price);
            index = (TextView) itemView.findViewById(R.id.live_goods_index);
            submit = (TextView) itemView.findViewById(R.id.live_goods_submit);
            explain = (TextView) itemView.findViewById(R.id.live_goods_talk);
            speed_offer = (TextView)itemView.findViewById(R.id.speed_offer);
            tagImageView = (ImageView) itemView.findViewById(R.id.tag);
            // Bounds are set here because setCompoundDrawables draws with the drawable's existing
            // bounds; without them the money icon would have no size.
            submitDrawable = itemView.getResources().getDrawable(R.drawable.live_money_icon);
            submitDrawable.setBounds(0, 0,
                    submitDrawable.getMinimumWidth(),
                    submitDrawable.getMinimumHeight());
        }
    }
}
