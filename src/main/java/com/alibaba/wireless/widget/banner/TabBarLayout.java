/*
 * Shows a horizontally scrolling row of tabs built from a list of JSON objects. setTabList clears
 * mTabLayout and calls the overridable addTab once per entry, passing the name and two icon URLs
 * read under overridable keys, then reselects the stored index. setCurrentItem marks one child
 * selected and posts a runnable that scrolls that tab to the centre. Clicks reach
 * onResponseTabClick through mTabClickListener, which updates the selection before notifying
 * mOnTabClickCallback. onMeasure derives a width cap that each TabView applies to itself.
 */
package com.alibaba.wireless.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

import java.util.List;

public class TabBarLayout extends HorizontalScrollView {

    private static final CharSequence EMPTY_TITLE = "";
    /**
     * Tag key under which the throttling listener stores, on this layout, the time of the last
     * accepted click.
     */
    private static final int CLICK_TIME = "click_time".hashCode();

    protected ImageService imageService = ServiceManager.get(ImageService.class);

    protected OnTabClickListener mOnTabClickCallback;
    protected IcsLinearLayout mTabLayout;
    private Runnable mTabSelector;
    private int mMaxTabWidth;
    private int mSelectedTabIndex;
    private View.OnClickListener callback;
    /**
     * Each tab receives this listener when addTab runs, so replacing it affects only tabs created
     * later.
     */
    protected View.OnClickListener mTabClickListener;
    public void setCallback(View.OnClickListener callback){
    	this.callback = callback;
    }
    public TabBarLayout(Context context) {
        this(context, null);
    }

    /**
     * Creates the default tab click listener.
     */
    private void createOnTabClickListener(){
        mTabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResponseTabClick(view);
            }
        };
    }

    /**
     * A click is accepted only if at least 1000 ms have passed since the last accepted one on any
     * tab, because the time is stored on the layout. Accepted at 5000 ms, a click at 5800 is
     * dropped and one at 6000 goes through. Accepted clicks update the selection first, then run
     * the given callback.
     */
    public void resetOnTabClickListener(final View.OnClickListener callback) {
        mTabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long lastClickTime = 0L;
                Object timeTag = getTag(CLICK_TIME);
                if (timeTag != null) {
                    lastClickTime = (Long) timeTag;
                }
                long nowTime = System.currentTimeMillis();
                boolean canClick = (nowTime - lastClickTime) >= 1000;    // 防止多次点击

                if (canClick) {
                    setTag(CLICK_TIME, nowTime);
                    onResponseTabClick(v);
                    if (callback != null) {
                        callback.onClick(v);
                    }
                } else {
                    Log.d("TabBarLayout", "ignore click before action manager");
                }

            }
        };
    }

    public View.OnClickListener getTabClickListener() {
        return mTabClickListener;
    }

    /**
     * Assumes the clicked view is a TabView; subclasses with other tab views override this method.
     */
    protected void onResponseTabClick(View view){
        TabView tabView = (TabView) view;
        int position = tabView.getIndex();
        setCurrentItem(position);
        if (mOnTabClickCallback != null) {
            mOnTabClickCallback.onTabClick(position);
        }
    }

    public void setOnTabClickCallBackListener(OnTabClickListener onTabClickCallBackListener) {
        mOnTabClickCallback = onTabClickCallBackListener;
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        // The single child holding all tabs. Its WRAP_CONTENT width lets the row grow wider than
        // this view, so the row can scroll.
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        createOnTabClickListener();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width turns on fill-viewport, so a row narrower than the view is stretched to
        // full width.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // With two tabs each may take half the width; with three or more, 40%. A 1000 px width
        // with five tabs caps each TabView at 400 px. With one tab or an unspecified width, -1
        // disables the cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // When an exact width changes, the selected tab is re-centred because its place in the
        // view has moved.
        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentItem(mSelectedTabIndex);
        }
    }

    public void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        // Only the latest target matters, so any pending scroll is removed before the new one is
        // posted. Posting lets the scroll run after layout has placed the tab.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab: left 600, view width 1000 and tab width 200 give 600 - 400 =
                // 200.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll still pending at detach stays in mTabSelector and is posted again when the view
        // is attached.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    protected void addTab(int tabIndex, CharSequence text, int iconResId, String... extendInfo) {
        final TabView tabView = new TabView(getContext());
        tabView.mIndex = tabIndex;
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);

        // Only the first URL is used here. The downloaded image becomes the top drawable through a
        // posted Runnable, while a non-zero iconResId is set as the left drawable right away.
        if (extendInfo != null && extendInfo.length > 0 && !TextUtils.isEmpty(extendInfo[0])) {  // 自定义图标URL
            imageService.asynDownloadImageData(extendInfo[0], new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isImmediately) {
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                    if (bitmap == null) {
                        return;
                    }
                    final Drawable drawable = new BitmapDrawable(bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            tabView.setCompoundDrawables(null, drawable, null, null);
                        }
                    });
                }
            });
        }

        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    protected String getTabNameKey() {
        return "tabName";
    }

    protected String getTabNormalIconKey() {
        return "tabTopIconUrl";
    }

    protected String getTabSelectedIconKey() {
        return "tabTopIconUrl1";
    }

    public void setTabList(List<JSONObject> tabList) {
        mTabLayout.removeAllViews();

        if (tabList == null) {
            return;
        }

        final int tabCount = tabList.size();
        for (int i = 0; i < tabCount; i++) {
            // A missing name becomes an empty title, so every entry still yields a tab at its own
            // index.
            CharSequence title = tabList.get(i).getString(getTabNameKey());
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title, 0, tabList.get(i).getString(getTabNormalIconKey()), tabList.get(i).getString(getTabSelectedIconKey()));
        }
        // Pulls a stored selection back when the new list is shorter, e.g. index 5 with three tabs
        // becomes 2.
        if (mSelectedTabIndex > tabCount) {
            mSelectedTabIndex = tabCount - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    public void setTabList(List<JSONObject> assignTabList, int currentIndex) {
        // setTabList first reapplies the stored index; currentIndex then replaces it.
        setTabList(assignTabList);
        setCurrentItem(currentIndex);
    }

    public void setCurrentItem(int position) {
        mSelectedTabIndex = position;
        // The index is stored even when no child matches it; then nothing is selected and no
        // scroll is posted.
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(position);
            }
        }
    }

    public int getCurrentItemPosition() {
        return mSelectedTabIndex;
    }

    public TabView getTabViewByIndex(int index) {
        // The cast holds only when the children come from this class's addTab.
        return (TabView) mTabLayout.getChildAt(index);
    }

    public int getTabTotalWidth() {
        // A spec of 0 is UNSPECIFIED with size 0, so the row reports its natural width without the
        // parent's limit.
        mTabLayout.measure(0, 0);
        return mTabLayout.getMeasuredWidth();
    }

    public interface OnTabClickListener {
        public void onTabClick(int index);
    }

    private class TabView extends TextView {
        private int mIndex;

        public TabView(Context context) {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MIDDLE);
            setGravity(Gravity.CENTER);
            setBackgroundResource(R.drawable.vpi__tab_indicator);
            setPadding(Tools.dip2px(8), 0, Tools.dip2px(8), 0);
            setTextColor(getResources().getColorStateList(R.color.common_tab_selector));
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // When a cap is set and the natural width exceeds it, the text is measured again at
            // exactly the cap, and the middle ellipsis shortens the title to fit.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public int getIndex() {
            return mIndex;
        }
    }
}
