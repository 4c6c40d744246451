/*
 * A top bar view whose more button opens a drop-down PopupWindow built from the list given to
 * setMoreBtnList, one row of icon and label per JSON entry. Showing the popup runs entry
 * animations on the content and on a transparent view that closes the popup when tapped. Closing
 * goes through MyPopupWidow.dismiss, which first runs the exit animations through the
 * before-dismiss listener and only removes the window 300 ms later. The content layout and
 * transparent view are kept in fields so the dismiss animation reaches the ones from the latest
 * show.
 */
package com.alibaba.wireless.shop.weex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class AliWXTopBarView extends FrameLayout {
    /**
     * Fetched once per instance from ServiceManager and used to bind each row's icon URL.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private Context mContext;
    private LayoutInflater layoutInflater;
    private View mRootView;

    private View mMoreBtn;

    private View transparentView;
    private Animation linearAnimationIn;
    private Animation linearAnimationOut;

    private List moreBtnList;
    private LinearLayout mPopContentLayout;
    private View mPopupArrowIcon;

    /**
     * Only calls super: no layout is inflated and no field is set, so the popup, button and
     * animations exist only when the two-argument constructor is used.
     */
    public AliWXTopBarView(@NonNull Context context) {
        super(context);
    }

    public AliWXTopBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this FrameLayout and returns this
        // view, which later serves as the popup anchor.
        mRootView = layoutInflater.inflate(R.layout.ali_weex_top_bar_view, this);

        mMoreBtn = findViewById(R.id.shop_more_btn);
        mMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(mRootView);
            }
        });

        mPopupArrowIcon = findViewById(R.id.shop_popup_arrow_icon);

        // Both animations are loaded once and reused on every show and dismiss.
        linearAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);

    }

    /**
     * Entries are read as fastjson JSONObject items with keys iconUrl and btnName; the list must
     * be set before the more button is tapped, since showPopupWindow iterates it.
     */
    public void setMoreBtnList(List moreBtnList) {
        this.moreBtnList = moreBtnList;
    }

    /**
     * 展示popup
     */
    @SuppressLint("NewApi")
    private void showPopupWindow(View view) {
        // A new content view and window are built on each show, so rows from earlier shows are
        // never reused.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_more_layout, null);
        final MyPopupWidow popupWindow = new MyPopupWidow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(1);

        mPopContentLayout = (LinearLayout) contentView.findViewById(R.id.v6_pop_content);
        // Each entry adds two children to the content layout, a row and a 1 px divider, so n
        // entries give 2n children, with a divider after the last row as well.
        for (final Object o : moreBtnList) {
            final JSONObject model = (JSONObject) o;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(layoutParams);
            // These padding values are raw pixels, unlike the icon size and text margin, which go
            // through Tools.dip2px.
            layout.setPadding(80, 34, 0, 34);

            LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                    Tools.dip2px(18), Tools.dip2px(18));

            ImageView imageView = new AlibabaImageView(mContext);
            imageView.setLayoutParams(LLParams);
            // An empty or missing iconUrl leaves the icon unbound but still 18 dp square, so the
            // labels keep the same left edge.
            if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                imageService.bindImage(imageView, model.getString("iconUrl"));
            }

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = Tools.dip2px(10);

            TextView textView = new TextView(mContext);
            textView.setLayoutParams(textParams);
            textView.setText(model.getString("btnName"));
            textView.setTextColor(0xFF333333);
            // The one-argument setTextSize uses sp units.
            textView.setTextSize(16);

            layout.addView(imageView);
            layout.addView(textView);

            // 菜单项上的分割线
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            dividerParams.setMargins(36, 0, 36, 0);
            View divider = new View(mContext);
            divider.setBackgroundColor(0xFFE5E5E5);
            divider.setLayoutParams(dividerParams);

            mPopContentLayout.addView(layout);
            mPopContentLayout.addView(divider);
        }

        // Shown on every open and hidden again as soon as dismissal starts.
        mPopupArrowIcon.setVisibility(VISIBLE);

        transparentView = contentView.findViewById(R.id.v5_favorite_transparent_view);
        transparentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);

        // Runs at the start of each dismiss call, while the window is still on screen.
        popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupWindowWithAnimation();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The content animation and the transparent view's animation start together; the latter's
        // start callback makes the transparent view visible again, since the last dismissal left
        // it GONE.
        mPopContentLayout.startAnimation(linearAnimationIn);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_alpha);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    transparentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            transparentView.startAnimation(animation);
        }

        // Drops the window below the root view of this bar.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Starts both exit animations while the window is still shown; the transparent view is set
     * GONE only when its animation ends, ready for the next show to make it visible.
     */
    private void dismissPopupWindowWithAnimation(){
        mPopupArrowIcon.setVisibility(GONE);
        mPopContentLayout.startAnimation(linearAnimationOut);
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_alpha);
        transparentView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                transparentView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * PopupWindow that runs a before-dismiss listener immediately and removes itself only after a
     * delay, and that resizes itself on one Android level before showing.
     */
    class MyPopupWidow extends PopupWindow {
        OnDismissListener listener;

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAsDropDown(View anchor) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {// on API 24, limit the height to the space below the anchor
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                // Example: a 1920 px screen height and an anchor whose visible bottom is at 200 px
                // give a popup height of 1720 px.
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // Every dismiss call, including the one from tapping the transparent view, invokes the
            // listener without a null check, so setBeforeDismissEvent must be called before the
            // window can be dismissed.
            listener.onDismiss();

            // The real PopupWindow.dismiss runs 300 ms later, so the exit animations play while
            // the window is still visible; calling dismiss again within that time runs the
            // listener again.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
        }
    }
}
