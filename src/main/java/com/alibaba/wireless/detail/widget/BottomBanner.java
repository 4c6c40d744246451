/*
 * Builds the detail screen's bottom bar: fixed favourite, Wangwang and shop entries, plus extra
 * columns supplied by a BannerVM. Clicks on the fixed entries are forwarded to the VM once bindVM
 * has set one. bindVM first swaps in the VM's extra columns and then lets the VM push its state
 * through updateStatus. The bar can also show a small popup above itself that routes a tap to the
 * Wangwang action. Detaching from the window tells the VM to drop its view references.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情底部Banner
 */
public class BottomBanner extends LinearLayout {
    /**
     * An entry whose view is null is skipped when columns are added.
     */
    public static class ExtraColumn {
        public View view;
    }

    /**
     * Every callback receives the banner itself rather than the VM holding it. The banner keeps
     * the VM until another is bound.
     */
    public static abstract class BannerVM {
        public abstract ExtraColumn[] extraColumn();

        /**
         * 更新状态：每次显示刷新UI用，注意没bind在iv中的成员
         *
         * @param banner
         */
        public abstract void updateStatus(BottomBanner banner);

        /**
         * 点击关注
         *
         * @param banner
         */
        public abstract void clickFav(BottomBanner banner);

        /**
         * 消除对view的reference
         *
         * @param bottomBanner
         */
        public abstract void onDetach(BottomBanner bottomBanner);

        /**
         * 点击旺铺
         *
         * @param banner
         */
        public abstract void clickWangShop(BottomBanner banner);

        /**
         * 打开旺旺
         *
         * @param banner
         */
        public abstract void clickWangWang(BottomBanner banner);
    }

    protected ImageView ivWangwang;
    protected TextView tvFav;
    protected ImageView ivFav;
    protected LinearLayout llContainer;
    /**
     * Holds exactly the extra-column views this banner added, so they can be removed without
     * touching the fixed children of llContainer.
     */
    protected List<View> viewCaches;
    private View mPopContentView;
    private PopupWindow mPopupWindow;
    protected BannerVM vm;

    protected View vFav, vWangWang, vWangShop;

    public BottomBanner(Context context) {
        this(context, null);
    }

