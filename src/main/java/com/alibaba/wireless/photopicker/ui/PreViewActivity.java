/*
 * Shows a full-screen pager of image paths or URLs, optionally with a video on the first page, and
 * lets the user select images, commit them, or save them, depending on an integer preview mode
 * read from the launching intent. onCreate reads the extras in handleIntent and binds views in
 * initView. If the image list is null or empty it finishes; otherwise handleData seeds the
 * selection, builds ImagePagerAdapter and wires page-change callbacks. mPosition, mSelecthash and
 * mSelectedList are shared state: toggles change both collections, and page changes refresh the
 * indicator, the checkbox icon and video play or pause. Single saves run on a background pool, and
 * in mode 5 a local broadcast starts a batch download that onDestroy stops if it is still running.
 */
package com.alibaba.wireless.photopicker.ui;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.photopicker.photoview.PhotoView;
import com.alibaba.wireless.photopicker.photoview.PhotoViewAttacher;
import com.alibaba.wireless.photopicker.popup.IOSMenu;
import com.alibaba.wireless.photopicker.util.BatImgDownloadTask;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.photopicker.view.ODVideoView;
import com.alibaba.wireless.photopicker.view.PhotoPickerFooter;
import com.alibaba.wireless.photopicker.view.PhotoPreviewHeader;
import com.alibaba.wireless.photopicker.view.PhotoPreviewOfferInfoView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliDeviceUtils;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as its own click listener: onClick dispatches on the view id for the back, commit, select
 * and save controls. The footer receives the activity through initUIMode.
 */
