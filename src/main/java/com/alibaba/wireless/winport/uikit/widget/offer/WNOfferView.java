/*
 * Base for offer cells. Subclasses inflate their own layout and assign the protected views, and
 * bindDataWithOfferData then fills title, trade count, bottom line, price and image for one
 * WNOfferData. Price and picture each have a gated case, decided by the offer's flags together
 * with the caller's hasPriceAuth, hasPictureAuth and isLogin. Each shows a small badge image when
 * its gated content is visible.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.winport.helper.WNOfferHelper;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferData;

public class WNOfferView extends LinearLayout {

    protected ImageView mPriceAuth;
    protected ImageView mPicAuth;

    protected WNOfferSquareView mOfferImage;
    protected TextView mOfferTitle;
    protected TextView mOfferTrade;
    protected TextView mOfferPrice;
    protected View mOfferBottomLine;

    public WNOfferView(Context context) {
        super(context);
    }

    public WNOfferView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNOfferView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindOfferPriceData(WNOfferData offer, boolean hasPriceAuth, boolean isLogin) {
        // Reset first so a badge from an earlier binding of this view does not remain.
        mPriceAuth.setVisibility(GONE);
        if (offer.isPriceAuthOffer()) {
            // Either flag is enough to see the price: hasPriceAuth false with isLogin true still
            // takes the else branch. When locked, the unselected badge and placeholder text
            // replace the price.
            if (!hasPriceAuth && !isLogin) {
                mPriceAuth.setSelected(false);
                mPriceAuth.setVisibility(VISIBLE);
                mOfferPrice.setText("授权可见");
            } else {
                // A price of exactly 0.0f means no price, and the badge stays hidden.
                if (offer.getPrice() == 0.0f) {
                    //说明价格为空
                    mOfferPrice.setText("暂无价格");
                } else {
                    // The selected badge marks a gated price that is shown.
                    mPriceAuth.setSelected(true);
                    mPriceAuth.setVisibility(VISIBLE);
                    mOfferPrice.setText((offer.getFriendlyPrice()));
                }
            }
        } else {
            if (offer.getPrice() == 0.0f) {
                //说明价格为空
                mOfferPrice.setText("暂无价格");
            } else {
                mOfferPrice.setText(offer.getFriendlyPrice());
            }
        }
    }

    private void bindOfferImageData(ImageService imageService, WNOfferData offer, boolean hasPictureAuth, boolean isLogin) {
        mPicAuth.setVisibility(GONE);
        if (offer.isPictureAuthOffer()) {
            // A locked picture binds the image at PIC_AUTH_URL and shows no badge.
            if (!hasPictureAuth && !isLogin) {
                imageService.bindImage(mOfferImage, WNOfferHelper.PIC_AUTH_URL);
            } else {
                mPicAuth.setVisibility(VISIBLE);
                // An empty or null image URL falls back to the placeholder image.
                if (TextUtils.isEmpty(offer.getImageUrl())) {
                    imageService.bindImage(mOfferImage, WNOfferHelper.PIC_PLACE_HOLDER_URL);
                } else {
                    imageService.bindImage(mOfferImage, offer.getImageUrl());
                }
            }
        } else {
            if (TextUtils.isEmpty(offer.getImageUrl())) {
                imageService.bindImage(mOfferImage, WNOfferHelper.PIC_PLACE_HOLDER_URL);
            } else {
                imageService.bindImage(mOfferImage, offer.getImageUrl());
            }
        }
    }

    public void bindDataWithOfferData(ImageService imageService, WNOfferData offer,
                                      boolean hasPriceAuth, boolean hasPictureAuth,
                                      boolean isLogin, boolean hideBottom) {
        // A null offer leaves every view as it was.
        if (offer == null) {
            return;
        }

        mOfferTitle.setText(offer.getTitle());
        mOfferTrade.setText(offer.getFriendBookedCount());

        // The bottom line may be missing from a subclass layout; when present it is shown unless
        // hideBottom is set.
        if (null != mOfferBottomLine) {
            mOfferBottomLine.setVisibility(VISIBLE);
            if (hideBottom) {
                mOfferBottomLine.setVisibility(GONE);
            }
        }

        // Both helpers need imageService and the subclass-assigned views to be non-null.
        bindOfferPriceData(offer, hasPriceAuth, isLogin);
        bindOfferImageData(imageService, offer, hasPictureAuth, isLogin);
    }

}
