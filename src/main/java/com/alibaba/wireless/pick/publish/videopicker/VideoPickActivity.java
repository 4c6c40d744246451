/*
 * Video picking screen, in cloud mode (the default) or local mode, read from the intent extra.
 * List taps go by item type: a normal item is previewed, the local tile opens a nested local-mode
 * instance of this screen, and the take tile starts recording through the IVideo service. A check
 * tap toggles the selection in VideoPickerVM, and the next tap returns the selected item's path
 * and duration as the result. Results coming back from recording or from the nested local screen
 * are passed on to this screen's caller.
 */
package com.alibaba.wireless.pick.publish.videopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.pick.publish.mvvm.view.ABaseActivity;
import com.alibaba.wireless.pick.publish.videopicker.item.VideoItemVM;
import com.alibaba.wireless.pick.publish.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class VideoPickActivity extends ABaseActivity<VideoPickerVM> {
    private static final String TAG = "VideoPickActivity";
    private static final String VIDEO_PICKER_MODE = "video_picker_mode";
    private static final int REQ_VIDEO = 12288;
    private static final int REQ_LOCAL_VIDEO = 12289;
    public static final int PICK_FROM_CLOUD = 0;
    public static final int PICK_FROM_LOCAL = 1;
    private AlibabaTitleBarView mTitleView;

    /**
     * Drives both the view model type and the load-more behaviour.
     */
    private int videoPickType; // CLOUD: 0; local: 1

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the mode is already set if the base class builds the view
        // model there through createViewModel.
        videoPickType = getIntent().getIntExtra(VIDEO_PICKER_MODE, PICK_FROM_CLOUD);
        super.onCreate(savedInstanceState);
        mTitleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        mTitleView.setTitle("选择视频");
        IVideo mVideo = ApplicationBundleContext.getInstance().getService(IVideo.class);
        // When no IVideo service is registered, this only starts an activity for the fakeactivator
        // action; the picker itself stays open.
        if (mVideo == null) {
            Intent intent = new Intent("android.alibaba.action.fakeactivator");
            startActivity(intent);
        }
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_new_video_picker;
    }

    @Override
    protected VideoPickerVM createViewModel() {
        return new VideoPickerVM(videoPickType);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        Object itemData = event.getListAdapter().getItemData();
        if (itemData instanceof VideoItemVM) {
            VideoItemVM item = (VideoItemVM)itemData;
            // Unknown view types fall through to default and are treated as normal videos, which
            // are previewed only when they carry data.
            switch (item.itemViewType) {
                case VideoItemVM.VIDEO_ITEM_VIEW_TYPE_NORMAL:
                default:
                    //preview
                    if (item.getData() != null) {
                        UTLog.pageButtonClick("postmoment_video_history");
                        preview(item.getData().getPath());
                    }
                    break;
                case VideoItemVM.VIDEO_ITEM_VIEW_TYPE_LOCAL:
                    //open local video list
                    UTLog.pageButtonClick("postmoment_video_native");
                    openLocalVideoList();
                    break;
                case VideoItemVM.VIDEO_ITEM_VIEW_TYPE_TAKE:
                    //take video
                    UTLog.pageButtonClick("postmoment_video_shoot");
                    takeVideo();
                    break;
            }
        }
    }

    private void takeVideo() {
        IVideo mVideo = ApplicationBundleContext.getInstance().getService(IVideo.class);
        if (null != mVideo) {
            // Requests the recording with REQ_VIDEO, so its result lands in onActivityResult's
            // first branch.
            mVideo.startTaopaiVideoPick(this, REQ_VIDEO, false, false, 10);
        }
    }

    private void openLocalVideoList() {
        // Opens a second instance of this screen in local mode; a video chosen there comes back to
        // onActivityResult and goes on to our caller.
        Intent intent = new Intent(this, VideoPickActivity.class);
        intent.putExtra(VIDEO_PICKER_MODE, PICK_FROM_LOCAL);
        intent.putExtra(VIDEO_PICKER_MODE, PICK_FROM_LOCAL);
        startActivityForResult(intent, REQ_LOCAL_VIDEO);
    }

    private void preview(String path) {
        // An empty or null path does nothing; otherwise the path is passed as videoUrl to a player
        // action inside this package.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent("android.alibaba.action.videoplay");
            intent.setPackage(getPackageName());
            intent.putExtra("videoUrl", path);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Event names are matched as exact strings, so any other ClickEvent is ignored.
        if ("$onNextClick".equals(event.getEvent())) {
            onNextClick(event);
        } else if ("$onItemCheckClick".equals(event.getEvent())) {
            onItemCheckClick(event);
        }
    }

    private void onNextClick(ClickEvent event) {
        Intent intent = new Intent();
        // The result carries the selected item's path and duration with an empty title. If that
        // item has no data, the screen stays open.
        VideoItemData data = getViewModel().getCheckedItem().getData();
        if (data != null) {
            intent.putExtra("filePath", data.getPath());
            intent.putExtra("title", "");
            intent.putExtra("duration", data.getDuration());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void onItemCheckClick(ClickEvent event) {
        // The selection is toggled in the view model; the check marks follow through the fields
        // linked to checkedPosition.
        if (event.getItemData() instanceof VideoItemVM) {
            getViewModel().setCheckedItem((VideoItemVM)event.getItemData());
        }
    }

    @Override
    public void onEvent(DragToRefreshFeatureEvent event) {
        // A refresh reloads page 1 and clears the selection.
        switch (event.getAction()) {
            case REFRESH:
                getViewModel().refresh();
                break;
            case LOAD_MORE:
                // Only cloud mode pages; local mode posts NO_MORE_DATA at once, so the
                // pull-to-load indicator stops.
                if (videoPickType == PICK_FROM_CLOUD) {
                    getViewModel().loadMore();
                } else {
                    getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After recording, the screen always closes; on cancel no result is set, so the caller
        // sees Android's default RESULT_CANCELED.
        if (requestCode == REQ_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        } else if (requestCode == REQ_LOCAL_VIDEO && resultCode == Activity.RESULT_OK) {
            // A video picked in the local list goes on to our caller; backing out of that list
            // returns to this one.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

}
