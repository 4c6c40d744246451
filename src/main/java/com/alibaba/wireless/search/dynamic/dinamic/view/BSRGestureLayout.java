/*
 * Wraps an offer card with a side panel that slides in from the right edge. init places a trigger
 * view at the bottom end. A tap on it, or a leftward swipe, calls handlerBSRView. Its first call
 * for a bound offer inflates the panel off-screen and requests data by the offer's loginId, and
 * the response binds that data and slides the panel open. A rightward swipe slides it closed. Open
 * panels listen on the EventBus, so opening one closes any other that is open.
 */
package com.alibaba.wireless.search.dynamic.dinamic.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.search.dynamic.event.BSRHideEvent;
import com.alibaba.wireless.search.dynamic.request.bsr.BSRDataRequest;
import com.alibaba.wireless.search.dynamic.request.bsr.BSRResponese;
import com.alibaba.wireless.search.dynamic.request.bsr.BSRResponseData;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.android.dinamic.property.ScreenTool;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class BSRGestureLayout extends FrameLayout {

    /**
     * The layoutType that picks the full-height list panel. Any other value gets the
     * bottom-anchored grid panel.
     */
    public static final String TYPE_LIST = "list"; // 列表模板类型

    private OfferPOJO offerPOJO;
    private String layoutType;

    private View bsrView;
    private BSRViewCreator bsrViewCreator;

    /**
     * Panel width as given by the template and as converted to pixels. offerWidth is also the
     * translationX at which the panel is fully hidden.
     */
    private int dinamicOfferWidth;
    private int offerWidth;

    private int dinamicOfferHeight;
    private int offerHeight;

    /**
     * Raw X of the last DOWN. onInterceptTouchEvent records it, and onTouchEvent measures the
     * swipe from it.
     */
    private float startX;
    private boolean intercept;
    /**
     * True once a response has been bound to the current panel. It is reset whenever a new offer
     * is bound.
     */
    private boolean isDataLoaded;

    private TrackInfoDo trackInfo;

    private V5RequestListener<BSRResponseData> callBack = new V5RequestListener<BSRResponseData>() {
        @Override
        public void onUIProgress(Object sender, String state, int current, int max) {

        }

        // A null result leaves isDataLoaded false, so later gestures never animate the panel.
        // Otherwise the rows are stored on the offer and bound, and the panel slides open without
        // a further gesture.
        @Override
        public void onUIDataArrive(Object sender, BSRResponseData returnParams) {
            if (returnParams == null) {
                return;
            }

            offerPOJO.detailPOJOs = returnParams.getSingleUserBsrIndexs();
            if (bsrView != null) {
                bsrViewCreator.bindData(offerPOJO);
            }
            isDataLoaded = true;
            showAnimation(true);
        }
    };


    public BSRGestureLayout(@NonNull Context context) {
        super(context);
        init();
    }


    public BSRGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public BSRGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The trigger view is added first, so a panel added later draws above it.
     */
    private void init() {
        bsrViewCreator = new BSRViewCreator();
        View open = LayoutInflater.from(getContext()).inflate(R.layout.v8_search_offer_bsr_hot_view, this, false);
        addView(open);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) open.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        open.setLayoutParams(lp);
        open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickHelper.clickComponent("more", offerPOJO.trackInfo);
                handlerBSRView(true);
            }
        });

    }

    /**
     * @param dinamicWidth 模板宽度
     */
    public void setOfferParam(OfferPOJO offerPOJO, String layoutType, int dinamicWidth, TrackInfoDo trackInfo) {
        // A null offer is replaced with an empty one so the click handlers can read trackInfo.
        // loadBSRData then finds no loginId and sends no request.
        if (offerPOJO == null) {
            offerPOJO = new OfferPOJO();
        }
        this.offerPOJO = offerPOJO;
        this.offerPOJO.trackInfo = trackInfo;
        this.layoutType = layoutType;
        this.dinamicOfferWidth = dinamicWidth;
        // A panel built for the offer bound before is dropped, so the next open builds and loads
        // it anew.
        if (bsrView != null) {
            removeView(bsrView);
            bsrView = null;
            isDataLoaded = false;
        }
    }

    /**
     * Also stores the template height, which createBSRView converts for the panel. The other
     * overload leaves the previous height in place.
     */
    public void setOfferParam(OfferPOJO offerPOJO, String layoutType, int dinamicWidth, int dinamicHeight, TrackInfoDo trackInfo) {
        if (offerPOJO == null) {
            offerPOJO = new OfferPOJO();
        }
        this.offerPOJO = offerPOJO;
        this.offerPOJO.trackInfo = trackInfo;
        this.layoutType = layoutType;
        this.dinamicOfferWidth = dinamicWidth;
        this.dinamicOfferHeight = dinamicHeight;
        if (bsrView != null) {
            removeView(bsrView);
            bsrView = null;
            isDataLoaded = false;
        }
    }

    /**
     * When nothing is sent, the panel handlerBSRView just created stays hidden and isDataLoaded
     * stays false.
     */
    private void loadBSRData() {
        if (offerPOJO == null || TextUtils.isEmpty(offerPOJO.loginId)) {
            return;
        }

        BSRDataRequest request = new BSRDataRequest();
        request.setLoginId(offerPOJO.loginId);
        new AliApiProxy().asyncApiCall(request, BSRResponese.class, callBack);
    }

    /**
     * @param bShow 是否显示展示面板，true=显示，false=隐藏
     */
    public void handlerBSRView(boolean bShow) {
        // The first call for a bound offer builds the panel off-screen and starts the request. The
        // callback then opens it. Later calls animate only once data has loaded, so gestures before
        // that are ignored.
        if (bsrView == null) {
            createBSRView();
            loadBSRData();
        } else {
            if (isDataLoaded) {
                showAnimation(bShow);
            }
        }
    }

    /**
     * Sizes are converted with ScreenTool.getPx, passing this view's measured size as the third
     * argument. An explicit width and height replace the layout defaults only when both are
     * nonzero.
     */
    private void createBSRView() {
        offerWidth = ScreenTool.getPx(getContext(), dinamicOfferWidth, getMeasuredWidth());
        offerHeight = ScreenTool.getPx(getContext(), dinamicOfferHeight, getMeasuredHeight());

        boolean isList = TYPE_LIST.equals(layoutType);
        int resId = isList ? R.layout.v8_search_offer_bsr_list_layout : R.layout.v8_search_offer_bsr_grid_layout;
        bsrView = bsrViewCreator.onCreateView(resId, this);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                isList ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);

        if (!isList) {
            layoutParams.gravity = Gravity.BOTTOM; // 在底部之上
        }

        if (offerWidth != 0 && offerHeight != 0) {
            layoutParams.width = offerWidth;
            layoutParams.height = offerHeight;
        }
        bsrView.setLayoutParams(layoutParams);
        addView(bsrView);
        // Shifting the panel right by its full width hides it past the right edge. showAnimation
        // slides it between this offset and zero.
        bsrView.setTranslationX(offerWidth);
        // An empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the trigger view beneath it.
        bsrView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    private void showAnimation(boolean bShow) {
        // A request for the state the panel is already in does nothing, so repeated events don't
        // restart the animation.
        if (isBSRShow() == bShow) {
            return;
        }

        // Opening runs translationX from offerWidth down to 0 over 200 ms, and closing runs it
        // back. With offerWidth 400, opening animates from 400 to 0.
        float begin = bShow ? offerWidth : 0;
        float end = !bShow ? offerWidth : 0;

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bsrView, "translationX", begin, end);
        objectAnimator.setDuration(200);
        objectAnimator.start();

        // The view listens only while open and on the window, so only open panels get closed by
        // another panel's event.
        boolean bRegistered = EventBus.getDefault().isRegistered(this);
        if (bShow) {
            if (!bRegistered && isAttachedToWindow()) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (bRegistered) {
                EventBus.getDefault().unregister(this);
            }
        }

        // The view is already registered when it posts, so it receives its own event. onEvent
        // skips that event by comparing the toString tag.
        if (bShow) {
            BSRHideEvent bsrHideEvent = new BSRHideEvent();
            bsrHideEvent.tag = this.toString();
            EventBus.getDefault().post(bsrHideEvent);
        }
    }

    /**
     * Any offset below the full width counts as open, including mid-animation. If offerWidth is 0,
     * the panel never counts as open.
     */
    private boolean isBSRShow() {
        if (bsrView != null) {
            return bsrView.getTranslationX() < offerWidth;
        }
        return false;
    }

    @Subscribe
    public void onEvent(BSRHideEvent bsrHideEvent) {
        if (bsrView == null) {
            return;
        }

        if (this.toString().equals(bsrHideEvent.tag)) {
            return;
        }

        showAnimation(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A panel still open when the card comes back listens again, as it did before it left.
        if (isBSRShow() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bus holds an open panel's card, so it lets go of it when the card leaves the window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returning true for DOWN keeps the rest of the gesture coming here. On UP, more than 50 raw
     * pixels to the left opens the panel, and more than 50 to the right closes it. Anything
     * shorter counts as a tap. For example, DOWN at 400 and UP at 320 give x = -80, so the panel
     * opens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getRawX() - startX;
                if (-x > 50) {
                    handlerBSRView(true);
                    return true;
                } else if (x > 50) {
                    handlerBSRView(false);
                    return true;
                } else {
                    performClick();  // 响应宽泛的判定的点击
                    return false;
                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getRawX();
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动超过 touch slop 时拦截
                intercept = Math.abs(startX - ev.getRawX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return intercept;
    }
}