    public BottomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initView, because the listeners attach to views that init looks up. An
     * overriding init runs during this constructor, before the subclass's own field initialisers.
     */
    public BottomBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        initView();
    }

    /** Inflates the banner's layout and finds its views; a variant inflates its own layout here. */
    protected void init(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.cbu_detail_main_bottom_banner, this);
        setBackgroundResource(R.color.white);

        vFav = findViewById(R.id.rl_fav);
        vWangWang = findViewById(R.id.rl_wangwang);
        vWangShop = findViewById(R.id.rl_wang_shop);
        ivFav = (ImageView) findViewById(R.id.iv_fav);
        tvFav = (TextView) findViewById(R.id.tv_fav);
        ivWangwang = (ImageView) findViewById(R.id.iv_wangwang);
        llContainer = (LinearLayout) findViewById(R.id.banner_container);

        viewCaches = new ArrayList<>();
    }

    public ViewGroup getContainer() {
        return llContainer;
    }

    /**
     * Each handler checks vm because taps can arrive before bindVM is called.
     */
    private void initView() {
        vFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickFav(BottomBanner.this);
                }
            }
        });

        vWangWang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickWangWang(BottomBanner.this);
                }
            }
        });

        vWangShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vm != null) {
                    vm.clickWangShop(BottomBanner.this);
                }
            }
        });

        // Dims an entry while pressed. Returning false lets the normal click still fire. ACTION_UP
        // falls through to default, so every action other than ACTION_DOWN, including a move,
        // restores full opacity.
        OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                    default:
                        v.setAlpha(1f);
                        break;
                }

                return false;
            }
        };

        vFav.setOnTouchListener(touchListener);
        vWangShop.setOnTouchListener(touchListener);
        vWangWang.setOnTouchListener(touchListener);
    }

    /**
     * The favourite flag drives both the selected and the enabled state of the icon.
     */
    protected void setFav(String favCountStr, boolean fav) {
        tvFav.setText(favCountStr);
        ivFav.setSelected(fav);
        ivFav.setEnabled(fav);
    }

    protected void setWangwang(boolean wangwangUser) {
        ivWangwang.setSelected(wangwangUser);
        ivWangwang.setEnabled(wangwangUser);
    }

    /**
     * 重建binding
     *
     * @param newVM
     */
    public void bindVM(@NonNull BannerVM newVM) {
        vm = newVM;
        updateBinding();
    }

    public BannerVM getBannerVM() {
        return vm;
    }

    /**
     * Columns are replaced before updateStatus, so the status update sees the new column views
     * already attached.
     */
    private void updateBinding() {
        //刷新扩展栏
        updateExtraColumns();
        //更新状态
        vm.updateStatus(this);
    }

    /**
     * 展示弹窗banner
     */
    public void showPopupBanner() {
        // The content view is inflated and wired once, then reused until dismissPopupBanner clears
        // it.
        if (mPopContentView == null) {
            View cnt = LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_xundan, null);
            View contentClick = cnt.findViewById(R.id.content);
            View close = cnt.findViewById(R.id.close);
            contentClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vm != null) {
                        vm.clickWangWang(BottomBanner.this); // 去询旺
                    }
                    dismissPopupBanner();
                }
            });
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupBanner();
                }
            });
            mPopContentView = cnt;
        }

        final int itemWidth = DisplayUtil.dipToPixel(75);
        // The popup's height is kept at a fixed ratio to its 75dp width.
        final int itemHeight = (int) (itemWidth * 0.9716981f);
        // The window is created once and is not focusable. A background drawable is set so outside
        // touches are reported to it.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopContentView, itemWidth, itemHeight, false);
            mPopupWindow.setAnimationStyle(1);
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Down events outside the popup's bounds and ACTION_OUTSIDE events are consumed here.
            // This keeps them from the popup's own handling, which with outside touches enabled
            // would otherwise dismiss it. The popup therefore closes only through its own buttons
            // or dismissPopupBanner.
            mPopupWindow.setTouchInterceptor(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= mPopupWindow.getWidth()) || (y < 0) || (y >= mPopupWindow.getHeight()))) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
        }
        //screen location of the banner, used for posY
        int[] loc = new int[2];
        getLocationOnScreen(loc);

        final int locx = DisplayUtil.dipToPixel(90);
        // Subtracting the popup height from the banner's top edge on screen places the popup
        // directly above the bar; x is a fixed 90dp from the screen's start edge.
        final int locy = loc[1] - itemHeight;

        Log.e("Popup", "loc[" + loc[0] + "," + loc[1] + "], x:" + locx + ", y:" + locy);

        mPopupWindow.showAtLocation(vWangWang, Gravity.TOP | Gravity.START, locx, locy);
    }

    /**
     * Requires a bound VM. Earlier columns are removed first, which also lets a VM return the same
     * views again, since LinearLayout.addView throws for a view that still has a parent. Each new
     * column gets weight 1, so the columns share the container's spare width equally.
     * extraColumn() is called twice, so both calls are expected to return the same columns.
     */
    public void updateExtraColumns() {
        //移除之前的全部
        for (View view : viewCaches) {
            llContainer.removeView(view);
        }
        viewCaches.clear();

        //刷新
        if (vm.extraColumn() != null) {
            for (ExtraColumn extra : vm.extraColumn()) {
                if (extra.view != null) {
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    extra.view.setLayoutParams(params);
                    llContainer.addView(extra.view);
                    viewCaches.add(extra.view);
                }
            }
        }
    }

    /**
     * The VM stays bound after detach; onDetach is its chance to release the banner.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (vm != null) {
            vm.onDetach(this);
        }
    }

    /**
     * Both the window and its content are dropped, so the next showPopupBanner inflates and wires
     * them again.
     */
    public void dismissPopupBanner() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
        mPopContentView = null;
    }
}
