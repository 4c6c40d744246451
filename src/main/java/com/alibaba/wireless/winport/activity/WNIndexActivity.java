/*
 * Builds a shop home screen: a collapsing header with sign, icon and privilege views, a swipeable
 * row of tabbed pages, a bottom menu and an optional sign video shown by overscrolling the header.
 * Once the base class has the views found and listeners registered, loadActivityRelativeData
 * starts seven requests. Each callback returns early once the screen is finishing or destroyed,
 * skips empty results, and otherwise hides the load view and fills its own part of the screen. The
 * sign callback stores the member id and then starts the video request. The video callback
 * installs a custom app bar behavior whose pull progress decides when the video panel opens.
 * mVideoPlayer, mBehavior and mVideoParent are shared by the back key, the close button and the
 * panel's animation-end callback.
 */
package com.alibaba.wireless.winport.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.windvane.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.adapter.index.WNIndexPagerAdapter;
import com.alibaba.wireless.winport.config.WNConfig;
import com.alibaba.wireless.winport.fragment.WNFragmentFactory;
import com.alibaba.wireless.winport.fragment.WNWxFragment;
import com.alibaba.wireless.winport.helper.WNActivityStackHelper;
import com.alibaba.wireless.shop.utils.WNH5UrlHelper;
import com.alibaba.wireless.winport.helper.WNImageUrlHelper;
import com.alibaba.wireless.winport.helper.WNShareHelper;
import com.alibaba.wireless.winport.model.WNPageSpm;
import com.alibaba.wireless.winport.model.WNShareModel;
import com.alibaba.wireless.shop.monitor.IPageModel;
import com.alibaba.wireless.winport.monitor.WinportMonitor;
import com.alibaba.wireless.winport.mtop.WNRequestListener;
import com.alibaba.wireless.winport.mtop.index.WNIndexMTop;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivateResult;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivateUpgrade;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivateUpgradeResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNIconResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNSignResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNStatusResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.video.WNSignVideoResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.video.WNVideo;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenu;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuResult;
import com.alibaba.wireless.winport.uikit.scroll.IWNAppBarLayoutStateListener;
import com.alibaba.wireless.winport.uikit.scroll.WNCollapsingToolbarLayoutState;
import com.alibaba.wireless.winport.uikit.scroll.WNOnOffsetChangedListener;
import com.alibaba.wireless.winport.uikit.video.WNVideoPlayer;
import com.alibaba.wireless.winport.uikit.viewpager.WNPageChangeListener;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexAnimationView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexGradePrivateView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexHeaderView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexLookInviteView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexSignVideoParent;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexSignView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexTabLayout;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexToolBar;
import com.alibaba.wireless.winport.uikit.widget.index.behavior.WNAppBarLayoutBehavior;
import com.alibaba.wireless.winport.uikit.widget.index.behavior.WNScrollViewPager;
import com.alibaba.wireless.winport.uikit.widget.index.dialog.WNIndexVipDialog;
import com.alibaba.wireless.winport.uikit.widget.index.menu.WNIndexBottomMenu;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.util.List;

public class WNIndexActivity extends WNBaseVideoActivity implements View.OnClickListener, IWNAppBarLayoutStateListener, WNIndexSignVideoParent.IWnAnimationEndListener {

    private ViewStub mViewStub;
    private WNIndexToolBar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ImageButton mClose;

    private WNIndexHeaderView mHeaderView;
    private WNIndexSignView mWNSignView;

    private WNIndexBottomMenu mWNBottomMenu;
    private WNScrollViewPager mViewPager;
    private WNIndexTabLayout mWNTabLayout;
    private WNIndexGradePrivateView mWNGradeView;

    private WNOnOffsetChangedListener mOffsetChangedListener;

    private FrameLayout mFrameLayout;
    private WNIndexAnimationView mVideoFlag;
    private AlibabaImageView mVideoPoster;
    private WNVideo mWNSignVideo;

