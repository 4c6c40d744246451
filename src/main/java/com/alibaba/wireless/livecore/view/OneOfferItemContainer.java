/*
 * Shows one live-stream offer in a layout inflated into a caller-supplied container, and converts
 * two other offer models into the shared `LiveOfferData.Offer` type. The constructor inflates the
 * layout, looks up the child views and keeps the default button drawables. `bindView` then fills
 * the image, index, title, price, tags, lock state and buttons, and wires clicks to
 * `OfferClickListener` with position -1. Title tag images are downloaded on demand and cached in
 * `mTitleTags`; when one arrives, the title of the currently bound offer is rebuilt on the main
 * thread. Setters for count, theme and listener only affect later `bindView` calls, because the
 * listener is read at click time and the others are read while binding.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.bean.TitleTagBean;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OneOfferItemContainer {
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    private Context mContext;
    private View itemView;
    private AlibabaImageView imageView;
    private TextView des;
    private TextView price;
    public AutofitTextView likeOfferBtn;
    private TextView index;
    private AlibabaImageView submit;
    private View firstItemLay;
    private AlibabaImageView toWW;
    private Drawable toWWDefaultDrawable;
    private Drawable submitDefaultDrawable;
    private int scene;
    private Drawable submitDrawable;
    private LiveOfferData.Offer offerItem;
    private List<String> likedOffer = null;
    private boolean canLikeOffer = true;
    /**
     * Zero means the total is unknown: `bindView` then takes it from the bound item's `count` and
     * keeps it for later binds. For example, with count 12 and index 3 the label reads "3/12".
     */
    private int mOfferCount = 0;
    /**
     * Keyed by `String.valueOf(url.hashCode())`. It is a concurrent map because entries are stored
     * from the download callback and read while titles are being built.
     */
    private Map<String, TitleTagBean> mTitleTags = new ConcurrentHashMap<>();

    private boolean isReplay;
    private JSONObject offerListTheme;
    private TUrlImageView priceTag;
    private ViewGroup priceLayout;


    public void setCanLikeOffer(boolean canLikeOffer) {
        this.canLikeOffer = canLikeOffer;
    }

    public void setLikedOffer(List<String> likedOffer) {
        this.likedOffer = likedOffer;
    }

    public void setOfferListTheme(JSONObject offerListTheme) {
        this.offerListTheme = offerListTheme;
    }

    private AlibabaImageView mainPicBottomIcon;
    public AlibabaImageView mainPicMask;

    public void setOfferCount(int offerCount) {
        mOfferCount = offerCount;
    }

    private OfferClickListener offerClickListener;

    public void setOfferClickListener(OfferClickListener offerClickListener) {
        this.offerClickListener = offerClickListener;
    }

    public OneOfferItemContainer(int scene, Context context, ViewGroup firstItemLay) {
        this(scene, context, firstItemLay, R.layout.live_bottom_one_offer_item);
    }

    /**
     * The layout must provide every id looked up here. Ids found through `itemView`
     * (`live_goods_to_ww`, `price_tag`, `main_pic_bottom_icon`, `live_goods_img_mask`, `price_ll`)
     * must sit inside `item_lay`. Otherwise the later calls on them, such as `getDrawable` at 124,
     * fail with a null reference.
     */
    public OneOfferItemContainer(int scene, Context context, ViewGroup firstItemLay, @LayoutRes int layoutRes) {
        this.scene = scene;
        this.firstItemLay = firstItemLay;
        mContext = context;

        LayoutInflater.from(mContext).inflate(layoutRes, firstItemLay, true);
        itemView = firstItemLay.findViewById(R.id.item_lay);

        imageView = (AlibabaImageView) firstItemLay.findViewById(R.id.live_goods_img);

        des = (TextView) firstItemLay.findViewById(R.id.live_goods_des);
        price = (TextView) firstItemLay.findViewById(R.id.live_goods_price);
        index = (TextView) firstItemLay.findViewById(R.id.live_goods_index);
        submit = (AlibabaImageView) firstItemLay.findViewById(R.id.live_goods_submit);
        submitDrawable = firstItemLay.getResources().getDrawable(R.drawable.live_money_icon);
        submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(), submitDrawable.getMinimumHeight());
        // The divider is hidden once here and nothing in this class shows it again.
        firstItemLay.findViewById(R.id.line_divide).setVisibility(View.GONE);
        toWW = (AlibabaImageView) itemView.findViewById(R.id.live_goods_to_ww);
        priceTag = (TUrlImageView) itemView.findViewById(R.id.price_tag);
        mainPicBottomIcon = (AlibabaImageView) itemView.findViewById(R.id.main_pic_bottom_icon);
        mainPicMask = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img_mask);
        priceLayout = (ViewGroup) itemView.findViewById(R.id.price_ll);
        // The layout's own button images are kept so that `bindView` can restore them after a
        // locked offer has swapped in the grey images.
        toWWDefaultDrawable = toWW.getDrawable();
        submitDefaultDrawable = submit.getDrawable();

    }


    public void setVisibile() {
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    public void setGone() {
        if (itemView != null) {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * A null item is ignored and the previous content stays on screen. Each bind creates new
     * listeners, so clicks always report the most recently bound item.
     */
    public void bindView(final LiveOfferData.Offer item) {
        if (item == null) {
            return;
        }
        this.offerItem = item;
        boolean submitVisible = true;
        ExposeHelper.exposeComponent(itemView, item, 10001);
        imageService.bindImage(imageView, item.image);


        // Only fills the total when it is still 0, so an explicit `setOfferCount` value wins over
        // the item's own count.
        if (mOfferCount == 0) {
            mOfferCount = item.count;
        }
        index.setText(item.index + "/" + mOfferCount);
        updateTitle(item);

        //价格统一修改
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            // Price source in priority order: `fxPrice` when `isCyb` holds, then `fixedPrice`,
            // then `minPrice`, otherwise an empty price. The bold font is loaded from assets on
            // every bind.
            Typeface fangzhengkatongtFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(fangzhengkatongtFont);
            price.setText(String.format("¥%s", item.fxPrice));
        } else if (!TextUtils.isEmpty(item.fixedPrice)) {
            Typeface fangzhengkatongtFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(fangzhengkatongtFont);
            price.setText(String.format("¥%s", item.fixedPrice));
        } else if (!TextUtils.isEmpty(item.minPrice)) {
            Typeface fangzhengkatongtFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            price.setTypeface(fangzhengkatongtFont);
            boolean varios = false;
            // Shows a range only when both prices parse and max exceeds min. For example, "9.9"
            // and "19.9" give "¥9.9-19.9". A null or unparsable `maxPrice` throws, is caught, and
            // leaves the single "¥9.9".
            try {
                if (Double.parseDouble(item.maxPrice) > Double.parseDouble(item.minPrice)) {
                    varios = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (varios) {
                price.setText(String.format("¥%s", item.minPrice + "-" + item.maxPrice));
            } else {
                price.setText(String.format("¥%s", item.minPrice));
            }
        } else {
            // Only the text is cleared; the typeface set by an earlier bind stays on the view.
            price.setText("");
        }
        // The tag image is scaled to a 14dp height; with no URL the tag is hidden so a reused view
        // drops the previous offer's tag.
        if (priceTag != null) {
            if (!TextUtils.isEmpty(item.tagBeforePriceUrl)) {
                priceTag.setVisibility(View.VISIBLE);
                priceTag.setImageUrl(item.tagBeforePriceUrl,
                        new PhenixOptions().bitmapProcessors(new FitHeightBitmapProcessor(
                                DisplayUtil.dipToPixel(14.0F))));
            } else {
                priceTag.setVisibility(View.GONE);
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offerClickListener != null) {
                    offerClickListener.itemClick(item, view, -1);
                }
            }
        });

        //判断是否有submit
        submit.setVisibility(View.VISIBLE);
        if (item.supportAddCart) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (offerClickListener != null) {
                        offerClickListener.submitClick(item, view, -1);
                    }
                }
            });
        } else {
            submit.setVisibility(View.GONE);
            submit.setOnClickListener(null);
            submit.setClickable(false);
            submitVisible = false;
        }

        // This hides the button even when add-to-cart is supported, but the click listener set
        // above stays attached.
        if (AndroidUtils.isCyb()) {
            submit.setVisibility(View.GONE);
            submitVisible = false;
        }

        //主图角标控件
        if (!TextUtils.isEmpty(item.picBottomIconUrl)) {
            mainPicBottomIcon.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPicBottomIcon, item.picBottomIconUrl);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            mainPicBottomIcon.setVisibility(View.INVISIBLE);
        }

        // A locked offer gets the mask, a hidden price and grey buttons. An unlocked one restores
        // the saved defaults first and then applies theme images, so a theme key with an empty
        // value leaves the default image in place.
        if (LiveDataManager.getInstance().checkOfferLocked(item)) {
            mainPicMask.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPicMask, "https://gw.alicdn.com/tfs/TB1tlWr3AL0gK0jSZFtXXXQCXXa-400-400.png");
            priceLayout.setVisibility(View.GONE);
            toWW.setImageResource(R.drawable.img_to_ww_list_grey);
            submit.setImageResource(R.drawable.img_to_submit_list_grey);
        } else {
            mainPicMask.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            toWW.setImageDrawable(toWWDefaultDrawable);
            submit.setImageDrawable(submitDefaultDrawable);
            if (offerListTheme != null) {
                if (!TextUtils.isEmpty(offerListTheme.getString("orderImg"))) {
                    imageService.bindImage(submit, offerListTheme.getString("orderImg"));
                }

                if (!TextUtils.isEmpty(offerListTheme.getString("enquiryImg"))) {
                    imageService.bindImage(toWW, offerListTheme.getString("enquiryImg"));
                }
            }
        }

        // The chat button keeps its click listener even for a locked offer; locking changes only
        // its image.
        toWW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offerClickListener != null) {
                    offerClickListener.toWWClick(item, view, -1);
                }
            }
        });
        // The add-to-cart exposure is reported only when the submit button ended up visible after
        // all the checks above.
        if (submitVisible) {
            ExposeHelper.exposeAddCart(itemView, item, 10001);
        }

    }


    private void likeOfferUI(LiveOfferData.Offer offer) {

        if(!this.canLikeOffer) {
            likeOfferBtn.setVisibility(View.GONE);
        } else {
            if(offer.likeCount > 0) {
                likeOfferBtn.setText(offer.likeCount + "看好它");
            } else {
                likeOfferBtn.setText("看好它");
            }
            likeOfferBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns null for a null model. `offerUrl` is preferred over `detailUrl`.
     */
    public static LiveOfferData.Offer toOffer(MessageProviderExtend.OfferModel offerModel) {
        if (offerModel == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = offerModel.offerId;
        offer.subject = offerModel.title;
        offer.image = offerModel.picUrl;
        if (!TextUtils.isEmpty(offerModel.offerUrl)) {
            offer.detailUrl = offerModel.offerUrl;
        } else {
            offer.detailUrl = offerModel.detailUrl;
        }
        offer.fixedPrice = offerModel.fixedPrice;
        offer.minPrice = offerModel.price;
        offer.maxPrice = offerModel.maxPrice;
        offer.index = offerModel.index;
        offer.enable = offerModel.enable;
        offer.shortVideoModel = offerModel.shortVideoModel;
        offer.supportAddCart = offerModel.supportAddCart;
        offer.purchaseMark = offerModel.purchaseMark;
        offer.tagIconUrl = offerModel.tagIconUrl;
        offer.operateList = offerModel.operateList;
        offer.likeCount = offerModel.likeCount;
        offer.count = offerModel.count;
        offer.senderType = offerModel.senderType;
        offer.seckillStatus = offerModel.seckillStatus;
        offer.trackInfo = offerModel.trackInfo;
        // `trackInfo` is the same object referenced by `offerModel`, so filling `spmd` here also
        // changes it on the source model. The value is built as spmA.spmB.changzhuoffer.0.
        if (offer.trackInfo != null && TextUtils.isEmpty(offer.trackInfo.spmd)) {
            String spmA = SpmDataCenter.getInstance().getSpmA();
            String spmB = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
            offer.trackInfo.spmd = new StringBuilder().append(spmA).append(".").append(spmB).append(".").append("changzhuoffer").append(".").append("0").toString();
        }

        // Offers from the "asst_speed" sender get a fixed tag text in place of the model's own
        // `offerTags`.
        if("asst_speed".equals(offerModel.senderType)){
            offer.offerTags = "直播上品";
        }else{
            offer.offerTags = offerModel.offerTags;
        }

        offer.senderType = offerModel.senderType;
        offer.offerModel = offerModel;
        offer.tagBeforePriceUrl = offerModel.tagBeforePriceUrl;
        offer.titleTagItems = offerModel.titleTagItems;

        offer.unlockLevel = offerModel.unlockLevel;

        offer.picBottomIconUrl = offerModel.picBottomIconUrl;
        return offer;
    }


    /**
     * Copies only a subset of fields. `maxPrice` stays unset, so `bindView` fails the range parse
     * and shows `minPrice` alone. `tagBeforePriceUrl` and `titleTagItems` are also unset, so no
     * price tag or title tags appear.
     */
    public static LiveOfferData.Offer toOffer(LiveSliceData.OfferInfo item) {
        if (item == null) {
            return null;
        }
        LiveOfferData.Offer offer = new LiveOfferData.Offer();
        offer.offerId = item.id;
        offer.subject = item.title;
        offer.image = item.mainPic;
        offer.detailUrl = item.offerDetailUrl;
        offer.minPrice = item.price;
        offer.likeCount = item.likeCount;
        offer.operateList = item.operateList;
        offer.supportAddCart = item.canAddCart;
        offer.trackInfo = item.trackInfo;

        return offer;
    }

    /**
     * Clears the title, then appends each tag that is already cached followed by a space, then the
     * subject. Uncached tags are skipped while their download starts. For example, with tags A
     * (cached) and B (not yet cached) the title reads "[A] subject" until B arrives and a redraw
     * gives "[A] [B] subject".
     */
    private void updateTitle(LiveOfferData.Offer offerItem) {
        if(offerItem == null) return;
        des.setText("");

        if(offerItem.titleTagItems != null) {
            for(String item : offerItem.titleTagItems) {
                SpannableString titleTagString = getTitleTagString(item);
                if(titleTagString != null) {
                    des.append(titleTagString);
                    des.append(" ");
                }
            }
        }

        if(!TextUtils.isEmpty(offerItem.subject)) {
            des.append(offerItem.subject);
        }
    }

    /**
     * Replaces the placeholder text "[tag]" with the cached drawable, 14dp high and sized from the
     * bitmap's width and height. The bounds are set on the cached drawable itself, so every title
     * that uses the same tag shares them.
     */
    @Nullable
    private SpannableString getTitleTagString(String tag) {
        TitleTagBean bean = getTitleTagDrawable(tag);
        if(bean != null) {
            String cap = "[tag]";
            SpannableString spannableString = new SpannableString(cap);
            int imageHeight = DisplayUtil.dipToPixel(14.0F);
            int imageWidth = bean.width / bean.height * imageHeight;
            bean.drawable.setBounds(0, 0, imageWidth, imageHeight);
            spannableString.setSpan(new ChatImageSpan(bean.drawable), 0, cap.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return null;
        }
    }

    /**
     * Returns the cached bean, or null on a miss. Each call that misses starts another download
     * for that URL.
     */
    private TitleTagBean getTitleTagDrawable(final String tagIconUrl) {
        TitleTagBean drawable = null;

        if(!TextUtils.isEmpty(tagIconUrl)) {
            drawable = mTitleTags.get(String.valueOf(tagIconUrl.hashCode()));
            if(drawable == null && !TextUtils.isEmpty(tagIconUrl)) {
                imageService.asynDownloadImageData(tagIconUrl, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] bytes, boolean isImmediately) {
                        // A missing byte array, or one that does not decode to a bitmap, leaves
                        // the tag uncached.
                        if (bytes == null) {
                            return;
                        }
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            return;
                        }
                        // The bean keeps the decoded bitmap's pixel size, which
                        // `getTitleTagString` uses to size the span.
                        BitmapDrawable d = new BitmapDrawable(mContext.getResources(), bitmap);
                        TitleTagBean bean = new TitleTagBean(d, bitmap.getWidth(), bitmap.getHeight());
                        mTitleTags.put(String.valueOf(tagIconUrl.hashCode()), bean);

                        // the title was drawn before the tag image arrived; redraw it on the main thread
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Inside this callback, `offerItem` is the field, so the redraw
                                // uses whichever offer is bound when the runnable runs, not
                                // necessarily the one that asked for the tag.
                                updateTitle(offerItem);
                            }
                        });

                    }
                });
            }
        }

        return drawable;
    }




}
