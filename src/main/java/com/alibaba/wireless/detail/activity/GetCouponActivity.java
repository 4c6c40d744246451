/*
 * Shows a coupon panel that slides up from the bottom of the screen and hosts a remotely rendered
 * page. The coupon JSON arrives in an Intent extra and is handed to a PageSDKInstance, which calls
 * back into onViewCreated with the view to attach. mIsOpen records whether the panel has been slid
 * in. Closing the panel slides it down and finishes the activity once the animation ends.
 */
package com.alibaba.wireless.detail.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GetCouponActivity extends AlibabaBaseLibActivity implements ICTRenderListener {

    private FrameLayout mContainer;

    private EventBus eventBus = EventBus.getDefault();

    public static final String COUPON_DATA_KEY = "coupon_data_key";

    private String mCouponJSON;

    private boolean mIsOpen;
    private ViewGroup mAnimLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the no_anim transition so that the only visible motion is the panel's own slide.
        // finish() does the same on exit.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);

        setContentView(R.layout.cbu_detail_get_coupon_layout);

        mAnimLayout = (ViewGroup) findViewById(R.id.coupon_anim_layout);
        mAnimLayout.setVisibility(View.INVISIBLE);
        // Parks the panel one screen height below its resting place, hidden, so the first
        // showAnimation(true) can slide it up from off-screen.
        mAnimLayout.setTranslationY(DisplayUtil.getScreenHeight());

        mContainer = (FrameLayout) findViewById(R.id.get_coupon_container);

        findViewById(R.id.get_coupon_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnimation(false);
            }
        });

        // initIntent must run first, because initCTInstance passes mCouponJSON to renderByUrl.
        initIntent();
        initCTInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without this guard, returning to the activity while the panel is open would replay the
        // slide-up from the bottom.
        if (!mIsOpen) {
            mAnimLayout.setVisibility(View.VISIBLE);
            showAnimation(true);
        }
    }

    private void initCTInstance() {
        PageContext pageContext = new PageContext(this);
        // The page context shares this activity's default EventBus, so the rendered page posts on
        // the same bus.
        pageContext.attachEventBus(eventBus);
        CTSDKInstance instance = new PageSDKInstance(pageContext);
        instance.registerRenderListener(this);
        HashMap<String, String> optionsMap = new HashMap<String, String>(1);
        optionsMap.put("disable_refresh", "true");
        optionsMap.put("enable_loadmore","false");
        instance.renderByUrl("Page_GetCoupon",
                "https://cybert.m.1688.com/ggpp5rkx.html?sceneName=chimera_6351", optionsMap, mCouponJSON);
    }

    private void initIntent() {
        mCouponJSON = getIntent().getStringExtra(COUPON_DATA_KEY);
        if (TextUtils.isEmpty(mCouponJSON)) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public void onViewCreated(CTSDKInstance ctsdkInstance, View view) {
        // A null view from the renderer leaves the container empty rather than adding nothing with
        // layout params.
        if (view == null) {
            return;
        }

        mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctsdkInstance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance ctsdkInstance, String errCode, String errMsg) {

    }

    /**
     * Animates translationY between the screen height and 0. For example, with a screen height of
     * 1920, show=true goes from 1920 to 0 and show=false goes from 0 to 1920. mIsOpen is set
     * before the animation starts.
     */
    private void showAnimation(boolean show) {
        int height = DisplayUtil.getScreenHeight();
        float start = show ? height : 0;
        float end = !show ? height : 0;
        mIsOpen = show;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mAnimLayout, "translationY", start, end);
        objectAnimator.setDuration(200);
        objectAnimator.start();

        if (!show) {
            // The delay equals the 200 ms animation duration, so the activity finishes only after
            // the panel has left the screen.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctsdkInstance, int width, int height) {

    }
}
