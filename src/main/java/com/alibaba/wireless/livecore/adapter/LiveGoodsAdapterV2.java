/*
 * Binds a list of live-stream offers to RecyclerView rows. The caller fills the list with
 * setAvatarList or addData and sets the total count, theme and click listener; onBindViewHolder
 * then turns each offer into an image, a tag-prefixed title, a price, sell-point tags, a lock
 * state and action buttons. The count and theme are read only at bind time, so changing them
 * affects rows only when they are bound again. Each click passes the offer and its position to one
 * OfferClickListener, which is read when the click happens. Each bind also fills a tracking code
 * and reports exposure.
 */
package com.alibaba.wireless.livecore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.bean.TitleTagBean;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.ExposeHelper;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.livecore.view.ChatImageSpan;
import com.alibaba.wireless.livecore.view.FitHeightBitmapProcessor;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.TagSpan;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页面中的商品列表的适配器
 */
public class LiveGoodsAdapterV2 extends RecyclerView.Adapter<LiveGoodsAdapterV2.LiveGoodsHolder> {
    /**
     * Offers in display order. Because setAvatarList stores the caller's list itself, addData
     * appends into that same list. Null until one of them is called.
     */
    protected List<LiveOfferData.Offer> mProductList;
    private Context mContext;
    private MessageProviderExtend.OfferModel explainingOfferModel;
    private OfferClickListener offerClickListener;
    private JSONObject offerListTheme;
    /**
     * Total shown after the slash in each row's index label. It stays 0 until setOfferCount is
     * called.
     */
    private int offerCount = 0;

    /**
     * Looked up once from ServiceManager. It loads the main picture, the corner icon, the lock
     * mask and the themed button images.
     */
    protected ImageService imageService;


    public LiveGoodsAdapterV2(Context context) {
        mContext = context;
        imageService = ServiceManager.get(ImageService.class);
    }

    /**
     * Replaces the whole list by reference and redraws every row. Passing null empties the view,
     * because getItemCount treats null as zero.
     */
    public void setAvatarList(List<LiveOfferData.Offer> productList) {
        mProductList = productList;
        this.notifyDataSetChanged();
    }

    /**
     * Creates an empty list on the first call, so addData works before setAvatarList. It then
     * redraws every row rather than only the appended range.
     */
    public void addData(List<LiveOfferData.Offer> productList) {
        if (mProductList == null) {
            mProductList = new ArrayList<>();
        }
        mProductList.addAll(productList);
        this.notifyDataSetChanged();
    }

    public List<LiveOfferData.Offer> getProductList() {
        return mProductList;
    }

    public void setOfferModel(MessageProviderExtend.OfferModel model) {
        explainingOfferModel = model;
    }

    public void setOfferCount(int count) {
        offerCount = count;
    }

    /**
     * Read at bind time for unlocked offers. The keys innerOrderImg and innerEnquiryImg, when
     * non-empty, replace the add-to-cart and enquiry button images.
     */
    public void setOfferListTheme(JSONObject theme) {
        this.offerListTheme = theme;
    }

    @Override
    public int getItemCount() {
        return mProductList != null ? mProductList.size() : 0;
    }

    /**
     * 设置单个商品的监听器
     */
    public void setOfferClickListener(OfferClickListener listener) {
        offerClickListener = listener;
    }