    private WNIndexLookInviteView mLookInviteView;

    private WNIndexPagerAdapter mPagerAdapter;

    /**
     * Full-width panel holding the sign video; its height is set to 16:9 in findAllViewsByIds and
     * it is shown or hidden by the pull gesture and closeCurrentVideo.
     */
    private WNIndexSignVideoParent mVideoParent;

    private WinportMonitor mMonitor;
    /**
     * Pages built from the top-menu data; null until that response arrives, and the resume and
     * pause forwarding only acts on its first element.
     */
    private List<Fragment> mFragments;

    /**
     * Created the first time the video data arrives and reused after that; its scrolling is turned
     * off while the video panel is open and turned back on by closeCurrentVideo.
     */
    private WNAppBarLayoutBehavior mBehavior;

    /**
     * Set once a pull reaches full progress 1, and cleared when the next release at progress 0 is
     * handled, so one pull opens the video at most once.
     */
    private boolean mYetBottom;
    /**
     * Last progress reported while the finger was still down, used to judge whether the pull was
     * deep enough when it is released.
     */
    private float mReleaseProgress;

    /**
     * Filled from the sign and icon responses and read when the share model is built; they stay
     * null until those responses arrive.
     */
    private String mLogo;
    private String mCompanyName;
    private String mCompanyId;

    /**
     * Unregisters the activity from the stack helper, detaches this activity from the offset
     * listener, video parent and close button, drops the pages and commits the page-load monitor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        WNActivityStackHelper.pop(this);

        if (mOffsetChangedListener != null) {
            mOffsetChangedListener.removeAppBarLayoutStateListener(this);
            mOffsetChangedListener = null;
        }

        if (mVideoParent != null) {
            mVideoParent.setAnimationEndListener(null);
        }

        if (mClose != null) {
            mClose.setOnClickListener(null);
        }

        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }

        if (mMonitor != null) {
            mMonitor.commit();
        }
    }

    /**
     * Passes resume on only to the first page and only when that page is a WNWxFragment; the tab
     * layout is also told about the resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mFragments != null && !mFragments.isEmpty()) {
            Fragment fragment = mFragments.get(0);
            if (fragment instanceof WNWxFragment) {
                ((WNWxFragment) fragment).onActivityResume();
            }
        }

        if (mWNTabLayout != null) {
            mWNTabLayout.onResume();
        }
    }

    /**
     * The back key first leaves full screen, then closes an open video panel, and only when
     * neither applies does it leave the screen. mVideoParent is read without a null check, so this
     * relies on findAllViewsByIds having run.
     */
    public void onBackPressed() {
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            mVideoPlayer.exitFullScreen();
        } else if (mVideoParent.getVisibility() == View.VISIBLE) {
            closeCurrentVideo();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards pause to the first page before super.onPause, mirroring onResume.
     */
    @Override
    protected void onPause() {
        if (mFragments != null && !mFragments.isEmpty()) {
            Fragment fragment = mFragments.get(0);
            if (fragment instanceof WNWxFragment) {
                ((WNWxFragment) fragment).onActivityPause();
            }
        }
        super.onPause();
    }

    /**
     * Uses whatever logo and company name have arrived so far; before the sign and icon responses
     * these are null. The share link is the wn_share_url resource formatted with the member id.
     */
    @Override
    public WNShareModel getShareModel() {
        String target = WNImageUrlHelper.createTargetUrlWithUrl(mLogo, false);
        String h5Url = String.format(getString(R.string.wn_share_url), mMemberId);
        WNShareModel shareModel = WNShareHelper.buildShareModel(mMemberId, mCompanyName, target, h5Url);
        return shareModel;
    }

    /**
     * The monitor is created and started before super.onCreate, so it already exists for anything
     * the base class does during its own creation.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mMonitor = new WinportMonitor();
        mMonitor.onActivityStart();
        super.onCreate(savedInstanceState);
        WNActivityStackHelper.push(this);

        if (mFragments != null) {
            mFragments.clear();
        }

        // The global prefetch flag is set per launch: it is true unless the intent carries a
        // "prefetch" extra equal to true, in which case it becomes false.
        WNConfig.sPrefetch = true;
        if (getIntent() != null && getIntent().getBooleanExtra("prefetch", false)) {
            WNConfig.sPrefetch = false;
        }
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_wn_index_layout;
    }

    /**
     * Besides finding views, this sizes the video panel to 16:9 of the screen width; for a
     * 1080-pixel wide screen that is 1080 * 9 / 16 = 607.5, truncated to 607.
     */
    @Override
    public void findAllViewsByIds() {
        mViewStub = (ViewStub) findViewById(R.id.activity_wn_view_stub_invite);

        mToolbar = (WNIndexToolBar) findViewById(R.id.activity_wn_home_toolbar);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.activity_wn_home_appbar);
        mLoadView = (CommonAssembleView) findViewById(R.id.activity_wn_index_load);

        mClose = (ImageButton) findViewById(R.id.activity_wn_home_sign_video_close);
        mHeaderView = (WNIndexHeaderView) findViewById(R.id.activity_wn_home_header);

        mWNSignView = (WNIndexSignView) findViewById(R.id.activity_wn_home_sign_view);
        mWNBottomMenu = (WNIndexBottomMenu) findViewById(R.id.activity_wn_bottom_menu);
        mViewPager = (WNScrollViewPager) findViewById(R.id.activity_wn_home_viewpager);

        mWNTabLayout = (WNIndexTabLayout) findViewById(R.id.activity_wn_home_tab_layout);
        mWNGradeView = (WNIndexGradePrivateView) findViewById(R.id.activity_wn_grade_private);

        mFrameLayout = (FrameLayout) findViewById(R.id.activity_wn_home_sign_video_container);
        mVideoFlag = (WNIndexAnimationView) findViewById(R.id.activity_wn_view_has_video_flag);
        mVideoPoster = (AlibabaImageView) findViewById(R.id.activity_wn_home_sign_video_poster);
        mVideoParent = (WNIndexSignVideoParent) findViewById(R.id.activity_wn_home_sign_video_parent);
        int height = (int) (DisplayUtil.getScreenWidth() * 9f / 16);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mVideoParent.setLayoutParams(linearLayoutParams);
    }

