/*
 * Supplies the rows for a rotating order ticker. Each row shows an order's state and image, and
 * either a countdown or a prompt, and opens the order detail page when tapped. The container calls
 * onCreateView to inflate a row, and that call stores a RowViewHolder as the view's tag. On each
 * tick, onUpdateView finds that holder through the tag, picks an item by wrapping the index over
 * the data list, and binds it. The remaining time is the item's day/hour/min/sec total minus three
 * seconds for each position already shown.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.widget.countdown.MyOrderCountDownViewV2;

import java.util.List;

public class OrderMarqueeAdapter implements MarqueeAdapter{
    /**
     * The list is read again on every update, so a list replaced through setData appears from the
     * next tick on.
     */
    private List<MarqueeItemModel> mData;
    /**
     * Rotation interval handed to the container; OrderMarqueeTimerContainer adopts only a positive
     * value, so the default 0 keeps the container's own interval.
     */
    private int time = 0;

    public void setData(List<MarqueeItemModel> data){
        mData = data;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.order_buyer_card_marquee_content, parent, false);
        RowViewHolder.create(view);
        return view;
    }

    @Override
    public void onUpdateView(View view, int index) {
        // A view not made by onCreateView carries no RowViewHolder tag, so it gets null here and
        // is left untouched.
        RowViewHolder holder =  getTagObj(view, RowViewHolder.class);
        if(holder == null){
            return;
        }
        List<MarqueeItemModel> data = mData;
        if (view == null) {
            return;
        }
        if (data == null || data.size() == 0) {
            return;
        }
        // The index keeps growing with every tick, so the modulo wraps it: with 3 items, index 7
        // shows item 1.
        int realIndex = index % data.size();
        MarqueeItemModel currentItem = data.get(realIndex);
        long remainTimeMills = 0L;
        // Example: 1 hour, 2 min and 5 sec at index 2 gives 3,600,000 + 120,000 + 5,000 − 6,000 =
        // 3,719,000 ms; large indexes can drive the result to zero or below.
        if(currentItem.timeJson != null){
            long day = currentItem.timeJson.getLongValue("day");
            long hour = currentItem.timeJson.getLongValue("hour");
            long min = currentItem.timeJson.getLongValue("min");
            long sec = currentItem.timeJson.getLongValue("sec");
            // each item shown later in the rotation has waited 3 seconds longer
            remainTimeMills = day * 24 * 60 * 60 * 1000 + hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000 - index * 3000;
        }
        if (currentItem == null) {
            return;
        }
        // A remaining time of zero or less hides the countdown and shows the prompt text instead.
        holder.bindData(currentItem, remainTimeMills);
        // The listener is set again on every update, so a reused row opens the order it currently
        // shows; it captures this item's id.
        holder.bindEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navn.from().to(Uri.parse("https://trade2.m.shop.example/page/orderDetail.html?orderId="+currentItem.id));
            }
        });
    }

    @Override
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int time) {
        this.time = time;
    }

    @Override
    public int getMarqueeAnimationTime() {
        // Returning 0 leaves the container's animation duration unchanged.
        return 0;
    }
    /**
     * Returns the tag only when its class is exactly cls, which makes the cast hold; an instance
     * of a subclass yields null.
     */
    private <T> T getTagObj(View v, Class<T> cls) {
        if (v == null || cls == null) {
            return null;
        }
        Object obj = v.getTag();
        if (obj != null && obj.getClass() == cls) {
            return (T) obj;
        }
        return null;
    }
    /**
     * Caches the row's child views, which are looked up once per inflated row.
     */
    private static class RowViewHolder{
        View root;
        ImageView image;
        TextView state;
        TextView des;
        MyOrderCountDownViewV2 countDown;
        TextView pay;

        MarqueeItemModel data;

        static RowViewHolder create(View root) {
            RowViewHolder viewHolder = new RowViewHolder();
            viewHolder.root = root;
            viewHolder.image = root.findViewById(R.id.goods_image);
            viewHolder.state = root.findViewById(R.id.goods_state);
            viewHolder.des = root.findViewById(R.id.goods_des);
            viewHolder.countDown = root.findViewById(R.id.count_down);
            viewHolder.pay = root.findViewById(R.id.goods_to_pay);

            // This tag is what getTagObj later reads to find the holder again.
            root.setTag(viewHolder);
            return viewHolder;
        }
        void bindData(MarqueeItemModel data,final long remainTimeMills){
            if(root == null){
                return;
            }
            this.data = data;
            state.setText(data.state);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(image, data.imageUrl);
            // The countdown changes run later on the handler. stopTimer comes before setFuture so
            // that a reused row restarts its countdown instead of keeping the previous one.
            // Exceptions are printed and swallowed so that one bad row does not stop the rotation.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (remainTimeMills > 0) {
                            countDown.setVisibility(View.VISIBLE);
                            countDown.stopTimer();
                            countDown.setFuture(remainTimeMills);
                            des.setText("剩余时间");
                        } else {
                            countDown.setVisibility(View.GONE);
                            des.setText("请尽快完成支付");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
        void bindEvent(View.OnClickListener listener){
            if(root != null) {
                root.setOnClickListener(listener);
            }
        }
    }
}
