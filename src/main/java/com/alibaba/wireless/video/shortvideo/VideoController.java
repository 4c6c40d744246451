/*
 * Drives a vertical, page-snapping list of short videos inside a fragment hosted by
 * ShortVideoActivity. onCreate copies the activity's params, builds the view and then loads data:
 * either the list the activity already fetched, or a placeholder item built from the params while
 * the shared callback is handed to the activity for the pending result. The callback appends each
 * page, stores the returned offset and may show a one-time swipe guide. The scroll listener uses
 * that offset to request further pages through the repository, and requestedOffsets keeps one
 * pending request per offset. Resume and pause decide whether a settled scroll starts the visible
 * item.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.adapter.ShortVideoViewHolder;
import com.alibaba.wireless.video.shortvideo.adapter.VideoListAdapter;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;
import com.alibaba.wireless.video.shortvideo.utils.TrackUtils;
import com.alibaba.wireless.video.shortvideo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoController implements ILifecycle, IVideoController{

    /**
     * Preference key whose stored true value means the swipe guide has already been shown.
     */
    private static final String SP_KEY_SHOW_GUIDE = "sp_key_show_guide";
    /**
     * Hosting activity, taken from the fragment at construction; most methods cast it to
     * ShortVideoActivity, and onCreate sets nothing up unless it is one.
     */
    private Activity mContext;
    private Fragment fragment;
    /**
     * True between onResume and onPause; a scroll that settles only starts the newly visible item
     * while this is set.
     */
    private boolean mIsResume;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private ViewGroup mRoot;
    private View mGuideView;
    private ImageView mGuideHand;
    private VideoBackController mVideoBackController;
    /**
     * Route parameters copied from the activity in onCreate; they feed the placeholder item,
     * performance tracking and every page request.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Offset returned by the last successful page; it stays 0 until the first page arrives, which
     * keeps the scroll listener from loading and lets the first callback replace the placeholder.
     */
    private long currentOffset = 0;
    private ShortVideoRepository repository;
    /**
     * Offsets with a request in flight or already answered; onFailed removes the current one so it
     * can be asked for again.
     */
    private Set<Long> requestedOffsets = new HashSet<>();
    private VideoListAdapter mVideoListAdapter;
    /**
     * Set when a placeholder built from params went into the empty adapter, so the first real page
     * updates that row instead of adding a duplicate.
     */
    private boolean preloadVideo;

    /**
     * The activity is read once here, so the fragment must already be attached when this runs.
     */
    public VideoController(Fragment fragment) {
        this.mContext = (Activity) fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public void onCreate() {
        // With any other host activity, mRoot, the adapter and the back controller stay null and
        // getView returns null.
        if (mContext instanceof ShortVideoActivity){
            params.putAll(((ShortVideoActivity) mContext).getParams_2());
            mVideoBackController = new VideoBackController(mContext);
            repository = new ShortVideoRepository();
            initView();
        }

    }

    public View getView() {
        return mRoot;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Inflates the layout without a parent and wires a vertical LinearLayoutManager with a
     * PagerSnapHelper, so each fling settles on a single item; data loading starts only once the
     * screen size is known.
     */
    private void initView() {
        mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.video_list_layout, null);
        mGuideView = mRoot.findViewById(R.id.guide_view);
        mGuideHand = (ImageView)mRoot.findViewById(R.id.guide_hand);
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recycleview);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Keeps only one detached item view cached beyond the visible ones.
        mRecyclerView.setItemViewCacheSize(1);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);

        mVideoListAdapter = new VideoListAdapter(this);
        mRecyclerView.setAdapter(mVideoListAdapter);

        // screen size not known yet: measure it from the window once laid out
        if (ViewUtils.getScreenWidth() == 0){
            // initData runs inside the same runnable, so it never runs before the screen width and
            // height are stored.
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    Rect mainRect = new Rect();
                    mContext.getWindow().getDecorView()
                            .getWindowVisibleDisplayFrame(mainRect);
                    ViewUtils.setScreenWidth(mainRect.width());
                    ViewUtils.setScreenHeight(mainRect.height());
                    initData();
                }
            });
        }else {
            initData();
        }

    }

    /**
     * Handles two jobs: starting the fully visible item when a scroll settles, and endless
     * loading. loading starts true and is cleared once the item count grows past previousTotal or
     * the current offset is no longer marked as requested.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Set by any real movement and consumed at the next idle state, so idle events without
        // movement do not restart the item.
        boolean mScrolled = false;

        // Item count at the last growth; a larger count means the requested page has arrived.
        int previousTotal = 0;
        private boolean loading = true;
        int visibleThreshold = 5;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (recyclerView == null) {
                return;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mScrolled && mIsResume) {
                    mScrolled = false;
                    // Returns -1 when no item is fully visible, and then nothing is started.
                    int firstItemPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstItemPos != -1) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(firstItemPos);
                        if (viewHolder instanceof ShortVideoViewHolder) {
                            ((ShortVideoViewHolder) viewHolder).onShow();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
                // Any movement hides the swipe guide at once, before its 3000 ms timeout.
                mGuideView.setVisibility(View.GONE);
            }

            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                } else if (currentOffset != 0 && !requestedOffsets.contains(currentOffset)) {
                    loading = false;
                }
            }

            // Example with visibleThreshold 5: 10 items, 1 attached child and first visible
            // position 4 give 9 <= 9, so the next page is requested while 5 items still lie past
            // the visible one.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // An offset of 0 means no page has arrived yet, so loading never starts from here.
                // A page that fails is unmarked, so a later scroll requests it again.
                if (!requestedOffsets.contains(currentOffset) && currentOffset!=0) {
                    loadMore();
                    // Set after the request, so the listener waits for the count to grow or the
                    // offset to change before asking again.
                    loading = true;
                }
            }

        }
    };

    /**
     * When the activity already holds the first page, it goes through the same callback right
     * away; otherwise a placeholder is added and the callback is handed to the activity for its
     * pending result.
     */
    private void initData() {
        if (((ShortVideoActivity) mContext).getFirstVideoList() != null){
            callback.onSuccess(((ShortVideoActivity) mContext).getFirstVideoList());
        }else {
            // The placeholder goes in first, so preloadVideo is already set whenever the callback
            // later runs.
            preloadVideo();
            ((ShortVideoActivity) mContext).setRealCallback(callback);
        }
    }

    /**
     * Builds one item from the params tbVideoId, feedId, width and height so the adapter has a
     * first row before any list arrives; nothing is added without tbVideoId or when the adapter
     * already has data.
     */
    private void preloadVideo(){
        try{
            if (!TextUtils.isEmpty(params.get("tbVideoId"))){
                VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
                videoDetailInfo.feedId = TextUtils.isEmpty(params.get("feedId"))? "": params.get("feedId");
                videoDetailInfo.videoId = params.get("tbVideoId");

                // A non-numeric width or height throws NumberFormatException before addData, so
                // the catch below leaves the adapter empty and preloadVideo false.
                videoDetailInfo.width = TextUtils.isEmpty(params.get("width"))? 0: Integer.parseInt(params.get("width"));
                videoDetailInfo.height = TextUtils.isEmpty(params.get("height"))? 0: Integer.parseInt(params.get("height"));

                videoDetailInfo.ctFrameUrl = "";

                List<VideoDetailInfo> videoDetailInfos = new ArrayList<>();
                videoDetailInfos.add(videoDetailInfo);

                if (mVideoListAdapter.getAllData() == null){
                    mVideoListAdapter.addData(videoDetailInfos);
                    preloadVideo = true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared by the activity's first fetch and every loadMore; it returns early once the activity
     * is finishing or destroyed.
     */
    private ShortVideoRepository.Callback<VideoRecommendResponseData> callback = new ShortVideoRepository.Callback<VideoRecommendResponseData>() {
        @Override
        public void onSuccess(final VideoRecommendResponseData data) {
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if (mContext.isFinishing() || mContext.isDestroyed()){
                    return;
                }
            }else{
                if (mContext.isFinishing()){
                    return;
                }
            }
            if (mContext instanceof ShortVideoActivity){
                // Time from the activity's creation to this first page is reported once per
                // activity, guarded by the activity's flag.
                if (!((ShortVideoActivity) mContext).firstDataLoadTimeReported){
                    long loadDataTime = System.currentTimeMillis() - ((ShortVideoActivity)mContext).getCreateTime();
                    Log.d("ShortVideoPerf","load data cost time "+loadDataTime);
                    PerformanceTrack.trackFirstDataLoadTime(loadDataTime, params);
                    ((ShortVideoActivity) mContext).firstDataLoadTimeReported = true;
                }
            }

            // the first item was preloaded from the params: refresh it and append the rest
            if (currentOffset == 0 && preloadVideo && data.list.size() >=1){
                // Example: a first page of 10 items with a placeholder updates row 0 with item 0
                // and appends items 1 to 9, leaving 10 rows rather than 11.
                VideoDetailInfo realFirstItem = data.list.get(0);

                mVideoListAdapter.updateFirstVHData(realFirstItem);

                List<VideoDetailInfo> newList = new ArrayList<>();
                for (int i = 0; i < data.list.size(); i++) {
                    if (i > 0){
                        newList.add(data.list.get(i));
                    }
                }

                mVideoListAdapter.addData(newList);


            }else{
                mVideoListAdapter.addData(data.list);
            }
            // Stored after the rows are added; a nonzero value lets the scroll listener load the
            // next page, while a returned offset of 0 leaves loading off.
            currentOffset = data.offset;
            // Runs after every successful page, but the preference flag limits the guide to one
            // showing.
            ifShouldShowGuide();
        }

        @Override
        public void onFailed() {
            // Unmarking the offset lets a later scroll request the same page again.
            requestedOffsets.remove(currentOffset);
        }
    };

    @Override
    public Context getContext() {
        return mContext;
    }


    /**
     * Reports the time from activity creation to the cover being hidden as the first-frame time,
     * once per activity.
     */
    @Override
    public void onHideCoverView() {
        if (mContext instanceof ShortVideoActivity){
            if (!((ShortVideoActivity) mContext).firstFramePlayTimeReported){
                long firstFrameTime = System.currentTimeMillis() - ((ShortVideoActivity)mContext).getCreateTime();
                Log.d("ShortVideoPerf","firstFrame cost time "+firstFrameTime);
                PerformanceTrack.trackFirstFramePlayTime(firstFrameTime);
                ((ShortVideoActivity) mContext).firstFramePlayTimeReported = true;
            }
        }
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
    @Override
    public void registerKeyBackEventListener(IBackKeyEvent iBackKeyEvent) {
        if (mVideoBackController != null) {
            mVideoBackController.registerKeyBackEventListener(iBackKeyEvent);
        }
    }
    @Override
    public void unregisterKeyBackEventListener(IBackKeyEvent iBackKeyEvent) {
        if (mVideoBackController != null) {
            mVideoBackController.unregisterKeyBackEventListener(iBackKeyEvent);
        }
    }
    @Override
    public void onResume() {
        mIsResume = true;
        TrackUtils.pageAppear(mContext);
    }

    @Override
    public void onPause() {
        mIsResume = false;
        TrackUtils.pageDisAppear(mContext);
    }

    @Override
    public void onGoodsClick(VideoDetailInfo videoDetailInfo) {

    }

    @Override
    public void onCommentClick(VideoDetailInfo videoDetailInfo) {

    }

    /**
     * Releases the back-key controller and clears the shared VideoListInfoManager's params and
     * current video.
     */
    @Override
    public void onDestroy() {
        if (mVideoBackController != null) {
            mVideoBackController.destroy();
            mVideoBackController = null;
        }

        VideoListInfoManager.getInstance().destroy();

    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The offset is marked before the request, so the scroll listener cannot issue a second
     * request for it while this one is pending.
     */
    private void loadMore() {
        requestedOffsets.add(currentOffset);
        this.repository.getVideoList(currentOffset, params, callback);

    }

    /**
     * The flag is written as soon as the guide appears, so it shows once even if the user leaves
     * before the 3000 ms hide runs.
     */
    private void ifShouldShowGuide() {
        if(!CommonPreferences.getInstance(mContext).getBoolean(SP_KEY_SHOW_GUIDE)){
            mGuideView.setVisibility(View.VISIBLE);
            startGuideAnimal(mGuideHand);
            CommonPreferences.getInstance(mContext).setBoolean(SP_KEY_SHOW_GUIDE, true);
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuideView.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }


    /**
     * Fades the view from opaque to transparent while moving it up by 10% of the parent's height;
     * each cycle lasts 1000 ms and restarts from the beginning, and a repeat count of 3 gives four
     * runs.
     */
    public void startGuideAnimal(View view){
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(3);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -0.1f);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.RESTART);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(1000);
        animationSet.setRepeatCount(3);
        animationSet.setRepeatMode(Animation.RESTART);
        view.startAnimation(animationSet);
    }

}
