/*
 * Shows a share panel made of a web view that renders a template and a horizontal channel list
 * that slides up from 230dp below its layout position. onCreate reads a serialized ShareModel from
 * the intent, builds the views, and starts tasks that get this activity as their view; their
 * callbacks load the template URL or fill the channel adapter. EventBus events can replace the
 * channel settings or ask the panel to close. Clicking a channel logs the click, then shares
 * either directly or after the storage permission is granted. The close button, back key, close
 * event and share results all leave through onChannelExit, which slides the panel down and then
 * finishes.
 */
package com.alibaba.wireless.share;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaAnimBaseLibActivity;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.share.adapter.DynamicShareChannelAdapter;
import com.alibaba.wireless.share.event.DynamicShareEvent;
import com.alibaba.wireless.share.event.ShareCloseEvent;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.task.DefaultChannelInitTask;
import com.alibaba.wireless.share.task.DynamicShareTask;
import com.alibaba.wireless.share.task.IDynamicShareView;
import com.alibaba.wireless.share.task.ShareChannelInitTask;
import com.alibaba.wireless.share.view.DynamicShareWebView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.SafeRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 阿里巴巴分享
 */
public class ShareActivity extends AlibabaAnimBaseLibActivity implements View.OnClickListener, DynamicShareChannelAdapter.OnChannelClickListener, ShareCallBack, IDynamicShareView {

    /**
     * Shown in the permission dialog, and again with an extra line when the user is sent to the
     * settings screen.
     */
    private static final String SHARE_PERMISSION = "为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后阿里巴巴将无法为您提供该项服务。";

