/*
 * Shows a grid of photos for the user to pick from, either from the device media store grouped by
 * folder or from a list of URLs passed in the launching intent. onCreate reads the intent, builds
 * the header, footer and grid, and registers receivers. Once storage permission is granted, it
 * loads images on a background thread and publishes them to the adapter on the UI thread.
 * Selection changes reach changeCommit through adapter callbacks and selection broadcasts, and
 * changeCommit refreshes the footer. Committing, previewing, downloading or capturing a photo
 * hands results on through PhotoPickBroadcastManager, a local broadcast or a started activity. The
 * shared state is mAllImages (everything loaded), mCurrentImages (what the grid shows) and
 * mResultFolder (folders, with an all-photos entry at index 0 once loaded).
 */
package com.alibaba.wireless.photopicker.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.common.CommonAssembleActivity;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.LayoutException;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.model.Folder;
import com.alibaba.wireless.photopicker.model.Image;
import com.alibaba.wireless.photopicker.util.BatImgDownloadTask;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.photopicker.util.TimeUtils;
import com.alibaba.wireless.photopicker.view.BackgroudStrView;
import com.alibaba.wireless.photopicker.view.ImageGridAdapter;
import com.alibaba.wireless.photopicker.view.PhotoItemDecoration;
import com.alibaba.wireless.photopicker.view.PhotoPickerFooter;
import com.alibaba.wireless.photopicker.view.PhotoPickerHeader;
import com.alibaba.wireless.photopicker.view.PopListView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * All user and permission events land in this activity: clicks on the header, footer and pop area,
 * the adapter's indicator and item callbacks, and EasyPermissions results.
 */
