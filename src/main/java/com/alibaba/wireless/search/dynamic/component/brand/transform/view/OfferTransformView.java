/*
 * Shows a carousel of offers in an auto-playing ViewPager styled by BrandPageTransformer, with the
 * price, a sales line and images drawn beside it. setData parses the JSON into OfferPagerPOJO,
 * installs the adapter and renders the first featured offer. After that, each page change
 * re-renders the view and sends the item's impression URL once. The transformer features the page
 * one slot to the right of the current item, so every lookup uses (currentItem + 1) modulo the
 * item count. setAttr, setCardImage, setDuration and setAutoPlay configure the view from string
 * attributes.
 */
package com.alibaba.wireless.search.dynamic.component.brand.transform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.transform.adapter.TransformPagerAdapter;
import com.alibaba.wireless.search.dynamic.component.brand.transform.transformer.BrandPageTransformer;
import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;

import java.util.HashMap;
import java.util.List;

public class OfferTransformView extends FrameLayout {

    private AutoPlayViewPager mViewPager;
    private TextView mPriceText;
    private ImageService imageService;
    private ImageView mTagImage;
    private ImageView mHotImage;
    private TextView mSellText;
    private ImageView mBgImage;
    /**
     * Set by setData and null until then, which onPageSelected checks for.
     */
    private List<OfferPagerOfferPOJO> offerPOJOS;
    /**
     * Item indices whose impression URL has been sent. Nothing in this class clears it, so each
     * index is reported at most once for the lifetime of this view.
     */
    private HashMap<Integer,Boolean> itemExposeMap;