    /**
     * Shows the loading view and fires every request; whichever non-empty response arrives first
     * hides it. The sign-video request is not started here because it needs the member id returned
     * by the sign request.
     */
    @Override
    public void loadActivityRelativeData() {
        showLoadView();
        mToolbar.setMemberId(mMemberId);
        loadWNSignData(mMemberId, mWapDomain);
        loadWNIconData(mMemberId, mWapDomain);
        loadWNStatusData(mMemberId, mMemberId);

        loadWNPrivateData(mMemberId, mWapDomain);
        loadWNTopMenuData(mMemberId, mWapDomain);
        loadWNBottomMenuData(mMemberId, mWapDomain);
        loadWNPrivateUpgradeData(mMemberId, mWapDomain);
    }

    /**
     * The offset listener is kept in a field so onDestroy can remove this activity from it.
     */
    @Override
    public void registerRelativeListener() {
        mClose.setOnClickListener(this);
        mVideoParent.setAnimationEndListener(this);

        mOffsetChangedListener = new WNOnOffsetChangedListener();
        mOffsetChangedListener.addAppBarLayoutStateListener(this);
        mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
    }

    /**
     * Collapsed gives a selected toolbar with the solid background color; expanded gives an
     * unselected, transparent toolbar; any other state leaves the toolbar as it is. The tab layout
     * animation is driven for every non-null state, using the total scroll range and the current
     * offset.
     */
    @Override
    public void onChanged(WNCollapsingToolbarLayoutState state, AppBarLayout appBarLayout, int offset, int extra) {
        if (state == null) {
            return;
        }

        if (state == WNCollapsingToolbarLayoutState.COLLAPSED) {
            mToolbar.setSelected(true);
            int color = getResources().getColor(R.color.wn_tool_bar_background_color);
            mToolbar.setBackgroundColor(color);

        } else if (state == WNCollapsingToolbarLayoutState.EXPANDED) {
            mToolbar.setSelected(false);
            mToolbar.setBackgroundColor(Color.TRANSPARENT);

        }

        mWNTabLayout.startTabLayoutAnimWithScroll(state, appBarLayout.getTotalScrollRange(), offset);
    }

