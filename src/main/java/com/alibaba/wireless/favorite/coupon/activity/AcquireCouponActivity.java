/*
 * Shows a coupon pop-up that slides up from the bottom, renders a declarative page description
 * through a CouponRenderContainer, and slides back down before closing. onCreate reads the offer,
 * seller and source ids from the intent. It then builds a private EventBus, attaches it to the
 * page context, and hands the description and ids to the container. finish is overridden, so both
 * close paths shown here (background tap and CouponCloseEvent) first run the slide-out animation
 * and call the real finish only when it ends. The bus stays registered from onCreate until
 * onDestroy, and page data arriving on it updates tracking properties.
 */
package com.alibaba.wireless.favorite.coupon.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.cybertron.event.PageDataEvent;
import com.alibaba.wireless.favorite.coupon.event.CouponCloseEvent;
import com.alibaba.wireless.favorite.coupon.ut.UTConfig;
import com.alibaba.wireless.favorite.coupon.view.CouponRenderContainer;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class AcquireCouponActivity extends AlibabaBaseLibActivity {

    /**
     * Intent extras copied once in initDataFromIntent; each is null when its extra is absent.
     */
    private String mOfferId;
    private String mSellerId;
    private String mFrom;
    /**
     * Bus owned by this activity alone: created and registered in onCreate, unregistered in
     * onDestroy.
     */
    private EventBus mBus;

    private CouponRenderContainer mRenderContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources disable the system enter transition, so the only visible entrance is the
        // slide-up in showContainerView.
        overridePendingTransition(0, 0);
        // Must run before pageParam is built and before render, so the ids are available and
        // UT_TAG is already set when components log with it.
        initDataFromIntent();
        setContentView(R.layout.activity_fav_coupon_pop);
        mRenderContainer = (CouponRenderContainer) findViewById(R.id.render_container);
        // The animation starts from the container's measured height, so the layout must be
        // inflated and the view found first.
        showContainerView(mRenderContainer);
        findViewById(R.id.view_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so a tap outside the container slides it
                // down before the activity closes.
                finish();
            }
        });

        // A fresh bus has nothing registered, so this registration runs on every create.
        mBus = new EventBus();
        if (!mBus.isRegistered(this)) {
            mBus.register(this);
        }
        PageContext pageContext = new PageContext(AppUtil.getApplication());
        // The page context is given the same bus this activity subscribes to, which is where the
        // onEvent handlers below listen.
        pageContext.attachEventBus(mBus);
        Map<String, String> pageParam = new HashMap<>();
        // Each key is added only when its value is non-empty, so a missing extra leaves that key
        // out of the map.
        if (!TextUtils.isEmpty(mSellerId)) {
            pageParam.put("sellerId", mSellerId);
        }
        if (!TextUtils.isEmpty(mOfferId)) {
            pageParam.put("offerId", mOfferId);
        }
        // Despite its name this holds a page description, not a URL: a header, two native lists
        // and a footer. The top-level dataBinding calls a remote API synchronously with ${offerId}
        // and ${sellerId}, whose names match the pageParam keys. The lists read their rows through
        // "$member" and "$coupons", rendering each row as favorite_member_item or
        // favorite_coupon_item.
        String url = "{\n" +
                "  \"components\": [\n" +
                "    {\n" +
                "      \"componentType\": \"favorite_coupon_header\",\n" +
                "      \"dataBinding\": {\n" +
                "        \"apiType\": \"local\",\n" +
                "        \"loadingMethods\": \"local\"\n" +
                "      },\n" +
                "      \"dataMapping\": {\n" +
                "        \"xpath\": \"\"\n" +
                "      },\n" +
                "      \"renderType\": \"native\",\n" +
                "      \"styleBinding\": {\n" +
                "        \"layoutType\": \"top\"\n" +
                "      },\n" +
                "      \"type\": \"view\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"children\": [\n" +
                "        {\n" +
                "          \"componentType\": \"favorite_member_item\",\n" +
                "          \"dataBinding\": {\n" +
                "            \"apiType\": \"local\",\n" +
                "            \"loadingMethods\": \"local\",\n" +
                "            \"needLogin\": \"false\"\n" +
                "          },\n" +
                "          \"renderType\": \"native\",\n" +
                "          \"type\": \"view\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"componentType\": \"favorite_coupon_list\",\n" +
                "      \"dataBinding\": {\n" +
                "        \"apiType\": \"local\",\n" +
                "        \"loadingMethods\": \"local\"\n" +
                "      },\n" +
                "      \"dataMapping\": {\n" +
                "        \"xpath\": \"\"\n" +
                "      },\n" +
                "      \"extraInfo\": {\n" +
                "        \"dataMapping\": {\n" +
                "          \"list\": \"$member\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"renderType\": \"native\",\n" +
                "      \"spmc\": \"a262eq.11693514.01\",\n" +
                "      \"type\": \"view\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"children\": [\n" +
                "        {\n" +
                "          \"componentType\": \"favorite_coupon_item\",\n" +
                "          \"dataBinding\": {\n" +
                "            \"apiType\": \"local\",\n" +
                "            \"loadingMethods\": \"local\",\n" +
                "            \"needLogin\": \"false\"\n" +
                "          },\n" +
                "          \"renderType\": \"native\",\n" +
                "          \"type\": \"view\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"componentType\": \"favorite_coupon_list\",\n" +
                "      \"dataBinding\": {\n" +
                "        \"apiType\": \"local\",\n" +
                "        \"loadingMethods\": \"local\"\n" +
                "      },\n" +
                "      \"dataMapping\": {\n" +
                "        \"xpath\": \"\"\n" +
                "      },\n" +
                "      \"extraInfo\": {\n" +
                "        \"dataMapping\": {\n" +
                "          \"list\": \"$coupons\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"renderType\": \"native\",\n" +
                "      \"spmc\": \"a262eq.11693514.02\",\n" +
                "      \"type\": \"view\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"componentType\": \"favorite_coupon_footer\",\n" +
                "      \"dataBinding\": {\n" +
                "        \"apiType\": \"local\",\n" +
                "        \"loadingMethods\": \"local\"\n" +
                "      },\n" +
                "      \"renderType\": \"native\",\n" +
                "      \"styleBinding\": {\n" +
                "        \"layoutType\": \"bottom\"\n" +
                "      },\n" +
                "      \"type\": \"view\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"dataBinding\": {\n" +
                "    \"apiName\": \"mtop.1688.buyertools.favorite.benefitDetail\",\n" +
                "    \"apiType\": \"mtop\",\n" +
                "    \"apiVersion\": \"1.0\",\n" +
                "    \"loadingMethods\": \"sync\",\n" +
                "    \"needLogin\": \"false\",\n" +
                "    \"param\": {\n" +
                "      \"offerId\": \"${offerId}\",\n" +
                "      \"sellerId\": \"${sellerId}\"\n" +
                "    }\n" +
                "  },\n" +
                "  \"name\": \"favorites\",\n" +
                "  \"renderType\": \"native\",\n" +
                "  \"spmb\": \"a262eq.11693514\",\n" +
                "  \"title\": \"优惠券\"\n" +
                "}";
        // Rendering is the last step because it needs the bus-attached context, the filled
        // parameter map and the measured container.
        mRenderContainer.render(pageContext, url, pageParam);
    }

    @Override
    public void finish() {
        dismissContainerView(mRenderContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because mBus is the same instance registered in onCreate; unregistering stops
        // further events reaching a destroyed activity.
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    private void initDataFromIntent() {
        // fromId, when non-empty, overwrites the static UT_TAG that CouponItemComponent prefixes
        // to its tracking names; otherwise the earlier value is kept.
        try {
            mOfferId = getIntent().getStringExtra("offerId");
            mSellerId = getIntent().getStringExtra("sellerId");
            mFrom = getIntent().getStringExtra("fromId");
            if (!TextUtils.isEmpty(mFrom)) {
                UTConfig.UT_TAG = mFrom;
            }
        } catch (Exception e) {
        }
    }

    protected void showContainerView(View containerView) {
        // Measuring with UNSPECIFIED gives the full natural height, even before layout has run.
        containerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        AnimatorSet animatorSet = new AnimatorSet();
        // Starts 50 px below the container's own height and moves to 0, so it begins fully off
        // screen; for a measured height of 600 it goes from 650 to 0 over 300 ms.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(containerView, "translationY", containerView.getMeasuredHeight() + 50, 0);
        translationY.setDuration(300);
        animatorSet.play(translationY);
        animatorSet.start();
    }

    protected void dismissContainerView(View containerView) {
        // With a null view no animation runs and super.finish is never reached.
        if (containerView != null) {
            containerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            AnimatorSet animatorSet = new AnimatorSet();
            // Mirror of the entrance: from 0 down to measured height plus 50, for example 0 to 650
            // for a 600 px container.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(containerView, "translationY", 0, containerView.getMeasuredHeight() + 50);
            translationY.setDuration(300);
            translationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The real finish is reached only here, so the activity closes after the
                    // container is off screen; calling this.finish would start another slide-out
                    // instead.
                    AcquireCouponActivity.super.finish();
                    // Suppresses the system exit transition, which would otherwise play after the
                    // slide-out.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.play(translationY);
            animatorSet.start();
        }
    }

    /**
     * Lets components close the pop-up by posting a CouponCloseEvent on the page bus; it uses the
     * same animated finish.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CouponCloseEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageDataEvent event) {
        // Page properties are updated only when non-empty page data arrives, tagging the page with
        // the offer id and the logged-in buyer id.
        if (!TextUtils.isEmpty(event.getData())) {
            HashMap<String, String> spmMap = new HashMap<>();
            spmMap.put("offerID", mOfferId);
            spmMap.put("buyerId", LoginStorage.getInstance().getLoginId());
            DataTrack.getInstance().updatePageProperty(this, spmMap);
        }
    }
}
