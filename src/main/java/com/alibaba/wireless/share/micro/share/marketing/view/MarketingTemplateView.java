/*
 * Runs a share page that renders a chosen marketing template in a web view and lets the user edit,
 * save or send it. Inflation binds the views, reads the share context from the activity intent and
 * starts two requests: one for the template options and one for the offer's template model. When
 * options arrive, the selected template's URL loads and its type is pushed into the page; option
 * clicks and price edits push later data through updateTemplate. Save and send first get storage
 * permission, then hide the page icons, capture the web view, save the bitmap off the UI thread
 * and post the file path as an event. download then either posts the file for sending and finishes
 * the activity, or asks the media scanner to index it.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.marketing.TemplateEditActivity;
import com.alibaba.wireless.share.micro.share.marketing.adapter.TemplateDataTransfer;
import com.alibaba.wireless.share.micro.share.marketing.adapter.TemplateOptionAdapter;
import com.alibaba.wireless.share.micro.share.marketing.adapter.TemplateOptionUtil;
import com.alibaba.wireless.share.micro.share.marketing.constant.TemplateUrlConstants;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateEditEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplatePicEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplatePicSaveEvent;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.share.mtop.OfferTemplateOptionResponseData;
import com.alibaba.wireless.share.mtop.OfferTemplateResponseData;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.BitmapUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.RequestListener;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.windvane.forwing.event.EventCenter;
import com.alibaba.wireless.windvane.web.AliWebView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板首页
 *
 */
