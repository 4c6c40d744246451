/*
 * Builds and shows a drop-down menu PopupWindow for a Weex page from a list of JSON button
 * entries, and reports row clicks and closing through JSCallback objects given at construction.
 * showPopupWindow builds one row per entry with an icon, a label and a click handler, animates in
 * a transparent view that closes the menu when tapped, and shows the window below an anchor.
 * Closing runs the exit animations and the close callback first; MyPopupWidow.dismiss removes the
 * window itself 300 ms later.
 */
package com.alibaba.wireless.shop.weex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopBarWindow {

    private ImageService imageService = ServiceManager.get(ImageService.class);
    private Context mContext;

    private View transparentView;
    private Animation linearAnimationIn;
    private Animation linearAnimationOut;

    /**
     * Entries are fastjson JSONObject items read for iconUrl, btnName and clickUrl.
     */
    private List moreBtnList;
    private LinearLayout mPopContentLayout;
    /**
     * Either callback may be null; each is invoked only when set.
     */
    private JSCallback closeCallback;
    private JSCallback clickCallback;

    public TopBarWindow(Context context,List moreBtnList,JSCallback closeCallback,JSCallback clickCallback) {
        super();
        this.mContext = context;
        this.moreBtnList = moreBtnList;
        this.closeCallback = closeCallback;
        this.clickCallback = clickCallback;

        // Loaded once and reused by every show and dismiss of this instance.
        linearAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    /**
     * 展示popup
     */
    @SuppressLint("NewApi")
    public void showPopupWindow(View view) {
        // Each call builds a new window and content view and overwrites mPopContentLayout and
        // transparentView, so dismiss animations act on the most recently shown window.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_more_layout, null);
        final MyPopupWidow popupWindow = new MyPopupWidow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(1);

        mPopContentLayout = (LinearLayout) contentView.findViewById(R.id.v6_pop_content);
        // Counts entries, not children: each entry adds a row and a divider, so entry 2 sits at
        // child index 4 of the content layout.
        int num = 0;
        for (final Object o : moreBtnList) {
            // Copied into a final local on each iteration so each click handler reports its own
            // position; for example, tapping the third label sends index "2" as a string.
            final int selectNum = num;
            final JSONObject model = (JSONObject) o;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setLayoutParams(layoutParams);
            layout.setPadding(80, 34, 0, 34);

            LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                    Tools.dip2px(18), Tools.dip2px(18));

            ImageView imageView = new AlibabaImageView(mContext);
            imageView.setLayoutParams(LLParams);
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
            textView.setTextSize(16);
            // Only the label is clickable, not the whole row; a tap navigates, reports the click
            // and then closes the menu, in that order.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String clickUrl = (String) model.get("clickUrl");
                    // A missing or empty clickUrl skips navigation, but the click is still
                    // reported and the menu still closes.
                    if (!TextUtils.isEmpty(clickUrl)) {
                        Nav.from(null).to(Uri.parse(clickUrl));
                    }

                    if (clickCallback != null) {
                        Map<Object, Object> response = new HashMap<>();
                        response.put("state", "click");
                        response.put("index", ""+selectNum);
                        clickCallback.invoke(response);
                    }

                    // Goes through MyPopupWidow.dismiss, so the close callback also fires after
                    // every click callback.
                    popupWindow.dismiss();
                }
            });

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
            num ++;
        }

        transparentView = contentView.findViewById(R.id.v5_favorite_transparent_view);
        // Tapping the transparent area closes the menu the same way as choosing an item, and close
        // is reported to the close callback.
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);

        // Runs synchronously at the start of each dismiss call, so the close callback gets state
        // close before the window actually disappears.
        popupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopupWindowWithAnimation();
                if (closeCallback != null) {
                    Map<Object, Object> response = new HashMap<>();
                    response.put("state", "close");
                    closeCallback.invoke(response);
                }
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The row animation and the transparent view's animation start together; the latter's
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

        // The window drops below whatever anchor view the caller passes in.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Starts both exit animations while the window is still on screen; the transparent view is set
     * GONE only when its animation ends.
     */
    private void dismissPopupWindowWithAnimation(){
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
     * Same delayed-dismiss window as in AliWXTopBarView: dismiss runs the before-dismiss listener
     * immediately and the real removal 300 ms later.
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
                // Example: a 2340 px screen height minus an anchor bottom at 300 px yields a 2040
                // px popup.
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // The listener is invoked without a null check, so setBeforeDismissEvent must have
            // been called before any dismiss.
            listener.onDismiss();

            // Delaying the super call keeps the window visible while the exit animations play;
            // calling dismiss again within 300 ms fires the listener and the close callback again.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
        }
    }
}
