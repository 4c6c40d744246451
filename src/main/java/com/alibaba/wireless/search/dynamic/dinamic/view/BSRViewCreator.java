/*
 * Inflates the side panel for an offer and fills it from an OfferPOJO. onCreateView must run
 * before bindData, which looks up views in the inflated content. It fills a company name that
 * opens winportUrl, an inspection badge, three rate labels with arrows, a business-type row, and
 * same-design and similar-design buttons. Both buttons start in-app activities through findOffer,
 * which uses the offer last passed to bindData.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.dynamic.component.list.offer.BSRDetailPOJO;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

public class BSRViewCreator {

    /**
     * Offer from the last bindData call, read later by findOffer when a button is tapped.
     */
    private OfferPOJO offerPOJO;
    private View contentView;

    /**
     * Inflated without attaching. The caller adds the returned view to the container itself and
     * binds it afterwards.
     */
    public View onCreateView(int resId, ViewGroup container) {
        contentView = LayoutInflater.from(container.getContext()).inflate(resId, container, false);
        return contentView;
    }

    public void bindData(final OfferPOJO offerPOJO) {
        this.offerPOJO = offerPOJO;

        TextView name = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_name);
        TextView secureTv = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_protect_tv);
        TextView rateGood = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_rate_good);
        TextView rateResponse = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_rate_response);
        TextView rateDelivery = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_rate_delivery);
        TextView bizTypeTv = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_biz_type_tv);
        View bizTypeLayout = contentView.findViewById(R.id.v8_search_offer_bsr_biz_type_layout);

        TextView similar = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_similar);
        TextView same = (TextView) contentView.findViewById(R.id.v8_search_offer_bsr_same);

        name.setText(offerPOJO.companyName);
        // Each tap is tracked first. Navigation happens only when winportUrl is non-empty.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickHelper.clickComponent("winportClick", offerPOJO.trackInfo);
                if (!TextUtils.isEmpty(offerPOJO.winportUrl)) {
                    Nav.from(null).to(Uri.parse(offerPOJO.winportUrl));
                }
            }
        });

        // Factory inspection wins when both flags are set. With neither flag, the badge is removed
        // from the layout.
        if (offerPOJO.factoryInspection) {
            secureTv.setText("深度验厂");
            secureTv.setVisibility(View.VISIBLE);
        } else if (offerPOJO.businessInspection) {
            secureTv.setText("深度验商");
            secureTv.setVisibility(View.VISIBLE);
        } else {
            secureTv.setVisibility(View.GONE);
        }

        // With no rows, all three labels are blanked. Otherwise each row fills the label matching
        // its indexName. Unknown names are ignored, and a label with no row keeps its current
        // text.
        List<BSRDetailPOJO> pojoList = offerPOJO.detailPOJOs;
        if (CollectionUtil.isEmpty(pojoList)) {
            rateGood.setText("");
            rateGood.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rateResponse.setText("");
            rateResponse.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rateDelivery.setText("");
            rateDelivery.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            for (BSRDetailPOJO bsrDetailPOJO : pojoList) {
                // The rate is shown as a whole percent, with its sign carried by the arrow. 0.123
                // gives 12 with an up arrow. -0.456 gives -46, shown as 46% with a down arrow.
                // -0.004 rounds to 0, shown as 0% with no arrow.
                long rateShow = Math.round(bsrDetailPOJO.indexDiffRate * 100.0);
                int drawableResId;
                if (rateShow == 0) {
                    drawableResId = 0;
                } else if (rateShow > 0) {
                    drawableResId = R.drawable.float_arrow_up;
                } else {
                    drawableResId = R.drawable.float_arrow_down;
                }
                String index = bsrDetailPOJO.indexName;
                if ("goodsDesc".equals(index)) {
                    rateGood.setText(Math.abs(rateShow) + "%");
                    rateGood.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
                } else if ("response".equals(index)) {
                    rateResponse.setText(Math.abs(rateShow) + "%");
                    rateResponse.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
                } else if ("delivery".equals(index)) {
                    rateDelivery.setText(Math.abs(rateShow) + "%");
                    rateDelivery.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
                }
            }
        }

        if (!TextUtils.isEmpty(offerPOJO.bizType)) {
            bizTypeTv.setText(offerPOJO.bizType);
            bizTypeLayout.setVisibility(View.VISIBLE);
        } else {
            bizTypeLayout.setVisibility(View.GONE);
        }

        // An enabled button gets its label, full-opacity text and a listener that tracks the tap
        // before searching. A disabled one is hidden, with a dimmed label and clicks turned off.
        if (offerPOJO.enableSameDesign) {
            same.setVisibility(View.VISIBLE);
            same.setText("找同款");
            same.setTextColor(Color.parseColor("#FFFFFFFF"));
            same.setEnabled(true);
            same.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickHelper.clickComponent("sameDesign", offerPOJO.trackInfo);
                    findOffer("com.alibaba.wirless.action.favorite.same.v2");
                }
            });
        } else {
            same.setVisibility(View.GONE);
            same.setText("无同款");
            same.setTextColor(Color.parseColor("#33FFFFFF"));
            same.setEnabled(false);
        }

        if (offerPOJO.enableSimilarDesign) {
            similar.setVisibility(View.VISIBLE);
            similar.setText("找相似");
            similar.setTextColor(Color.parseColor("#FFFFFFFF"));
            similar.setEnabled(true);
            similar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickHelper.clickComponent("similarDesign", offerPOJO.trackInfo);
                    findOffer("com.alibaba.wirless.action.favorite.similar.v2");
                }
            });
        } else {
            similar.setVisibility(View.GONE);
            similar.setText("无相似");
            similar.setTextColor(Color.parseColor("#33FFFFFF"));
            similar.setEnabled(false);
        }
    }

    /**
     * Starts the search as an implicit intent limited to this app's package. The application
     * context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required. Price and id are sent as
     * strings via String.valueOf.
     */
    private void findOffer(String action) {
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("offerName", offerPOJO.title);
        intent.putExtra("offerPrice", String.valueOf(offerPOJO.price));
        intent.putExtra("headUrl", offerPOJO.offerPicUrl);
        intent.putExtra("offerId", String.valueOf(offerPOJO.offerId));
        intent.setPackage(AppUtil.getPackageName());
        AppUtil.getApplication().startActivity(intent);
    }

}
