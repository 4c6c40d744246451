/*
 * Builds a tab bar whose tabs are inflated image items, each with a title, a background and an
 * icon loaded from one or two URLs. Each item is wrapped in an ImageTabView kept in mImageTabList,
 * in the same order as the children of mTabLayout. The base setTabList drives addTab once per
 * entry. Every setCurrentItem lets the base class select and scroll the child views, then tells
 * each wrapper whether it is selected. A sticky-scrolling host calls onComputeStickyOffset while
 * scrolling and onComputeStickyOffsetEnd at rest, and both fan out to every tab.
 */
package com.alibaba.wireless.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageTabBarLayout extends TabBarLayout {

    /**
     * Shared by all ImageTabView instances: only the tab at the current position writes it in
     * onComputeStickyOffset, and setSelected reads it to keep or drop the filled title style.
     */
    private boolean isSticking;
    /**
     * Index i matches child i of mTabLayout and the position passed to setCurrentItem. It is
     * created by the first addTab, so it is null until tabs exist, and the sticky callbacks then
     * do nothing.
     */
    private List<ImageTabView> mImageTabList;

    public ImageTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTabBarLayout(Context context) {
        super(context);
    }

    public void onComputeStickyOffset(int stickyOffset, int stickyCompleteHeight) {
        if (mImageTabList == null) {
            return;
        }
        for (ImageTabView imageTabView : mImageTabList) {
            imageTabView.onComputeStickyOffset(stickyOffset, stickyCompleteHeight);
        }
    }

    public void onComputeStickyOffsetEnd() {
        if (mImageTabList == null) {
            return;
        }
        for (ImageTabView imageTabView : mImageTabList) {
            imageTabView.onComputeStickyOffsetEnd();
        }
    }

    @Override
    protected void onResponseTabClick(View view) {
        // The tag is the Integer index stored by ImageTabView.init under this id; toString and
        // Integer.valueOf turn it back into a position, so the clicked view must be a tab root
        // carrying that tag.
        int position = Integer.valueOf(view.getTag(R.id.v6_image_tab_img).toString());
        setCurrentItem(position);
        if (mOnTabClickCallback != null) {
            mOnTabClickCallback.onTabClick(position);
        }
    }

    @Override
    public void setTabList(List<JSONObject> tabList) {
        // Emptied before the base class removes the children and calls addTab again, so the
        // wrappers line up one-to-one with the new children instead of following the old ones.
        if (mImageTabList != null) {
            mImageTabList.clear();
        }
        super.setTabList(tabList);
    }

    @Override
    protected void addTab(int index, CharSequence text, int iconResId, String... extendInfo) {
        // Inflated without a parent, so the LayoutParams given to addView set the size: width 0
        // with weight 1 splits the row evenly, e.g. four tabs get a quarter each. iconResId is not
        // used here.
        View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.v6_image_tab_item, null);
        ImageTabView imageTabView = new ImageTabView(tabItem, index, text, extendInfo);
        if (mImageTabList == null) {
            mImageTabList = new ArrayList<>();
        }
        mImageTabList.add(imageTabView);
        mTabLayout.addView(tabItem, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    @Override
    public void setCurrentItem(int alias) {
        // The base call selects the matching root view, which passes the state down to its
        // children, and scrolls to it. The loop then refreshes each wrapper: with alias 2, only
        // the third tab's background is selected.
        super.setCurrentItem(alias);
        if (mImageTabList != null) {
            for (int i = 0; i < mImageTabList.size(); i++) {
                mImageTabList.get(i).setSelected(i == alias);
            }
        }
    }

    @Override
    protected String getTabNormalIconKey() {
        return "tabIconUrl";
    }

    @Override
    protected String getTabSelectedIconKey() {
        return "tabIconUrl1";
    }

    private class ImageTabView {

        private View view;
        private ImageView background;
        private TextView title;
        private ImageView icon;
        private RelativeLayout imageContianer;
        private int mIndex;
        private Drawable normalDrawable;
        private Drawable selectedDrawable;

        public ImageTabView(View view, int index, CharSequence text, String... extendInfo) {
            this.view = view;
            this.mIndex = index;
            init(text, extendInfo);
        }

        private void init(CharSequence text, String... extendInfo) {
            if (view == null) {
                return;
            }

            // The tag lets onResponseTabClick recover the position from the clicked view. The
            // listener is whatever mTabClickListener holds right now, so a later
            // resetOnTabClickListener only reaches tabs added after it.
            view.setTag(R.id.v6_image_tab_img, mIndex);
            view.setFocusable(true);
            view.setOnClickListener(mTabClickListener);

            title = view.findViewById(R.id.v6_image_tab_text);
            imageContianer = view.findViewById(R.id.v6_image_tab_img_container);
            background = view.findViewById(R.id.v6_image_tab_img_bg);
            icon = view.findViewById(R.id.v6_image_tab_img);
            title.setText(text);

            if (extendInfo != null && extendInfo.length != 0) {
                // With two URLs and a non-empty second one, both images are fetched and combined
                // once both have arrived, in either order. Otherwise only a non-empty first URL is
                // fetched and shown as a plain icon.
                if (extendInfo.length == 2 && !TextUtils.isEmpty(extendInfo[1])) {
                    imageService.asynDownloadImageData(extendInfo[0], new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean isImmediately) {
                            Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                            if (bitmap == null) {
                                return;
                            }
                            normalDrawable = new BitmapDrawable(bitmap);
                            normalDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            setIconDrawable();
                        }
                    });
                    imageService.asynDownloadImageData(extendInfo[1], new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] data, boolean isImmediately) {
                            Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                            if (bitmap == null) {
                                return;
                            }
                            selectedDrawable = new BitmapDrawable(bitmap);
                            selectedDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            setIconDrawable();
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(extendInfo[0])) {
                        imageService.asynDownloadImageData(extendInfo[0], new ImageDataListener() {
                            @Override
                            public void onResponse(byte[] data, boolean isImmediately) {
                                Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                                if (bitmap == null) {
                                    return;
                                }
                                normalDrawable = new BitmapDrawable(bitmap);
                                normalDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        icon.setImageDrawable(normalDrawable);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }

        /**
         * Called after each of the two downloads; it only goes on once both drawables exist. The
         * first state matches unselected views and the second selected ones, so the icon swaps
         * images as the tab's selected state changes. The drawable is applied through a posted
         * Runnable.
         */
        private void setIconDrawable() {
            if (normalDrawable == null || selectedDrawable == null) {
                return;
            }

            final StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);

            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    icon.setImageDrawable(stateListDrawable);
                }
            });
        }

        public void onComputeStickyOffset(int stickyOffset, int stickyCompleteHeight) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Fades the image container over the first half of the sticky range. With
                // stickyCompleteHeight 200, equalHeight is 100: offset 50 gives alpha 0.5 and 100
                // gives 0. Past the half, the last alpha set stays.
                int equalHeight = stickyCompleteHeight / 2;
                if (stickyOffset <= equalHeight) {
                    imageContianer.setAlpha(1.0F - stickyOffset / (equalHeight * 1.0F));
                }
            }

            // Only the current tab gets the filled title. It resets the shared flag first, so the
            // flag is true only while this tab is at the full offset.
            if (mIndex == getCurrentItemPosition()) {
                isSticking = false;

                if (stickyOffset >= (stickyCompleteHeight - Tools.dip2px(10))) {
                    // Within the last Tools.dip2px(10) pixels the fill fades in. Say that value is
                    // 30: height 200 and offset 185 give 1 - 15/30 = 0.5, round(127.5) = 128, hex
                    // "80", so the colour is "#80FF7300". A one-digit hex such as "a" is padded to
                    // "0a", keeping eight digits for parseColor.
                    float transparency = 1 - ((stickyCompleteHeight - stickyOffset) * 1.0f / Tools.dip2px(10));
                    String alpha = Integer.toHexString(Math.round(transparency * 255));
                    String color = "#" + (alpha.length() == 1 ? "0" : "") + alpha + "FF7300";
                    title.setBackgroundColor(Color.parseColor(color));
                    title.setTextColor(Color.parseColor("#FFFFFF"));

                    if (stickyOffset == stickyCompleteHeight) {
                        isSticking = true;
                    }
                } else {
                    title.setBackgroundColor(Color.TRANSPARENT);
                    title.setTextColor(getResources().getColorStateList(R.color.v6_image_tab_item_text_color));
                }
            } else {
                title.setBackgroundColor(Color.TRANSPARENT);
                title.setTextColor(getResources().getColorStateList(R.color.v6_image_tab_item_text_color));
            }
        }

        /**
         * Restores every tab's resting look: full container alpha, a transparent title background
         * and the state-list text colour. It also clears the sticky flag, so setSelected drops the
         * filled style.
         */
        public void onComputeStickyOffsetEnd() {
            isSticking = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                imageContianer.setAlpha(1.0f);
            }
            title.setBackgroundColor(Color.TRANSPARENT);
            title.setTextColor(getResources().getColorStateList(R.color.v6_image_tab_item_text_color));
        }

        public void setSelected(boolean selected) {
            background.setSelected(selected);

            // The filled title is kept only for the current tab while the last sticky scroll left
            // isSticking true. Selecting it in that state shows the full #FF7300 background at
            // once.
            if (isSticking && mIndex == getCurrentItemPosition()) {
                title.setBackgroundColor(Color.parseColor("#FF7300"));
                title.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                title.setBackgroundColor(Color.TRANSPARENT);
                title.setTextColor(getResources().getColorStateList(R.color.v6_image_tab_item_text_color));
            }
        }
    }
}
