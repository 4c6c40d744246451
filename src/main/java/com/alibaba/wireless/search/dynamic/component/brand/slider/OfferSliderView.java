/*
 * Shows an auto-playing ViewPager of offers with a two-slot indicator, bound from an
 * OfferPagerPOJO. bindData stores the model, builds a fresh OfferSliderAdapter and registers this
 * view as the page listener; onPageSelected then keeps the indicator and exposure reporting in
 * step with the pager. Tapping a page pings the item's eurl when present, logs an offer click with
 * the model's trackInfo and opens the item's linkUrl.
 */
package com.alibaba.wireless.search.dynamic.component.brand.slider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.slider.adapter.OfferSliderAdapter;
import com.alibaba.wireless.search.dynamic.component.brand.slider.custom.OfferSliderIndicatorView;
import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.Arrays;
import java.util.List;

public class OfferSliderView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private OfferSliderIndicatorView mIndicator;
    private AutoPlayViewPager mViewPager;
    private OfferSliderAdapter mAdapter;
    /**
     * Set by bindData; onPageSelected returns early while it is null.
     */
    private OfferPagerPOJO mWidgetModel;

    public OfferSliderView(@NonNull Context context) {
        super(context);
        onCreateView();
    }

    public OfferSliderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView();
    }

    /**
     * Inflates the layout unattached, keeps the indicator and pager found by id, then adds the
     * root to this frame.
     */
    protected void onCreateView() {
        View contentView = LayoutInflater.from(getContext()).inflate(getItemLayoutId(), this, false);
        mIndicator = contentView.findViewById(R.id.widget_offer_pager_indicator);
        mViewPager = contentView.findViewById(R.id.widget_offer_pager_view_pager);
        addView(contentView);
    }

    public int getItemLayoutId() {
        return R.layout.v8_search_brand_offer_pager;
    }

    public void bindData(OfferPagerPOJO model) {
        mWidgetModel = model;
        // The indicator starts on slots 0 and 1, and pages 0 and 1 are exposed up front; later
        // pages are reported from onPageSelected.
        mIndicator.setIndex(Arrays.asList(0, 1));
        List<OfferPagerOfferPOJO> list = model.items;
        mIndicator.setTotal(list.size());

        if (getContext() == null) return;
        mAdapter = new OfferSliderAdapter(list);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(DisplayUtil.dipToPixel(8));
        // Removing, then adding, leaves one registration when bindData is called again on the same
        // view.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAutoPlay(true);
        mViewPager.setPlayDuration(2000);
        mAdapter.setWidgetData(mWidgetModel);
        mAdapter.onItemExpose(0);
        mAdapter.onItemExpose(1);
        mAdapter.setOnPageClickListener(new OfferSliderAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(OfferPagerOfferPOJO item, int position) {
                if (item == null) return;
                String eurl = item.eurl;
                if (!TextUtils.isEmpty(eurl)) {
                    P4PHttpUtil.connectP4PUrl(eurl);
                }
                // Tracks the tap as offer plus the position the adapter passes, for example
                // offer2.
                ClickHelper.clickComponent("offer" + position, mWidgetModel.trackInfo);
                if (!TextUtils.isEmpty(item.linkUrl)) {
                    Nav.from(getContext()).to(Uri.parse(item.linkUrl));
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("OfferPager", "onPageScrolled:" + position);
    }

    /**
     * Wraps the position by item count. With 4 items, position 5 shows slots 1 and 2, while
     * position 3 or 7 (the last item) shows slots 0 and 3. Exposure uses the unwrapped position.
     */
    @Override
    public void onPageSelected(int position) {
        if (mWidgetModel == null) return;
        List<OfferPagerOfferPOJO> items = mWidgetModel.items;
        if (items == null) return;
        int size = items.size();
        int groupPosition = position % size;
        int nextPosition;
        if (groupPosition >= size - 1) {
            groupPosition = 0;
            nextPosition = size - 1;
        } else {
            nextPosition = groupPosition + 1;
        }
        mIndicator.setIndex(Arrays.asList(groupPosition, nextPosition));
        mAdapter.onItemExpose(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
