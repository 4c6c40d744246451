/*
 * Renders a product's main images as a square, horizontally paged banner that can open with a
 * video page, plus a page counter, video/image tabs, a showcase tag and a lock overlay for hidden
 * images. setData prepares the model and calls refreshUI, which attaches the pager adapter once.
 * BannerPageAdapter recycles a small pool of page views and binds each one to a data position,
 * while MyOnPageChangeListener updates the counter and tabs and plays or pauses the video. One
 * AliVideoView is created lazily and shared; it plays on attach and on page 0, pauses on detach or
 * when another page is selected, and is released only when the hosting Activity is destroyed.
 * setData must come before refreshUI, since refreshUI reads mData.
 */
package com.alibaba.wireless.detail_dx.dxui.imagebanner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.view.SmoothViewPager;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.alibaba.wireless.detail_dx.bizservice.IVideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.VideoPlayRealtimeTrack;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageBannerView extends FrameLayout implements View.OnClickListener {

    /**
     * initView tags the inflated header view with KEY under this id.
     */
    public static int TAG = R.id.detail_imagebanner_tag;
    public static String KEY = "ImageBanner";


    /**
     * Caps the number of pooled page views. Positions beyond the cap reuse views by modulo; for
     * example, position 4 reuses view 1.
     */
    private static int MAX_INIT_VIEW = 3;

    private MainImagerVM mData;

    private View mHeaderView;

    private ShowcaseTagView mShowcaseTagView;
    private TextView mTvIndex;
    private SmoothViewPager mViewPagerBanner;
    private Context mContext;
    /**
     * Pool of page views handed to the adapter, holding min(image count, MAX_INIT_VIEW) entries.
     */
    private ArrayList<View> mHeaderImage;
    private BannerPageAdapter mSliderTabViewPageAdapter;

    private LinearLayout indexTagConatiner;
    private TextView tvIndexVideo;
    private TextView tvIndexImage;
    private ImageService imageService;

    /**
     * Records whether the player was set to autoplay on WiFi at bind time. destroyVideo reports
     * the autoplay watch time only when this is true.
     */
    private boolean isVideoAutoPlay;
    private TextView mPrivateTip;
    private FrameLayout mLockImageContainer;
    /**
     * Single shared player, created on the first bind of the video page and reused by every later
     * bind of position 0.
     */
    private AliVideoView mAliVideoView;

    /**
     * With a video, the first image is copied to index 0 as the video page's cover, so the real
     * photos start at index 1. For example, [a, b, c] becomes [a, a, b, c], which gives four
     * pages, and the counters divide by size - 1.
     */
    public void setData(MainImagerVM data) {
        this.mData = data;
        if (this.mData.hasVideo()) {
            this.mData.getOfferImg().add(0, this.mData.getOfferImg().get(0));
        }
        refreshUI();
    }

    public ImageBannerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ImageBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the banner layout without a parent and sizes the pager to screen width by screen
     * width, so pages are square. It then looks up the child views and finally adds the header to
     * this FrameLayout.
     */
    private void initView(Context context){
        this.mContext = context;
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_main_image, null);
        mViewPagerBanner = mHeaderView.findViewById(R.id.banner_viewpager);
        FrameLayout.LayoutParams viewPageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth());
        mViewPagerBanner.setLayoutParams(viewPageParams);
        mTvIndex = mHeaderView.findViewById(R.id.index);
        indexTagConatiner = mHeaderView.findViewById(R.id.index_tag_container);


        tvIndexVideo = mHeaderView.findViewById(R.id.index_video);
        tvIndexImage = mHeaderView.findViewById(R.id.index_image);

        tvIndexVideo.setOnClickListener(this);
        tvIndexImage.setOnClickListener(this);
        mHeaderView.setTag(TAG, KEY);
        mShowcaseTagView = (ShowcaseTagView) mHeaderView.findViewById(R.id.showcase_tag);
        mPrivateTip = (TextView) mHeaderView.findViewById(R.id.tv_lock_image_tip);
        mLockImageContainer = (FrameLayout) mHeaderView.findViewById(R.id.fl_lock_image);
        // The empty listener makes the lock overlay clickable, so it consumes taps instead of
        // letting them reach the views behind it.
        mLockImageContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.addView(mHeaderView);
    }


    @Override
    public void onClick(View v) {
        // The video tab jumps to page 0. The image tab moves from page 0 to page 1, the first
        // photo after the duplicated cover, and only when the list holds more than one entry.
        if (v.getId() == R.id.index_video){
            if (mViewPagerBanner.getCurrentItem() != 0) {
                mViewPagerBanner.setCurrentItem(0);
            }
        }else if (v.getId() == R.id.index_image){
            if (mViewPagerBanner.getCurrentItem() == 0) {
                if (mData.getOfferImg().size() > 1) {
                    mViewPagerBanner.setCurrentItem(1);
                }
            }
        }
    }

    /**
     * The adapter, the initial counter and the page listener are set up only on the first call;
     * later calls just refresh the tab and counter visibility, the showcase tag and the lock
     * overlay. With a video the counter total excludes the cover copy, so [a, a, b, c] shows 1/3.
     */
    public void refreshUI() {
        if (mSliderTabViewPageAdapter == null) {
            mSliderTabViewPageAdapter = new BannerPageAdapter(createHeaderImageView());
            mViewPagerBanner.setAdapter(mSliderTabViewPageAdapter);
            if (mData.hasVideo()){
                int imageCount = mData.getOfferImg().size() - 1;
                mTvIndex.setText("1" + "/" + imageCount);
            }else {
                mTvIndex.setText("1" + "/" + mData.getOfferImg().size());
            }
            mViewPagerBanner.addOnPageChangeListener(new MyOnPageChangeListener());
        }

        // With a video, the video/image tabs replace the counter until a photo page is selected.
        indexTagConatiner.setVisibility(mData.hasVideo() ?  View.VISIBLE : View.GONE);

        mTvIndex.setVisibility(mData.hasVideo() ?  View.GONE : View.VISIBLE);

        mShowcaseTagView.getViewHolder().bindData(mData.getShowcaseTagModel());

        handlePrivateOffer();

    }

    /**
     * Shows the lock overlay when all images are hidden; the tip text is set in either case.
     */
    private void handlePrivateOffer() {
        mLockImageContainer.setVisibility(mData.isHideAllImage() ? View.VISIBLE : View.GONE);
        mPrivateTip.setText(mData.getPrivateImgDesc());
    }



    /**
     * Builds only min(size, MAX_INIT_VIEW) page views, for example 3 for ten images. The adapter
     * cycles through them by position modulo the pool size.
     */
    private ArrayList<View> createHeaderImageView(){
        int size = mData.getOfferImg().size();
        mHeaderImage = new ArrayList<View>();
        if (size > MAX_INIT_VIEW) {
            size = MAX_INIT_VIEW;
        }
        for(int index = 0; index < size; index++){
            mHeaderImage.add(LayoutInflater.from(mContext).inflate(R.layout.qx_detail_image_banner_item, null));
        }
        return mHeaderImage;
    }



    private void trackPlayVideo(String eventName){
        trackPlayVideo(eventName,0);
    }

    /**
     * Reports a video event with the offer id, video id and URL. playTime is added only for a
     * positive time, so the one-argument overload, which passes 0, never includes it.
     */
    private void trackPlayVideo(String eventName, long time){
        HashMap<String, String> propertys = new HashMap();
        propertys.put("offerId",String.valueOf(mData.getOfferInfoModel().getOfferId()));
        propertys.put("videoId",mData.getVideoId());
        propertys.put("videoUrl",mData.getVideoUrl());
        if (time > 0) {
            propertys.put("playTime",String.valueOf(time));
        }
        UTLog.pageButtonClickExt(eventName, propertys);
    }





    /**
     * Pages through every data position while reusing the pooled views: position p shows view p %
     * pool size and data p % image count. destroyItem leaves pages attached, and instantiateItem
     * detaches a view from any previous parent before adding it, so a recycled view moves instead
     * of being added twice. This relies on the pager holding no more live pages than the pool has
     * views.
     */
    public class BannerPageAdapter extends PagerAdapter {

        private List<? extends View> mViews;

        public BannerPageAdapter(List<? extends View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {

            // Returns zero pages when the view pool or the image list is missing or empty. A pool
            // of one view, which means a single image, gives exactly one page.
            if (mViews == null || mViews.size() == 0
                || mData == null || mData.getOfferImg() == null || mData.getSafeOfferImgSize() == 0) {
                return 0;
            }
            if (mViews.size() == 1) {
                return 1;
            }
            return mData.getSafeOfferImgSize();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view index and the data index are computed separately because the pool can be
            // smaller than the image list.
            final int viewPosition = getViewPosition(position);
            final View view = mViews.get(viewPosition);
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(view);
            }

            container.addView(view);
            bindUIandEvent(getDataPosition(position), view);
            return view;
        }
        // 根据当前索引ViewPager的position获取View的索引
        private int getViewPosition(int position) {
            return getRealPosition(position,mViews.size());
        }
        /**
         * Binds the image at realposition at half the screen width. It then either sets up the
         * shared video player for the video page, or strips any video leftovers from this recycled
         * view.
         */
        private void bindUIandEvent(final int realposition, View headerView) {
            if (mData == null) {
                return;
            }
            FrameLayout container = headerView.findViewById(R.id.container);

            final AlibabaImageView imageView = headerView.findViewById(R.id.image);
            final ImageView playicon = headerView.findViewById(R.id.play_icon);
            final TextView videoTime = headerView.findViewById(R.id.video_time);
            final ImageView muteIcon = headerView.findViewById(R.id.iv_mute);

            ServiceManager.get(ImageService.class).bindImage(imageView,
                mData.getOfferImg().get(realposition), DisplayUtil.getScreenWidth() / 2,DisplayUtil.getScreenWidth() / 2);

            //判断显示播放视频 还是 图片大图
            if (mData.hasVideo()){
                // Page 0 of a video banner: the shared player's view is detached from whichever
                // page view held it before. It is then inserted as the container's child at index
                // 1, with the fixed id used later to find and remove it.
                if (realposition == 0){
                    AliVideoView videoView = genAliVideoView(videoTime);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

                    View videoItemView = videoView.getView();
                    videoItemView.setId(R.id.image_banner_video_view);
                    ViewGroup envParent = (ViewGroup)videoItemView.getParent();
                    if (envParent != null) {
                        envParent.removeView(videoItemView);
                    }
                    container.addView(videoView.getView(),1,lp);


                    playicon.setVisibility(View.VISIBLE);
                    playicon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPlayVideo("video_manual_play");
                            videoView.getView().setVisibility(View.VISIBLE);
                            playicon.setVisibility(View.GONE);
                            videoView.play();
                        }
                    });
                    //是否自动播放
                    if (NetWorkUtil.isWiFiActive(headerView.getContext())){
                        // On WiFi the player autoplays and is shown with the play icon hidden.
                        // Otherwise the player stays invisible, which also stops playVideo from
                        // starting it, until the play icon is tapped.
                        trackPlayVideo("video_auto_play");
                        videoView.setAutoPlay(true);
                        isVideoAutoPlay = true;
                        videoView.getView().setVisibility(View.VISIBLE);
                        playicon.setVisibility(View.INVISIBLE);

                    }else {
                        videoView.setAutoPlay(false);
                        isVideoAutoPlay = false;
                        videoView.getView().setVisibility(View.INVISIBLE);
                        playicon.setVisibility(View.VISIBLE);
                    }

                    videoTime.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.VISIBLE);
                    // Toggles mute and swaps the icon to match; the player starts muted.
                    muteIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoView.getMuted()) {
                                videoView.setMuted(false);
                                muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted);
                            }else {
                                videoView.setMuted(true);
                                muteIcon.setBackgroundResource(R.drawable.video_icon_muted);
                            }

                        }
                    });

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackPlayVideo("banner_playVideo");
                            if (!TextUtils.isEmpty(mData.getVideoId())){
                                Long.valueOf(mData.getVideoId());
                            }
                            // Tapping the cover opens the preview at position 0, and only when a
                            // video URL exists.
                            if (!TextUtils.isEmpty(mData.getVideoUrl())){
                                gotoPreViewImage(realposition,true);

                            }
                        }
                    });
                }else {

                    // A recycled view can still hold the player from an earlier bind as page 0, so
                    // the player is removed by id before a plain photo is shown.
                    View aliVideoView = container.findViewById(R.id.image_banner_video_view);
                    if (aliVideoView != null){
                        container.removeView(aliVideoView);
                    }

                    videoTime.setVisibility(View.GONE);
                    muteIcon.setVisibility(View.GONE);
                    playicon.setVisibility(View.GONE);

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String,String>  propertys = new HashMap<String,String>();
                            propertys.put("offerId", String.valueOf(mData.getOfferInfoModel().getOfferId()));
                            UTLog.pageButtonClickExt("bigimage",propertys);
                            // No offset is needed because the preview gets the full list, in
                            // which the duplicated cover occupies index 0.
                            gotoPreViewImage(realposition);
                        }
                    });
                }
            }else {


                View aliVideoView = container.findViewById(R.id.image_banner_video_view);
                if (aliVideoView != null){
                    container.removeView(aliVideoView);
                }

                playicon.setVisibility(View.GONE);
                videoTime.setVisibility(View.GONE);
                muteIcon.setVisibility(View.GONE);

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String,String>  propertys = new HashMap(){
                            {
                                put("offerId", String.valueOf(mData.getOfferInfoModel().getOfferId()));
                            }
                        };
                        UTLog.pageButtonClickExt("bigimage",propertys);
                        gotoPreViewImage(realposition);
                    }
                });
            }
        }
        /**
         * Creates the player only once, and only when an Activity can be resolved from the
         * context; otherwise it returns the existing player, or null. The player receives the
         * track click args stored under videoPlay, has its controls hidden and starts muted.
         */
        private AliVideoView genAliVideoView(TextView videoTime){

            if (mAliVideoView == null && getActivityContext() != null) {

                //将视频自定义字段提取出来 这些字段会在track时带出
                HashMap<String, String> clickArgs = null;
                if (mData != null && mData.getTrackInfo() != null) {
                    clickArgs = mData.getTrackInfo().getClickArgs("videoPlay");
                }

                mAliVideoView = new ODVideoView(getContext(), mData.getVideoUrl(),false,false,mData.getVideoId(),clickArgs);

                mAliVideoView.setControls(false);

                mAliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onStart() {
                        // Each playback start is reported with the offer id, an empty second
                        // argument and the video id, when the tracker and the offer info are
                        // present.
                        IVideoPlayRealtimeTrack videoPlayRealtimeTrack = ODServiceLocator.getInstance().get(VideoPlayRealtimeTrack.class);
                        //视频开始播放 上报
                        if(videoPlayRealtimeTrack != null && mData!= null && mData.getOfferInfoModel()!= null) {
                            videoPlayRealtimeTrack.execute(mData.getOfferInfoModel().getOfferId(),"",mData.getVideoId());
                        }
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onBufferEnd() {

                    }

                    @Override
                    public void onStalled() {

                    }

                    @Override
                    public void onFirstFrameRendered() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(long errCode) {
                        ToastUtil.showToast("该视频不能播放");

                    }

                    @Override
                    public void onTimeUpdate(long currentTimeSeconds) {

                        // Formats elapsed seconds as zero-padded mm:ss. For example, 75 gives min
                        // 1 and second 15, so 01:15. Minutes are not wrapped at 60, so 3725 gives
                        // 62:05.
                        long second = currentTimeSeconds % 60;
                        long min = currentTimeSeconds / 60;
                        StringBuilder sb = new StringBuilder();
                        if(min > 9){
                            sb.append(min);
                        } else {
                            sb.append("0").append(min);
                        }
                        sb.append(":");
                        if(second > 9){
                            sb.append(second);
                        } else {
                            sb.append("0").append(second);
                        }

                        videoTime.setText(sb);
                    }
                });
                mAliVideoView.setMuted(true);
            }
            return mAliVideoView;
        }
        private void gotoPreViewImage(int realposition){
            gotoPreViewImage(realposition,false);
        }

        /**
         * Copies every URL, including the cover copy, into a new list and opens the preview at
         * realposition with the video URL, id and offer info.
         */
        private void gotoPreViewImage(int realposition,boolean autoPlayVideo){
            ArrayList<String> arrayList = new ArrayList<String>();
            for (int index = 0; index < mData.getOfferImg().size(); index++) {
                arrayList.add(mData.getOfferImg().get(index));
            }
            mData.getOfferInfoModel();
            PhotoNav.goPhotoPreViewActivity(mContext, arrayList,null, realposition, 2,null,mData.getVideoUrl(),mData.getVideoId(),mData.getOfferInfoModel());
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions map to data indexes modulo the image count. With a video, index 0
            // highlights the video tab and plays. Any other index pauses and shows the counter as
            // index/(size - 1); for example, index 2 in [a, a, b, c] shows 2/3. Without a video
            // the counter is 1-based, so index 0 of three shows 1/3.
            int index = getDataPosition(position);
            if (mData.hasVideo()){
                if (index == 0){
                    indexTagConatiner.setVisibility(View.VISIBLE);
                    mTvIndex.setVisibility(View.GONE);
                    tvIndexVideo.setBackgroundResource(R.drawable.video_index_selected);

                    tvIndexImage.setBackgroundResource(R.drawable.image_index_unselected);
                    playVideo();
                }else {
                    indexTagConatiner.setVisibility(View.VISIBLE);
                    mTvIndex.setVisibility(View.VISIBLE);
                    mTvIndex.setText(index + "/" + (mData.getOfferImg().size() - 1));
                    tvIndexVideo.setBackgroundResource(R.drawable.video_index_unselected);

                    tvIndexImage.setBackgroundResource(R.drawable.image_index_selected);
                    pauseVideo();
                }

            }else{
                indexTagConatiner.setVisibility(View.GONE);

                mTvIndex.setVisibility(View.VISIBLE);
                mTvIndex.setText((index + 1) + "/" + mData.getOfferImg().size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {


        }
    }
    private int getDataPosition(int position) {
        return getRealPosition(position,mData.getOfferImg().size());
    }
    /**
     * Wraps a pager position into the range [0, size); a size of 0 returns 0 so there is no modulo
     * by zero. For example, 4 with size 3 gives 1, and -1 gives -1 % 3 = -1, which is replaced by
     * 3 + (-1) = 2.
     */
    private int getRealPosition(int position, int size) {
        if (size == 0) {
            return 0;
        }
        int realPosition = position % size;
        realPosition = realPosition < 0 ? size + position : realPosition;
        return realPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the video on reattach. playVideo starts only an existing, paused, visible
        // player, so a banner that is not on WiFi still waits for the play icon.
        playVideo();
    }

    /**
     * Pauses the video; once the page is destroyed the player is released, as the view will not
     * be shown again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseVideo();
        Activity activity = getActivityContext();
        if (activity != null && activity.isDestroyed()) {
            destroyVideo();
        }
    }
    /**
     * This helper and playVideo do nothing until the player exists, so page changes before the
     * video page is bound have no effect.
     */
    private void pauseVideo(){
        if (mAliVideoView != null && mAliVideoView.isPlaying()){
            mAliVideoView.pause();
        }
    }
    private void playVideo(){
        if (mAliVideoView != null && !mAliVideoView.isPlaying()
            && mAliVideoView.getView().getVisibility() == View.VISIBLE){
            mAliVideoView.play();
        }
    }
    /**
     * The autoplay watch time is reported as playTime before the player is released.
     */
    private void destroyVideo(){
        if(mAliVideoView != null){
            //3s 以后退出 3s 以内退出不统计
            if (isVideoAutoPlay && mAliVideoView.getCurrentTime() >= 3){
                trackPlayVideo("video_auto_play_after_3",mAliVideoView.getCurrentTime());
            }
            mAliVideoView.destroy();
        }
    }


    /**
     * Returns the hosting Activity, found either directly or through a PageContext's base context;
     * returns null otherwise.
     */
    private Activity getActivityContext() {
        if (getContext() instanceof Activity) {
            return (Activity)getContext();
        } else if (getContext() instanceof PageContext) {
            Context ctx = ((PageContext)getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                return (Activity)ctx;
            }
        }
        return null;
    }

}