    @Override
    protected void settingActivityClickable() {
        super.setUseParentClick(false);
    }

    /**
     * Runs when the video panel's animation finishes. An empty container gets the player added; a
     * filled container only shows the player's controls, and does nothing when there is no player.
     */
    @Override
    public void onAnimationEnd() {
        if (mFrameLayout.getChildCount() == 0) {
            addWnSignVideoViews();
        } else if (mVideoPlayer == null) {
            return;
        } else {
            mVideoPlayer.forceShowMediaController();
        }
    }

    /**
     * The only view with this click listener is the video close button.
     */
    @Override
    public void onClick(View v) {
        closeCurrentVideo();
    }

    private void buildIndexShareModel() {
        String target = WNImageUrlHelper.createTargetUrlWithUrl(mLogo, false);
        String h5Url = String.format(getString(R.string.wn_share_url), mMemberId);
        WNShareModel shareModel = WNShareHelper.buildShareModel(mMemberId, mCompanyName, target, h5Url);
    }

    /**
     * A response with an invite inflates the invite stub and looks up the inflated view; the view
     * then gets the privilege data whether it was just inflated or already present.
     */
    private void loadWNPrivateData(String memberId, final String wapDoamin) {
        WNIndexMTop.loadCustomerPrivateWithMemberId(memberId, wapDoamin, new WNRequestListener<WNPrivateResult>() {
            @Override
            public void onUIDataArrive(Object bean, WNPrivateResult data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (data == null || data.getContent() == null) {
                    return;
                }
                hideLoadView();
                if (mWNGradeView != null) {
                    mWNGradeView.setVisibility(View.VISIBLE);
                    mWNGradeView.setWNPrivate(data.getContent());
                }

                if (data.getContent().isHaveInvite() && mViewStub != null) {
                    mViewStub.inflate();
                    mLookInviteView = (WNIndexLookInviteView) findViewById(R.id.view_stub_wn_home_invite);
                }

                if (mLookInviteView != null) {
                    mLookInviteView.setWNPrivate(data.getContent());
                }
            }

        });
    }

    /**
     * Updates mLogo and mMemberId from the response, so later requests and the share link use the
     * returned member id rather than the one the screen was opened with.
     */
    private void loadWNSignData(String memberId, final String domain) {
        WNIndexMTop.loadWNSignDataWithMemberId(memberId, domain, new WNRequestListener<WNSignResult>() {

            @Override
            public void onUIDataArrive(Object bean, WNSignResult data) {
                if(isDestroyed()||isFinishing()){
                    return;
                }

                if (data == null || data.getContent() == null) {
                    return;
                }
                hideLoadView();
                mLogo = data.getContent().getLogo();
                mMemberId = data.getContent().getMemberId();

                mToolbar.setLoginId(data.getContent().getLoginId());
                mToolbar.setMemberId(data.getContent().getMemberId());

                if (mHeaderView != null) {
                    mHeaderView.displayWNSign(data.getContent());
                    // The company id comes with the icon data: it is kept here if that arrived
                    // first, and the icon callback sets it again if it arrives later.
                    mHeaderView.setMemberIdWithCompanyId(mMemberId, mCompanyId);
                }
                if (mWNSignView != null) {
                    mWNSignView.bindSignBackground(data.getContent().getBackgroundPic());
                }

                buildIndexShareModel();
                // Started only from here, after mMemberId has been updated from the response.
                loadWNSignVideoData();
            }
        });
    }