    private DynamicShareWebView mShareWv;
    private TextView mSharedTv, mShareSaveTv;
    private SafeRecyclerView mChannelRv;
    private DynamicShareChannelAdapter mAdapter;
    private View mChannelView;
    /**
     * The last clicked channel, kept so onActivityResult can retry the permission request for it;
     * it is null until a channel is clicked.
     */
    private ShareButtonModel mCurShareButtomModel;
    private ShareModel mShareModel;
    private boolean showAnim = true; // 是否动画关闭分享面板

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_share);
        overridePendingTransition(0, 0);
        // Paired with the unregister in onDestroy; both onEvent methods depend on this
        // registration.
        EventBus.getDefault().register(this);
        initShareModel();
        initView();
        initTask();
    }

    private void initTask() {
        // Both tasks receive this activity; DynamicShareTask also gets the ShareModel read in
        // initShareModel.
        new DynamicShareTask(this).execute(mShareModel);
        new DefaultChannelInitTask(this).execute();
    }

    private void initShareModel() {
        Intent intent = getIntent();
        if (intent != null) {
            mShareModel = (ShareModel) intent.getSerializableExtra("shareModel");
        }
        if (mShareModel == null) {
            ToastUtil.showToast("数据异常，请重新尝试~");
            finish();
        }
    }

    private void initView() {

        mChannelRv = (SafeRecyclerView) findViewById(R.id.dynamic_share_recycler_view);
        mAdapter = new DynamicShareChannelAdapter(this, this);
        mChannelRv.setAdapter(mAdapter);
        mChannelRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The transparent background lets the activity's own layout show through wherever the
        // template leaves the page empty.
        mShareWv = (DynamicShareWebView) findViewById(R.id.dynamic_share_web_view);
        mShareWv.setBackgroundColor(Color.TRANSPARENT);
        mSharedTv = (TextView) findViewById(R.id.dynamic_share_tip_tv);
        mShareSaveTv = (TextView) findViewById(R.id.dynamic_share_save_pic_tv);
        mChannelView = findViewById(R.id.dynamic_share_channel_layout);
        // Hides the panel by shifting it down 230dp; onChannelEnter later slides it up by the same
        // amount to translation 0.
        mChannelView.setTranslationY(DisplayUtil.dipToPixel(230));
        findViewById(R.id.dynamic_share_close_iv).setOnClickListener(this);

        onChannelLoading();
    }

    @Override
    public void onClick(View view) {
        // 点击关闭按钮退出
        if (view.getId() == R.id.dynamic_share_close_iv) {
            String fromWhere = mShareModel.getFromWhere();
            // The tracking name ends with the model's fromWhere, so each caller scene is logged
            // separately.
            DataTrack.getInstance().viewClick("Button-share_cancle_1688_android_" + fromWhere);
            onChannelExit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the channel list is made visible
        // again after onSuccess hid it.
        onChannelEnter();
        mChannelRv.setVisibility(View.VISIBLE);
        mShareWv.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the window transition, so the slide animation on the panel is the
        // only visible exit effect.
        overridePendingTransition(0, 0);
        // mShareWv is still null when initShareModel calls finish, because that happens before
        // initView.
        if (mShareWv != null) {
            mShareWv.setVisibility(View.GONE);
            mShareWv.setIsFinishing();
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onNoNet() {
        ToastUtil.showToast("请检查网络连接～");
        // The finish is posted as a runnable instead of being called inline from the callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onNoData() {
        ToastUtil.showToast("数据异常，请重新尝试~");
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onChannelLoading() {
    }

    @Override
    public void onChannelEnter() {
        // Example: at a density of 3, the panel starts at 690px and animates from 690 to 0. Once
        // it sits at 0, a later onResume returns early, so the panel is never pushed above its
        // layout position.
        float startY = mChannelView.getTranslationY();
        if (startY == 0) {
            return;
        }
        int stopY = DisplayUtil.dipToPixel(230);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mChannelView, "translationY", startY, startY - stopY);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onChannelExit() {
        // showAnim is false only after a ShareCloseEvent asked for that; in that case the activity
        // closes immediately with no slide.
        if (!showAnim) {
            finish();
            return;
        }

        // The web view is hidden before the slide, so the template does not stay on screen while
        // the panel moves out.
        mShareWv.setVisibility(View.GONE);
        float startY = mChannelView.getTranslationY();
        int stopY = DisplayUtil.dipToPixel(230);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mChannelView, "translationY", startY, startY + stopY);
        animator.setDuration(200);
        animator.start();
        // The 200ms delay matches the animation duration, so finish runs after the panel has left
        // the screen.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onShareDataReturn(DynamicShareModel model) {
        // A null model is ignored, and no toast is shown.
        if (model == null) {
            return;
        }
        mShareWv.setDynamicShareModel(model);

        // The model is handed to the web view before loading, so it is set when the page starts.
        // An empty templateUrl is treated like missing data: a toast, then finish.
        if (!TextUtils.isEmpty(model.templateUrl)) {
            mShareWv.loadUrl(model.templateUrl);
        } else {
            onNoData();
        }
    }

    @Override
    public void onChannelDataReturn(List<ShareButtonModel> list) {
        // Both channel callbacks pass their list to the same adapter through setList.
        mAdapter.setList(list);
    }


    @Override
    public void onDefaultChannelDataReturn(List<ShareButtonModel> list) {
        mAdapter.setList(list);
    }

    @Subscribe
    public void onEvent(DynamicShareEvent event) {
        // 刷新分享列表
        mShareModel.setChannelSettings(event.settings);
        // Settings that arrive through the event are stored on the ShareModel first, so later
        // calls to ShareHelper.share see them; a null list is stored too, but then no task runs.
        ShareChannelInitTask initTask = new ShareChannelInitTask(this);
        if (event.settings != null) {
            // The array is sized to the list, so toArray fills it in place.
            ChannelSetting[] parameter = new ChannelSetting[event.settings.size()];
            initTask.execute(event.settings.toArray(parameter));
            // 微信自定义
            for (ChannelSetting channel : event.settings) {
                // Only the first wechat entry is checked, because of the break. Only the miniApp
                // style changes the model and the save-picture tip.
                if ("wechat".equals(channel.channelName)) {
                    if ("miniApp".equals(channel.shareStyle)) {
                        if (!TextUtils.isEmpty(channel.miniAppId)) {
                            mShareModel.setMiniAppId(channel.miniAppId);
                        }
                        mShareSaveTv.setText("朋友圈分享时自动保存图片");
                    }
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onEvent(ShareCloseEvent event) {
        if (event != null) {
            // A null event keeps the current showAnim and still closes the panel.
            showAnim = event.anim;
        }
        onChannelExit();
    }

    @Override
    public void onChannelClick(ShareButtonModel model) {
        String fromWhere = mShareModel.getFromWhere();
        // Example: a type log of "wx_" with fromWhere "home" gives "Button-wx_home".
        DataTrack.getInstance().viewClick("Button-" + model.getTypeLog() + fromWhere);
        mCurShareButtomModel = model;
        // 这几种分享类型无需存储权限，直接分享
        final int shareType = model.getShareType();
        // The current model is saved before this branch, so a permission retry from
        // onActivityResult can reuse it.
        if (8 == shareType ||
                9 == shareType ||
                7 == shareType) {
            share(model);
        } else {//需要获取分享的图片
            // 申请存储权限
            requestStoragePermission(model);
        }
    }

    private void requestStoragePermission(final ShareButtonModel model) {
        // 使用权限二次确认弹框组件进行权限申请
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        })
                .setDescStr(SHARE_PERMISSION)
                .setDescStr2("请点击允许。")
                .setButtonColor(Color.parseColor("#FF6000"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        share(model);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionHelper.shouldShowRequestPermissionRationale(ShareActivity.this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            // 未点击不再提示， 再次去重新申请
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    requestStoragePermission(model);
                                }
                            });
                        } else {
                            // 已点击不再提示， 跳转到设置页面
                            PermissionHelper.requestPermissionViaSettingScreen(ShareActivity.this, SHARE_PERMISSION + "\n\n请前往设置。", true);
                        }
                    }
                })
                .setDialogMode(this)
                .execute();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is forwarded to PermissionHelper; other results are dropped.
        switch (requestCode) {
            case 0: {
                PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 123 is the only one handled; the retry uses mCurShareButtomModel, which share
        // ignores when it is null.
        if (requestCode == 123) {
            // 从设置页返回后重新申请存储权限
            requestStoragePermission(mCurShareButtomModel);
        }
    }

    private void share(ShareButtonModel model) {
        // Null arrives here when onActivityResult fires before any channel was clicked.
        if (model == null) {
            return;
        }

        ShareHelper.share(this, mShareModel, model.getShareType(), this);
        // Only channels flagged for the poplayer copy the business ID and scene into
        // SharePoplayerUtil's static fields.
        if (model.isCanShowPoplayer()) {
            SharePoplayerUtil.businessId = mShareModel.getBusinessId();
            SharePoplayerUtil.scene = mShareModel.getFromWhere();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching the activity while it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mShareWv != null) {
            mShareWv.destroy();
        }
    }

    @Override
    public void onSuccess(Object... t) {
        // Example: onSuccess(3) sets the tip text from getTipType(3), shows the tip and hides the
        // channel list. A non-Integer first argument keeps the current tip text but still switches
        // the views. A call with no arguments only schedules the exit.
        if (t != null && t.length > 0) {
            if (t[0] instanceof Integer) {
                mSharedTv.setText(ShareButtonModel.getTipType((int) t[0]));
            }
            mSharedTv.setVisibility(View.VISIBLE);
            mChannelRv.setVisibility(View.GONE);
        }
        
        // The one-second delay leaves the tip on screen before the panel slides out.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
            	onChannelExit();
            }
        }, 1000);
    }

    @Override
    public void onFail() {
        ToastUtil.showToast("分享失败，请重新尝试");
        onChannelExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it runs the same slide-out exit as the close button instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onChannelExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