public class PhotoPickActivity extends CommonAssembleActivity implements View.OnClickListener, ImageGridAdapter.IndicatorClick, ImageGridAdapter.OnRecyclerItemClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Path value for the camera tile; onItemClick and selectImageFromGrid compare Image.mPath
     * against it to tell the tile from real photos.
     */
    public static final String CAMERA_ITEM="CAMERA_ITEM";
    public static final String FULL_ITEM="FULL_ITEM";
    /**
     * Request code that ties the capture intent to its result in onActivityResult.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 20001;
    /**
     * Grid column count; full items span all of these columns, and the count is also passed to
     * PhotoItemDecoration.
     */
    public static final int COL_COUNT=4;

    /**
     * Every loaded image, with the camera tile at index 0 unless noCamera is set; in URL mode it
     * is the same list object as mCurrentImages.
     */
    protected List<Image> mAllImages;
    /**
     * Folders found while loading. After a successful load, index 0 is an all-photos entry whose
     * cover is taken from the first real folder.
     */
    private ArrayList<Folder> mResultFolder = new ArrayList<>();
    /**
     * The list the grid is showing, either all images or one folder's images; the folder pop list
     * swaps it.
     */
    protected List<Image> mCurrentImages;
    protected PhotoPickerHeader mPickerHeader;
    protected PhotoPickerFooter mPickerFooter;
    /**
     * True for media-store mode; handleIntent clears it when URLs are supplied, and the folder pop
     * views are then never created.
     */
    private boolean mLocalMode=true;
    private RecyclerView mGridView;
    protected ImageGridAdapter mImageAdapter;
    /**
     * File the camera writes into; it is created before the capture intent and kept across
     * recreation through the saved state.
     */
    private File mCameraFile;
    private Context mContext;
    private BackgroudStrView mPopBackgroundView;
    private PhotoPopListView mPoplistview;
    private FrameLayout mPopLayout;
    private int mMaxCount=9;//最多可以选择的图片数量
    private boolean noCamera;
    private TextView mTimeLineText;
    private TextView mNoDataText;
    private View mLine;
    private String mTAG;

    public static final String FINISH = "finish_self_activity";
    private PhoteChooseFinishReceiver mPhoteChooseFinishReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Request codes passed to EasyPermissions and matched in onPermissionsGranted: the camera code
     * resumes a capture, the storage code starts loading.
     */
    private static final int PERMISSION_PHOTO = 3;
    private static final int PERMISSION_SDCARD = 4;

    /**
     * 展现方式
     */
    private int mPickMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Two timers start here: onCreateInitTime ends in onResume, and totalTime ends after the
        // first successful render in loadLocalImage.
        AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "totalTime");
        AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onCreateInitTime");
        super.onCreate(savedInstanceState);
        mContext = this;
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_photopick, null);
        contentView = createCommonContentView(contentView);
        setContentView(contentView);
        // Order matters. handleIntent sets mLocalMode and mPickMode, which initView and
        // initLinstner read, and initLinstner creates the LocalBroadcastManager that
        // registerBroadcast uses.
        handleIntent();
        initView();
        initLinstner();
        registerBroadcast();
        // Loading waits for the storage permission. On grant, load runs. On denial, the activity
        // finishes with a toast when a rationale can still be shown, or sends the user to the
        // settings screen.
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setDescStr("为了使用图片保存服务，需要获得存储权限")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionHelper.shouldShowRequestPermissionRationale((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("缺少必要权限");
                                    finish();
                                }
                            });
                        } else {
                            PermissionHelper.requestPermissionViaSettingScreen((Activity) mContext, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                        }
                    }
                })
                .execute();
    }

    /**
     * Second gate before loading. In local mode it checks storage permission again through
     * EasyPermissions, whose grant callback with PERMISSION_SDCARD also calls loadLocalImage. In
     * URL mode it just shows the URL images.
     */
    private void load(){
        if (mLocalMode){
            if(EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                loadLocalImage();
            }else{
                EasyPermissions.requestPermissions(this, "为了提供图片选择服务，需要您提供存储权限。", PERMISSION_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }else{
            mImageAdapter.setData(mAllImages);
        }
    }

    /**
     * 解析入参
     */
    protected void handleIntent() {
        // Extras read: no_camera hides the camera tile, pick_mode defaults to 1 and max_count
        // defaults to 9.
        noCamera=getIntent().getBooleanExtra("no_camera",false);
        mPickMode = getIntent().getIntExtra("pick_mode", 1);
        mMaxCount = getIntent().getIntExtra("max_count",9);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("key_image_urls");
        // A non-empty URL list switches to URL mode; each URL becomes an Image named url, and both
        // lists share one object. An absent or empty list keeps local mode.
        if (urls != null && urls.size() > 0) {
            mLocalMode = false;
            mCurrentImages = new ArrayList<Image>();
            for (String url : urls) {
                Image image = new Image(url, "url", System.currentTimeMillis());
                mCurrentImages.add(image);
            }
            mAllImages = mCurrentImages;
        }
        mTAG=getIntent().getStringExtra("ut_tag");
    }

    @Override
    public String getSimpleActivityName(){
        // Strips a trailing activity suffix case-insensitively: for example, ut_tag
        // GalleryActivity gives Gallery, with 8 characters removed. The field is rewritten in
        // place, so later reads of mTAG see the stripped value.
        if (!TextUtils.isEmpty(mTAG)){
            if (mTAG.toLowerCase().endsWith("activity")){
                mTAG=mTAG.substring(0,mTAG.length()-8);
            }
            return mTAG;
        }
        return super.getSimpleActivityName();
    }

    /**
     * 实例化控件
     */
    private void initView() {
        mLine = findViewById(R.id.linedown);
        mNoDataText = (TextView) findViewById(R.id.nodata_notice);
        mPickerHeader = (PhotoPickerHeader) findViewById(R.id.picker_header);
        // The header's UI mode flag is true only for pick modes 1 and 2.
        mPickerHeader.initUIMode(this, (mPickMode == 1 || mPickMode == 2));
        mPickerHeader.showCategoryDrawableFold(false);

        mPickerFooter = (PhotoPickerFooter) findViewById(R.id.picker_footer);
        // Mode 2 picks a single photo straight from the indicator, so the footer and its divider
        // line are hidden.
        if (mPickMode == 2){
            mPickerFooter.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        mPickerFooter.initUIMode(this, false, -1, mPickMode);
        mPickerFooter.enablePreview(false);
        mPickerFooter.updateCommitInfo(getCommitWords());

        mGridView = (RecyclerView) findViewById(R.id.grid);

        // Items the adapter marks as full take the whole row of 4 columns, and every other item
        // takes one cell. The null check covers layout calls made before the adapter is created
        // below.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,COL_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mImageAdapter!=null && mImageAdapter.getItem(position).isFullItem()){
                    return COL_COUNT;
                }
                return 1;
            }
        });
        mGridView.setLayoutManager(layoutManager);

        // Built through an overridable factory so a subclass can supply its own adapter; the
        // factory receives the max count and the layout manager.
        mImageAdapter = getImageAdapter(mMaxCount, layoutManager);
        mGridView.addItemDecoration(new PhotoItemDecoration(Tools.dip2px(4.0F),PhotoPickActivity.COL_COUNT));
        mGridView.setAdapter(mImageAdapter);



        // The pop area, its dimming background, the timeline label and the pop list are set up
        // only here, so these fields stay null in URL mode.
        if (mLocalMode) {
            mPopLayout = (FrameLayout) findViewById(R.id.popaera);
            mPopLayout.setVisibility(View.VISIBLE);
            mPopBackgroundView = (BackgroudStrView) findViewById(R.id.animatorlayout);
            mTimeLineText = (TextView) findViewById(R.id.timeline_area);
            mPoplistview = new PhotoPopListView(mContext);
        }
    }

    protected ImageGridAdapter getImageAdapter(int maxCount, GridLayoutManager layoutManager){
        return new ImageGridAdapter(this, maxCount,layoutManager);
    }


    /**
     * 初始化注册事件
     */
    private void initLinstner() {
        // Header and footer forward their button clicks to onClick, which routes by view id.
        mPickerHeader.setOnClickListener(this);
        mPickerFooter.setOnClickListener(this);
        mImageAdapter.setIndicatorClick(this);
        mImageAdapter.setItemClickListener(this);
        mLocalBroadcastManager=LocalBroadcastManager.getInstance(this);
        // The pop area starts unclickable so taps pass through until the list is shown; the layout
        // listener measures its height once for the pop list.
        if (mLocalMode) {
            mPopLayout.setOnClickListener(this);
            mPopLayout.setClickable(false);
            mPopLayout.getViewTreeObserver().addOnGlobalLayoutListener(popLayoutListener);
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Local broadcasts add or remove selections through mDataChangeReceiver. The FINISH action
        // uses a normal receiver so finishSelf can close this screen from elsewhere. Both are
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MID_ADD"); //注册加图广播
        intentFilter.addAction("ACTION_MID_REMOVE"); //注册去图广播
        mLocalBroadcastManager.registerReceiver(mDataChangeReceiver, intentFilter);

        mPhoteChooseFinishReceiver = new PhoteChooseFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH);
        registerReceiver(mPhoteChooseFinishReceiver, filter);
    }

    /**
     * With at least one pick, this enables preview and shows picked/total, where total excludes
     * the camera tile and full items. Example: 21 loaded items including the camera tile, 2 full
     * items and 3 picks give 21 - 1 - 2 = 18, so the label is the send text plus 3/18.
     */
    protected void changeCommit(ArrayList<Image> allSelect) {
        if (allSelect != null && allSelect.size() > 0) {
            mPickerFooter.enablePreview(true);
            int preview = 0;
            // the camera item is not a selectable photo
            if (mLocalMode && !noCamera){
                preview = mAllImages.size() - 1;
            }else{
                preview = mAllImages.size();
            }
            mPickerFooter.updateCommitInfo(getCommitWords() + allSelect.size() + "/" +
                    (preview-getFullItemCount()));
        } else {
            mPickerFooter.enablePreview(false);
            mPickerFooter.updateCommitInfo(getCommitWords());
        }
    }

    /**
     * Counts entries flagged full across all images, not only the folder on screen.
     */
    protected int getFullItemCount(){
        int count=0;
        for (Image image:mAllImages){
            if(image.isFullItem()){
                count++;
            }
        }
        return count;
    }


    /**
     * Modes 0 and 3 label the commit button with a confirm word instead of the send string
     * resource.
     */
    private String getCommitWords() {
        String sendText = getString(R.string.send);
        if (mPickMode == 0 || mPickMode == 3) {
            sendText = "确认 ";
        }
        return sendText;
    }

    /**
     * Collects the paths and hands them to PhotoPickBroadcastManager; a null or empty list sends
     * nothing. isSendBack is passed through unchanged.
     */
    private void confirmedPickedImageList(ArrayList<Image> list, boolean isSendBack) {
        if (list == null || list.size() == 0) {
            return;
        }
        ArrayList<String> imageList = new ArrayList<String>();
        for (Image image : list) {
            imageList.add(image.mPath);
        }
        PhotoPickBroadcastManager.sendPickedPhotoListBroadcast(mContext, imageList, isSendBack);
    }


    @Override
    public void onClick(View v) {

        // Back and cancel close the picker without sending anything.
        if (v.getId() == R.id.btn_back_send || v.getId() == R.id.btn_cancel_normal) {

            finish();

        } else if (v.getId() == R.id.btn_commit) {

            // Commit needs at least one selection, and isSendBack is true only in pick mode 1.
            ArrayList<Image> allSelect = mImageAdapter.getAllSelect();
            if (allSelect.size() == 0) {
                ToastUtil.showToast("请选择图片");
                return;
            }

            confirmedPickedImageList(allSelect, mPickMode == 1);
            finish();

        }else if (v.getId() == R.id.btn_category_send) {

            // Toggle: shows the folder list if it is not up, otherwise hides it.
            if (!upListViewIfAllRight()) {
                downListViewIfAllRight();
            }

        }else if (v.getId()==R.id.popaera){
            // A tap on the dim pop area outside the list hides it; the area is clickable only
            // while the list is up.
            downListViewIfAllRight();
        }else if (v.getId() == R.id.btn_preview) {
            // In mode 3 the preview button downloads the selected images instead of opening the
            // preview screen.
            if (mPickMode == 3) {
                ArrayList<Image> allSelect = mImageAdapter.getAllSelect();
                if (allSelect == null || allSelect.size() == 0) {
                    ToastUtil.show(this, "请选择图片");
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < allSelect.size(); i++) {
                    list.add(allSelect.get(i).mPath);
                }
                downloadImage(list);
            }else{
                ArrayList<String> ss = new ArrayList<String>();
                ArrayList<Image> selectImages = mImageAdapter.getAllSelect();
                for (int i = 0; i < selectImages.size(); i++) {
                    ss.add(selectImages.get(i).mPath);
                }
                // Other modes open the preview at index 0 with only the selected paths, using the
                // preview mode mapped from the pick mode.
                PhotoNav.goPhotoPreViewActivity(mContext, ss, null, 0, getPreviewModeByPickMode(), mTAG);
            }
        }
    }

    /**
     * Guards work posted after a download. It returns false once the inherited mActivity is null
     * or finishing, so no dialog or toast is touched then.
     */
    private boolean checkActivity() {
        if (mActivity == null || mActivity.isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * Downloads the given paths on the background pool into a folder under external storage while
     * a non-cancelable progress dialog is shown. Start and finish callbacks post their UI work to
     * the main handler. On finish, the dialog closes and the saved local paths go out in a local
     * ACTION_PICK_DOWNLOAD broadcast.
     */
    private void downloadImage(ArrayList<String> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        int count = images.size();
        final ArrayList<String> downloadPath = new ArrayList<>(count);
        // 图片保存路径
        String imagePath = Environment.getExternalStorageDirectory() + "/1688SaveImage/";
        final BatImgDownloadTask task = new BatImgDownloadTask(mActivity, images, imagePath);
        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setCancelable(false);
        pd.setMessage("正在下载...");
        task.setDownloadListener(new BatImgDownloadTask.DownloadListener() {
            // Counts started items for the n/count progress text; it is changed only inside posted
            // runnables.
            int index = 0;

            @Override
            public void onTaskFinish() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkActivity()) {
                            return;
                        }
                        if (pd.isShowing()) {
                            pd.cancel();
                        }
                        ToastUtil.show(mActivity, "下载成功");
                        Intent intent = new Intent("ACTION_PICK_DOWNLOAD");
                        intent.putStringArrayListExtra("KEY_DOWNLOAD_URL_ARRAY", downloadPath);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                });

            }

            @Override
            public void onItemDownloadStart(String url) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkActivity()) {
                            return;
                        }
                        pd.setMessage("正在下载图片(" + (++index) + "/" + count + ")");
                    }
                });
            }

            @Override
            public void onItemDownloadSuccess(String url, String path) {
                // Saved paths collect here and are sent with the finish broadcast; failed items
                // are left out.
                downloadPath.add(path);
            }

            @Override
            public void onTaskStart() {
            }

            @Override
            public void onItemDownloadFailed(String url, int code) {
                // Failures show a toast, with the error code, only in debug builds.
                if (Global.isDebug()) {
                    ToastUtil.show(mActivity, "Download Faile " + code);
                }
            }
        });
        // The dialog is shown after the task is queued and stays up until onTaskFinish cancels it.
        AliThreadPool.runInBackground(task);
        pd.show();
    }

    /**
     * Maps pick mode to preview mode: modes 0 and 3 give 1, mode 2 gives 2, and anything else,
     * including the default mode 1, gives 0.
     */
    private int getPreviewModeByPickMode(){
        int previewMode;
        if (mPickMode == 0 || mPickMode == 3) {
            previewMode = 1;
        } else  if (mPickMode == 2){
            previewMode = 2;
        }else{
            previewMode = 0;
        }
        return previewMode;
    }

    /**
     * GRIDVIEW ITEMCLICK，选择图片，查看predraw，或者拍摄
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // The camera tile needs mounted external storage and a fresh temp file before capture
        // starts. If camera permission is missing, it is requested, and onPermissionsGranted
        // finishes the launch with the file created here.
        if (mCurrentImages == null || mCurrentImages.size() == 0) {
            return;
        }
        if (mCurrentImages.get(position).mPath.equals(CAMERA_ITEM)) {
            if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                ToastUtil.showToast("请插入sd卡");
                return;
            }
            mCameraFile = getTempImage();
            if (mCameraFile == null) {
                ToastUtil.showToast("sd卡异常");
                return;
            }
            if(EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)){
                Uri u;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(mContext, AppUtil.getPackageName() + ".fileProvider", mCameraFile);
                } else {
                    u =  Uri.fromFile(mCameraFile);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT asks the camera app to write the full-size image into mCameraFile
                // instead of returning a thumbnail.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }else{
                EasyPermissions.requestPermissions(this, "应用必须的权限",PERMISSION_PHOTO, Manifest.permission.CAMERA);
            }
        } else {
            // 选图
            selectImageFromGrid(mImageAdapter.getItem(position),position);
        }
    }

    @Override
    public void onIndicatorClick(ArrayList<Image> allSelect, int position) {
        // Mode 2 is single-pick: the tapped image is sent at once and the screen closes. Other
        // modes only refresh the footer.
        if (mPickMode == 2) {
            if (mCurrentImages == null || mCurrentImages.size() == 0) {
                return;
            }
            PhotoPickBroadcastManager.sendPhotoPickedBroadcast(mContext, mCurrentImages.get(position).mPath);
            finish();
            return;
        }

        changeCommit(allSelect);

    }

    /**
     * Creates an empty temp file named from the current time through FileUtil.getCacheFile. It
     * returns null if storage is not mounted or an existing file of that name cannot be deleted.
     * An IOException while creating is only logged, and the File is still returned.
     */
    public static File getTempImage() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File dir = FileUtil.getCacheFile(String.valueOf(System.currentTimeMillis()), AppUtil.getApplication());
            try {
                if (dir.exists()) {
                    if (!dir.delete()) {
                        return null;
                    }
                }
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return dir;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture is handled; a cancelled capture leaves the picker open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // inJustDecodeBounds fills only the image size into options, without allocating
                // pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mCameraFile.getAbsolutePath(), options);
                int width = options.outWidth;
                int height = options.outHeight;

                String absolutePath = mCameraFile.getAbsolutePath();
                // The absolute path serves as both path and name; the single captured image is
                // sent with isSendBack true, and the picker closes.
                Image image = new Image(absolutePath, absolutePath, System.currentTimeMillis());
                ArrayList<Image> imageLisrt = new ArrayList<>();
                imageLisrt.add(image);

                confirmedPickedImageList(imageLisrt, true);
                finish();
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the temp file path so a capture result can still be matched after the activity is
        // recreated.
        if (mCameraFile != null) {
            outState.putString("path", mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onCreateInitTime");
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores mCameraFile before the capture result arrives, since onActivityResult reads it
        // directly.
        String path = savedInstanceState.getString("path");
        if (!TextUtils.isEmpty(path)) {
            mCameraFile = new File(path);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Footer and divider become INVISIBLE rather than GONE, so the grid keeps its size while the
     * list is up; in mode 2 they are already gone.
     */
    private void onPopShow(){
        mPickerHeader.showCategoryDrawableFold(true);
        if (mPickMode != 2){
            mPickerFooter.setVisibility(View.INVISIBLE);
            mLine.setVisibility(View.INVISIBLE);
        }
    }

    private void onPopDismiss(){
        mPickerHeader.showCategoryDrawableFold(false);
        if (mPickMode != 2){
            mPickerFooter.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the folder list, starts the dim fade and makes the pop area catch taps. It returns
     * false if the list was already showing, which onClick takes as the cue to hide it.
     */
    private boolean upListViewIfAllRight() {
        if (!mPoplistview.isPopUpShowFinish()) {
            mPoplistview.show(mPopLayout);
            gridViewAnimator(true);
            mPopLayout.setClickable(true);
            onPopShow();
            return true;
        }
        return false;
    }

    /**
     * Reverse of upListViewIfAllRight; it returns false when there was nothing to hide.
     */
    private boolean downListViewIfAllRight() {
        if (mPoplistview.isPopUpShowFinish()) {
            mPoplistview.dismiss();
            gridViewAnimator(false);
            mPopLayout.setClickable(false);
            onPopDismiss();
            return true;
        }
        return false;
    }

    /**
     * Animates the background view's BackgroundColorStr property, which ObjectAnimator sets
     * through a setBackgroundColorStr method found by reflection. The colour moves between fully
     * transparent and half-alpha black over 300 ms.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void gridViewAnimator(boolean isUp) {
        ObjectAnimator animator;
        mPopBackgroundView.setVisibility(View.VISIBLE);
        if (isUp) {
            animator = ObjectAnimator.ofObject(mPopBackgroundView, "BackgroundColorStr", new AlphaColorEvaluator(), "#00000000", "#7F000000");

        } else {
            animator = ObjectAnimator.ofObject(mPopBackgroundView, "BackgroundColorStr", new AlphaColorEvaluator(), "#7F000000", "#00000000");

        }
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Interpolates colour strings of the form #AARRGGBB, changing only alpha; red, green and blue
     * are copied from the start value.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class AlphaColorEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Log.i("AlphaColorEvaluator", "fraction = " + fraction);
            String start = (String) startValue;
            String end = (String) endValue;
            int startA = Integer.parseInt(start.substring(1, 3), 16);
            int startR = Integer.parseInt(start.substring(3, 5), 16);
            int startG = Integer.parseInt(start.substring(5, 7), 16);
            int startB = Integer.parseInt(start.substring(7, 9), 16);

            int endA = Integer.parseInt(end.substring(1, 3), 16);

            int caltedA = 0;

            // Moves alpha from the start value towards the end value by fraction of the gap.
            // Example: start 00, end 7F and fraction 0.5 give 0 + 127 * 0.5 = 63.5, cast to 63 and
            // written 3f.
            if (startA > endA) {
                caltedA = (int) ((startA - (Math.abs(startA - endA) * fraction)));
            } else {
                caltedA = (int) ((startA + (Math.abs(startA - endA) * fraction)));
            }

            StringBuilder builder = new StringBuilder();
            builder.append("#") ;
            builder.append(getHexString(caltedA)) ;
            builder.append(getHexString(startR)) ;
            builder.append(getHexString(startG)) ;
            builder.append(getHexString(startB)) ;
            String res = builder.toString();
            Log.i("AlphaColorEvaluator", "color = " + res);
            return res;
        }

        /**
         * Pads a single hex digit to two so each channel keeps its width; for example, 15 becomes
         * 0f.
         */
        private String getHexString(int value) {
            String hexString = Integer.toHexString(value);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            return hexString;
        }
    }

    /**
     * Binds the folder data to the pop list; row 0 means all photos, and every other row maps to
     * the same index in mResultFolder.
     */
    private void setPopListView() {
        mPoplistview.setDivider(null);
        mPoplistview.setDividerHeight(0);
        try {
            mPoplistview.setItemView(R.layout.list_item_folder);
        } catch (LayoutException e) {
            e.printStackTrace();
        }
        mPoplistview.setData(mResultFolder);

        mPoplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 restores the full list, including the camera tile; other rows show only
                // that folder's images. mCurrentImages follows the adapter so that onItemClick and
                // onIndicatorClick index the list on screen.
                if (position == 0) {
                    mImageAdapter.setData(mAllImages);
                    mPickerHeader.updateCategory(mContext.getString(R.string.all_photos));
                    mCurrentImages = mAllImages;
                } else {
                    mImageAdapter.setData(mResultFolder.get(position).mImages);
                    mPickerHeader.updateCategory(mResultFolder.get(position).mName);
                    mCurrentImages = mResultFolder.get(position).mImages;
                }
                mGridView.scrollToPosition(0);
                // Remembers the row so wrapData draws the indicator on it, refreshes the rows,
                // then closes the list.
                mPoplistview.mLastSelected = position;
                mPoplistview.getAdapter().notifyDataSetChanged();
                downListViewIfAllRight();
            }
        });
    }

    /**
     * Folder row list for the pop area; mLastSelected holds the highlighted row and starts at 0.
     */
    public class PhotoPopListView extends PopListView<Folder> {
        public int mLastSelected;
        public PhotoPopListView(Context context) {
            super(context);
        }

        @Override
        public void wrapData(int position, View convertView, Folder data) {

            ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView size = (TextView) convertView.findViewById(R.id.size);
            ImageView indicator = (ImageView) convertView.findViewById(R.id.indicator);
            // Row 0 is the all-photos entry, and its count is the sum over every folder entry.
            if (position == 0) {
                name.setText(PhotoPickActivity.this.mContext.getString(R.string.all_photos));
                size.setText("(" + getTotalImageSize() + ")");
            } else {
                name.setText(data.mName);
                size.setText("(" + data.mImages.size() + ")");
            }
            // Covers load as thumbnails resized to a 45 dp square, with a default drawable on
            // error; loader exceptions are rethrown only in debug builds.
            int coverS = DisplayUtil.dipToPixel(45f);
            try {
                Request request = new Request.Builder(data.mCover.mPath, R.drawable.wave_default_error)
                        .setBitmapType(Request.THUMB)
                        .resize(coverS, coverS)
                        .build();
                LocalPhotoLoader.getInstance().intoView(cover, request);
            } catch (Exception e) { // Image Lib的异常拦截..
                if (Global.isDebug()) {
                    throw e;
                }
            }
            if (mLastSelected == position) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Adds up the image counts of all entries in mResultFolder; an empty or null list gives 0.
         */
        private int getTotalImageSize() {
            int result = 0;
            if (mResultFolder != null && mResultFolder.size() > 0) {
                for (Folder f : mResultFolder) {
                    result += f.mImages.size();
                }
            }
            return result;
        }
    }

    /**
     * Opens the preview pager on all non-full grid items and turns the tapped grid position into
     * an index within that list. Example: for a grid of camera, A, B, C and a tap on position 2,
     * the path list is A, B, C and the index is 1, which is B.
     */
    private void selectImageFromGrid(Image image, int index) {
        ArrayList<String> vecs = new ArrayList<String>();
        ArrayList<Image> gridData =  mImageAdapter.getGridData();
        for(int i=0;i<gridData.size();i++){
            if (i==0 && gridData.get(i).mPath.equals(CAMERA_ITEM)){
                index--;
                continue;
            }
            if (!gridData.get(i).isFullItem()){
                vecs.add(gridData.get(i).mPath);
            }else{
                if (i<index){
                 index--;
                }
            }
        }
        ArrayList<String> selectedImages = new ArrayList<String>();
        ArrayList<Image> selectImages = mImageAdapter.getAllSelect();
        for (int i = 0; i < selectImages.size(); i++) {
            selectedImages.add(selectImages.get(i).mPath);
        }
        // The path list goes through PhotoPickStorageManager under this class name rather than
        // through the intent. USE_MEM_URLS and USE_MEM_URLS_KEY tell the preview where to read it,
        // and onDestroy clears it.
        PhotoPickStorageManager.getInstance().setData(PhotoPickActivity.class.getName(), vecs);
        Intent intent = new Intent(mContext, PreViewActivity.class);
        int previewMode =getPreviewModeByPickMode();
        intent.putExtra("preview_mode", previewMode);
        intent.putExtra("USE_MEM_URLS", true);
        intent.putExtra("imglist_has_select", selectedImages);
        intent.putExtra("USE_MEM_URLS_KEY", PhotoPickActivity.class.getName());
        intent.putExtra("show_index", index);
        intent.putExtra("max_count", mMaxCount);
        startActivity(intent);
    }

    /**
     * Reads the pop area height after the first layout pass and gives it to the pop list as its
     * show height, then removes itself. The removal method was renamed in Jelly Bean, hence the
     * version branch.
     */
    private ViewTreeObserver.OnGlobalLayoutListener popLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!mIsGetPopLayoutHeight) {
                mPoplistview.setShowHeight(mPopLayout.getHeight());
                mIsGetPopLayoutHeight = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mPopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                mPopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    private boolean mIsGetPopLayoutHeight;

    /**
     * Queries all images from the media store on a new thread, walks the rows from last to first,
     * keeps rows whose file exists and groups them by parent folder. UI changes are posted back
     * with runOnUiThread.
     */
    private void loadLocalImage() {

        showLoading();
        new Thread(new Runnable() {

            @Override
            public void run() {
                AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onDataResponseTime");
                final List<Image> images = new ArrayList<Image>();
                Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                Cursor cursor = mContentResolver.query(IMAGE_URI, null, null, null, null);
                // With no cursor or no rows, the failure is reported, loading is dismissed and the
                // empty state shows only the camera tile.
                if (cursor == null || cursor.getCount() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppMonitor.Alarm.commitFail("WangWang","Page_PhotoChoose","no_data","onError");
                            dismissCommon();
                            doNoPicture();
                        }
                    });
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNoDataText.setVisibility(View.GONE);
                    }
                });

                // The loop ends when moveToPosition(-1) returns false after row 0.
                for (int i = cursor.getCount() - 1; cursor.moveToPosition(i); i--) {

                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                        Image image = new Image(path, name, date);
                        images.add(image);
                        File fFolder = new File(path).getParentFile();

                        if (fFolder == null) {
                            continue;
                        }
                        Folder folder = new Folder();
                        folder.mName = fFolder.getName();
                        folder.mPath = fFolder.getAbsolutePath();
                        folder.mCover = image;
                        // contains and indexOf look for an existing entry equal to the new Folder.
                        // A new folder keeps this image as its cover, which, because of the
                        // reversed walk, is the first image met in that folder.
                        if (!mResultFolder.contains(folder)) {
                            List<Image> imageList = new ArrayList<Image>();
                            imageList.add(image);
                            folder.mImages = imageList;
                            mResultFolder.add(folder);
                        } else {
                            Folder f = mResultFolder.get(mResultFolder.indexOf(folder));
                            f.mImages.add(image);
                        }
                    }
                }

                // The cursor is closed once all rows are read.
                cursor.close();

                AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onDataResponseTime");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMonitor.Stat.begin("WangWang", "Page_PhotoChoose", "onDataRenderTime");
                        dismissCommon();
                        if (images == null || images.size() == 0) {
                            doNoPicture();
                        } else {
                            // The camera tile goes in at index 0 of the list that becomes
                            // mAllImages, which is why changeCommit subtracts one for it.
                            if (!noCamera) {
                                Image cameraImage = new Image(CAMERA_ITEM, CAMERA_ITEM, System.currentTimeMillis());
                                images.add(0, cameraImage);
                            }
                            mAllImages = images;
                            mImageAdapter.setData(mAllImages);
                            mCurrentImages = mAllImages;
                            // The all-photos entry is inserted at index 0 with only a cover;
                            // setPopListView and wrapData treat row 0 specially.
                            Folder allImageFolder = new Folder();
                            allImageFolder.mCover = mResultFolder.get(0).mCover;
                            mResultFolder.add(0, allImageFolder);
                            setPopListView();
                            // While the grid scrolls, the timeline label shows and bitmap loading
                            // is paused; when scrolling stops, the label fades out and loading
                            // resumes.
                            mGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                                        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
                                        animation.setDuration(200L);
                                        mTimeLineText.startAnimation(animation);
                                        mTimeLineText.setVisibility(View.GONE);
                                        mImageAdapter.loadBitmap(true);
                                    }else{
                                        mTimeLineText.setVisibility(View.VISIBLE);
                                        mImageAdapter.loadBitmap(false);
                                    }
                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();

                                    if (mTimeLineText.getVisibility()==View.VISIBLE) {
                                        if (layoutManager instanceof LinearLayoutManager) {
                                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                                            // The date comes from the item after the first fully
                                            // visible one, clamped to the last item so the index
                                            // stays in range.
                                            int index = gridLayoutManager.findFirstCompletelyVisibleItemPosition()+1;
                                            if (index== recyclerView.getAdapter().getItemCount()){
                                                index=recyclerView.getAdapter().getItemCount()-1;
                                            }
                                            Image image=((ImageGridAdapter)recyclerView.getAdapter()).getItem(index);
                                            if (image!=null){
                                                mTimeLineText.setText(TimeUtils.formatPhotoDate(image.mPath));
                                            }
                                        }
                                    }
                                }
                            });
                            AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "onDataRenderTime");
                            AppMonitor.Stat.end("WangWang", "Page_PhotoChoose", "totalTime");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Empty state: the no-data notice, a list holding only the camera tile unless noCamera is set,
     * and a header with no folder switch.
     */
    private void doNoPicture() {

        ArrayList<Image> images = new ArrayList<Image>();
        mNoDataText.setVisibility(View.VISIBLE);
        if (!noCamera) {
            Image cameraImage = new Image(CAMERA_ITEM, CAMERA_ITEM, System.currentTimeMillis());
            images.add(0, cameraImage);
        }

        mAllImages = images;
        mCurrentImages = mAllImages;
        mImageAdapter.setData(mCurrentImages);
        mPickerHeader.showNoCategoryDrawableFold();
    }

    /**
     * Releases what onCreate and selectImageFromGrid set up: the stored preview paths, both
     * receivers and the loader cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoPickStorageManager.getInstance().clearData(PhotoPickActivity.class.getName());
        unregisterReceiver(mPhoteChooseFinishReceiver);
        LocalPhotoLoader.getInstance().clearCache();
        mLocalBroadcastManager.unregisterReceiver(mDataChangeReceiver);
    }

    /**
     * Any component with a Context can close an open picker this way; setPackage limits the
     * broadcast to this app's package.
     */
    public static void finishSelf(Context context) {
        Intent intent = new Intent();
        intent.setAction(FINISH);
        intent.setPackage(AppUtil.getApplication().getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Selection changes that arrive by local broadcast are applied to the adapter with a fresh
     * Image for the path, and then the footer count is refreshed.
     */
    private BroadcastReceiver mDataChangeReceiver = new PhotoPickBroadcastManager.PhoteSelectMiddleChangeReceiver() {

        @Override
        public void removePhotoUrl(String path) {
            Image image = new Image(path, "url", System.currentTimeMillis());
            mImageAdapter.unSelect(image);
            changeCommit(mImageAdapter.getAllSelect());
        }

        @Override
        public void addPhotoUrl(String path) {
            Image image = new Image(path, "url", System.currentTimeMillis());
            mImageAdapter.select(image);
            changeCommit(mImageAdapter.getAllSelect());
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A camera grant resumes the capture started in onItemClick, using the temp file made
        // there; a storage grant starts the local load.
        if(requestCode == PERMISSION_PHOTO){
            if (mCameraFile == null) {
                ToastUtil.showToast("sd卡异常");
                return;
            }
            Uri u;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                u = FileProvider.getUriForFile(mContext, AppUtil.getPackageName() + ".fileProvider", mCameraFile);
            } else {
                u =  Uri.fromFile(mCameraFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }else if(requestCode == PERMISSION_SDCARD){
            loadLocalImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When a permission was denied with never-ask-again, the library shows a dialog pointing
        // to settings, and its cancel button finishes. Otherwise the picker shows a toast and
        // closes.
        if(!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, "应用必须的权限",
                R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                }, perms)){
            ToastUtil.showToast("缺少必要权限");
            finish();
        }
    }

    /**
     * Closes the picker on the FINISH action that finishSelf sends.
     */
    class PhoteChooseFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