    /**
     * The company name and id come from this response; the id is given to the header together with
     * the current member id, which may still be the one the screen was opened with if the sign
     * response has not arrived yet.
     */
    private void loadWNIconData(String memberId, final String domain) {
        WNIndexMTop.loadWNIconDataWithMemberId(memberId, domain, new WNRequestListener<WNIconResult>() {

            @Override
            public void onUIDataArrive(Object cancel, WNIconResult data) {
                if(isDestroyed()||isFinishing()){
                    return;
                }
                if (data == null || data.getContent() == null) {
                    return;
                }
                hideLoadView();
                if (mHeaderView != null) {
                    mHeaderView.displayWNFlag(data.getContent());
                    mCompanyId = data.getContent().getCompanyId();
                    mHeaderView.setMemberIdWithCompanyId(mMemberId, mCompanyId);
                }
                mCompanyName = data.getContent().getCompanyName();
                buildIndexShareModel();
            }

        });
    }

    /**
     * When a video exists, this shows the has-video flag, installs the pull behavior, binds the
     * cover image when a cover URL is present and gives the pager a page-change listener that
     * holds the behavior. Without a video none of this happens and the header scrolls with its
     * default behavior.
     */
    private void loadWNSignVideoData() {
        WNIndexMTop.loadWNSignVideoDataWithMemberId(mMemberId, new WNRequestListener<WNSignVideoResult>() {

            @Override
            public void onUIDataArrive(Object cancel, WNSignVideoResult data) {
                if(isDestroyed()||isFinishing()){
                    return;
                }

                if (data == null || data.getContent() == null) {
                    return;
                }

                if (data.getContent().getVideo() == null) {
                    return;
                }

                mWNSignVideo = data.getContent().getVideo();
                if (mVideoFlag != null) {
                    mVideoFlag.setVisibility(View.VISIBLE);
                }

                setWnAppLayoutBehavior();
                if (!TextUtils.isEmpty(mWNSignVideo.getCoverUrl())) {
                    ImageService imageService = ServiceManager.get(ImageService.class);
                    if (imageService != null) {
                        imageService.bindImage(mVideoPoster, mWNSignVideo.getCoverUrl());
                    }
                }
                mViewPager.setOnPageChangeListener(new WNPageChangeListener(mBehavior));
            }

        });
    }

    /**
     * A response saying the shop is not enabled sends the user to the company info page and closes
     * this screen.
     */
    private void loadWNStatusData(String memberId, String targetMemberId) {
        WNIndexMTop.loadWNStatusDataWithMemberId(memberId, targetMemberId, new WNRequestListener<WNStatusResult>() {

            @Override
            public void onUIDataArrive(Object cancel, WNStatusResult data) {
                if(isDestroyed()||isFinishing()){
                    return;
                }
                if (data == null || data.getContent() == null) {
                    return;
                }
                hideLoadView();
                if (!data.isWNEnable()) {
                    forward2WnCompanyWithStatusException();
                }

            }

        });
    }

    /**
     * The tab that opens first is the anchor index read from the launch URL.
     */
    private void loadWNTopMenuData(String memberId, String targetMemberId) {
        WNIndexMTop.loadWNTopMenuWithMemberId(memberId, targetMemberId, new WNRequestListener<WNMenuResult>() {

            @Override
            public void onUIDataArrive(Object bean, WNMenuResult data) {
                if(isDestroyed()||isFinishing()){
                    return;
                }

                if (data == null || data.getContent() == null) {
                    return;
                }
                hideLoadView();

                setUpAllTabWithMenuBean(data.getContent(), WNH5UrlHelper.queryAnchorIndexWithUrl(mUrl));
            }

        });
    }

