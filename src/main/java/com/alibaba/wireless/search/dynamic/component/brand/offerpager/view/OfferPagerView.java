/*
 * Shows a brand banner built from an OfferPagerPOJO: a shop header with the name and service tags,
 * a main image, and an auto-playing ViewPager of offers with a two-slot indicator. bindData stores
 * the model, which onClick, handleP4P and onPageSelected read; before bindData they return early.
 * bindData also wires a fresh adapter and this view as page listener, and posts a width check for
 * the header. Taps on the image, the header or an offer page ping an eurl through P4PHttpUtil when
 * one is present, log a component click with the model's trackInfo, and navigate through Nav.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferServiceTagPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.adapter.OfferPagerAdapter;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.custom.OfferIndicatorView;
import com.alibaba.wireless.search.dynamic.dinamic.view.SearchServiceTagView;
import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfferPagerView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private View mWinportHeader;
    private SearchServiceTagView mServiceView;
    private TextView mWinportTv;
    private PhenixImageView mCenterIv;
    private OfferIndicatorView mIndicator;
    private AutoPlayViewPager mViewPager;
    /**
     * Replaced with a new adapter on every bindData call.
     */
    private OfferPagerAdapter mAdapter;
    /**
     * The last model passed to bindData; it stays null until the first call.
     */
    private OfferPagerPOJO mWidgetModel;
    private View mEnterView;

    public OfferPagerView(@NonNull Context context) {
        super(context);
        onCreateView();
    }

    public OfferPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView();
    }

    /**
     * Inflates getItemLayoutId() without attaching it, caches the child views by id, then adds the
     * root to this frame; an overriding layout must contain the same ids.
     */
    protected void onCreateView() {
        View contentView = LayoutInflater.from(getContext()).inflate(getItemLayoutId(), this, false);
        mWinportHeader = contentView.findViewById(R.id.widget_offer_pager_winport_header);
        mWinportTv = contentView.findViewById(R.id.widget_offer_pager_winport_name);
        mServiceView = contentView.findViewById(R.id.widget_offer_pager_service_layout);
        mCenterIv = contentView.findViewById(R.id.widget_offer_pager_main_img);
        mIndicator = contentView.findViewById(R.id.widget_offer_pager_indicator);
        mViewPager = contentView.findViewById(R.id.widget_offer_pager_view_pager);
        mEnterView = contentView.findViewById(R.id.widget_offer_pager_winport_nav_tv);
        addView(contentView);
    }

    public int getItemLayoutId() {
        return R.layout.search_offer_pager_layout;
    }

    public void bindData(OfferPagerPOJO model) {
        mWidgetModel = model;
        mWinportTv.setText(model.companyName);
        List<OfferServiceTagPOJO> tags = model.serviceTags;
        // Null tags become an empty list, so the tag view is always given a list.
        if (tags == null) tags = new ArrayList<>();
        mServiceView.setServiceTags(tags);
        mServiceView.setMaxWidth(DisplayUtil.getScreenWidth());
        ImageService service = ServiceManager.get(ImageService.class);
        String imageUrl = model.imageUrl;
        // An empty image URL leaves the main image view untouched.
        if (!TextUtils.isEmpty(imageUrl)) {
            service.bindImage(mCenterIv, imageUrl);
        }
        mWinportHeader.setOnClickListener(this);
        mCenterIv.setOnClickListener(this);
        // The indicator starts on slots 0 and 1, matching the two pages exposed below.
        mIndicator.setIndex(Arrays.asList(0, 1));
        List<OfferPagerOfferPOJO> list = model.items;
        mIndicator.setTotal(list.size());

        if (getContext() == null) return;
        mAdapter = new OfferPagerAdapter(list);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(DisplayUtil.dipToPixel(8));
        // Removing before adding keeps a single registration of this listener when bindData runs
        // again on the same view.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAutoPlay(true);
        mViewPager.setPlayDuration(2000);
        mAdapter.setWidgetData(mWidgetModel);
        // The first two pages are reported as exposed up front; later pages are reported from
        // onPageSelected.
        mAdapter.onItemExpose(0);
        mAdapter.onItemExpose(1);
        mAdapter.setOnPageClickListener(new OfferPagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(OfferPagerOfferPOJO item, int position) {
                if (item == null) return;
                String eurl = item.eurl;
                if (!TextUtils.isEmpty(eurl)) {
                    P4PHttpUtil.connectP4PUrl(eurl);
                }
                // The click is tracked as offer plus the position the adapter passes, for example
                // offer3, using the banner model's trackInfo.
                ClickHelper.clickComponent("offer" + position, mWidgetModel.trackInfo);
                if (!TextUtils.isEmpty(item.linkUrl)) {
                    Nav.from(getContext()).to(Uri.parse(item.linkUrl));
                }
            }
        });

        // Runs in a posted Runnable because it reads measured widths, which are only set once the
        // views have been measured.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                handleWinportTextLength();
            }
        });
    }

    /**
     * Caps the shop name width so that name plus service tags fit within the screen width minus
     * 40dp and the enter view. For example, with a 1080px screen, 40dp as 120px and a 150px enter
     * view, the cap is 810; tags of 400 and text of 500 sum to 900, so the text is set to 410px
     * wide.
     */
    private void handleWinportTextLength() {
        // 不让winport这块布局占满界面宽度
        int maxTotalWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(40) - mEnterView.getMeasuredWidth();
        int serviceWidth = mServiceView.getMeasuredWidth();
        int textWidth = mWinportTv.getMeasuredWidth();
        if (serviceWidth + textWidth > maxTotalWidth) {
            int maxValidTextWidth = maxTotalWidth - serviceWidth;
            ViewGroup.LayoutParams layoutParams = mWinportTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = maxValidTextWidth;
            }
            mWinportTv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header and the main image register this listener; any other view would be
        // tracked with the empty event name.
        if (mWidgetModel == null) return;
        String eventName = "";
        // The main image opens landingUrl and the header opens shopLinkurl; the P4P ping is sent
        // only when there is a target to open, but the click is tracked either way.
        if (v == mCenterIv) {
            if (!TextUtils.isEmpty(mWidgetModel.landingUrl)) {
                handleP4P();
                Nav.from(getContext()).to(Uri.parse(mWidgetModel.landingUrl));
            }
            eventName = "backgroundClick";
        } else if (v == mWinportHeader) {
            if (!TextUtils.isEmpty(mWidgetModel.shopLinkurl)) {
                handleP4P();
                Nav.from(getContext()).to(Uri.parse(mWidgetModel.shopLinkurl));
            }
            eventName = "winportClick";
        }
        ClickHelper.clickComponent(eventName, mWidgetModel.trackInfo);
    }

    /**
     * Pings the banner-level eurl, if any, just before navigating.
     */
    private void handleP4P() {
        if (mWidgetModel == null) return;
        String eurl = mWidgetModel.eurl;
        if (!TextUtils.isEmpty(eurl)) {
            P4PHttpUtil.connectP4PUrl(eurl);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d("OfferPager", "onPageScrolled:" + position);
    }

    /**
     * Maps the pager position onto the item list and shows two adjacent slots in the indicator.
     * With 5 items, position 7 gives slots 2 and 3, while position 4 or 9 lands on the last item
     * and shows slots 0 and 4. Exposure is reported with the raw position, not the wrapped one.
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
