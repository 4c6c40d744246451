/*
 * Shows a card for an offer that is pushed to the live view and closes it five seconds later.
 * onCreateView inflates the card into the container hidden and keeps its title, price and image
 * views. handleMessage reads those views, so it has to come after onCreateView. Only goods
 * messages with sender type "asst_speed" fill and show the card; a delayed task on the main-thread
 * handler then plays the close animation, and onDestroy clears such pending tasks.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.AnimationUtils;
import com.alibaba.wireless.livecore.view.SpeedOfferLeadingMarginSpan2;
import com.alibaba.wireless.nav.Nav;
import com.taobao.tao.powermsg.common.PowerMessage;

/**
 * Speed商品的frame
 */
public class SpeedOfferFrame extends IFrame {
    private View root;
    private TextView titleTv;
    private TextView priceTv;
    private AlibabaImageView coverImage;
    private ViewGroup mContainer;
    /**
     * Main-thread handler that holds the five-second close tasks; onDestroy clears it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    
    public static final int AUDIENCE = 0;//观众端
    public static final int ANCHOR = 1;//主播端
    public static final int ASST = 2;//小助手端
    /**
     * Role of the app side, one of the constants above; it defaults to 0, AUDIENCE, and decides
     * what a click on the card does.
     */
    private int type;

    private View speedOfferLay;
    
    public void setType(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }

    public SpeedOfferFrame(Context context, boolean fixFeedHeight) {
        super(context, fixFeedHeight);
    }

    public SpeedOfferFrame(Context context, boolean fixFeedHeight, boolean forwardMessage) {
        super(context, fixFeedHeight, forwardMessage);
    }

    @Override
    public boolean acceptMessage(int messageType) {
        if (messageType == MessageProviderExtend.MSG_TYPE_GOODS) {
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(int messageType, Object data) {
        if (messageType != MessageProviderExtend.MSG_TYPE_GOODS) {
            return;
        }
        
        PowerMessage msg = (PowerMessage) data;
        // The payload is parsed from the PowerMessage's data field; a null container means
        // onCreateView had nothing to inflate into, so no views exist to fill.
        final MessageProviderExtend.OfferModel goodsModel = JSON.parseObject(msg.data, MessageProviderExtend.OfferModel.class);
        if (mContainer == null || goodsModel == null) {
            return;
        }
        
        if (!"asst_speed".equals(goodsModel.senderType)) {//过滤掉非小助手发的速推消息
            return;
        }
        
        speedOfferLay.setVisibility(View.VISIBLE);
        // Only the audience side opens offerUrl and then calls tradeMessage; anchor and assistant
        // return early. A type outside the three constants opens the link without tradeMessage.
        speedOfferLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == ANCHOR) {//主播端在速推商品区域没有点击事件
                    return;
                }
                
                if (type == ASST) {//小助手端做容错
                    return;
                }
                
                Nav.from(null).to(Uri.parse(goodsModel.offerUrl));
                if (type == AUDIENCE) {
                    LiveCoreBusiness.tradeMessage();
                }
            }
        });
        
        String title = goodsModel.title;
        if (!TextUtils.isEmpty(title)) {//标题带前缀icon
            // A non-empty title gets a span over its whole text, built with id "1" parsed to an
            // int and a width of 52dp turned into pixels.
            SpannableStringBuilder titleSpan = new SpannableStringBuilder(title);
            int spanWidth = AndroidUtils.dipToPixel(52);
            String drawableId = "1";//图标id
            SpeedOfferLeadingMarginSpan2 leadingMarginSpan2 = new SpeedOfferLeadingMarginSpan2(Integer.parseInt(drawableId),spanWidth);
            titleSpan.setSpan(leadingMarginSpan2, 0 , title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTv.setText(titleSpan);
        } else {//头部缺省就显示为空
            titleTv.setText("");
        }
        
        if (TextUtils.isEmpty(goodsModel.price)) {//当没有价格的时候 头部缺省就显示为空,有的话就显示原先逻辑
            priceTv.setText("");
        } else {
            // The price is prefixed with a yuan sign, so "9.9" shows as "¥9.9".
            priceTv.setText("¥"+goodsModel.price);
        }
        
        if (!TextUtils.isEmpty(goodsModel.picUrl)) {//图片有的话显示原先逻辑
            ServiceManager.get(ImageService.class).bindImage(coverImage, goodsModel.picUrl);       
        } else {//没有也显示原先的缺省图逻辑
            ServiceManager.get(ImageService.class).bindImage(coverImage, "res://" + mContext.getPackageName() + "/" + R.drawable.live_miss);
        }
        
        // Each goods message schedules its own close five seconds later, and earlier pending
        // closes are not cancelled, so a second message that arrives within five seconds is closed
        // by the first message's task.
        uiHandler.postDelayed(new Runnable() {//5s关闭
            @Override
            public void run() {
                // Animates the card closed together with the taolive_product view found in the
                // container.
                AnimationUtils.startSpeedOfferCloseAnimation(speedOfferLay, mContainer.findViewById(R.id.taolive_product));
            }
        }, 5000L);
    }

    @Override
    public void onDataArrive(int bizType) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending close tasks so they do not run after teardown.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        mContainer = container;
        if (container != null) {
            // Inflated without a parent, which drops the layout's root params, so match-parent
            // params are set by hand before adding it.
            root = LayoutInflater.from(mContext).inflate(R.layout.live_frame_speed_offer, null);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(root);
            
            speedOfferLay = root.findViewById(R.id.speed_offer_lay);
            // Hidden until the first accepted goods message shows it.
            speedOfferLay.setVisibility(View.GONE);
            
            titleTv = (TextView) root.findViewById(R.id.title);
            coverImage = (AlibabaImageView) root.findViewById(R.id.cover);
            priceTv = (TextView) root.findViewById(R.id.price);
        }
    }

    @Override
    public void reset() {

    }
}