    public OfferTransformView(@NonNull Context context) {
        super(context);
        // Fetched once here and reused by every bindImage call.
        imageService = ServiceManager.get(ImageService.class);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        itemExposeMap = new HashMap<>();
        // Inflated without attaching, so it is added exactly once at the end of init, after its
        // views are wired.
        View innerView = LayoutInflater.from(getContext()).inflate(R.layout.search_brand_offer_pager_view, this, false);


        mViewPager = innerView.findViewById(R.id.brand_offer_item_view_pager);
        BrandPageTransformer transformer = new BrandPageTransformer();
        // Keeps two pages alive on each side, so the neighbouring cards that the transformer
        // shrinks and fades stay drawn.
        mViewPager.setOffscreenPageLimit(2);
        // setAttr replaces this transformer when custom ranges arrive.
        mViewPager.setPageTransformer(false, transformer);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (offerPOJOS != null) {
                    int size = position + 1;
                    // Maps the pager page to the featured item. For example, with 4 items, page 3
                    // gives (3 + 1) % 4 = 0.
                    position = size % offerPOJOS.size();
                    OfferPagerOfferPOJO item = offerPOJOS.get(position);
                    renderOffer(item);

                    Boolean isExposed = itemExposeMap.get(position);
                    // A null entry counts as not yet exposed. The index is marked only after a URL
                    // is sent, so an item without a URL is checked again on every later selection.
                    if (Boolean.TRUE != isExposed && !TextUtils.isEmpty(item.impressionEurl)) {
                        P4PHttpUtil.connectP4PUrl(item.impressionEurl);
                        itemExposeMap.put(position,true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Touches anywhere on the frame are forwarded to the pager, so the carousel can be swiped
        // from outside its own bounds.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return mViewPager.onTouchEvent(ev);
            }
        });

        mPriceText = innerView.findViewById(R.id.brand_offer_item_price_tv);
        mTagImage = innerView.findViewById(R.id.search_brand_tag_image);
        mHotImage = innerView.findViewById(R.id.search_brand_hot_image);
        mSellText = innerView.findViewById(R.id.search_brand_sell_text);
        mBgImage = innerView.findViewById(R.id.search_brand_bg_image);

        innerView.findViewById(R.id.search_brand_bottom_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the same +1 offset as onPageSelected, so the click acts on the featured
                // item. Navigation and the click URL are independent, and either one can run
                // without the other.
                int currentposition = mViewPager.getCurrentItem() + 1;
                currentposition = currentposition % offerPOJOS.size();
                OfferPagerOfferPOJO item = offerPOJOS.get(currentposition);
                Uri uri = null;
                if(!TextUtils.isEmpty(item.linkUrl)){
                    uri = Uri.parse(item.linkUrl);
                    Navn.from().to(uri);
                }
                if (!TextUtils.isEmpty(item.eurl)) {
                    P4PHttpUtil.connectP4PUrl(item.eurl);
                }
            }
        });

        addView(innerView);

    }

    private void renderOffer(OfferPagerOfferPOJO offer) {
        String gmv = offer.gmvPrice30d;
        // An empty or "0" sales value hides the line instead of showing zero.
        if (TextUtils.isEmpty(gmv) || "0".equals(gmv)) {
            mSellText.setVisibility(View.GONE);
        } else {
            mSellText.setVisibility(View.VISIBLE);
            // Wraps the raw 30-day value in fixed prefix and suffix text.
            gmv = "已成交" + offer.gmvPrice30d + "元";
            mSellText.setText(gmv);
        }
        mPriceText.setText(offer.price);
    }

    public void setAttr(String maxAlpha, String minAplha, String maxScale, String minScale) {
        // A fresh transformer starts from the default ranges. Each try covers one pair: if the min
        // fails to parse, the max is already set and the min stays at its default, and if the max
        // fails, neither value of the pair is set.
        BrandPageTransformer transformer = new BrandPageTransformer();
        try {
            transformer.setMaxAlpha(Float.valueOf(maxAlpha));
            transformer.setMinAlpha(Float.valueOf(minAplha));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            transformer.setMaxScale(Float.valueOf(maxScale));
            transformer.setMinScale(Float.valueOf(minScale));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replaces the transformer installed in init.
        mViewPager.setPageTransformer(false, transformer);
    }

    public void setCardImage(String tagImg, String hotImg) {
        if (TextUtils.isEmpty(tagImg)) {
            mTagImage.setVisibility(GONE);
        } else {
            mTagImage.setVisibility(VISIBLE);
            imageService.bindImage(mTagImage, tagImg);
        }
        // An empty hot image leaves mHotImage unchanged, unlike the tag image, which is hidden.
        if (!TextUtils.isEmpty(hotImg)) {
            imageService.bindImage(mHotImage, hotImg);
        }
    }

    public void setData(JSONObject data) {
        if (data == null) {
            return;
        }
        // Maps the data through its JSON string, and handleExtResourceData is called before items
        // is read.
        OfferPagerPOJO pojo = JSONObject.parseObject(data.toJSONString(), OfferPagerPOJO.class);
        pojo.handleExtResourceData();
        offerPOJOS = pojo.items;
        TransformPagerAdapter adapter = new TransformPagerAdapter(offerPOJOS);

        mViewPager.setAdapter(adapter);

        String url = pojo.imageUrl;
        if (TextUtils.isEmpty(url)) {
            mBgImage.setVisibility(GONE);
        } else {
            mBgImage.setVisibility(VISIBLE);
            imageService.bindImage(mBgImage, url);
        }

        // Renders the shown item directly, with the same +1 offset as the click handler, because
        // onPageSelected does not fire for the initial page; an empty item list throws here.
        renderOffer(offerPOJOS.get((mViewPager.getCurrentItem() + 1) % offerPOJOS.size()));
    }

    public void setDuration(String time) {
        try {
            // A non-numeric or null time is logged and leaves the previous duration unchanged.
            long value = Long.parseLong(time);
            mViewPager.setPlayDuration(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    public void setAutoPlay(String autoPlay) {
        try {
            // Only the exact string "true" turns auto-play on. Any other value, including null,
            // turns it off.
            mViewPager.setAutoPlay("true".equals(autoPlay));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
