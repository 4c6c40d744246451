/*
 * Pop component that turns its data into a promotion bubble. When both an image and a link URL are
 * present, it posts a type-1 PromotionEvent on the default EventBus for a subscriber to display,
 * then records exposure.
 */
package com.alibaba.wireless.home.component.promotionbubble;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.home.component.promotionbubble.data.PromotionBubblePOJO;
import com.alibaba.wireless.home.event.PromotionEvent;
import com.alibaba.wireless.roc.component.PopComponent;

import de.greenrobot.event.EventBus;

public class PromotionBubbleComponent extends PopComponent<PromotionBubblePOJO>{


    public PromotionBubbleComponent(Context mContext) {
        super(mContext);
    }

    @Override
    public Class<PromotionBubblePOJO> getTransferClass() {
        return PromotionBubblePOJO.class;
    }

    @Override
    public void setData(Object object) {
        // Failures in the parent's parsing are only printed; the check below then works on
        // whatever mData holds.
        try {
            super.setData(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(mData!=null){
            String bubbleImgUrl = mData.imageUrl;
            String bubbleLinkUrl = mData.linkUrl;
            // Both URLs must be non-empty; if either is missing, there is no event and no
            // exposure.
            if (!TextUtils.isEmpty(bubbleImgUrl) && !TextUtils.isEmpty(bubbleLinkUrl)) {
                showBubble(bubbleImgUrl,bubbleLinkUrl);
                exposeComponent();
            }
        }
    }


    private void showBubble(String bubbleImgUrl, String bubbleLinkUrl) {
        PromotionEvent event = new PromotionEvent();
        event.setType(1);
        event.setBtnImg(bubbleImgUrl);
        event.setBtnLink(bubbleLinkUrl);
        EventBus.getDefault().post(event);
    }
}
