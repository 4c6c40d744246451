/*
 * Shows a guide bubble below an anchor view and records that it has been seen. showPopupWindow
 * inflates the guide layout into a focusable popup sized to its content and shows it 10dp higher
 * than the anchor's bottom edge. It then marks the first-in preference and logs an exposure event.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.FavPreferences;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

public class GuideView {

    public static void showPopupWindow(View contentView) {
        View pView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.fav_home_guide, null);
        MyPopupWidow mPopupWindow = new MyPopupWidow(pView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(1);

        mPopupWindow.setTouchable(true);
        // A background drawable is set so the bubble can be closed by touching outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The negative y offset pulls the bubble up to overlap the anchor by 10dp. This
        // three-argument overload is not overridden by MyPopupWidow.
        mPopupWindow.showAsDropDown(contentView, 0, -DisplayUtil.dipToPixel(10));

        // The guide is marked as seen as soon as it is shown, whether or not the user interacts
        // with it.
        FavPreferences.getInstance().setFirstIn();

        UTLog.viewExpose("Fav_CardBtn_CustomTagHelp");
    }

    /**
     * Popup subclass with the same API 24 height limit as the drop-down's; here dismiss closes at
     * once.
     */
    static class MyPopupWidow extends PopupWindow {
        OnDismissListener listener;

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAsDropDown(View anchor) {
            // On API 24, limit the height to the space below the anchor
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                // Same rule as the drop-down: screen height minus the anchor's visible bottom,
                // e.g. 1920 - 300 = 1620 px.
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }

}
