/*
 * Callback contract for taps on an offer's item, explain, chat, like and submit controls, each
 * given the offer, the view and its position.
 */
package com.alibaba.wireless.livecore.view;

import android.view.View;

import com.alibaba.wireless.livecore.mtop.LiveOfferData;

public interface OfferClickListener {

    void itemClick(LiveOfferData.Offer offer, View view, int position);

    void explainClick(LiveOfferData.Offer offer, View view, int position);

    void toWWClick(LiveOfferData.Offer offer, View view, int position);

    /**
     * isLike carries the like state being reported.
     */
    void likeOfferClick(LiveOfferData.Offer offer, View view, int position, boolean isLike);

    void submitClick(LiveOfferData.Offer offer, View view, int position);
}