public class PreViewActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in handleIntent. IMG_LIST carries the path list unless USE_MEM_URLS
     * is true; in that case USE_MEM_URLS_KEY looks the list up in PhotoPickStorageManager instead.
     */
    public static final String IMG_LIST = "imglist";
    public static final String SHOW_INDEX = "show_index";
    public static final String IMG_LIST_SIZE = "imglist_size";
    public static final String IMG_LIST_HAS_SELECT = "imglist_has_select";
    public static final String USE_MEM_URLS = "USE_MEM_URLS";
    public static final String USE_MEM_URLS_KEY = "USE_MEM_URLS_KEY";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_ID = "video_id";
    public static final String PREVIEW_OFFER_INFO = "offerInfo";
    public static final String XIEGANG = "/";
    /**
     * Duration in milliseconds shared by all header, footer and indicator show/hide animations.
     */
    private static final long ANI_TIME = 200;
    /**
     * Index of the page currently shown. It is clamped in handleIntent, updated by onPageSelected,
     * and read by every action on the "current" image.
     */
    private int mPosition;
    private ViewPager mImageViewPager;
    private RelativeLayout mHeaderlayout;
    private PhotoPickerFooter mPickerFooter;
    private TextView mPagerIndicatorView;
    private PhotoPreviewOfferInfoView mOfferInfoView;
    private PhotoPreviewOfferInfoModel mOfferInfoModel;
    private ImagePagerAdapter mImagePagerAdapter;
    /**
     * Toggled by taps in modes 0 and 1. It starts false, so the first tap runs the show animations
     * rather than the hide ones.
     */
    private boolean mIsDecShow;
    /**
     * Upper bound on selected items, overwritten from the "max_count" extra with the same default
     * of 9; handleCheckAction enforces it.
     */
    private int mMaxCount = 9;
    /**
     * Holds the same paths as mSelectedList for fast membership checks. Every add or remove
     * touches both collections, so they must be kept in step.
     */
    private HashSet<String> mSelecthash = new HashSet<String>();
    private Context mContext;
    private ArrayList<String> mAllDataList;
    private ArrayList<String> mSelectedList;
    /**
     * Integer mode from the "preview_mode" extra. It decides which views show, what commit, tap
     * and long press do, and whether the batch-download receiver is registered.
     */
    private int mPreviewMode;
    /**
     * Optional known image dimensions, read by the adapter with the same index as mAllDataList.
     */
    private ArrayList<TopicLocaL.TargetSize> mAllDataSize;
    private String mTAG;
    private BatImgDownloadTask mBatDownloadTask;
    /**
     * Destination folder for batch downloads started by mSelectImgReceiver; DownFile builds its
     * own path to the same folder for single saves.
     */
    private String mSavePath = Environment.getExternalStorageDirectory() + "/1688SaveImage/"; // 图片下载本地地址
    private ImageService imageService = ServiceManager.get(ImageService.class);// 图片服务
    private BatImgDownloadTask.DownloadListener mDownloadListener; // 图片批量下载监听器
    private IntentFilter mSelectImgFilter;
    private IOSMenu mDownloadMenu;
    private ImageView mBackView;
    private PhotoPreviewHeader mPhotoPreviewHeader;
    /**
     * Raw SHOW_INDEX before clamping. It decides whether the video autoplays when page 0 is
     * created and whether to pause it before destroying it.
     */
    private int mStartPosition;
    /**
     * True when a non-empty VIDEO_URL was passed. Index 0 of the list is then treated as the video
     * page, and indicator numbering skips it.
     */
    private boolean mShowVideo = false; // 是否展示视频
    private String mVideoUrl; // 视频播放url
    private String mVideoId; // 视频播放id
    private AliVideoView mVideoView; // 视频控件

    /**
     * Builds the shared listener lazily, only once. Every callback just logs in debug builds,
     * except onTaskFinish, which also shows a completion toast.
     */
    private void initDownloadListener(){
        if(mDownloadListener != null){
            return;
        }
        mDownloadListener = new BatImgDownloadTask.DownloadListener() {
            @Override
            public void onTaskStart() {
                if(Global.isDebug()){
                    Log.e("DWON", "onTaskStart");
                }
            }

            @Override
            public void onTaskFinish() {
                if(Global.isDebug()){
                    Log.e("DWON", "onTaskFinish");
                }
                ToastUtil.showToast("下载完成");
            }

            @Override
            public void onItemDownloadStart(String fileName) {
                if(Global.isDebug()){
                    Log.e("DWON", "onItemDownloadStart");
                }
            }

            @Override
            public void onItemDownloadSuccess(String filePath, String fileName) {
                if(Global.isDebug()){
                    Log.e("DWON", "onItemDownloadSuccess " + filePath + ", path " + fileName);
                }
            }

            @Override
            public void onItemDownloadFailed(String fileName, int reason) {
                if(Global.isDebug()){
                    Log.e("DWON", "onItemDownloadFailed " + reason + ", " + fileName);
                }
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        mContext = this;

        // handleIntent must run before initView because initView reads mPreviewMode. The emptiness
        // check comes after both so the views exist even when the activity closes at once.
        handleIntent();
        initView();
        // With no images the activity closes without handleData, so no adapter is set and no
        // receiver is registered.
        if (mAllDataList == null || mAllDataList.size() == 0) {
            finish();
            return;
        }
        handleData();
    }

    private void handleIntent() {
        boolean useMemUrls = getIntent().getBooleanExtra(USE_MEM_URLS, false);
        if (useMemUrls) {
            String key = getIntent().getStringExtra(USE_MEM_URLS_KEY);
            // Unchecked cast of whatever the storage manager holds under the key; if that is null,
            // onCreate finishes the activity.
            mAllDataList = (ArrayList<String>) PhotoPickStorageManager.getInstance().getData(key);
        } else {
            mAllDataList = getIntent().getStringArrayListExtra(IMG_LIST);
        }
        mPosition = getIntent().getIntExtra(SHOW_INDEX, 0);
        mStartPosition = mPosition;
        // Clamps an out-of-range start index to the last page, e.g. SHOW_INDEX 7 with 5 images
        // gives 4. Index 0 skips the check, and mStartPosition keeps the unclamped value.
        if (mPosition != 0 && mAllDataList != null) {
            if (mPosition >= mAllDataList.size()) {
                mPosition = mAllDataList.size() - 1;
            }
        }
        mMaxCount = getIntent().getIntExtra("max_count", 9);
        mAllDataSize = getIntent().getParcelableArrayListExtra(IMG_LIST_SIZE);
        mSelectedList = getIntent().getStringArrayListExtra(IMG_LIST_HAS_SELECT);
        mPreviewMode = getIntent().getIntExtra("preview_mode", 0);
        mTAG = getIntent().getStringExtra("ut_tag");
        mOfferInfoModel = (PhotoPreviewOfferInfoModel) getIntent().getSerializableExtra(PREVIEW_OFFER_INFO);
        mVideoUrl = getIntent().getStringExtra(VIDEO_URL);
        mVideoId = getIntent().getStringExtra(VIDEO_ID);
        // An empty or missing URL disables every video branch in the pager, the header and the
        // indicator.
        mShowVideo = !TextUtils.isEmpty(mVideoUrl);
    }

    @Override
    public String getSimpleActivityName() {
        if (!TextUtils.isEmpty(mTAG)) {
            if (mTAG.toLowerCase().endsWith("activity")) {
                mTAG = mTAG.substring(0, mTAG.length() - "activity".length());
            }
            return mTAG;
        } else {
            return super.getSimpleActivityName();
        }

    }

    private void initView() {
        mBackView = (ImageView) findViewById(R.id.btn_back);
        mBackView.setOnClickListener(this);
        mImageViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerIndicatorView = (TextView) findViewById(R.id.pager_selected);
        mHeaderlayout = (RelativeLayout) findViewById(R.id.preview_header);
        mPickerFooter = (PhotoPickerFooter) findViewById(R.id.picker_footer);
        // The footer configures itself for the mode and receives this activity as its click
        // listener. Modes 2 and 5 then hide the page counter text.
        mPickerFooter.initUIMode(this, true, mPreviewMode);
        if (mPreviewMode == 2 || mPreviewMode == 5) {
            mPagerIndicatorView.setVisibility(View.GONE);
        }
        mOfferInfoView = (PhotoPreviewOfferInfoView) findViewById(R.id.offer_info);
        mPhotoPreviewHeader = (PhotoPreviewHeader) findViewById(R.id.photo_preview_header);
        // Header tabs mirror the pager. Tab 0 jumps to the video page and resumes playback; any
        // other tab jumps to page 1 when one exists and pauses the video.
        mPhotoPreviewHeader.setOnClickHeaderListener(new PhotoPreviewHeader.OnClickHeaderListener() {
            @Override
            public void onClickHeader(int position) {
                if(position == 0){
                    mImageViewPager.setCurrentItem(0);
                    if (mVideoView != null && !mVideoView.isPlaying()) {
                        mVideoView.play();
                    }
                }else {
                    if (mAllDataList.size() > 1) {
                        mImageViewPager.setCurrentItem(1);
                    }
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                }
            }
        });
    }

    private void handleData() {
        showOfferInfo();
        // The receiver is registered only in mode 5. A non-null mSelectImgFilter is what tells
        // onDestroy to unregister it.
        if(mPreviewMode == 5){
            mSelectImgFilter = new IntentFilter();
            mSelectImgFilter.addAction("ACTION_ADD_ARRAY");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mSelectImgReceiver, mSelectImgFilter);
        }
        // Without a preselected list every image starts selected, e.g. 3 images gives a set and a
        // list of size 3. Otherwise only the passed list seeds the set.
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<String>();
            if (mAllDataList != null) {
                for (int i = 0; i < mAllDataList.size(); i++) {
                    mSelecthash.add(mAllDataList.get(i));
                    mSelectedList.add(mAllDataList.get(i));
                }
            }
        } else {
            for (int i = 0; i < mSelectedList.size(); i++) {
                mSelecthash.add(mSelectedList.get(i));
            }
        }
        changeCommitText();
        // The adapter must be set before setCurrentItem. Because the page listener is added
        // afterwards, onPageSelected does not fire for the start page, so the indicator and title
        // are updated by hand here.
        mImagePagerAdapter = new ImagePagerAdapter(mAllDataList);
        mImageViewPager.setAdapter(mImagePagerAdapter);
        mImageViewPager.setCurrentItem(mPosition);
        updatePagerIndicator();
        updateTitle(mPosition);
        mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                updatePagerIndicator();
                refreshImage(mPosition); // 刷新图片是否选中
                updateTitle(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the checkbox icon for the start page, which the listener also never reports.
        refreshImage(mPosition);

    }

    /**
     * Broadcasts the current selection, flagged as picker mode only for mode 0, then closes the
     * picker activity and this one.
     */
    private void sendPickedPhoto() {
        boolean isPickerMode = mPreviewMode == 0;
        PhotoPickBroadcastManager.sendPickedPhotoListBroadcast(mContext, mSelectedList, isPickerMode);
        PhotoPickActivity.finishSelf(mContext);
        finish();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_commit) {
            // Modes 0 and 1 commit the selection. When nothing is selected, the current image is
            // selected first, subject to the max count.
            if (mPreviewMode == 0 || mPreviewMode == 1) {
                // 如果没有选择就自动选择当前图片
                if (mSelectedList.size() == 0) {
                    handleCheckAction();
                    // Sending waits 300 ms after the automatic selection. If the cap refused it,
                    // the list sent may still be empty.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendPickedPhoto();
                        }
                    }, 300);
                } else {
                    sendPickedPhoto();
                }

            } else if (mPreviewMode == 4) {
                // 发送action广播
                PhotoPickBroadcastManager.sendActionPositionBroadcast(mContext, mPosition);
                // Mode 4 commits only the current index through a position broadcast and closes
                // both screens; other modes ignore the commit button.
                PhotoPickActivity.finishSelf(mContext);
                finish();
            }
        } else if (v.getId() == R.id.btn_select
                || v.getId() == R.id.select_layout_preview) {
            handleCheckAction();
        } else if (v.getId() == R.id.btn_save_preview) {
            UTLog.pageButtonClick("save");
            // Mode 2 saves the current image straight away, while mode 5 opens the save menu,
            // which also offers batch download. Other modes do nothing.
            if (mPreviewMode == 2) {
                saveBitMapBeforePermission(mAllDataList.get(mPosition));
            }else if(mPreviewMode == 5){
                showDownloadMenu(v);
            }

        }
    }

    /**
     * Requests write access to external storage and downloads only once it is granted. On denial
     * it shows a toast when the platform still allows asking again; otherwise it sends the user to
     * the app settings screen.
     */
    private void saveBitMapBeforePermission(final String url) {
        final String[] saveImg = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), saveImg)
                .setDescStr("为了使用图片保存服务，需要获得存储权限").setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmapToSystemPhoto(url);
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                if (PermissionHelper.shouldShowRequestPermissionRationale((Activity) mContext, saveImg)) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("缺少必要权限");
                        }
                    });

                } else {
                    PermissionHelper.requestPermissionViaSettingScreen((Activity) mContext, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                }
            }
        }).execute();
    }

    /**
     * 显示下载列表
     */
    private void showDownloadMenu(View v){
        // The menu is built on first use and then reused, so the mode check for the batch item
        // happens only once. The save item reads mPosition at click time, so it always saves the
        // page showing at that moment.
        if(mDownloadMenu == null){
            mDownloadMenu = new IOSMenu(mContext);
            List<MenuInfo> menuInfos = new ArrayList<MenuInfo>();
            menuInfos.add(new MenuInfo(2000,
                    -1, "保存照片到相册",
                    new MenuInfo.MenuClickListener() {
                        @Override
                        public void OnClickListener(int isCheck) {
                            saveBitMapBeforePermission(mAllDataList.get(mPosition));
                        }
                    }));
            if (mPreviewMode == 5) {
                menuInfos.add(new MenuInfo(2001, -1, "批量下载图片", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int isCheck) {
                        if(mAllDataList != null && mAllDataList.size() != 0){
                            UTLog.pageButtonClick("listimg");
                            // Batch download opens the picker over the whole list. The picked URLs
                            // come back through the "ACTION_ADD_ARRAY" broadcast handled by
                            // mSelectImgReceiver.
                            PhotoNav.goPhotoPickActivity(mContext, mAllDataList, 0, 12, mTAG);
                        }
                    }
                }));
            }
            mDownloadMenu.setMenus(menuInfos);
        }
        mDownloadMenu.showAsUpward(v);
    }
    /**
     * Shows the offer panel only when the intent carried an offer model; updatePagerIndicator may
     * later override this visibility per page.
     */
    private void showOfferInfo() {
        if (mOfferInfoModel != null) {
            mOfferInfoView.setVisibility(View.VISIBLE);
            mOfferInfoView.setData(mOfferInfoModel);
        } else {
            mOfferInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * With a video, page 0 hides the footer and shows the offer panel. Other pages count images
     * only, e.g. 5 entries (video plus 4), page 2 gives "2 / 4". Without a video the count is
     * 1-based, e.g. page 0 of 5 gives "1 / 5".
     */
    private void updatePagerIndicator() {
        if (mShowVideo) {
            if (mPosition == 0) {
                mPickerFooter.setVisibility(View.GONE);
                mOfferInfoView.setVisibility(View.VISIBLE);
            } else {
                mPickerFooter.setVisibility(View.VISIBLE);
                mOfferInfoView.setVisibility(View.GONE);
                int size = (mAllDataList == null ? 0 : mAllDataList.size());
                // Pre-decrement removes the video entry from the total before it is concatenated.
                String indicator = mPosition + " / " + (--size);
                mPagerIndicatorView.setText(indicator);
                mPickerFooter.updateIndicator(indicator);
            }
        } else {
            mPickerFooter.setVisibility(View.VISIBLE);
            mOfferInfoView.setVisibility(View.GONE);
            int size = (mAllDataList == null ? 0 : mAllDataList.size());
            String indicator = (mPosition + 1) + " / " + size;
            mPagerIndicatorView.setText(indicator);
            mPickerFooter.updateIndicator(indicator);
        }
    }

    /**
     * Hides the header entirely when there is no video. Otherwise it highlights tab 0 for the
     * video page and tab 1 for any image page, playing or pausing the video to match.
     */
    private void updateTitle(int position) {
        if (!mShowVideo) {
            mPhotoPreviewHeader.setVisibility(View.GONE);
            return;
        }
        mPhotoPreviewHeader.setSelect(position == 0 ? 0 : 1);
        if (position == 0) {
            if (mVideoView != null && !mVideoView.isPlaying()) {
                mVideoView.play();
            }
        } else {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }

    /**
     * Toggles selection of the current image. Removal always succeeds and broadcasts the removed
     * path. Adding is refused when it would exceed mMaxCount, e.g. 9 of 9 selected shows the max
     * dialog and changes nothing. Otherwise it adds the path and broadcasts it. The icon and
     * commit text are refreshed in both cases.
     */
    private void handleCheckAction() {
        String itemPath = mAllDataList.get(mPosition);
        if (mSelecthash.contains(itemPath)) {
            mSelecthash.remove(itemPath);
            // List.remove(Object) drops only the first equal entry, matching the set's single
            // copy.
            mSelectedList.remove(mAllDataList.get(mPosition));
            PhotoPickBroadcastManager.sendPhotoMidunSelectBroadcast(mContext,itemPath); // 发送被删除的图片
        } else {
            if (mSelecthash.size() + 1 > mMaxCount) {
                PhotoNav.showMaxDialog(this, mMaxCount);
            } else {
                mSelecthash.add(itemPath);
                mSelectedList.add(mAllDataList.get(mPosition));
                PhotoPickBroadcastManager.sendPhotoMidSelectBroadcast(mContext,itemPath); // 发送被添加的图片
            }
        }
        refreshImage(mPosition);
        changeCommitText();
    }

    /**
     * Picks the checked or unchecked drawable from set membership of the path at that index.
     */
    private void refreshImage(int position) {
        if (mSelecthash.contains(mAllDataList.get(position)))
            mPickerFooter.getCheckBox().setImageDrawable(getResources().getDrawable(R.drawable.wave_check2));

        else {
            mPickerFooter.getCheckBox().setImageDrawable(getResources().getDrawable(R.drawable.wave_check3));
        }
    }

    /**
     * Mode 1 uses a fixed confirm label; every other mode uses the send string resource.
     */
    private String getCommitWords() {
        if (mPreviewMode == 1) {
            return "确认 ";
        } else {
            return getString(R.string.send);
        }
    }

    /**
     * Only modes 0 and 1 show a count, e.g. 2 selected of 6 images gives the label followed by
     * "2/6". With nothing selected only the label shows.
     */
    private void changeCommitText() {
        if (mPreviewMode != 0 && mPreviewMode != 1) {
            return;
        }
        if (mSelecthash.size() > 0) {
            mPickerFooter.updateCommitInfo(getCommitWords() + mSelecthash.size() + "/" + mAllDataList.size());
        } else {
            mPickerFooter.updateCommitInfo(getCommitWords());
        }
    }

    /**
     * Logs the save click, then moves the network and file work off the main thread; every toast
     * from that work is posted back through Handler_.
     */
    private void saveBitmapToSystemPhoto(
            final String url) {
        UTLog.pageButtonClick("saveimg");

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DownFile(url);
            }
        });
    }

    /**
     * Downloads the URL into a millisecond-timestamped JPEG in the external save folder. It
     * quietly stops if the folder cannot be created. An empty URL shows the failure toast.
     */
    private void DownFile(String url) {
        if (TextUtils.isEmpty(url)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
            return;
        }
        File path = new File(Environment.getExternalStorageDirectory(), "1688SaveImage");
        if (!path.exists()) {
            path.mkdirs();
        }
        if (!path.exists()) {
            return;
        }
        String tempName = System.currentTimeMillis() + ".jpg";
        File file = new File(path, tempName);
        URL myFileUrl = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            // Streams the response with 10-second connect and read timeouts and a 10 KB buffer.
            // Any exception is only printed, so the file may be partial or absent when the check
            // below runs.
            myFileUrl = new URL(url);
            URLConnection conn = myFileUrl.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.connect();
            bis = new BufferedInputStream(conn.getInputStream());
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10 * 1024];
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            boolean isSuccess = false;
            // Success is judged by whether the saved file's bounds can be decoded. A readable
            // image triggers a media scan so galleries list it, then a saved toast; otherwise
            // nothing is shown.
            BitmapFactory.Options bitmapDims = FileUtil.getBitmapDims(file.getAbsolutePath());
            if (bitmapDims != null) {
                isSuccess = true;
            }
            if (isSuccess) {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.getAbsolutePath())));
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.hase_save);
                    }
                });
            }
        } catch (Exception e) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void headerViewHide() {
        // Slides the header up by its own height so it sits fully above the screen; headerViewShow
        // returns Y to 0.
        ObjectAnimator oa = ObjectAnimator.ofFloat(
                mHeaderlayout, "Y", (-1) * mHeaderlayout.getHeight());
        oa.setDuration(ANI_TIME);
        oa.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void headerViewShow() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(
                mHeaderlayout, "Y", 0.0f);
        oa.setDuration(ANI_TIME);
        oa.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void footerViewShow() {
        // Footer and counter hide and show by fading alpha rather than changing visibility, so
        // they keep their layout space.
        ObjectAnimator oa = ObjectAnimator.ofFloat(
                mPickerFooter, "Alpha", 1f);
        oa.setDuration(ANI_TIME);
        oa.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void footerViewHide() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(
                mPickerFooter, "Alpha", 0f);
        oa.setDuration(ANI_TIME);
        oa.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void pagerIndicatorViewShow() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(
                mPagerIndicatorView, "Alpha", 1f);
        oa.setDuration(ANI_TIME);
        oa.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void pagerIndicatorViewHide() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(
                mPagerIndicatorView, "Alpha", 0f);
        oa.setDuration(ANI_TIME);
        oa.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears stored data under this class's name as the key.
        PhotoPickStorageManager.getInstance().clearData(PreViewActivity.class.getName());
        // Unregisters only when handleData registered the receiver in mode 5, and stops a batch
        // download still running in the background.
        if (mSelectImgFilter != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectImgReceiver);
        }
        if (mBatDownloadTask != null && !mBatDownloadTask.isFinished()) {
            mBatDownloadTask.stop();  // 如果后台运行,关闭它
        }
        if (mVideoView != null) {
            // The video is paused before release only when the screen did not start on page 0, and
            // mVideoView is then nulled.
            if (mStartPosition != 0) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
            }
            mVideoView.destroy();
            mVideoView = null;
        }
    }

    /**
     * Creates one page per list entry, inflating each fresh. POSITION_NONE makes
     * notifyDataSetChanged rebuild every page, and saveState returns null, so no page state
     * survives recreation.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * Builds the page: works out a display size, loads the image, overlays the video on page 0
         * when present, and attaches the tap and long-press handlers.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            final ViewGroup imageLayout = (ViewGroup) inflater.inflate(R.layout.item_pager_image, view, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

            String imagePath = images.get(position);
            TopicLocaL.TargetSize targetSize = null;
            // Bounds passed to calculateTargetSize: maxWidht is half the screen height and
            // maxHeight is half the screen width, given in that argument order.
            int maxWidht = DisplayUtil.getScreenHeight() / 2;
            int maxHeight = DisplayUtil.getScreenWidth() / 2;
            // Known dimensions from the intent take priority and are read at the same index as the
            // image list.
            if (mAllDataSize != null && mAllDataSize.get(position) != null) {
                TopicLocaL.TargetSize realSize = mAllDataSize.get(position);
                targetSize = TopicLocaL.calculateTargetSize(maxHeight, maxWidht, realSize.mTargetw,
                        realSize.mTargeth);
            } else {
                // For local paths, inJustDecodeBounds reads only the dimensions without allocating
                // pixels, and inScaled keeps them unscaled.
                if (!TextUtils.isEmpty(imagePath)
                        && !imagePath.contains("http://") && !imagePath.contains("https://")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inScaled = false;
                    BitmapFactory.decodeFile(images.get(position), options);
                    targetSize = TopicLocaL.calculateTargetSize(maxHeight,
                            maxWidht, options.outWidth, options.outHeight);
                }
            }
            // Fallback is a square half the screen width wide when no size could be determined,
            // e.g. for a remote URL without size info.
            int width = DisplayUtil.getScreenWidth() / 2;
            int height = DisplayUtil.getScreenWidth() / 2;
            if (targetSize != null) {
                width = targetSize.mTargetw;
                height = targetSize.mTargeth;
            }

            if (!TextUtils.isEmpty(imagePath)) {
                // Existing local files go through LocalPhotoLoader at the computed size; anything
                // else, including URLs, goes to ImageService.
                if (isFileExist(imagePath)) {
                    try {
                        Request request = new Request.Builder(images.get(position), R.drawable.wave_default_error).
                                setBitmapType(Request.ORIGINAL)
                                .resize(width, height).build();
                        LocalPhotoLoader.getInstance().intoView(imageView, request);
                    } catch (Exception e) {
                        // Load errors are rethrown only in debug builds; release builds leave the
                        // error drawable in place.
                        if (Global.isDebug()) {
                            throw e;
                        }
                    }

                } else {
                    ServiceManager.get(ImageService.class)
                            .bindImage(imageView, images.get(position), R.drawable.wave_default_error, 0, 0);
                }
            }

            // The video is a centered square, screen width on each side, brought in front of the
            // image. It autoplays only when the activity opened on page 0.
            if (position == 0 && mShowVideo) {
                mVideoView = genAliVideoView();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                TaoLiveVideoView taoLiveVideoView = (TaoLiveVideoView) mVideoView.getView();
                imageLayout.addView(taoLiveVideoView, params);
                taoLiveVideoView.bringToFront();

                if (mStartPosition == position) {
                    mVideoView.play();
                }
            }

            // Inserting at index 0 places the new page beneath existing children of the pager.
            view.addView(imageLayout, 0);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {

                    // Modes 0 and 1 toggle the header, footer and counter. Modes 2, 3 and 4 close
                    // the preview on tap, and mode 5 ignores taps.
                    if (mPreviewMode == 0
                            || mPreviewMode == 1) {
                        if (mIsDecShow) {
                            headerViewHide();
                            footerViewHide();
                            pagerIndicatorViewHide();
                            mIsDecShow = false;
                        } else {
                            headerViewShow();
                            footerViewShow();
                            pagerIndicatorViewShow();
                            mIsDecShow = true;
                        }
                    } else if (mPreviewMode == 2
                            || mPreviewMode == 3
                            || mPreviewMode == 4) {
                        finish();
                    }

                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean handleEvent = false;
                    // Long press opens the save menu and consumes the event only in modes 2 and 5;
                    // otherwise it returns false so the event passes on.
                    if(mPreviewMode == 2
                            || mPreviewMode == 5) {
                        handleEvent = true;
                        UTLog.pageButtonClick("lpress");
                        showDownloadMenu(v);
                    }
                    return handleEvent;
                }
            });
            return imageLayout;
        }

        // 视频播放
        private AliVideoView genAliVideoView() {
            // Page 0 can be instantiated again after being scrolled out, so any earlier player is
            // destroyed before the new one replaces mVideoView.
            if (mVideoView != null) {
                mVideoView.destroy();
            }
            HashMap map = new HashMap();
            map.put("od_full_screen", "1");

            AliVideoView aliVideoView = new ODVideoView(PreViewActivity.this, mVideoUrl, false, true, mVideoId, map) {
                @Override
                protected String makeToken() {
                    // Appends "pre" to the parent's token only when AliDeviceUtils.isMateX reports
                    // true.
                    boolean needSuffix = false;
                    if (AliDeviceUtils.isMateX(mContext)) {
                        needSuffix = true;
                    }
                    String token = super.makeToken();
                    return token + (needSuffix ? "pre" : "");
                }
            };
            // Only onError reacts, with a toast; the other status callbacks are intentionally
            // empty.
            aliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                @Override
                public void onFirstFrameRendered() {

                }

                @Override
                public void onTimeUpdate(long position) {

                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStalled() {

                }

                @Override
                public void onBufferEnd() {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(long errorCode) {
                    ToastUtil.showToast("该视频不能播放");
                }

            });
            aliVideoView.setMuted(false);
            return aliVideoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout itself as the page key, so equality is
            // enough.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }


    /**
     * True only for a non-empty path naming an existing file. URLs fail this check, which routes
     * them to ImageService.
     */
    private boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            boolean isExistFile = false;
            File file = new File(path);
            if (file.exists()) {
                isExistFile = true;
            }
            return isExistFile;
        }
    }

    /**
     * Used only in mode 5. It ignores intents without extras or with an empty URL list, and
     * refuses while a previous batch is still running. Otherwise it starts a new task that saves
     * into mSavePath, attaching the shared listener, which is created on first use.
     */
    private BroadcastReceiver mSelectImgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || intent.getExtras() == null){
                return;
            }
            ArrayList<String> result = intent.getStringArrayListExtra("KEY_PICKED_URL_ARRAY");
            if(result == null || result.size() == 0){
                return;
            }
            if(mBatDownloadTask != null && !mBatDownloadTask.isFinished()){
                ToastUtil.showToast("正在下载中，请稍候...");
                return;
            }
            // 开始下载
            mBatDownloadTask = new BatImgDownloadTask(mContext,result,mSavePath);
            if(mDownloadListener == null){
                initDownloadListener();
            }
            mBatDownloadTask.setDownloadListener(mDownloadListener);
            AliThreadPool.runNow(mBatDownloadTask);
            ToastUtil.showToast("开始下载");

        }
    };

}
