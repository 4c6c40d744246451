/*
 * Feeds a ViewPager with an endless loop of offer images, three of them visible at once. Tapping
 * an image opens its link and reports its click URL. The constructor pads the list to at least
 * three entries, which keeps the modulo in instantiateItem well defined. It also means the three
 * visible slots always have an offer.
 */
package com.alibaba.wireless.search.dynamic.component.brand.transform.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;

import java.util.ArrayList;
import java.util.List;

public class TransformPagerAdapter extends PagerAdapter {

    /**
     * 在横版滚动状态下,显示商品的个数
     */
    private static final int SCREEN_OFFER_SIZE = 3;
    /**
     * After construction this holds at least three entries.
     */
    private List<OfferPagerOfferPOJO> offerPOJOS;
    private ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * 如果为空或者数量小于3,需要特殊处理
     */
    public TransformPagerAdapter(List<OfferPagerOfferPOJO> offerPOJOS) {
        if (offerPOJOS == null) {
            offerPOJOS = new ArrayList<>();
        }
        this.offerPOJOS = offerPOJOS;
        while (offerPOJOS.size() < SCREEN_OFFER_SIZE) {
            offerPOJOS.add(new OfferPagerOfferPOJO());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 转换一下实际位置
        final int realPosition = position % offerPOJOS.size();
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.search_brand_offer_pager_item_layout, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer is looked up at click time, using the index captured when the page was
                // built.
                OfferPagerOfferPOJO offerPOJO = offerPOJOS.get(realPosition);
                if (!TextUtils.isEmpty(offerPOJO.linkUrl)) {
                    Navn.from().to(Uri.parse(offerPOJO.linkUrl));
                }
                // The click URL is reported whether or not a link was opened; the two checks are
                // independent.
                if (!TextUtils.isEmpty(offerPOJO.eurl)) {
                    P4PHttpUtil.connectP4PUrl(offerPOJO.eurl);
                }
            }
        });

        PhenixImageView phenixImageView = (PhenixImageView) view.findViewById(R.id.search_brand_pager_item_image);
        OfferPagerOfferPOJO offerPagerOfferPOJO = offerPOJOS.get(realPosition);
        // Unlike the offer slider, there is no empty check before binding, so padded blank offers
        // are bound too.
        imageService.bindImage(phenixImageView, offerPagerOfferPOJO.imageUrl);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public float getPageWidth(int position) {
        // Each page takes a third of the pager width, so three pages fill one screenful.
        return 1.0f / SCREEN_OFFER_SIZE;
    }
}
