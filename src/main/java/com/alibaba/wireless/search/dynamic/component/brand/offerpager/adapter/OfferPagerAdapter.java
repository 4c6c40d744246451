/*
 * PagerAdapter for an endlessly looping offer carousel. The constructor wraps each offer in an
 * ExposeModel that records whether its impression URL has been sent. getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps each virtual position back to an offer by modulo.
 * Each page shows the offer's image, title, price and 30-day amount and reports clicks with the
 * real index. Pages are sized so two fit side by side, and callers use onItemExpose to send each
 * offer's impression URL once.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class OfferPagerAdapter extends PagerAdapter {
    /**
     * One entry per offer, in list order; the expose flags last as long as the adapter, so each
     * impression is sent at most once.
     */
    private List<ExposeModel> exposeModels;
    private OnPageClickListener mPageClickListener;
    private OfferPagerPOJO widgetModel;

    /**
     * A null list leaves exposeModels unset.
     */
    public OfferPagerAdapter(List<OfferPagerOfferPOJO> pojoList) {
        if (pojoList == null) {
            return;
        }
        exposeModels = new ArrayList<>(pojoList.size());
        for (OfferPagerOfferPOJO offerModel : pojoList) {
            ExposeModel exposeModel = new ExposeModel();
            exposeModel.offerModel = offerModel;
            exposeModels.add(exposeModel);
        }
    }

    public void setWidgetData(OfferPagerPOJO pojo) {
        this.widgetModel = pojo;
    }

    public void setOnPageClickListener(OnPageClickListener l) {
        this.mPageClickListener = l;
    }

    public List<ExposeModel> getExposeModels() {
        return exposeModels;
    }

    @Override
    public int getCount() {
        // A near-unbounded count lets the pager keep scrolling forward, while the real offers
        // repeat through the modulo in instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 offers, virtual position 7 shows offer 7 % 3 = 1; an empty list maps to 0.
        position = exposeModels.size() == 0 ? 0 : position % exposeModels.size();

        View view = createPage(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    private View createPage(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_offer_pager_offer_item_layout, container, false);
        TextView titleTv = (TextView) view.findViewById(R.id.widget_offer_pager_offer_title);
        TextView priceTv = (TextView) view.findViewById(R.id.widget_offer_pager_offer_price);
        TextView sailTv = (TextView) view.findViewById(R.id.widget_offer_pager_offer_sale);
        PhenixImageView imageView = (PhenixImageView) view.findViewById(R.id.widget_offer_pager_offer_img);

        final OfferPagerOfferPOJO model = exposeModels.get(position).offerModel;

        String imageUrl = model.imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(imageView, imageUrl);
        }
        titleTv.setText(model.title);
        // The price always gets a yuan sign prefix, and the sale line is left unset when
        // gmvPrice30d is empty.
        priceTv.setText("￥" + model.price);
        if (!TextUtils.isEmpty(model.gmvPrice30d)) {
            sailTv.setText("成交" + model.gmvPrice30d + "元");
        }

        Log.d("OfferPager", position + "被初始化");

        // position is already the real index here, so the listener receives 0 to size-1 rather
        // than the virtual page number.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageClickListener != null) {
                    mPageClickListener.onPageClick(model, position);
                }
            }
        });

        return view;
    }

    @Override
    public float getPageWidth(int position) {
        return getRealSpacePer();
    }

    /**
     * Example with a 1080 px screen where 14dp is 42 px and 8dp is 24 px: realWidth = 996, and the
     * fraction is (996 − 24) / 2 / 996 ≈ 0.488. Two pages plus the gap then fill the inset width.
     */
    private float getRealSpacePer() {
        float realWidth = DisplayUtil.getScreenWidth() - 2 * DisplayUtil.dipToPixel(14);
        return ((realWidth - DisplayUtil.dipToPixel(8)) / 2) / realWidth;
    }

    /**
     * pos may be a virtual page index: pos 5 with 2 offers maps to 1.
     */
    public void onItemExpose(int pos) {
        int realPos = pos;
        if (pos >= exposeModels.size()) {
            realPos = pos % exposeModels.size();
        }

        ExposeModel exposeModel = exposeModels.get(realPos);
        if (exposeModel != null && exposeModel.offerModel != null && !exposeModel.expose) {
            String eurl = exposeModel.offerModel.impressionEurl;
            //曝光补录
            if (!TextUtils.isEmpty(eurl)) {
                P4PHttpUtil.connectP4PUrl(eurl);
            }
            // The flag is set even when the URL is empty, so later exposures of the same offer do
            // nothing.
            exposeModel.expose = true;
        }
    }

    /**
     * Receives the tapped offer and its real index.
     */
    public interface OnPageClickListener {
        void onPageClick(OfferPagerOfferPOJO data, int index);
    }

    /**
     * Inner class pairing an offer with its sent-impression flag.
     */
    public class ExposeModel {
        public OfferPagerOfferPOJO offerModel;
        public boolean expose;
    }

}
