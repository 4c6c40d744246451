/*
 * Drives a sort drop-down: tapping a label toggles a popup list of strings shown under a divider
 * view, and picking an entry updates the label, remembers its index and reports the text through
 * SelectCallback. initDrop must run before the label reacts to taps. The popup, its list and its
 * dimming overlay are built on the first show and reused after that. Showing plays slide-in and
 * fade-in animations and turns the label's arrow up. Hiding goes through the popup subclass, whose
 * dismiss first runs the exit animations and closes the window 300 ms later, while
 * mIsPopwindowShow is shared by the tap toggle and that exit path.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.mro.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

/**
 * 全部动态收藏夹筛选
 */
public class DropDownMenu {

    private TextView timeSelect;
    protected List<String> mList;
    private ListView mPopList;
    private MyPopupWidow mPopupWindow;
    private View host;
    private View div;
    private View mTransparentView;
    private SelectCallback select;
    /**
     * Whether the popup counts as open. It is set true after each show attempt and cleared by both
     * the tap toggle and the animated exit.
     */
    private boolean mIsPopwindowShow;
    /**
     * Index of the entry drawn as chosen. It starts at 0, so the first entry is marked before
     * anything is picked.
     */
    private int selectIndex = 0;

    /**
     * Both the label and the divider anchor are looked up inside host, so host's layout is
     * expected to contain both ids.
     */
    public DropDownMenu(View host) {
        this.host = host;
        timeSelect = host.findViewById(R.id.favorite_drop_time);
        div = host.findViewById(R.id.divider);
    }

