/*
 * A fixed-height title bar that inflates its own layout and provides a back button that closes the
 * hosting Activity, a text or image title with an optional subtitle, up to four inline menu views,
 * and a "more" button that opens a popup menu. The more-menu list mList is the shared state:
 * setBarMoreMenu merges entries into it by name, the add and remove methods edit it directly, and
 * every change goes through refreshMoreList, which updates an open popup and the count badge on
 * the more button. On attach, the view registers a WWDataChangeController for the entry tagged
 * WANGWANG_PAGE_TAG, and its callbacks copy message counts into mList. On detach, it unregisters
 * that controller and raises a cancel flag that the image download loop checks. The background
 * setters decide whether the bottom divider shows and whether opening the popup also animates a
 * dimmed background.
 */
package com.alibaba.wireless.widget.layout;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.HttpsUtil;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.view.RedDotImageView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public class AlibabaTitleBarView extends RelativeLayout implements IAliTitleBarView {
    /**
     * Static, so it is shared by every title bar in the process; createDefaultMenus consults it
     * each time a bar is built.
     */
    private static IMenuCreator sDefaultCreator = null;
    private ImageView mBackImage;
    /**
     * Non-null only between a successful registerWW and the next unregisterWW; the null check in
     * registerWW keeps this view at one controller.
     */
    private WWDataChangeController mWWDataChangeController;
    /**
     * Becomes true only through setBarBackgroundAlpha(0); while it is true, opening and closing
     * the popup also animates a half-black bar background.
     */
    private boolean mIsTitleTranspant;
    private TextView mTitletext;
    private TextView mSubTitleText;
    private LinearLayout mCenterLayout;
    private RelativeLayout mCenterBaseLayout;
    private AlibabaImageView mTitleImg;
    private RedDotImageView mMoreBtn;
    public AlibabaImageView mFullbackground;
    private View mTitleImginterval;
    private View mArrowView;//标题向下箭头
    private PopManager popManager;
    /**
     * Pixel limits computed per instance from 18 dp and 100 dp; downLoaderImageInThread reads them
     * when it sizes a downloaded title image.
     */
    public final int IMAGE_HEIGHT_MAX = DisplayUtil.dipToPixel(18);
    public final int IMAGE_WIDTH_MAX = DisplayUtil.dipToPixel(100);
    private ImageView mClusterClose;// 关闭按钮
    private View mLine;// bottom line

    /**
     * Raised in onDetachedFromWindow; download reads it after each chunk and gives up with null
     * once it is set.
     */
    private boolean isNeedCancle;

    public AlibabaTitleBarView(Context context) {
        super(context);
        initView();
    }

    public AlibabaTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(11)
    public AlibabaTitleBarView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(21)
    public AlibabaTitleBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration for message counts happens here, so an entry tagged WANGWANG_PAGE_TAG that
        // is already in mList at attach time starts receiving updates.
        onViewCreate();
    }

    public void onViewCreate() {
        registerWW();
    }

    public ImageView getBackImage() {
        return mBackImage;
    }

    /**
     * Linear scan that returns the first entry whose tag matches, or null when mList is null or
     * nothing matches; registerWW, the count callback and removeMoreModelByTag all rely on the
     * null result.
     */
    private MenuInfo getMenuInfo(int id) {
        if (mList == null) {
            return null;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getTagId() == id) {
                return mList.get(i);
            }
        }
        return null;
    }

    @Override
    public int getMeasureHeight() {
        // Reports the same 48 dp that onMeasure forces as the exact height.
        return DisplayUtil.dipToPixel(48);
    }

    /**
     * Reads mList without a null check, so mList must be non-null here. Only the first entry with
     * the tag is bound, and nothing happens when a controller already exists. An entry with the
     * tag that is added after this runs is only picked up on a later call to onViewCreate.
     */
    private void registerWW() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getTagId() == MenuInfo.WANGWANG_PAGE_TAG) {
                if (mWWDataChangeController == null) {
                    MenuInfo menuInfoReference = getMenuInfo(MenuInfo.WANGWANG_PAGE_TAG);
                    if (menuInfoReference == null) {
                        break;
                    }
                    mWWDataChangeController = new WWDataChangeController(getContext(), new MenuInfoChangeCallBack() {
                        @Override
                        public void onMenuInfoChangeCallBack(MenuInfo menuInfo) {
                            // Looks the entry up again by tag on every callback, and ignores the
                            // update if the tag 1002 entry was removed from mList while the
                            // controller was still registered.
                            MenuInfo menuInfoRe = getMenuInfo(menuInfo.getTagId());
                            if (menuInfoRe == null) {
                                return;
                            }
                            // Copies both counts onto the list entry itself, so the next
                            // refreshMoreBtnNum sum and the next popup rebuild both see the new
                            // numbers.
                            menuInfoRe.setNoRedPointNum(menuInfo.getNoRedPointNum());
                            menuInfoRe.setRedPointNum(menuInfo.getRedPointNum());
                            refreshMoreList();
                        }
                    });
                    // The controller is given the list entry before it registers, so the first
                    // change it reports already refers to that entry.
                    mWWDataChangeController.setMenuInfo(menuInfoReference);
                    mWWDataChangeController.registerWWDataChange();
                    break;
                }
            }
        }
    }

    private void unregisterWW() {
        // Clearing the reference lets registerWW build a new controller when the view is attached
        // again.
        if (mWWDataChangeController != null) {
            mWWDataChangeController.unregisterWWDataChange();
            mWWDataChangeController = null;
        }
    }

    public void onViewDestroy() {
        unregisterWW();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The download cancel flag is raised before the controller is unregistered, so a transfer
        // still in its read loop stops at its next chunk.
        stopDownloadThreadifExits();
        onViewDestroy();
    }

    private void stopDownloadThreadifExits() {
        isNeedCancle = true;
    }

    public static AlibabaTitleBarView createTitleBarView(Context context) {
        return new AlibabaTitleBarView(context);
    }

    // 设置左边返回btn的visibility
    public void setBackViewVisibility(int visibility) {
        mBackImage.setVisibility(visibility);
    }

    // 设置左边返回btn的图片
    public void setBackViewImageResource(int resId) {
        if (mBackImage != null) {
            mBackImage.setImageResource(resId);
        }
    }

    // 设置左边返回btn的图片
    public void setBackViewImageResource(Drawable drawable) {
        if (mBackImage != null) {
            mBackImage.setImageDrawable(drawable);
        }
    }

    // 设置左边返回btn的图片
    public void setBackViewImageResource(Bitmap bitmap) {
        if (mBackImage != null) {
            mBackImage.setImageBitmap(bitmap);
        }
    }

    /**
     * The property name makes ObjectAnimator call setBackgroundColorStr with strings that
     * AlphaColorEvaluator produces. Over 250 ms, the leading hex pair moves between 00 and 7F with
     * an accelerating curve, so the final value becomes the bar's background color.
     */
    @TargetApi(11)
    private void showTitleBlackColorAnimator(boolean showBg) {
        ObjectAnimator objectAnimator = null;
        if (showBg) {
            objectAnimator = ObjectAnimator.ofObject(this, "BackgroundColorStr",
                    new AlphaColorEvaluator(), "#00000000", "#7F000000");
        } else {
            objectAnimator = ObjectAnimator.ofObject(this, "BackgroundColorStr",
                    new AlphaColorEvaluator(), "#7F000000", "#00000000");
        }
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setDuration(250);
        objectAnimator.start();
    }

    public ImageView getClusterClose() {
        return mClusterClose;
    }

    private void initView() {
        inflate(getContext(), R.layout.ali_title_bar_layout, this);
        mBackImage = (ImageView) findViewById(R.id.v5_common_return);
        // Tapping back records a custom tracking event and then finishes the Context cast to
        // Activity, so the bar must be created with an Activity context.
        mBackImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> args = new HashMap<String, String>(1);
                DataTrack.getInstance().customEvent("", "amug_back", args);
                ((Activity) getContext()).finish();
            }
        });
        mFullbackground = (AlibabaImageView) findViewById(R.id.full_back);
        mClusterClose = (ImageView) findViewById(R.id.close_cluster);
        mLine = findViewById(R.id.line);
        mMoreBtn = (RedDotImageView) findViewById(R.id.v5_common_more_btn);
        // The more button toggles: it shows the popup when no PopManager exists yet or none is
        // showing, and otherwise hides it with the matching background animation.
        mMoreBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popManager == null) {
                    showPopupWindow();
                } else {
                    if (popManager.isPopMenuShow()) {
                        dismissPopupWindowWithAnimation();
                    } else {
                        showPopupWindow();
                    }
                }
            }
        });
        mMoreBtn.setImageResource(R.drawable.title_black_more_icon);
        mCenterLayout = (LinearLayout) findViewById(R.id.layout_normal);
        mTitletext = (TextView) findViewById(R.id.v5_common_title);
        mSubTitleText = (TextView) findViewById(R.id.v5_common_sub_title);
        mTitleImg = (AlibabaImageView) findViewById(R.id.image_title);
        mTitleImg.setVisibility(View.GONE);
        mTitleImginterval = findViewById(R.id.interverimage);
        mTitleImginterval.setVisibility(View.VISIBLE);
        mCenterBaseLayout = (RelativeLayout) findViewById(R.id.centerbaselayout);
        mArrowView = findViewById(R.id.v5_favorite_arrow);
        /*
         *  以下是默认值
         */
        setBarBackgroundColor(Color.parseColor("#FFFFFF"));
        // Every bar starts with the default more menus; because mList is still empty at this
        // point, overrideMenus appends all of them unchanged.
        setBarMoreMenu(createDefaultMenus(getContext()));
    }

    /**
     * Uses the installed IMenuCreator when it returns a non-empty list; a null or empty result
     * falls back to two built-in entries, home and feedback.
     */
    public static ArrayList<MenuInfo> createDefaultMenus(final Context context) {
        ArrayList<MenuInfo> menuInfos = null;
        if (sDefaultCreator != null) {
            menuInfos = sDefaultCreator.createDefaultMenu(context);
        }
        if (menuInfos == null || menuInfos.size() == 0) {
            menuInfos = new ArrayList<MenuInfo>(2);
            MenuInfo menuInfo1 = new MenuInfo(MenuInfo.MAIN_PAGE_TAG, R.drawable.v6_titleview_icon_home,
                    "首页", new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int id) {
                    // The home entry asks the IApp service from ApplicationBundleContext for its
                    // home Intent and starts it from the captured context.
                    Intent intent = ApplicationBundleContext.getInstance()
                            .getService(IApp.class)
                            .getHomeIntent();
                    context.startActivity(intent);
                }
            });
            MenuInfo menuFeedback = new MenuInfo(MenuInfo.FEEDBACK_PAGE_TAG_NEW, R.drawable.v9_feedback_icon, "反馈/举报",
                    new MenuInfo.MenuClickListener() {
                        @Override
                        public void OnClickListener(int menuId) {
                            // The feedback entry navigates with Nav to a fixed https page.
                            Nav.from(context).to(
                                    Uri.parse("https://market.m.taobao.com/app/EdogawaConan/"
                                            + "1688-app-feedback/html/index.html"));
                        }
                    });
            menuInfos.add(menuInfo1);
            menuInfos.add(menuFeedback);
        }
        return menuInfos;
    }

    /**
     * Text title and image title are mutually exclusive: showing one sets the other to GONE.
     */
    private void showTextTitle() {
        mTitletext.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
    }

    private void showTextSubTitle() {
        mSubTitleText.setVisibility(View.VISIBLE);
    }

    private void showImageTitle() {
        mTitletext.setVisibility(View.GONE);
        mTitleImg.setVisibility(View.VISIBLE);
    }

    private void showSubImageTitle() {
        mSubTitleText.setVisibility(View.GONE);
    }

    // 设置title文字颜色
    public void setTitleColor(int color) {
        mTitletext.setTextColor(color);
    }

    // 设置title的文字
    @Override
    public void setTitle(CharSequence text) {
        showTextTitle();
        mTitletext.setText(text);
    }

    // 设置subTitle文字颜色
    public void setSubTitleColor(int color) {
        mSubTitleText.setTextColor(color);
    }

    // 设置subTitle的文字
    public void setSubTitle(CharSequence text) {
        showTextSubTitle();
        mSubTitleText.setText(text);
    }

    public void setSubTitleTextSize(float size) {
        mSubTitleText.setTextSize(size);
    }

    // 设置title的背景图片
    public void setTitleBackGround(int resid) {
        mTitletext.setBackgroundResource(resid);
    }

    // 设置subtitle的背景图片
    public void setSubTitleBackGround(int resid) {
        mSubTitleText.setBackgroundResource(resid);
    }

    // 设置title的点击事件
    public void setTitleClickListener(OnClickListener listener) {
        mTitletext.setOnClickListener(listener);
    }

    // 设置subtitle的点击事件
    public void setSubTitleClickListener(OnClickListener listener) {
        mSubTitleText.setOnClickListener(listener);
    }

    public void setBackgroundColorStr(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        super.setBackgroundColor(Color.parseColor(color));
    }

    // 设置titleimage的img
    @Override
    public void setBarTitlePath(String img) {
        showImageTitle();
        // The title switches to image mode before the asynchronous bind through ImageService, so
        // the text title is hidden right away.
        ServiceManager.get(ImageService.class).bindImage(mTitleImg, img);
    }

    @Override
    public void setBarTitleImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        showImageTitle();
        // The image view is sized to the bitmap's own pixel width and height, with no scaling to
        // any maximum.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        mTitleImg.setLayoutParams(layoutParams);
        mTitleImg.setImageBitmap(bitmap);
    }

    public void setSubBarTitleImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        showSubImageTitle();
    }

    // 按序号查找名为title_bar_menu_N的资源id
    private int getIdByIndex(int i) {
        return this.getResources().getIdentifier("title_bar_menu_" + (i + 1), "id",
                this.getContext().getPackageName());
    }

    @Override
    public void setBarMenu(ArrayList<MenuInfo> menuInfosList) {
        if (!isMenusExits(menuInfosList)) {
            return;
        }
        if (menuInfosList.size() > 4) {
            throw new RuntimeException("size太多了,不能超过4个");
        }
        // Walks backwards so removals don't shift the indexes still to be visited, and removes
        // only children carrying an R.id.tag model, which leaves the layout's own children in
        // place.
        for (int i = mCenterLayout.getChildCount() - 1; i >= 0; i--) {
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) != null) {
                mCenterLayout.removeView(mCenterLayout.getChildAt(i));
            }

        }
        int size = menuInfosList.size();
        for (int i = 0; i < size; i++) {
            MenuInfo menuInfo = menuInfosList.get(i);
            View view;
            // A logotype of 0 gives a wrap-content text view. Any other value gives a square image
            // view of mMenuTagSize dp, 40 dp by default, with its right margin also converted from
            // dp.
            if (menuInfo.getLogotype() == 0) {
                view = createTextView(menuInfo);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int right = menuInfo.getRightMargin();
                params.rightMargin = DisplayUtil.dipToPixel(right);
                view.setId(getIdByIndex(i));
                mCenterLayout.addView(view, params);
            } else {
                view = createImageView(menuInfo);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DisplayUtil.dipToPixel(mMenuTagSize), DisplayUtil.dipToPixel(mMenuTagSize));
                int right = menuInfo.getRightMargin();
                params.rightMargin = DisplayUtil.dipToPixel(right);
                mCenterLayout.addView(view, params);
                view.setId(getIdByIndex(i));
                setMenuImageView(menuInfo, (ImageView) view);
            }
        }
        // Keeps the last list that was actually applied; the early return for an empty list leaves
        // it unchanged.
        mBarMenuList = menuInfosList;
    }

    // 设置barmenu图片的边界长度,默认为40dp
    public void setMenuTagSize(int menuTagSize) {
        mMenuTagSize = menuTagSize;
    }

    /**
     * The tag stores the model instance itself, which setBarMenuVisibility and setBarMenuSelect
     * later match by reference.
     */
    private View createImageView(final MenuInfo model) {

        ImageView view = (ImageView) inflate(getContext(), R.layout.ali_title_image, null);
        view.setTag(R.id.tag, model);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (model.getClickListener() != null) {
                    model.getClickListener().OnClickListener(model.getTagId());
                }
            }
        });
        return view;
    }

    private View createTextView(MenuInfo model) {
        final MenuInfo menuInfo = model;
        TextView view = (TextView) inflate(getContext(), R.layout.ali_title_text, null);
        view.setTag(R.id.tag, model);
        view.setText(model.getMenuName());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuInfo.getClickListener() != null) {
                    menuInfo.getClickListener().OnClickListener(menuInfo.getTagId());
                }
            }
        });
        return view;
    }

    /*you can set the barMenu Visibility
    */
    @Override
    public void setBarMenuVisibility(MenuInfo model, int visibility) {
        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            // Compares by reference, so only the same MenuInfo object that was passed to
            // setBarMenu is affected, not an equal copy.
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == model) {
                mCenterLayout.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    /*
    you can set the barMenu selected bg or image
     */
    public void setBarMenuSelect(MenuInfo model, boolean select) {

        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == model) {
                mCenterLayout.getChildAt(i).setSelected(select);
            }
        }

    }

    /**
     * Icon priority is a positive resource id, then a bitmap, then a non-empty URL bound through
     * ImageService; with none of these, the view keeps the layout's default image.
     */
    private void setMenuImageView(final MenuInfo info, ImageView view) {
        if (info == null || view == null) {
            return;
        }
        if (info.getResId() > 0) {
            view.setImageResource(info.getResId());
        } else if (info.getBitmap() != null) {
            view.setImageBitmap(info.getBitmap());
        } else if (!TextUtils.isEmpty(info.getResUrl())) {
            ServiceManager.get(ImageService.class).bindImage(view, info.getResUrl());
        }
    }

    private ArrayList<MenuInfo> mBarMenuList = new ArrayList<MenuInfo>();
    /**
     * Read only when setBarMenu creates image views, so changing it later does not resize views
     * already shown.
     */
    private int mMenuTagSize = 40;//barmenu图片的边界长度,默认为40dp

    @Override
    public void setBarMoreMenu(ArrayList<MenuInfo> menuInfos) {
        if (!isMenusExits(menuInfos)) {
            return;
        }

        // Merging happens before the refresh, so the badge sum includes the new entries.
        overrideMenus(menuInfos);

        refreshMoreList();
    }

    /**
     * Source list for the popup items and for the badge count; it starts empty and non-null.
     */
    protected ArrayList<MenuInfo> mList = new ArrayList<MenuInfo>();

    // 把新的more菜单合并到已有列表，同名菜单覆盖已有菜单的数据
    private void overrideMenus(ArrayList<MenuInfo> menuInfos) {
        if (mList != null) {
            for (MenuInfo oldMenu : mList) {
                //新加的menu逐个比较老menu
                for (MenuInfo newMenu : menuInfos) {
                    // New entries with either feedback name are marked as consumed on the first
                    // pass, so they are never appended while mList has at least one entry.
                    if (newMenu.getMenuName().equals("意见反馈") || newMenu.getMenuName().equals("我要反馈")) {
                        newMenu.hasOverride = true;
                        continue;
                    }

                    // On the first new entry whose name equals the existing entry's name,
                    // transferData is called on the existing entry with the new one, the new entry
                    // is marked, and the inner scan stops.
                    if (oldMenu.getMenuName().equals(newMenu.getMenuName())) {
                        newMenu.hasOverride = true;
                        oldMenu.transferData(newMenu);
                        break;
                    }
                }
            }

            //把新menu遍历，没有被使用的，就加到老的
            for (MenuInfo newMenu : menuInfos) {
                //替换反馈举报文案
                if (newMenu.getMenuName().equals("意见反馈") || newMenu.getMenuName().equals("我要反馈")) {
                    // The rename happens after matching, so a renamed entry is appended only when
                    // the first pass never ran, which is when mList was empty.
                    newMenu.setMenuName("反馈/举报");
                }
                if (!newMenu.hasOverride) {
                    mList.add(newMenu);
                }
            }

        } else {
            // With no existing list, the given list itself is adopted as mList, with no renaming.
            mList = menuInfos;
        }
    }

    @Override
    public void setBarMenu(MenuInfo menuInfo) {
        ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
        menus.add(menuInfo);
        setBarMenu(menus);
    }

    @Override
    public void setBarMoreMenu(MenuInfo menuInfo) {
        ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
        menus.add(menuInfo);
        setBarMoreMenu(menus);
    }

    @Override
    public void clearMoreMenu() {
        // The message-count controller is released together with the list because its entry no
        // longer exists; refreshing afterwards resets the badge to zero.
        unregisterWW();//clearmoremenu也包括了ww模块
        mList.clear();
        refreshMoreList();
    }

    protected boolean isMenusExits(ArrayList<MenuInfo> menuInfos) {
        // True only for a non-null, non-empty list, so the setters treat an empty list as no
        // change rather than as a request to clear.
        return !(menuInfos == null || menuInfos.size() == 0);
    }

    protected void showPopupWindow() {

        // The popup items are rebuilt from mList on every show, so later changes to mList appear
        // the next time the popup is opened.
        if (popManager == null || !popManager.isPopMenuShow()) {
            ArrayList<PopItem> popItems = new ArrayList<>();
            transferDataToPop(popItems);
            popManager = new PopManager((Activity) getContext(), popItems);
        }

        // Reached on every call, so calling this while the popup is already open reuses the
        // existing PopManager.
        popManager.showPopMenu(null);

        // When the bar is transparent, the background fades up to half-black to match the open
        // popup.
        if (mIsTitleTranspant) {
            showTitleBlackColorAnimator(true);
        }
    }

    /**
     * Builds one PopItem per mList entry, in list order, using the same icon priority as
     * setMenuImageView.
     */
    private void transferDataToPop(ArrayList<PopItem> popItems) {
        for (final MenuInfo menuInfo : mList) {

            PopItem.Builder builder = new PopItem.Builder();
            builder.setId(menuInfo.getTagId()).setName(menuInfo.getMenuName());

            if (menuInfo.getResId() > 0) {
                builder.setIconDrawable(getContext().getResources().getDrawable(menuInfo.getResId()));
            } else if (menuInfo.getBitmap() != null) {
                builder.setIconBitMap(menuInfo.getBitmap());
            } else if (!TextUtils.isEmpty(menuInfo.getResUrl())) {
                builder.setIconUrl(menuInfo.getResUrl());
            }

            // Only the message entry carries counts into the popup, taken from the numbers its
            // controller last copied in.
            if (menuInfo.getTagId() == MenuInfo.WANGWANG_PAGE_TAG) {
                builder.setMessageType("HAS_MESSAGE_POINT")
                        .setCountNum(menuInfo.getNoRedPointNum())
                        .setRedPointNum(menuInfo.getRedPointNum());
            }
            builder.setOnClickListener(new PopItem.PopClickListener() {
                @Override
                public void onClick(View view, int tagId) {
                    // The entry's own listener runs with the tag id first, and the popup is then
                    // hidden with its background animation.
                    menuInfo.getClickListener().OnClickListener(tagId);
                    dismissPopupWindowWithAnimation();
                }
            });

            popItems.add(builder.build());
        }
    }

    private void dismissPopupWindowWithAnimation() {
        // The call sites reach this only after popManager has been created.
        popManager.hidePopMenu();

        if (mIsTitleTranspant) {
            showTitleBlackColorAnimator(false);
        }
    }

    // 设置BackgroundColor
    @Override
    public void setBarBackgroundColor(int color) {
        // The divider line stays visible only for opaque white (0xFFFFFFFF); any other color,
        // including white with a different alpha, hides it.
        setBackgroundColor(color);
        if (color == Color.parseColor("#FFFFFF")) {
            mLine.setVisibility(VISIBLE);
        } else {
            mLine.setVisibility(INVISIBLE);
        }

    }

    // 设置背景透明度
    @Override
    public void setBarBackgroundAlpha(int alpha) {
        // Changes the alpha of the current background drawable, so a background must already be
        // set. An alpha of 0 hides the divider and marks the bar transparent, and any other value
        // in 1 to 255 shows it.
        getBackground().setAlpha(alpha);
        if (alpha == 0) {
            mLine.setVisibility(INVISIBLE);
        } else {
            mLine.setVisibility(VISIBLE);
        }
        if (alpha == 0) {
            mIsTitleTranspant = true;
        } else {
            mIsTitleTranspant = false;
        }
    }

    // 设置所有子view的透明度
    @TargetApi(11)
    public void setUIElementAlpha(int alpha) {
        // Maps 0 to 255 onto View alpha 0.0 to 1.0, for example 128 to about 0.5. This reaches
        // every direct child, including the full background image and any view added through
        // setAllCustomView.
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setAlpha(alpha / 255f);
        }
    }

    // 设置BackgroundImage
    @Override
    public void setBarBackgroundImage(int resId) {
        // A resource background always hides the divider, while the Bitmap overload below leaves
        // it as it was.
        setBackgroundResource(resId);
        mLine.setVisibility(INVISIBLE);
    }

    // 设置BackgroundImage
    @Override
    public void setBarBackgroundImage(Bitmap bitmap) {
        setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    // 设置BackgroundImage
    @Override
    public void setBarBackgroundImage(String imageUrl) {
        // The URL is bound into the mFullbackground child, not into the view's own background
        // drawable.
        ServiceManager.get(ImageService.class).bindImage(mFullbackground, imageUrl);
    }

    public void setTitleType(int index) {

    }

    @Override
    public void setBarUIElementColorStyle(int style) {
        // Style 1 gives white icons and text on a dark bar, style 2 gives dark icons with red
        // count badges; any other value changes nothing.
        if (1 == style) {
            mBackImage.setImageResource(R.drawable.title_white_back_icon);
            mTitletext.setTextColor(Color.parseColor("#FFFFFF"));
            mSubTitleText.setTextColor(Color.parseColor("#FFFFFF"));
            mMoreBtn.setNumColor(Color.parseColor("#FFFFFF"));
            mMoreBtn.setImageResource(R.drawable.title_white_more_icon);
            mMoreBtn.setBlackNumWhiteBackgroud();
        } else if (2 == style) {
            mBackImage.setImageResource(R.drawable.title_black_back_icon);
            mTitletext.setTextColor(Color.parseColor("#222222"));
            mSubTitleText.setTextColor(Color.parseColor("#222222"));
            mMoreBtn.setNumColor(Color.parseColor("#eb3625"));
            mMoreBtn.setImageResource(R.drawable.title_black_more_icon);
            mMoreBtn.setWhiteNumRedBackgroud();
        }
    }

    // 设置center空白地区的Customize的view
    @Override
    public void setCenterCustomView(View view) {
        if (view != null) {
            // Each call adds another full-size child on top of the existing center content;
            // earlier custom views are not removed.
            mCenterBaseLayout.addView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    // 设置全部地区的customview
    @Override
    public void setAllCustomView(View view) {
        if (view != null) {
            addView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always measures to the full screen width and
        // exactly 48 dp high.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(DisplayUtil.dipToPixel(48), MeasureSpec.EXACTLY));
    }

    /**
     * Runs on AliThreadPool. A cancelled download (null) or an empty body gives no callback, and
     * so does data the bounds pass cannot read as an image. Only a decoded bitmap is posted to the
     * callback through Handler_.
     */
    private void downLoaderImageInThread(final String imageurl, final ImageLoadcallback callback) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] imageByte = download(imageurl);
                    if (imageByte != null && imageByte.length > 0) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // The first decode reads only the header, so the dimension check runs
                        // before any pixel memory is allocated.
                        opts.inJustDecodeBounds = true;
                        // 只解析尺寸，结果在opts.outWidth/outHeight中
                        BitmapFactory.decodeByteArray(imageByte, 0,
                                imageByte.length, opts);
                        // Non-positive dimensions mean the bytes are not a decodable image, and
                        // the task ends without calling the callback.
                        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                            return;
                        }
                        int bitmapw = opts.outWidth;
                        int bitmaph = opts.outHeight;

                        float widthRadio = (float) bitmapw / IMAGE_WIDTH_MAX;
                        float heightRadio = (float) bitmaph / IMAGE_HEIGHT_MAX;
                        float max = Math.max(widthRadio, heightRadio);
                        if (max > 1) {
                            max /= 2;
                        }
                        // The same options object is reused with bounds-only mode turned off, so
                        // this second pass decodes the pixels at full size.
                        opts.inJustDecodeBounds = false;
                        final Bitmap resultbitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, opts);
                        Handler_.getInstance().post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onBitmapLoad(resultbitmap);
                                }

                            }
                        });
                    }
                } catch (IOException e) {
                    // An IOException, for example from a non-2xx status, is only printed, so the
                    // callback never fires for that URL.
                    e.printStackTrace();
                }
            }
        });
    }

    interface ImageLoadcallback {
        public void onBitmapLoad(Bitmap bitmap);
    }

    /**
     * Reads the whole response body into memory and returns it. A non-2xx status raises
     * IOException, and null is returned once the cancel flag is seen between chunks.
     */
    public byte[] download(String urlString) throws IOException {
        DataInputStream dis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // HttpsUtil.fixUrlSchema rewrites the scheme before the URL is parsed; the error
            // message still reports the URL as it was passed in.
            String fixedUrl = HttpsUtil.fixUrlSchema(urlString);
            URL url = new URL(fixedUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            setConnectProp(conn);

            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                throw new IOException("url is " + urlString + "; response code is "
                        + responseCode);
            }
            int length = conn.getContentLength();

            InputStream is = conn.getInputStream();
            String contentEncoding = conn.getContentEncoding();
            // The body is unwrapped by hand only when Content-Encoding is exactly "gzip", matching
            // the header that setConnectProp sends.
            if (null != contentEncoding && "gzip".equals(contentEncoding)) {
                GZIPInputStream gzipIs = new GZIPInputStream(is);

                dis = new DataInputStream(gzipIs);
            } else {
                dis = new DataInputStream(is);
            }

            // Reads in 32 KB chunks; the cancel flag is therefore checked after each chunk
            // arrives, not while a read is blocked.
            int oneTimeLength = 32 * 1024;
            byte[] tmpBuffer = new byte[oneTimeLength];

            while (true) {
                int readed = dis.read(tmpBuffer, 0, oneTimeLength);
                if (readed == -1) {
                    break;
                }
                if (isNeedCancle) {
                    return null;
                }
                baos.write(tmpBuffer, 0, readed);
            }
            byte[] buffer = baos.toByteArray();
            return buffer;
        } finally {
            // Closing the outer DataInputStream also closes the GZIPInputStream and the raw stream
            // beneath it. Close errors are swallowed so they don't replace the result or the
            // original exception.
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    private void setConnectProp(HttpURLConnection conn) {
        // Both the connect and read timeouts are 10 seconds. Because Accept-Encoding is set
        // explicitly, download handles gzip decoding itself, and responses are not served from the
        // cache.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setUseCaches(false);
    }

    @Override
    public void setReturnBtnBackGround(final int resId) {
        // Zero and negative ids are treated as no resource and ignored.
        if (resId <= 0) {
            return;
        }
        mBackImage.setImageResource(resId);
    }

    @Override
    public void setMoreBtnBackGround(final int resId) {
        if (resId <= 0) {
            return;
        }
        mMoreBtn.setImageResource(resId);
    }

    public void setMoreBtnSize(int width, int height) {
        // Sizes are raw pixels and apply only when the button already has layout params.
        if (null != mMoreBtn && null != mMoreBtn.getLayoutParams()) {
            ViewGroup.LayoutParams params = mMoreBtn.getLayoutParams();
            params.width = width;
            params.height = height;
            mMoreBtn.setLayoutParams(params);
        }
    }

    protected void refreshMoreList() {
        // An open popup is told to reload its data; a closed one picks up changes when
        // showPopupWindow rebuilds its items.
        if (popManager != null && popManager.isPopMenuShow()) {
            popManager.notifyMenuData();
        }
        refreshMoreBtnNum();
    }

    /**
     * For example, entries with counts (2 plain, 0 red) and (0 plain, 3 red) show 2 with the flag
     * true; only when every plain count is 0 does the badge show the red sum, 3, with the flag
     * false.
     */
    private void refreshMoreBtnNum() {
        if (mList == null) {
            return;
        }
        int redPointSum = 0;
        int noRedPointSum = 0;
        for (int i = 0; i < mList.size(); i++) {
            noRedPointSum += mList.get(i).getNoRedPointNum();
            redPointSum += mList.get(i).getRedPointNum();
        }


        if (noRedPointSum > 0) {
            mMoreBtn.setUnReadNum(noRedPointSum, true);
        } else {
            mMoreBtn.setUnReadNum(redPointSum, false);
        }

    }

    public void setMoreBtnVisibility(int visibility) {
        mMoreBtn.setVisibility(visibility);
    }

    public int getMoreBtnVisibility() {
        return mMoreBtn.getVisibility();
    }

    public void setMoreBtnTextColor(int color) {
        mMoreBtn.setNumColor(color);
    }

    @Override
    public void addMoreModel(MenuInfo menuInfo) {
        if (menuInfo != null) {
            mList.add(menuInfo);
        }
        refreshMoreList();
    }

    @Override
    public void addMoreModelFront(MenuInfo menuInfo) {
        if (menuInfo != null) {
            mList.add(0, menuInfo);
        }
        refreshMoreList();
    }

    @Override
    public void removeMoreModel(int posi) {
        // Positions at or beyond the list size are ignored; the refresh runs either way.
        if (mList != null && mList.size() > posi) {
            mList.remove(posi);
        }
        refreshMoreList();
    }

    public void removeMoreModelByTag(int tagId) {
        // Only the first entry carrying the tag is removed.
        MenuInfo del = getMenuInfo(tagId);
        mList.remove(del);
        refreshMoreList();
    }

    /**
     * A PopupWindow whose dismiss delays the real close, so setBeforeDismissEvent has to be called
     * before dismiss is used.
     */
    class MyPopupWidow extends PopupWindow {

        OnDismissListener listener;

        // this function must initial
        public void setBeforeDismissEvent(OnDismissListener listener) {
            this.listener = listener;
        }

        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        @Override
        public void showAsDropDown(View anchor) {
            // Only on API 24 is the height recomputed. For example, with 1920 px screen height and
            // an anchor whose visible bottom is 144, the popup becomes 1776 px tall.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                // 高度设为锚点下方到屏幕底部的距离
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(height);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void dismiss() {
            // The listener runs immediately, while the window stays on screen for another 300 ms
            // before the real dismiss.
            listener.onDismiss();
            Handler_.getInstance().postDelayed(new Runnable() {

                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();

                }
            }, 300);
        }

    }

    @TargetApi(11)
    private class AlphaColorEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "fraction = " + fraction);
            }
            String startColor = (String) startValue;
            String endColor = (String) endValue;
            // The variable named redStart holds the leading pair, and alphaEnd is read from the
            // same position in the end string, so both refer to the alpha byte.
            int redStart = Integer.parseInt(startColor.substring(1, 3), 16);
            int greenStart = Integer.parseInt(startColor.substring(3, 5), 16);
            int blueStart = Integer.parseInt(startColor.substring(5, 7), 16);
            int alphaStart = Integer.parseInt(startColor.substring(7, 9), 16);
            int alphaEnd = Integer.parseInt(endColor.substring(1, 3), 16);

            int diffAlpha = Math.abs(redStart - alphaEnd);

            // For example, going from #00000000 to #7F000000 at fraction 0.5 gives a difference of
            // 127 and a leading value of 63, which yields "#3f000000"; the direction comes from
            // comparing start and end.
            redStart = redStart > alphaEnd ? (int) (redStart - fraction * diffAlpha) : (int) (redStart + fraction * diffAlpha);

            // Rebuilds the string in the same pair order it was parsed in, so the result can go
            // straight back into setBackgroundColorStr.
            String returnColor = "#" + getHexString(redStart) + getHexString(greenStart) + getHexString(blueStart) + getHexString(alphaStart);
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "color = " + returnColor);
            }
            return returnColor;

        }

        private String getHexString(int value) {
            // Pads a single hex digit to two characters, for example 15 becomes "0f", so each pair
            // keeps its position in the string.
            String hexString = Integer.toHexString(value);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            return hexString;
        }
    }


    public static void setDefaultMenuCreator(IMenuCreator creator) {
        // Affects every bar created afterwards; bars already built keep the menus they merged at
        // construction.
        sDefaultCreator = creator;
    }

    /**
     * Supplies the default more menus for new bars; returning null or an empty list keeps the
     * built-in home and feedback entries.
     */
    public interface IMenuCreator {
        ArrayList<MenuInfo> createDefaultMenu(Context context);
    }

    /**
     * Called by WWDataChangeController with an entry whose tag is used to find the matching item
     * in mList.
     */
    public interface MenuInfoChangeCallBack {
        void onMenuInfoChangeCallBack(MenuInfo menuInfo);
    }
}