    private void loadWNBottomMenuData(String memberId, final String targetMemberId) {
        WNIndexMTop.loadWNBottomMenuWithMemberId(memberId, targetMemberId, new WNRequestListener<WNMenuResult>() {

            @Override
            public void onUIDataArrive(Object bean, WNMenuResult data) {
                if(isDestroyed()||isFinishing()){
                    return;
                }
                if (data == null || data.getContent() == null) {
                    return;
                }
                hideLoadView();

                if (mWNBottomMenu != null) {
                    mWNBottomMenu.setBottomMenuData(data.getContent());
                }
            }
        });
    }

    /**
     * Responses with neither a current nor a next privilege model are ignored; otherwise the VIP
     * dialog opens only when the response marks an upgrade, and it is shown before its data is
     * set.
     */
    private void loadWNPrivateUpgradeData(String memberId, final String wapDomain) {
        WNIndexMTop.loadCustomerPrivateUpgradeWithMemberId(memberId, wapDomain, new WNRequestListener<WNPrivateUpgradeResult>() {
            @Override
            public void onUIDataArrive(Object bean, WNPrivateUpgradeResult data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (data == null || data.getContent() == null) {
                    return;
                }
                hideLoadView();
                WNPrivateUpgrade wnPrivateUpgrade = data.getContent();
                if (wnPrivateUpgrade.getNextPrivilegeModel() == null && wnPrivateUpgrade.getCurrentPrivilegeModel() == null) {
                    return;
                }

                if (data.getContent().isUpgrade()) {
                    WNIndexVipDialog vipDialog = new WNIndexVipDialog(WNIndexActivity.this);
                    vipDialog.show();
                    vipDialog.setUpgradeCustomerPrivate(wnPrivateUpgrade);
                }
            }

        });
    }

    /**
     * Builds the pages from the menu, wires the adapter and tab layout, and opens at currentIndex
     * without animation. Nothing is set up if the factory returns null or either view is missing.
     */
    private void setUpAllTabWithMenuBean(final WNMenu menuBean, final int currentIndex) {
        mFragments = WNFragmentFactory.createFragmentsWithMenuBean(mUrl, menuBean);
        if (mFragments == null) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        if (mWNTabLayout == null) {
            return;
        }

        // The page-load monitor is attached only when the screen opens on the first tab, and then
        // only to that first page.
        if (currentIndex == 0 && mFragments.size() > 0) {
            Fragment fragment = mFragments.get(0);
            if (fragment instanceof IPageModel) {
                IPageModel pageModel = (IPageModel) fragment;
                mMonitor.setPageType(pageModel.pageType());
                pageModel.setPageLoadLifecycle(mMonitor);
            }
        }

        mPagerAdapter = new WNIndexPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(mFragments);

        // With a non-zero start tab and skipping enabled, the ViewPager's private mFirstLayout
        // flag is set so the jump to the start tab applies at the first layout without a scroll.
        // The offscreen limit starts at 1 so only the start tab and its neighbours are built. If
        // the field lookup fails, the error is only logged in debug builds and the pager keeps its
        // default limit.
        if (currentIndex != 0 && WNConfig.sSkipPage) {
            try {
                final Field field = mViewPager.getClass().getSuperclass().getDeclaredField("mFirstLayout");
                field.setAccessible(true);
                field.set(mViewPager, true);
                mViewPager.setOffscreenPageLimit(1);

                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position != currentIndex) {
                            mViewPager.setOffscreenPageLimit(mFragments.size());
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } catch (Throwable e) {
                if (Global.isDebug()) {
                    Log.d("viewpage", e.getMessage());
                }
            }
        } else {
            mViewPager.setOffscreenPageLimit(mFragments.size());
        }

        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setCurrentItem(currentIndex, false);

        mWNTabLayout.setActivity(this);
        mWNTabLayout.setMemberId(mMemberId);
        // The tab layout is registered as its own selection listener, and onTabSelected is then
        // called by hand so the start tab gets its selected look at once.
        mWNTabLayout.setupWithViewPager(mViewPager, false);
        mWNTabLayout.addOnTabSelectedListener(mWNTabLayout);

        mWNTabLayout.setUpTabLayoutWithMenus(menuBean, currentIndex);
        mWNTabLayout.onTabSelected(mWNTabLayout.getTabAt(currentIndex));
    }

