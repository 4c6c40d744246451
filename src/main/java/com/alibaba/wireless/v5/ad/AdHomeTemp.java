/*
 * Builds a swiping banner of ad pictures inside an omni BaseView. onCreate finds the pager and
 * indicator, sizes the pager to a full-width, 180dp slot, and registers an init callback that runs
 * once mData is set. That callback turns each picture into an image view, wires taps (action type
 * 1) or shakes (action type 2) to doActionByMode, and hands the views to a ViewPagerAdapter. One
 * runnable on the shared Handler_ auto-advances the pager: onResume starts it, touch-down and
 * onStop cancel it, and touch-up restarts it. doActionByMode logs the click, then opens the
 * picture's link by navigation (mode 1) or in a floating web view (mode 3).
 */
package com.alibaba.wireless.v5.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.AdvResponseModelPic;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.widget.banner.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdHomeTemp extends BaseView {
    /**
     * Stored on every banner image under R.id.tag_default, so the image loader can read which
     * placeholder to use.
     */
    private int defaultImage = R.drawable.default_banner;
    private GetAdvResponseData mResData;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ViewPagerAdapter mAdapter;

    private String mTag;
    /**
     * Set in onCreate to the screen width and 180dp in pixels; used both as each image's layout
     * size and as the size requested from the image service.
     */
    private int mDefaultWidth;
    private int mDefaultHeight;

    private ViewPagerAdapter.OnADItemClickListener mOnADItemClickListener;
    private List<ImageView> views;
    private WebFloatViewManager manager;

    /**
     * The one pending auto-scroll task; null means none is scheduled, and postNextRunnable relies
     * on that to avoid building a second.
     */
    private Runnable runnable;

    public AdHomeTemp(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The view's tag prefixes every UT event name, so a tag of "x" logs "x_lunbo_show" and
        // "x_lunbo_click".
        mTag = (String) this.getTag();

        Bitmap bit = ((BitmapDrawable) this.mContext.getResources().getDrawable(R.drawable.default_banner)).getBitmap();
        if (null != bit) {
            int[] imageSize = {DisplayUtil.getScaleWidth(bit.getWidth()), DisplayUtil.getScaleHeight(200)};
        }

        mDefaultWidth = DisplayUtil.getScreenWidth();
        mDefaultHeight = DisplayUtil.dipToPixel(180);

        mViewPager = (ViewPager)this.findViewByID(R.id.ad_viewpager);
        mIndicator = (CirclePageIndicator)this.findViewByID(R.id.ad_indicator);

        UTLog.pageButtonClick(mTag+"_lunbo_show");

        // 设置初始完成后的回调
        BaseView.OnInitOverListener listener = new BaseView.OnInitOverListener() {

            @Override
            public void initData() {
                // Without data no views or adapter are built, and the auto-scroll runnable then
                // only reschedules itself, because it checks mAdapter first.
                if(mData == null) {
                    return;
                }

                mResData = (GetAdvResponseData)mData;

                // Mode and type come from the response as a whole, so every picture shares them;
                // they are captured as finals for the listeners below.
                final long actionmode = mResData.getActionMode();
                final List<AdvResponseModelPic> pics = mResData.getPicList();

                final long type = mResData.getActionType();

                views = new ArrayList<ImageView>();
                for(AdvResponseModelPic pic : pics) {
                    ImageView imageView = new AlibabaImageView(mContext);
                    imageView.setTag(R.id.tag_default, (Integer)defaultImage);
                    // A freshly built image view usually has no layout params yet; if it has some,
                    // only the height is forced and the width is kept.
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (null == params) {
                        params = new ViewGroup.LayoutParams(mDefaultWidth, mDefaultHeight);
                    } else {
                        params.height = mDefaultHeight;
                    }
                    imageView.setLayoutParams(params);
                    String picUrl = pic.getPicUrl();
                    ServiceManager.get(ImageService.class).bindImage(imageView, picUrl, mDefaultWidth, mDefaultHeight);
                    views.add(imageView);
                }
                // 点击事件
                mOnADItemClickListener = new ViewPagerAdapter.OnADItemClickListener() {

                    @Override
                    public void onItemClick(ImageView view, int position) {
                        // 仅当类型为1时点击有效
                        if(type == 1) {
                            // The position indexes pics directly because views were added in the
                            // same order as pics.
                            AdvResponseModelPic pic = pics.get(position);
                            doActionByMode(actionmode, pic.getNavUrl());
                        }
                    }
                };

                // With type 2 a shake, not a tap, opens the current picture's link; the tap
                // listener above ignores every type except 1.
                if(type == 2) {
                    ShakeListener listener = new ShakeListener(mContext);
                    listener.setOnShakeListener(new ShakeListener.OnShakeListener() {

                        @Override
                        public void onShake() {
                            int position = mViewPager.getCurrentItem();
                            // Guards against a pager position with no matching picture before
                            // indexing pics.
                            if (position >= pics.size()) {
                                return;
                            }
                            AdvResponseModelPic pic = pics.get(position);
                            doActionByMode(actionmode, pic.getNavUrl());
                        }
                    });
                }

                // The adapter is built only after all views exist, and the indicator is bound
                // after the adapter is set so it can count the pages.
                mAdapter = new ViewPagerAdapter(views, mContext, mOnADItemClickListener);
                mViewPager.setAdapter(mAdapter);
                mIndicator.setViewPager(mViewPager);
            }
        };

        // Registering only stores the callback; initData runs later, when the BaseView has its
        // data.
        this.setOnInitOverListener(listener);

        // Forwards every page event to the indicator so its dots follow both swipes and the
        // auto-scroll.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mIndicator.onPageScrollStateChanged(state);
            }
        });

        // 手指按下时停止自动滚动，弹起时开始
        mViewPager.setOnTouchListener(mOnTouchListener);

        // The pager always fills the width and takes the same 180dp height as its images, whether
        // or not the layout gave it params.
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDefaultHeight);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mDefaultHeight;
        }
        mViewPager.setLayoutParams(params);
    }

    /**
     * Down cancels the auto-scroll and up or cancel restarts it; the event is then passed to the
     * pager by hand and true is returned, so swiping still works while the listener consumes the
     * touch.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                clearRunnable();
            } else if(event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL){
                startRunnable();
            }
            mViewPager.onTouchEvent(event);
            return true;
        }
    };

    /**
     * Clearing first drops any pending task, so a fresh runnable is always built; the first
     * advance comes 3000ms later and each run after that reposts itself 8000ms on.
     */
    private void startRunnable() {
        clearRunnable();
        postNextRunnable();
        Handler_.getInstance().postDelayed(runnable, 3000);

    }

    private void clearRunnable() {
        if(runnable != null){
            Handler_.getInstance().removeCallbacks(runnable);
            runnable = null;
        }
    }

    /**
     * Creates the task only if none exists; it does not post it, which is left to startRunnable.
     */
    private void postNextRunnable(){

        if(runnable != null){
            return;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    // Wraps to the first page after the last: with 3 pages maxIndex is 2, so
                    // current 2 goes to 0 and current 0 goes to 1.
                    int maxIndex = mAdapter.getCount() -1;
                    int currentItem = mViewPager.getCurrentItem();
                    int newItem = currentItem >= maxIndex ? 0 : currentItem+1;
                    mViewPager.setCurrentItem(newItem, true);
                }
                Handler_.getInstance().postDelayed(runnable, 8000);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the page is resumed.
        startRunnable();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping removes the pending task so the handler no longer posts into a hidden view.
        clearRunnable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and drops the view references once the BaseView is destroyed.
        if(mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        mViewPager = null;
        mIndicator = null;
    }


    /**
     * 根据模式值做相应操作
     * @param mode 打开模式
     * @param url 打开地址
     */
    public void doActionByMode(long mode, String url) {
        // The click is logged for every mode, before the mode is checked.
        UTLog.pageButtonClick(mTag+"_lunbo_click");
        if(mode == 1) {
            // Mode 1 hands the URL to the app's navigator.
            Nav.from(mContext).to(Uri.parse(url));
        } else if(mode == 2) {
            // 内部轻量级浏览器
        } else if(mode == 3) {
            Context context = getContext();
            // The floating web view needs an Activity; with any other context, mode 3 does
            // nothing.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Created on first use and reused for later clicks on this view.
                if (manager == null) {
                    manager = new WebFloatViewManager(activity);
                }
                // Shows only when nothing is loading or shown, so repeated taps or shakes do not
                // stack floating views.
                if (manager.isLoading() == false && manager.isShowing() == false) {
                    manager.show(this, url);
                }
            }
        }
    }
}