    /**
     * 初始化下拉框
     */
    public void initDrop(List<String> list, SelectCallback select) {
        // The list is kept by reference. The adapter reads it on every count and bind, so later
        // changes to the caller's list show up the next time rows are bound.
        mList = list;
        this.select = select;

        timeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback can refuse the tap, which leaves the popup and the flag unchanged.
                if (select.canClick()) {
                    UTLog.pageButtonClick("ListBtn_Sort");
                    if (mIsPopwindowShow) {
                        // Closing from the label only runs the exit animations and the arrow
                        // reset. It does not call dismiss on the window itself.
                        dismissPopupWindowWithAnimation();
                        mIsPopwindowShow = false;
                    } else {
                        showPopupWindow();
                        mIsPopwindowShow = true;
                    }
                }
            }
        });
    }


    private void showPopupWindow() {
        // Built lazily on the first show and reused afterwards, so mPopList and mTransparentView
        // stay null until then.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(timeSelect.getContext()).inflate(R.layout.ali_title_more_layout, null);
            mPopupWindow = new MyPopupWidow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setAnimationStyle(1);
            mPopList = contentView.findViewById(R.id.v6_pop_content);
            // Rows get 15dp of padding on each side and a 1px divider in a fixed light grey.
            mPopList.setPadding(DisplayUtil.dipToPixel(15), 0, DisplayUtil.dipToPixel(15), 0);
            mPopList.setDivider(new ColorDrawable(Color.parseColor("#EAEAEA")));
            mPopList.setDividerHeight(1);
            final BaseAdapter adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mList.size();
                }

                @Override
                public String getItem(int position) {
                    return mList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(timeSelect.getContext()).inflate(R.layout.fav_home_drop_item, null);
                    }
                    ImageView imageView = convertView
                            .findViewById(R.id.fav_home_drop_img);
                    TextView textView = convertView
                            .findViewById(R.id.fav_home_drop_text);
                    final String info = getItem(position);
                    textView.setText(info);
                    // Only the row at selectIndex shows the check image and the selected text
                    // state. Every other row is reset explicitly, because a recycled convertView
                    // may still carry the previous row's state.
                    if (selectIndex == position) {
                        imageView.setVisibility(View.VISIBLE);
                        textView.setSelected(true);
                    } else {
                        imageView.setVisibility(View.GONE);
                        textView.setSelected(false);
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dismiss starts the exit animation through the before-dismiss
                            // listener. After that, the label, the stored index and the callback
                            // all get this row's text and position.
                            mPopupWindow.dismiss();
                            timeSelect.setText(info);

                            selectIndex = position;

                            select.select(info);
                        }
                    });

                    return convertView;
                }
            };

            mPopList.setAdapter(adapter);
            mTransparentView = contentView
                    .findViewById(R.id.v6_favorite_transparent_view);

            // Sends every call to dismiss through the animated exit, so the list and overlay
            // animate out before the delayed real close.
            mPopupWindow.setBeforeDismissEvent(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissPopupWindowWithAnimation();
                }
            });

            mTransparentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

            mPopupWindow.setTouchable(true);
            // A background drawable is set so that touches outside the popup can close it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        }

        // 显示动画
        Animation animation = AnimationUtils.loadAnimation(timeSelect.getContext(), R.anim.pop_in_from_top);
        // The entry animations run on every show, including reuse, because the exit path left the
        // overlay GONE.
        mPopList.startAnimation(animation);
        Animation alphaAnimation = AnimationUtils.loadAnimation(timeSelect.getContext(), R.anim.pop_in_alpha);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The overlay becomes visible only once its fade-in starts.
                mTransparentView.setVisibility(View.VISIBLE);
            }
        });
        mTransparentView.startAnimation(alphaAnimation);

        // 展示PopupWindow
        try {
            // The window is shown only while the divider's window tokens exist and are alive.
            // Otherwise nothing appears, although the arrow and the open flag still change. A
            // BadTokenException is only printed.
            if (div.getWindowToken() != null && div.getWindowToken().isBinderAlive() &&
                    div.getApplicationWindowToken() != null && div.getApplicationWindowToken().isBinderAlive()) {
                mPopupWindow.showAsDropDown(div);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

        changArrow(true);
    }

    /**
     * Also serves as the before-dismiss listener, so it runs at the start of every dismiss. It
     * clears the flag, slides the list out and fades the overlay, then hides the overlay when the
     * fade ends.
     */
    private void dismissPopupWindowWithAnimation() {
        mIsPopwindowShow = false;
        Animation animation = AnimationUtils.loadAnimation(timeSelect.getContext(), R.anim.pop_out_from_bottom);
        mPopList.startAnimation(animation);
        Animation alphaAnimation = AnimationUtils.loadAnimation(timeSelect.getContext(), R.anim.pop_out_alpha);
        mTransparentView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTransparentView.setVisibility(View.GONE);
            }
        });

        changArrow(false);
    }

    /**
     * true picks the up arrow used while open, false the down arrow.
     */
    private void changArrow(boolean flag) {
        Drawable arrow = null;
        if (flag) {
            arrow = ResourcesCompat.getDrawable(host.getResources(), R.drawable.fav_drop_arrow_up, null);
        } else {
            arrow = ResourcesCompat.getDrawable(host.getResources(), R.drawable.fav_drop_arrow_down, null);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set here:
        // intrinsic width and minimum height.
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getMinimumHeight());
        timeSelect.setCompoundDrawables(null, null, arrow, null);
    }

    /**
     * Popup subclass that runs a before-dismiss hook and delays the real close.
     */
    class MyPopupWidow extends PopupWindow {
        PopupWindow.OnDismissListener listener;

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public void setBeforeDismissEvent(PopupWindow.OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAsDropDown(View anchor) {
            // On API 24, limit the height to the space below the anchor
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                // Height is the screen height minus the anchor's visible bottom edge, e.g. 1920 -
                // 300 = 1620 px when the divider ends at y 300.
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // The listener has to be set before any dismiss, since it is called without a null
            // check. The real close waits 300 ms so the exit animation plays in a window that is
            // still visible.
            listener.onDismiss();
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            }, 300);
        }
    }

    /**
     * canClick decides whether a tap on the label is handled; select receives the chosen entry's
     * text.
     */
    public interface SelectCallback {
        boolean canClick();

        void select(String value);
    }

}