    @Override
    public LiveGoodsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_bottom_offer_list_item, viewGroup, false);
        return new LiveGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveGoodsHolder liveGoodsHolder, final int position) {
        // Views are recycled, so every branch below sets or clears each field it touches.
        // Otherwise a previous offer's text, visibility or image would show through.
        final LiveOfferData.Offer item = mProductList.get(position);

        // 商品图片
        imageService.bindImage(liveGoodsHolder.imageView, item.image);
        // For example, index 3 with offerCount 10 shows "3/10". If setOfferCount was never called,
        // it shows "3/0".
        liveGoodsHolder.index.setText(item.index + "/" + offerCount);

        //titleTag
        liveGoodsHolder.des.setText("");
        // Each tag that resolves to a drawable becomes an inline image followed by a space, placed
        // ahead of the subject. Tags that return null are skipped silently.
        if (item.titleTagItems != null) {
            for (String tagContent : item.titleTagItems) {
                SpannableString spannableString = getTitleTagString(tagContent);
                if (spannableString != null) {
                    liveGoodsHolder.des.append(spannableString);
                    liveGoodsHolder.des.append(" ");
                }

            }

        }

// 商品标题
        if (!TextUtils.isEmpty(item.subject)) {
            liveGoodsHolder.des.append(item.subject);
        }

        // 商品价格
        if (AndroidUtils.isCyb() && !TextUtils.isEmpty(item.fxPrice)) {
            String familyPath = "fonts/ALIBABAFont-Bold.ttf";
            Typeface fontFamily = Typeface.createFromAsset(mContext.getAssets(), familyPath);
            liveGoodsHolder.price.setTypeface(fontFamily);
            liveGoodsHolder.price.setText(String.format("%s", item.fxPrice));
            liveGoodsHolder.priceUnit.setVisibility(View.VISIBLE);
        } else if (item.fixedPrice != null) {
            liveGoodsHolder.price.setText(String.format("%s", item.fixedPrice));
        } else if (!TextUtils.isEmpty(item.minPrice)) {
            String familyPath = "fonts/ALIBABAFont-Bold.ttf";
            Typeface fontFamily = Typeface.createFromAsset(mContext.getAssets(), familyPath);
            liveGoodsHolder.price.setTypeface(fontFamily);
            // A range is shown only when the max is present and differs in value. For example,
            // "10" and "20" give "10-20", while "10.00" and "10.0" show just "10.00".
            if (!TextUtils.isEmpty(item.maxPrice) && !isPriceEqual(item.minPrice, item.maxPrice)) {
                liveGoodsHolder.price.setText(String.format("%s", item.minPrice + "-" + item.maxPrice));
            } else {
                liveGoodsHolder.price.setText(String.format("%s", item.minPrice));
            }
            liveGoodsHolder.priceUnit.setVisibility(View.VISIBLE);
        } else {
            liveGoodsHolder.price.setText("");
            liveGoodsHolder.priceUnit.setVisibility(View.GONE);
        }

        //价格前标

        if (liveGoodsHolder.priceTag != null) {
            if (!TextUtils.isEmpty(item.tagBeforePriceUrl)) {
                liveGoodsHolder.priceTag.setVisibility(View.VISIBLE);
                // The processor fits the tag image to 14dp in height, so badges of any aspect
                // ratio line up with the price text.
                PhenixOptions priceTagOptions = new PhenixOptions().bitmapProcessors(
                        new FitHeightBitmapProcessor(DisplayUtil.dipToPixel(14)));
                liveGoodsHolder.priceTag.setImageUrl(item.tagBeforePriceUrl, priceTagOptions);
            } else {
                liveGoodsHolder.priceTag.setVisibility(View.GONE);
            }

        }
        //卖点

        if (!TextUtils.isEmpty(item.services)) {
            liveGoodsHolder.sellPoint.setText("");
            // Only the first three comma-separated entries become tags. For example, "a,b,c,d"
            // shows a, b and c, each followed by a space. Empty services fall back to the plain
            // sellPointText.
            String[] services = item.services.split(",");
            for (int i = 0; i < services.length; i++) {
                if (i <= 2) {
                    liveGoodsHolder.sellPoint.append(getServiceTagString(services[i]));
                    liveGoodsHolder.sellPoint.append(" ");
                }

            }
        } else {
            liveGoodsHolder.sellPoint.setText(item.sellPointText);

        }

        // 商品图右下标

        if (!TextUtils.isEmpty(item.picBottomIconUrl)) {
            liveGoodsHolder.mainPicBottomIcon.setVisibility(View.VISIBLE);
            imageService.bindImage(liveGoodsHolder.mainPicBottomIcon, item.picBottomIconUrl);
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its slot in the layout when no URL is
            // set.
            liveGoodsHolder.mainPicBottomIcon.setVisibility(View.INVISIBLE);
        }



        // Locked offers hide the price, cover the picture with a mask image and use grey enquiry
        // and cart buttons.
        if (LiveDataManager.getInstance().checkOfferLocked(item)) {
            // 商品锁，显示锁的遮罩
            liveGoodsHolder.mainPicMask.setVisibility(View.VISIBLE);
            liveGoodsHolder.priceLayout.setVisibility(View.GONE);
            imageService.bindImage(liveGoodsHolder.mainPicMask, "https://gw.alicdn.com/tfs/TB1tlWr3AL0gK0jSZFtXXXQCXXa-400-400.png");

            liveGoodsHolder.toWW.setImageResource(R.drawable.img_to_ww_list_grey);
            liveGoodsHolder.submit.setImageResource(R.drawable.img_to_submit_list_grey);

        } else {
            // 商品未锁
            liveGoodsHolder.priceLayout.setVisibility(View.VISIBLE);

            liveGoodsHolder.mainPicMask.setVisibility(View.GONE);
            // The defaults captured in the holder constructor are restored first, because an
            // earlier bind may have left grey or themed images on this recycled holder.
            liveGoodsHolder.toWW.setImageDrawable(liveGoodsHolder.toWWDefaultDrawable);
            liveGoodsHolder.submit.setImageDrawable(liveGoodsHolder.submitDefaultDrawable);
            // Theme keys that are missing or empty leave the default button images.
            if (offerListTheme != null) {
                if (!TextUtils.isEmpty(offerListTheme.getString("innerOrderImg"))) {
                    imageService.bindImage(liveGoodsHolder.submit, offerListTheme.getString("innerOrderImg"));
                }
                if (!TextUtils.isEmpty(offerListTheme.getString("innerEnquiryImg"))) {
                    imageService.bindImage(liveGoodsHolder.toWW, offerListTheme.getString("innerEnquiryImg"));
                }
            }
        }

        // Both the explain and talk buttons report explainClick, so the listener tells them apart
        // by the view passed in.
        liveGoodsHolder.explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offerClickListener != null) {
                    offerClickListener.explainClick(item, view, position);
                }
            }
        });

        liveGoodsHolder.talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offerClickListener != null) {
                    offerClickListener.explainClick(item, view, position);
                }
            }
        });

        liveGoodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product-detail report is sent only when a listener is set, together with
                // itemClick.
                if (offerClickListener != null) {
                    offerClickListener.itemClick(item, view, position);
                    // 实时报表 商品详情
                    RealTimeReportHelper.reportOD(item.offerId);
                }
            }
        });




        // An offer with a selection, or with a playable short video, shows the talk button. All
        // others show the explain button, whose colour, background, text and enabled state are
        // reset on every bind.
        if (item.selection != null || hasShortVideo(item.shortVideoModel)) {
            liveGoodsHolder.talk.setVisibility(View.VISIBLE);
            liveGoodsHolder.explain.setVisibility(View.GONE);
        } else {
            // 讲解组件控制
            liveGoodsHolder.talk.setVisibility(View.GONE);
            liveGoodsHolder.explain.setVisibility(View.VISIBLE);
            liveGoodsHolder.explain.setTextColor(mContext.getResources().getColor(R.color.live_explain_request));
            liveGoodsHolder.explain.setBackgroundResource(R.drawable.live_explain_request_bg);
            liveGoodsHolder.explain.setEnabled(item.enable);

            if (item.enable) {
                // 未请求讲解
                SpannableString string = new SpannableString("  求讲解");
                Drawable drawable = liveGoodsHolder.explain.getResources().getDrawable(R.drawable.live_explain_request);
                // 必须设置图片的范围，否则不显示
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(12), DisplayUtil.dipToPixel(12));
                ImageSpan span = new ImageSpan(drawable);
                string.setSpan(span, 0, 1, 0);
                liveGoodsHolder.explain.setText(string);
            } else {
                // 已请求讲解
                SpannableString string = new SpannableString("  已请求");
                Drawable drawable = liveGoodsHolder.explain.getResources().getDrawable(R.drawable.live_explain_request);
                // 必须设置图片的范围，否则不显示
                drawable.setBounds(0, 0, DisplayUtil.dipToPixel(12), DisplayUtil.dipToPixel(12));
                ImageSpan span = new ImageSpan(drawable);
                string.setSpan(span, 0, 1, 0);
                liveGoodsHolder.explain.setText(string);
            }
        }

        liveGoodsHolder.talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (offerClickListener != null) {
                    offerClickListener.explainClick(item, view, position);
                }

            }
        });

        // 加入购物车
        boolean needExpose;

        // Setting a click listener makes the view clickable again, which undoes the
        // setClickable(false) of an earlier bind of this holder.
        if (item.supportAddCart) {
            liveGoodsHolder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (offerClickListener != null) {
                        offerClickListener.submitClick(item, view, position);
                    }
                }
            });

            liveGoodsHolder.submit.setVisibility(View.VISIBLE);

            // Add-to-cart exposure is reported only when the cart button is actually shown. The
            // isCyb check below can still clear it.
            needExpose = true;
        } else {
            liveGoodsHolder.submit.setOnClickListener(null);
            liveGoodsHolder.submit.setClickable(false);
            liveGoodsHolder.submit.setVisibility(View.GONE);

            needExpose = false;
        }


        // 询价
        liveGoodsHolder.toWW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (offerClickListener != null) {
                    offerClickListener.toWWClick(item, view, position);
                }

            }
        });

        // This runs after the supportAddCart branch, so under isCyb the cart button stays hidden
        // and unexposed whatever the offer says.
        if (AndroidUtils.isCyb()) {
            liveGoodsHolder.submit.setVisibility(View.GONE);
            needExpose = false;
        }

        // Any exception from tracking or exposure is caught and printed, so it cannot stop the row
        // from binding.
        try {
            // The spmd is written back onto the offer only when it is empty, so the first bind's
            // position is kept on later binds. For example, spmA "a", spmB "b" and position 4 give
            // "a.b.choutioffer.4".
            if (item.trackInfo != null && TextUtils.isEmpty(item.trackInfo.spmd)) {
                String spmA = SpmDataCenter.getInstance().getSpmA();
                String spmB = SpmDataCenter.getInstance().getSpmB("Page_LiveVideo");
                String spmC = "choutioffer";
                String spmD = position + "";
                item.trackInfo.spmd = spmA + "." + spmB + "." + spmC + "." + spmD;
            }

            if (needExpose) {
                ExposeHelper.exposeAddCart(liveGoodsHolder.itemView, item, position);
            }
            // Component exposure is reported for every row, unlike the add-to-cart exposure.
            ExposeHelper.exposeComponent(liveGoodsHolder.itemView, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares two decimal strings by value without parsing them: after a shared prefix, the extra
     * characters must all be '0', and they must come after a decimal point. For example, "12.5"
     * and "12.50" share "12.5", the prefix holds a '.', and the extra "0" passes, so the result is
     * true. "1" and "10" return false, because their prefix "1" has no '.'.
     */
    private static boolean isPriceEqual(String minPrice, String maxPrice) {
        if (minPrice == null && maxPrice == null) {
            return true;
        }
        if (minPrice == null || maxPrice == null) {
            return false;
        }

        // 字符串相等，直接返回
        if (maxPrice.equals(minPrice)) {
            return true;
        }

        // 逐个字符比较

        int i = 0;

        // 对比前面相等的部分
        for (; i < minPrice.length() && i < maxPrice.length(); i++) {
            if (minPrice.charAt(i) != maxPrice.charAt(i)) {
                return false;
            }
        }

        // 多出的0只有在小数点之后才不影响数值
        if (minPrice.length() != maxPrice.length() && minPrice.substring(0, i).indexOf('.') < 0) {
            return false;
        }

        // 对比不相等的部分，是否全部为0
        for (; i < minPrice.length(); i++) {
            if (minPrice.charAt(i) != '0') {
                return false;
            }
        }
        for (; i < maxPrice.length(); i++) {
            if (maxPrice.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否含有短视频
     */
    private boolean hasShortVideo(LiveOfferData.Video video) {

        if (video == null) {
            return false;
        }
        if (!TextUtils.isEmpty(video.playerUrl)) {
            return true;
        }

        if (!TextUtils.isEmpty(video.id) && !TextUtils.isEmpty(video.loginId)) {
            return true;
        }

        return false;
    }

    private SpannableString getTitleTagString(String tag) {
        // The listener redraws the whole list when the tag data arrives, so a tag that returns
        // null now can appear on a later bind.
        TitleTagBean bean = TagDrawableHelper.getTagDrawable(mContext, tag, new TagDrawableHelper.UIDataListener() {
            @Override
            public void onUIDataArrive() {
                LiveGoodsAdapterV2.this.notifyDataSetChanged();
            }
        });
        if (bean != null) {
            Drawable drawable = bean.drawable;
            // The five-character placeholder "[tag]" is fully covered by the span (0 to 5), so
            // only the image is drawn.
            SpannableString spannableString = new SpannableString("[tag]");
            int imgHeightPixel = DisplayUtil.dipToPixel(14);
            // The height is fixed at 14dp. The width is the bean's width divided by its height,
            // using integer division, times that pixel height.
            int imgWidthPixel = bean.width / bean.height * imgHeightPixel;
            drawable.setBounds(0, 0, imgWidthPixel, imgHeightPixel);
            ChatImageSpan span = new ChatImageSpan(drawable);
            spannableString.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        return null;

    }

    private SpannableString getServiceTagString(String word) {

        // The word is padded with a space on each side. The span's end of word.length() + 2 covers
        // the whole padded string; for example, a two-character word gives a span from 0 to 4.
        SpannableString string = new SpannableString(" " + word + " ");
        // The colours and sizes are passed to TagSpan as they stand; TagSpan decides how they are
        // drawn.
        TagSpan span = new TagSpan(Color.parseColor("#190089FD"), Color.parseColor("#0089FD"), 10, 14, Color.parseColor("#4C0089FD"), 0, true);
        string.setSpan(span, 0, word.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    static class LiveGoodsHolder extends RecyclerView.ViewHolder {

        public AlibabaImageView imageView;          //图片
        public TextView des;                        //描述
        public TextView price;                      //价格
        public TextView priceUnit;                  //价格单位
        public TextView index;                      //索引
        public AlibabaImageView submit;             //提交之类的
        public Drawable submitDrawable;
        public TextView talk;                       //实况
        public AlibabaImageView toWW;               //咨询
        public TextView explain;                    //讲解
        public TextView sellPoint;                  //卖点
        public TUrlImageView priceTag;
        public AlibabaImageView mainPicMask;        //商品未解锁，显示的遮罩
        private ViewGroup priceLayout;

        public AlibabaImageView mainPicBottomIcon;    // 商品图右下角标
        public Drawable toWWDefaultDrawable;
        public Drawable submitDefaultDrawable;


        LiveGoodsHolder(View itemView) {
            super(itemView);
            imageView = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img);
            des = (TextView) itemView.findViewById(R.id.live_goods_des);
            price = (TextView) itemView.findViewById(R.id.live_goods_price);
            priceUnit = (TextView) itemView.findViewById(R.id.live_goods_price_unit);
            index = (TextView) itemView.findViewById(R.id.live_goods_index);
            submit = (AlibabaImageView) itemView.findViewById(R.id.live_goods_submit);
            // Given explicit bounds at its minimum size. This drawable is not used by the bind
            // code.
            submitDrawable = itemView.getResources().getDrawable(R.drawable.live_money_icon);
            submitDrawable.setBounds(0, 0, submitDrawable.getMinimumWidth(), submitDrawable.getMinimumHeight());
            talk = (TextView) itemView.findViewById(R.id.live_goods_look);
            toWW = (AlibabaImageView) itemView.findViewById(R.id.live_goods_to_ww);
            explain = (TextView) itemView.findViewById(R.id.live_goods_talk);
            sellPoint = (TextView) itemView.findViewById(R.id.good_maidian);
            priceTag = (TUrlImageView) itemView.findViewById(R.id.price_tag);
            mainPicBottomIcon = (AlibabaImageView) itemView.findViewById(R.id.main_pic_bottom_icon);
            mainPicMask = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img_mask);
            priceLayout = (ViewGroup) itemView.findViewById(R.id.price_ll);
            // Read right after inflation, so these are the layout's own images. Binds restore them
            // after locked or themed states have replaced them.
            toWWDefaultDrawable = toWW.getDrawable();
            submitDefaultDrawable = submit.getDrawable();
        }
    }

}