public class MarketingTemplateView extends AlibabaViewStub implements View.OnClickListener,
        OnItemClickListener, TemplateWebViewClient.OnPageRenderListener {

    /**
     * Resolved once at class load from the application context; vertical scroll deltas smaller
     * than this leave the bottom sheet alone.
     */
    private static final int TOUCH_SLOP = ViewConfiguration.get(AppUtil.getApplication()).getScaledTouchSlop();

    // webview
    private TemplateWebView mWebView;
    /**
     * Guide web view, hidden by checkIsFirstIn and by dismissReceiver when a broadcast names it.
     */
    private AliWebView mGuideView;
    // 进入态
    private CommonAssembleView mAssembleView;
    // 引导态
    private CommonAssembleView mGuideAssembleView;
    // 底部菜单
    private View mSheetLayout;
    private RelativeLayout mSheetBar;
    private TextView mSheetBtn;
    /**
     * Starts true, matching the sheet's laid-out position, so an early sheet(true) returns at once
     * and animates nothing.
     */
    private boolean mIsSheetOpen = true;
    // 选项
    private AliRecyclerView mTemplateRv;
    private TemplateOptionAdapter mAdapter;
    /**
     * The adapter is built on this same list, so it is only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<TemplateOptionModel> mOptionModels = new ArrayList<>();
    // 页面状态
    private volatile boolean mRenderFinished;
    /**
     * Option currently shown; null until options arrive and one is picked. updateTemplate(true)
     * reads its type, so that call needs this set.
     */
    private TemplateOptionModel mSelectedOptionModel;

    /**
     * Non-null only while an edit click waits for the template model; templateDataCallback treats
     * its presence as the cue to navigate.
     */
    private LoadingDialog mLoadingDialog;
    // 新二跳
    private boolean mSecondOpen;
    /**
     * View id of the last save or send click, kept because the permission-granted task runs later
     * and reads it.
     */
    private int mClickId;
    private ShareContext mShareContext;
    /**
     * Progress dialog opened before capture; download closes and clears it.
     */
    private LoadingDialog mDownloadDialog;

    /**
     * Display model converted from the offer template response; null until a conversion succeeds,
     * and editing and price updates depend on it.
     */
    private TemplateModel mTemplateModel;
    private static final String PERMISSION = "为帮助您使用图片分享功能，您需要授权我们使用您的存储权限，拒绝后阿里巴巴将无法为您提供该项服务。";
    public static final String SECOND_OPEN_TAG = "template_second_open";
    /**
     * Page event names posted before and after the capture, so the icons they toggle are left out
     * of the snapshot.
     */
    public static final String EVENT_SHOW_ICON = "wgSingleTpl.showIcon";
    public static final String EVENT_HIDE_ICON = "wgSingleTpl.hideIcon";

    public MarketingTemplateView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public MarketingTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketingTemplateView(Activity activity) {
        super(activity);
    }

    @Override
    protected int onCreateView() {
        return R.layout.activity_marketing_sub_layout;
    }

    /**
     * The views must be bound before initIntent, because the requests it starts show the loading
     * view and their callbacks fill the adapter.
     */
    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        initViews();
        initIntent();
    }

    /**
     * Reads the parcelable share context, stores its picture URLs in a static holder, then starts
     * the option request through getTemplateData and the template-model request; each reply is
     * handled by its own callback.
     */
    private void initIntent() {
        Intent intent = mActivity.getIntent();
        mShareContext = intent.getParcelableExtra("share_context");
        // Static field, so the URLs are seen by any code that reads TemplateUrlConstants.
        TemplateUrlConstants.picUrls = mShareContext.picUrls;
        getTemplateData();
        ShareRequestApi.requestOfferTemplate(mShareContext.offerId, templateDataCallback);
    }

    /**
     * Hides the guide web view only when the broadcast's webviewname extra equals the guide view's
     * toString(); any other name, or a missing guide view, changes nothing.
     */
    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String guideIdStr = intent.getStringExtra("webviewname");

            if (mGuideView != null) {
                if (mGuideView.toString().equals(guideIdStr)) {
                    mGuideView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Binds every child view and wires the listeners: scrolls of the template web view open or
     * close the sheet, and the horizontal option strip reports clicks to onItemClick.
     */
    private void initViews() {
        mAssembleView = (CommonAssembleView) findViewByID(R.id.marketing_template_assemble_view);
        mGuideAssembleView = (CommonAssembleView) findViewByID(R.id.marketing_template_guide_assemble_view);
        mSheetBar = (RelativeLayout) findViewByID(R.id.template_sheet_bar);
        mSheetBtn = (TextView) findViewByID(R.id.template_sheet_control_btn);
        mTemplateRv = (AliRecyclerView) findViewByID(R.id.template_select_rv);
        mWebView = (TemplateWebView) findViewByID(R.id.marketing_template_wv);
        mSheetLayout = findViewByID(R.id.template_sheet);
        mGuideView = (AliWebView) findViewByID(R.id.template_new_person_wv);

        findViewByID(R.id.template_edit).setOnClickListener(this);
        findViewByID(R.id.template_download).setOnClickListener(this);
        findViewByID(R.id.template_send).setOnClickListener(this);

        mWebView.setOnWebViewScrolledListener(new TemplateWebView.OnWebViewScrolledListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // Example with a slop of 8px: dy 5 is ignored, dy 20 calls sheet(true) and opens,
                // and dy -20 calls sheet(false) and closes.
                if (Math.abs(dy) < TOUCH_SLOP) {
                    return;
                }
                sheet(dy > 0);
            }
        });
        mWebView.setWebViewClient(new TemplateWebViewClient(mContext, this));
        mSheetBtn.setOnClickListener(this);

        mTemplateRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new TemplateOptionAdapter(mActivity, mOptionModels);
        mTemplateRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * The guide view is hidden each time options load, whatever the first-visit state.
     */
    private void checkIsFirstIn() {
        mGuideView.setVisibility(View.GONE);
    }

    /**
     * Shows the loading view and asks for the option list; it also serves as the retry handler of
     * both no-data views.
     */
    private void getTemplateData() {
        mAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        ShareRequestApi.requestOfferTemplateOption(mShareContext.offerId, templateOptionCallback);
    }

    /**
     * Receives the offer template and turns it into mTemplateModel for the edit page and price
     * updates.
     */
    private RequestListener<OfferTemplateResponseData> templateDataCallback = new RequestListener<OfferTemplateResponseData>() {
        @Override
        public void onSessionInvalid() {

        }

        @Override
        public void onUIProgress(Object tag, String resourceId, int soFarBytes, int totalBytes) {

        }

        @Override
        public void onUIDataArrive(Object tag, OfferTemplateResponseData data) {
            // A null response or result leaves the model as it was.
            if (data != null && data.getResult() != null) {
                try {
                    mTemplateModel = TemplateDataTransfer.transferToDisplayModel(data.getResult());
                } catch (Exception e) {
                    if (Global.isDebug()) {
                        ToastUtil.showToast("模板请求失败：" + e.getMessage());
                    }
                    // A failed conversion leaves any earlier model in place and covers the page
                    // with the no-data view.
                    mAssembleView.show(CommonViewContexts.NO_DATA).showView();
                }
            }
            // The dialog exists only when the user pressed edit before the model arrived, so
            // its presence means "navigate once data is here"; a reply that is empty, failed or
            // could not be converted closes it without navigating. Clearing it keeps a later
            // response from opening the edit page again.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
                if (mTemplateModel != null) {
                    navToEditPage();
                }
            }
        }
    };

    /**
     * Receives the template option list; a good reply fills the strip and loads the selected
     * template.
     */
    private RequestListener<OfferTemplateOptionResponseData> templateOptionCallback = new RequestListener<OfferTemplateOptionResponseData>() {
        @Override
        public void onSessionInvalid() {

        }

        @Override
        public void onUIProgress(Object tag, String resourceId, int soFarBytes, int totalBytes) {

        }

        @Override
        public void onUIDataArrive(Object tag, OfferTemplateOptionResponseData data) {
            // A null reply or list shows the no-data view, whose retry requests the options again.
            if (data == null || data.getDatalist() == null) {
                mAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                    @Override
                    public void tryAgainHandler() {
                        getTemplateData();
                    }
                });
                return;
            }
            // Options replace those of an earlier request, so a retry after a page error lists
            // each template once.
            mOptionModels.clear();
            mOptionModels.addAll(data.getDatalist());
            mAdapter.notifyDataSetChanged();
            // Order matters: the guide is hidden and the first template starts loading before the
            // loading overlay is removed.
            checkIsFirstIn();
            handleData();
            mAssembleView.dismiss();
        }
    };

    /**
     * TemplateOptionUtil picks the selected option; if it finds none, no page loads and no data is
     * sent.
     */
    private void handleData() {
        // 加载第一个模板
        mSelectedOptionModel = TemplateOptionUtil.getSelectedModel(mOptionModels);
        if (mSelectedOptionModel == null) {
            return;
        }
        loadUrl(mSelectedOptionModel.getTemplateUrl());
        // Right after a new URL, only the template type is sent, with no model or picture URLs.
        updateTemplate(true);
    }

    /**
     * An empty URL is skipped. Otherwise the render flag is cleared before loading, so only
     * onPageRenderFinished for the new page sets it again.
     */
    private void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mRenderFinished = false;
        mWebView.loadUrl(url);
    }

    /**
     * The sheet button toggles the sheet and edit opens the editor or waits for the model. Any
     * other click, which here means save or send, records its id and goes through the storage
     * permission flow.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.template_sheet_control_btn) {
            sheet(!mIsSheetOpen);
        } else if (id == R.id.template_edit) {
            // With no model yet, a dialog is shown and the model is requested again;
            // templateDataCallback then closes the dialog and navigates if conversion worked.
            if (mTemplateModel == null) {
                mLoadingDialog = LoadingDialog.show(mActivity, "请稍后...", false);
                mLoadingDialog.show();
                ShareRequestApi.requestOfferTemplate(mShareContext.offerId, templateDataCallback);
            } else {
                navToEditPage();
            }
        } else {
            mClickId = id;
            requestStoragePermission();
        }
    }

    /**
     * Asks for external storage write permission. If granted, downloadBeforePermission runs with
     * the stored click id. If denied, a toast is shown when the rationale check is true, and
     * otherwise the user is sent to the app settings screen.
     */
    public void requestStoragePermission() {
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setDescStr(PERMISSION).setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        downloadBeforePermission(mClickId);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        if (PermissionHelper.shouldShowRequestPermissionRationale((Activity) mContext,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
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
     * Opens the generating dialog, then captures: the download id saves only and the send id saves
     * and shares, each logging its own click.
     */
    private void downloadBeforePermission(int id) {
        mDownloadDialog = LoadingDialog.show(mActivity, "正在生成图片...", true);
        mDownloadDialog.show();
        if (id == R.id.template_download) {
            captureAndSend(false);
            UTLog.pageButtonClick("Share_Model_Download");
        } else if (id == R.id.template_send) {
            captureAndSend(true);
            UTLog.pageButtonClick("Share_Model_Share");
        }
    }

    /**
     * Logs the modify click and starts the edit activity with the current template model as an
     * extra.
     */
    private void navToEditPage() {
        UTLog.pageButtonClick("Share_Model_Modify");
        Intent intent = new Intent(mActivity, TemplateEditActivity.class);
        intent.putExtra("template_model", mTemplateModel);
        mActivity.startActivity(intent);
    }


    /**
     * Handles a saved image path. Sending posts TemplatePicEvent and finishes the host activity;
     * saving shows a toast and broadcasts a media scan for the file so it shows in the gallery.
     */
    public void download(String filePath, boolean shouldSend) {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }
        if (shouldSend) {
            EventBus.getDefault().post(new TemplatePicEvent(filePath));
            mActivity.finish();
        } else {
            ToastUtil.showToast("图片已保存到本地");
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            scanIntent.setData(uri);
            getAttachActivity().sendBroadcast(scanIntent);
        }

    }

    /**
     * Copies the edited price range, title and show-price flag into the model, then pushes the
     * whole model to the page; it does nothing before the model exists.
     */
    public void onPriceChange(TemplateEditEvent event) {
        if (mTemplateModel == null) {
            return;
        }
        mTemplateModel.setSuggestMinPrice(event.getMinPrice());
        mTemplateModel.setSuggestMaxPrice(event.getMaxPrice());
        mTemplateModel.setTitle(event.getTitle());
        mTemplateModel.setShowPrice(event.isShowPrice());
        updateTemplate(false);
    }

    /**
     * Passes a chosen picture URL straight to the template page.
     */
    public void onPicSelected(String url) {
        mWebView.sendUrl(url);
    }

    /**
     * With changeUrl true it sends (null model, selected type, null pictures); with false it sends
     * (current model, empty type, share picture URLs). Option changes use the first form, edits
     * the second.
     */
    private void updateTemplate(boolean changeUrl) {
        mWebView.sendOfferData(TemplateOptionUtil.getTemplateOptionJson(changeUrl ? null : mTemplateModel,
                changeUrl ? mSelectedOptionModel.getType() : "", changeUrl ? null : mShareContext.picUrls));
    }

    /**
     * Returns early when the state is unchanged, so a run of scroll events in one direction starts
     * only one animation.
     */
    public void sheet(boolean open) {
        if (mIsSheetOpen == open) {
            return;
        }
        mIsSheetOpen = open;

        mSheetBtn.setText(open ? "收起" : "展开");

        mSheetBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(open ? R.drawable.template_sheet_close : R.drawable.template_sheet_open), null);

        // Each toggle moves the sheet from its current translation to 0 when opening and 90dp down
        // when closing, so a toggle during the previous animation still ends at the right place.
        float yOff = open ? 0 : DisplayUtil.dipToPixel(90);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSheetLayout, "translationY",
                mSheetLayout.getTranslationY(), yOff);
        // The slide takes 200 ms.
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Forwards the host's resume to both web views; the host must call this, along with finish and
     * onDestroy.
     */
    public void onResume() {
        mWebView.initWebContext();
        mGuideView.initWebContext();
    }

    public void finish() {
        mWebView.setIsFinishing();
        mGuideView.setIsFinishing();
    }

    /**
     * Destroys both web views and unregisters dismissReceiver.
     */
    public void onDestroy() {
        mWebView.destroy();
        mGuideView.destroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(dismissReceiver);
    }


    // 模板切换事件
    @Override
    public void onItemClick(int position) {
        // 防重复点击
        if (position == TemplateOptionUtil.getSelectedPosition(mOptionModels)) {
            return;
        }
        TemplateOptionUtil.setSelectedPosition(mOptionModels, position);
        // The stored selection, the adapter highlight and the page type are updated in that order
        // before the click is logged.
        mSelectedOptionModel = mOptionModels.get(position);
        mAdapter.notifyDataSetChanged();
        updateTemplate(true);
        UTLog.pageButtonClick("ShareTemplate_" + mSelectedOptionModel.getType());
    }

    /**
     * Set by the web view client once the loaded page has rendered.
     */
    @Override
    public void onPageRenderFinished() {
        mRenderFinished = true;
    }

    /**
     * A render error covers the page with a no-data view whose retry reloads the options, and with
     * them the selected URL.
     */
    @Override
    public void onPageRenderError() {
        mAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                getTemplateData();
            }
        });
    }

    /**
     * Hides the icons, waits 300 ms so the page can apply that, captures a Picture of the web view
     * and restores the icons. A pool thread then draws it, saves the file and posts
     * TemplatePicSaveEvent with the path and shouldSend. If the activity is finishing when the
     * delay ends, nothing is captured.
     */
    private void captureAndSend(final boolean shouldSend) {
        try {
            EventCenter.postNotificationToJS(mWebView, EVENT_HIDE_ICON, null);
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getAttachActivity().isFinishing()) {
                        return;
                    }
                    final Picture snapShot = mWebView.capturePicture();
                    EventCenter.postNotificationToJS(mWebView, EVENT_SHOW_ICON, null);

                    AliThreadPool.runNow(new Runnable() {

                        @Override
                        public void run() {
                            Bitmap bitmap = captureWebView(snapShot);
                            EventBus.getDefault().post(new TemplatePicSaveEvent(BitmapUtil.saveBitmapFile(bitmap, "1688"), shouldSend));
                            // The bitmap is recycled only after saveBitmapFile returns, since the
                            // save reads its pixels.
                            bitmap.recycle();
                        }
                    });

                }
            }, 300);
        } catch (Throwable e) {

        }
    }

    /**
     * Draws the snapshot onto an RGB_565 bitmap of the same size, two bytes per pixel with no
     * alpha: a 1080x3000 picture takes 6,480,000 bytes.
     */
    private Bitmap captureWebView(Picture snapShot) {
        Bitmap bitmap = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        snapShot.draw(canvas);
        return bitmap;
    }

}
