/*
 * Builds and fills a single-offer card from an inflated layout: the constructor inflates the
 * layout into the given parent and looks up its child views once, and bindView writes an offer's
 * image, title, position, price, tag icon and buttons into them. Clicks on the card, the explain
 * label and the buy button are forwarded to an optional OfferClickListener, always with position
 * -1. The offer count set through setOfferCount is read when bindView runs, while the listener is
 * read only when a click happens, so it can be set after binding. Two static toOffer overloads
 * turn message-provider models and slice-data models into the one offer type that bindView
 * renders.
 */
package com.alibaba.wireless.live.business.slice.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.BitmapUtil;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.view.AutofitTextView;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class SliceOneOfferItemContainer {
    private Context mContext;
    /**
     * Fetched once per instance when the field initialises, and used for both the main image and
     * the tag icon.
     */
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    private AlibabaImageView imageView;
    /**
     * bindView tolerates explain and speed_offer being null, but uses the other views without
     * checks, so any custom layout must provide them.
     */
    private TextView des, price, submit, index,explain,speed_offer;
    private Drawable submitDrawable;
    private View itemView;
    private View firstItemLay;

    public LottieAnimationView likeOfferAnimView;
    public LottieAnimationView likeOfferAnimView1;
    public AutofitTextView likeOfferBtn;
    private boolean isReplay;
    private OfferClickListener offerClickListener;
    private ImageView tagImageView;
    private List<String> likedOffer = null;
    private boolean canLikeOffer = true;
    private int scene;
    /**
     * Zero means no count has been set, and it is the denominator of the index text.
     */
    private int mOfferCount = 0;

    public void setCanLikeOffer(boolean canLikeOffer) {
        this.canLikeOffer = canLikeOffer;
    }

    public void setLikedOffer(List<String> likedOffer) {
        this.likedOffer = likedOffer;
    }

    public void setOfferCount(int count) {
        this.mOfferCount = count;
    }

    public void setOfferClickListener(OfferClickListener offerClickListener){
        this.offerClickListener = offerClickListener;
    }

    public SliceOneOfferItemContainer(int scene, Context mContext, ViewGroup firstItemLay){
        this(scene, mContext, firstItemLay, R.layout.slice_bottom_offer);
    }

    /**
     * Inflating with attachToRoot true adds the views to firstItemLay, so every lookup below
     * searches that parent. The layout must contain line_divide, because its visibility is set
     * without a null check.
     */
    public SliceOneOfferItemContainer(int scene, Context mContext, ViewGroup firstItemLay, @LayoutRes int layoutId){
        this.scene = scene;
        this.firstItemLay = firstItemLay;
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(layoutId, firstItemLay, true);

        itemView = firstItemLay.findViewById(R.id.item_lay);

        imageView = (AlibabaImageView) firstItemLay.findViewById(R.id.live_goods_img);
        des = (TextView) firstItemLay.findViewById(R.id.live_goods_des);
        price = (TextView) firstItemLay.findViewById(R.id.live_goods_price);
        index = (TextView) firstItemLay.findViewById(R.id.live_goods_index);
        submit = (TextView) firstItemLay.findViewById(R.id.live_goods_submit);
        explain = (TextView) firstItemLay.findViewById(R.id.live_goods_talk);
        speed_offer = (TextView) firstItemLay.findViewById(R.id.speed_offer);

        tagImageView = firstItemLay.findViewById(R.id.tag);

        submitDrawable = firstItemLay.getResources().getDrawable(R.drawable.live_money_icon);
        // Bounds come from the drawable's own minimum size; for example, a 24 by 24 icon gets
        // bounds 0, 0, 24, 24.
        submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(), submitDrawable.getMinimumHeight());
        firstItemLay.findViewById(R.id.line_divide).setVisibility(View.GONE);
    }

    public void setVisibile(){
        if(itemView != null){
            itemView.setVisibility(View.VISIBLE);
        }

    }

    public void setGone(){
        if(itemView != null){
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * A null offer leaves the card exactly as it was last bound. Otherwise every field is
     * overwritten, so a reused card shows no leftovers from a previous offer.
     */
    public void bindView(final LiveOfferData.Offer item) {
        if (item == null) {
            return;
        }
        // Registers the card for exposure tracking under the fixed id 10001, the same id the
        // add-cart exposure uses at the end.
        ExposeHelper.exposeComponent(itemView, item, 10001);

        int paddingLeft = itemView.getPaddingLeft();
        int paddingRight = itemView.getPaddingRight();
        int paddingBottom = itemView.getPaddingBottom();
        float h = 80.0F;
        ViewGroup.LayoutParams givenParams = itemView.getLayoutParams();
        // Forces the card height to 80dp in pixels, so about 240 pixels at density 3.
        // getLayoutParams is used unchecked, so itemView must already have layout params.
        givenParams.height = DisplayUtil.dipToPixel(h);
        imageService.bindImage(imageView, item.image);
        // the first bound offer's count is kept when no count was set
        if (mOfferCount == 0) {
            mOfferCount = item.count;
        }
        // For an offer with index 3 and a count of 12, the label reads "3/12".
        index.setText(item.index + "/" + mOfferCount);
        if(speed_offer != null) {
            speed_offer.setVisibility(View.GONE);
        }
        if (item != null && !TextUtils.isEmpty(item.subject)) {
            des.setText(item.subject);
        } else {
            des.setText("");
        }

        // A build where isCyb is true prefers fxPrice, then minPrice is tried, and otherwise the
        // price text is cleared. The bold font is loaded from assets on every bind, and fxPrice
        // "9.90" shows as "¥9.90".
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typeface);
            price.setText(String.format("¥%s", item.fxPrice));
        }else if (!TextUtils.isEmpty(item.minPrice)) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(typeface);
            price.setText(String.format("¥%s", item.minPrice));
        } else {
            price.setText("");
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at click time, so a listener set after binding still
                // receives the click.
                if (offerClickListener != null)
                    offerClickListener.itemClick(item, view, -1);
            }
        });
        // Stays true only while the buy button remains visible, and controls whether the add-cart
        // exposure is reported.
        boolean exposeCart = true;
        // Both branches end with the explain label hidden. The replay branch attaches its click
        // handler only for video offers, while the live branch sets the label for every offer and
        // always attaches the handler.
        if (isReplay) {
            if(explain!= null){
                explain.setVisibility(View.GONE);
            }
            submit.setVisibility(View.VISIBLE);
            if(explain != null) {
                if (item.shortVideoModel != null) {//推送的是视频
                    explain.setVisibility(View.GONE);
                    explain.setBackgroundResource(R.drawable.live_goods_talk_see_bg);
                    explain.setText("看讲解");
                    explain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (offerClickListener != null)
                                offerClickListener.explainClick(item, v, -1);
                        }
                    });
                } else {
                    explain.setVisibility(View.GONE);
                }
            }
        } else {
            if(explain!= null){
                explain.setVisibility(View.GONE);
            }
            submit.setVisibility(View.VISIBLE);
            if(explain != null) {
                if (item.shortVideoModel != null) {//推送的是视频
                    explain.setBackgroundResource(R.drawable.live_shape_play_bg);
                    explain.setText("看讲解");
                } else {
                    explain.setBackgroundResource(R.drawable.live_shape_play_bg);
                    // A disabled offer also disables the label, so it cannot be clicked again, and
                    // it gets the alternate text.
                    explain.setEnabled(item.enable);
                    if (item.enable)
                        explain.setText("求讲解");
                    else
                        explain.setText("已请求");
                }
                explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (offerClickListener != null)
                            offerClickListener.explainClick(item, v, -1);
                    }
                });
            }
        }

        // The coupon flag switches both the label and the background of the buy button.
        if (item.containCoupon) {
            submit.setText("领券购买");
            submit.setBackgroundResource(R.drawable.bg_coupon_receive);
        } else {
            submit.setText("立即购买");
            submit.setBackgroundResource(R.drawable.live_submit_bg);
        }
        if(item.supportAddCart) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (offerClickListener != null)
                        offerClickListener.submitClick(item, view, -1);
                }
            });
        }else {
            submit.setVisibility(View.GONE);
            submit.setOnClickListener(null);
            submit.setClickable(false);
            exposeCart = false;

        }

        // In an isCyb build the buy button is hidden even when the offer supports add-to-cart, and
        // the cart exposure is skipped.
        if( AndroidUtils.isCyb()){
            submit.setVisibility(View.GONE);
            exposeCart = false;
        }
        if (!TextUtils.isEmpty(item.tagIconUrl)) {
            tagImageView.setVisibility(View.VISIBLE);
            // The URL is stored on the view as its tag before the asynchronous load starts.
            tagImageView.setTag(item.tagIconUrl);
            BitmapUtil.asyncImageDisplay(imageService,item.tagIconUrl,tagImageView,true);
        } else {
            tagImageView.setVisibility(View.GONE);
        }
        // Asks for a new layout so the description is measured again after its text changes.
        des.requestLayout();
        if(exposeCart) {
            ExposeHelper.exposeAddCart(itemView, item, 10001);
        }

    }

    /**
     * likeOfferBtn and both animation views are public fields that are not assigned in this class,
     * so a caller must set them before this runs. A like count of 5 puts "5" before the label,
     * while zero or less shows the label alone.
     */
    private void likeOfferUI(LiveOfferData.Offer item) {
        if (!canLikeOffer) {
            likeOfferBtn.setVisibility(View.GONE);
            return;
        }

        if (item.likeCount > 0) {
            likeOfferBtn.setText(item.likeCount + "看好它");
        } else {
            likeOfferBtn.setText("看好它");
        }

        likeOfferAnimView.setVisibility(View.GONE);
        likeOfferAnimView1.setVisibility(View.GONE);
        likeOfferBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null for a null model. offerUrl takes priority over detailUrl when it is non-empty.
     */
    public static LiveOfferData.Offer toOffer(MessageProviderExtend.OfferModel model) {
        if (model == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = model.offerId;
        offer.subject = model.title;
        offer.image = model.picUrl;
        if (!TextUtils.isEmpty(model.offerUrl)) {
            offer.detailUrl = model.offerUrl;
        } else {
            offer.detailUrl = model.detailUrl;
        }

        offer.minPrice = model.price;
        offer.index = model.index;
        offer.enable = model.enable;
        offer.shortVideoModel = model.shortVideoModel;
        offer.supportAddCart = model.supportAddCart;
        offer.purchaseMark = model.purchaseMark;
        offer.tagIconUrl = model.tagIconUrl;
        offer.operateList = model.operateList;
        offer.likeCount = model.likeCount;
        offer.count = model.count;
        offer.senderType = model.senderType;
        offer.seckillStatus = model.seckillStatus;
        offer.trackInfo = model.trackInfo;

        // trackInfo is the model's own object, so filling in a missing spmd here also changes the
        // model. The value is the page's spm a and b values followed by "changzhuoffer.0".
        if(offer.trackInfo != null && TextUtils.isEmpty(offer.trackInfo.spmd)){
            String spma = SpmDataCenter.getInstance().getSpmA();
            String spmb = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
            offer.trackInfo.spmd = spma +"."+spmb+".changzhuoffer.0";
        }

        // Offers sent with the "asst_speed" sender type get a fixed tag text in place of the
        // model's own tags.
        if("asst_speed".equals(model.senderType)){
            offer.offerTags = "直播上品";
        }else {
            offer.offerTags = model.offerTags;
        }
        offer.senderType = model.senderType;
        // The source model is kept on the offer so later consumers can reach its raw fields.
        offer.offerModel = model;
        return offer;
    }

    /**
     * Copies fewer fields than the other overload. For example, count, enable and shortVideoModel
     * are left at their defaults, so the index denominator in bindView depends on setOfferCount.
     */
    public static LiveOfferData.Offer toOffer(LiveSliceData.OfferInfo model) {
        if (model == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = model.id;
        offer.subject = model.title;
        offer.image = model.mainPic;
        offer.detailUrl = model.offerDetailUrl;
        offer.minPrice = model.price;
        offer.likeCount = model.likeCount;
        offer.operateList = model.operateList;
        offer.supportAddCart = model.canAddCart;
        offer.trackInfo = model.trackInfo;
        return offer;
    }
}