    /**
     * Does nothing until video data has arrived. The player is created once and reused; it is
     * removed from the container before being added so it is never added twice.
     */
    private void addWnSignVideoViews() {
        if (mWNSignVideo == null) {
            return;
        }

        if (mVideoPlayer == null) {
            mVideoPlayer = new WNVideoPlayer(this, mWNSignVideo, mVideoPoster);
        }

        mFrameLayout.removeView(mVideoPlayer);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mFrameLayout.addView(mVideoPlayer, layoutParams);
    }

    /**
     * Returns early when the app bar has no layout params. The behavior is created once, but its
     * progress listener is replaced on each call, and the params are cast to CoordinatorLayout
     * params, so the app bar must sit inside a CoordinatorLayout.
     */
    private void setWnAppLayoutBehavior() {
        if (mAppBarLayout.getLayoutParams() == null) {
            return;
        }

        if (mBehavior == null) {
            mBehavior = new WNAppBarLayoutBehavior(mWNSignView, mHeaderView);
        }

        mBehavior.setOnProgressChangeListener(new WNAppBarLayoutBehavior.onProgressChangeListener() {
            @Override
            public void onProgressChange(float value, boolean released) {
                dealWithSignVideoDisplay(value, released);
            }
        });

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        layoutParams.setBehavior(mBehavior);
        mAppBarLayout.setLayoutParams(layoutParams);

    }

    /**
     * Opens the video after a full pull followed by a release. For example, dragging down to
     * progress 1 sets mYetBottom and records 1 as the release progress. The release then reports
     * progress 0 with released true, and because 1 is at least 0.85 the header stops scrolling and
     * the panel opens. If the finger first eased back to 0.5, the release only clears the flag.
     */
    private void dealWithSignVideoDisplay(float progress, boolean released) {
        if (progress == 1) {
            mYetBottom = true;
        }
        if (!released) {
            mReleaseProgress = progress;
        }

        if (progress == 0f && released) {
            if (mYetBottom) {
                mYetBottom = false;
                if (mReleaseProgress >= 0.85) {
                    if (mVideoParent != null && mVideoParent.getVisibility() != View.VISIBLE) {
                        if (mBehavior != null) {
                            mBehavior.setCanScroll(false);
                        }
                        mVideoParent.show();
                    }
                }
            }
        }
    }


    /**
     * Builds the company info URL from a string resource plus the member id, adds a fixed spm
     * value, converts it, forwards to it and finishes this screen.
     */
    private void forward2WnCompanyWithStatusException() {
        String url = WNPageSpm.getUrlWithSpmValue(getString(R.string.wn_common_info_url) + mMemberId, "a262gh.10415722.0.0");
        url = WNH5UrlHelper.convertUrlWithUrl(url);
        ForwardHelper.forwardWithUrl(null, url);
        finish();
    }

    /**
     * Needs both the panel and the player; without a player nothing happens, even if the panel is
     * visible. Playback is paused if running, header scrolling is turned back on and the panel is
     * hidden.
     */
    public void closeCurrentVideo() {
        if (mVideoParent == null) {
            return;
        }
        if (mVideoPlayer == null) {
            return;
        }
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }

        if (mBehavior != null) {
            mBehavior.setCanScroll(true);
        }
        mVideoParent.hidden();
    }

    /**
     * Swaps a page inside the adapter; before the top-menu data has built the adapter, the call
     * does nothing.
     */
    public void replaceFragment(WNWxFragment oldFragment, Fragment newFragment) {
        if (mPagerAdapter != null) {
            mPagerAdapter.replaceFragment(oldFragment, newFragment);
        }
    }

}
