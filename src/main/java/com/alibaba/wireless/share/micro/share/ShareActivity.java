/*
 * Shows a bottom share sheet, shares an offer, text, pictures or a video to social apps, and
 * reports each share to the backend. Static starters pack a ShareContext and ShareArgs into the
 * intent, and onCreate builds one section per supported channel plus an optional ISV section.
 * Clicks arrive on EventBus as ShareClickEvent. Each click sets shareType and then takes one of
 * three routes by shareContext.type: an image-pick flow through a dialog and a picker activity, a
 * video download, or a direct share. Picked images come back through a local broadcast or a
 * TemplatePicEvent, and every share path ends in forward(). forward() sets flags that onResume
 * consumes.
 */
package com.alibaba.wireless.share.micro.share;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaAnimBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.component.consign.ConsignHandler;
import com.alibaba.wireless.detail.component.micro.WgHandler;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.plugin.OnPuhuoCallback;
import com.alibaba.wireless.plugin.PluginService;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.share.micro.share.adapter.ShareAdapter;
import com.alibaba.wireless.share.micro.share.adapter.ShareModelFactory;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.share.micro.share.core.ShareArgs;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.core.ShareUtils;
import com.alibaba.wireless.share.micro.share.marketing.MarketingTemplateActivity;
import com.alibaba.wireless.share.micro.share.marketing.SharePhotoPickActivity;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplateNavEvent;
import com.alibaba.wireless.share.micro.share.marketing.event.TemplatePicEvent;
import com.alibaba.wireless.share.micro.share.model.ShareResponse;
import com.alibaba.wireless.share.micro.share.util.VideoUtils;
import com.alibaba.wireless.share.micro.share.view.ShareTypeDialog;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;
import com.alibaba.wireless.widget.view.recyclerview.RecyclerViewDivider;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnPuhuoCallback so the plugin service can call onPuhuoPluginLoaded. The callback is
 * registered only when isvEnable ends up true in onCreate, and it is unregistered under the same
 * condition in onDestroy.
 */
public class ShareActivity extends AlibabaAnimBaseLibActivity implements OnPuhuoCallback {

    /**
     * SharedPreferences key for the remembered share type, "type_marketing" or "type_img". When it
     * is set, showShareDialog skips the dialog and goes straight to navToType.
     */
    private static final String SHOW_TYPE_KEY = "dialog_share_show_type";

    /**
     * Puts both parcelables under the keys that onCreate reads back. A null args is still stored,
     * and onCreate then finishes at once, because it needs both values.
     */
    private static void startShareActivity(Context context, @NonNull ShareContext content,
                                           @Nullable ShareArgs args) {
        Intent intent = new Intent(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareContext", content);
        bundle.putParcelable("shareArgs", args);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Like the three-argument starter, but also sets targetChannelType and forces
     * judgeWhetherNotShow to true. onCreate then keeps the sheet invisible and posts a click for
     * that channel by itself.
     */
    private static void startShareActivity(Context context, @NonNull ShareContext content,
                                           @Nullable ShareArgs args, String targetChannelType) {
        Intent intent = new Intent(context, ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareContext", content);
        bundle.putParcelable("shareArgs", args);
        bundle.putString("targetChannelType", targetChannelType);
        bundle.putBoolean("judgeWhetherNotShow", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * A caller-supplied feedArgs is used unchanged, channels included. Only when it is null does
     * this build a default ShareArgs with a single social channel.
     */
    public static void startTextShareActivity(Context context, String content,@Nullable ShareArgs feedArgs) {
        ShareContext shareContext = ShareContext.getTextShareContext(content);
        if (feedArgs == null) {
            feedArgs = new ShareArgs(0L, 0);
            feedArgs.channels = new ArrayList<ChannelModel>();
            feedArgs.channels.add(ChannelModel.getSocial());
        }
        startShareActivity(context, shareContext,feedArgs);
    }

    /**
     * Unlike the text starter, this always replaces feedArgs.channels with a single social
     * channel, even when the caller passed its own args.
     */
    public static void startPicShareActivity(Context context, String title, List<String> urlList,String offerId,@Nullable ShareArgs feedArgs) {
        ShareContext shareContext = ShareContext.getPicShareContext(title,urlList, offerId);
        if (feedArgs == null) {
            feedArgs = new ShareArgs(0L, 0);
        }
        feedArgs.channels = new ArrayList<ChannelModel>();
        feedArgs.channels.add(ChannelModel.getSocial());
        startShareActivity(context, shareContext,feedArgs);
    }

    /**
     * Picture context with an empty title and a null URL list, so the pictures come from the
     * offer. The channel list must be non-null, because onCreate iterates it without a check.
     */
    public static void startPicShareActivityInOffer(Context context, String offerId,String offerTitle, List<ChannelModel> channels) {
        ShareContext shareContext = ShareContext.getPicShareContext("", null, offerId, offerTitle);
        ShareArgs shareArgs = new ShareArgs(-1, 0);
        shareArgs.channels = channels;
        startShareActivity(context, shareContext, shareArgs);
    }

    /**
     * Setting isvEnable to 1 allows the ISV section, which still also needs the remote "puhuo"
     * switch. The scene is later handed to ISVConsignHandler.
     */
    public static void startPicShareActivityInOffer(Context context, String offerId, String offerTitle, String scene,
                                                    List<ChannelModel> channels) {
        ShareContext shareContext = ShareContext.getPicShareContext("", null, offerId, offerTitle);
        shareContext.isvEnable = 1;
        shareContext.scene = scene;
        ShareArgs shareArgs = new ShareArgs(-1, 0);
        shareArgs.channels = channels;
        startShareActivity(context, shareContext, shareArgs);
    }

    /**
     * Goes through the hidden, auto-launching starter. In onCreate, a targetChannelType of
     * "wechatMoments" becomes a 朋友圈 click, and any other non-empty value becomes a 微信好友 click,
     * both of type "WG".
     */
    public static void startPicShareActivityWithAutoLaunch(Context context, String offerId, String scene,
                                                           List<ChannelModel> channels, String targetChannelType) {
        ShareContext shareContext = ShareContext.getPicShareContext("", null, offerId);
        shareContext.isvEnable = 1;
        shareContext.scene = scene;
        ShareArgs shareArgs = new ShareArgs(-1, 0);
        shareArgs.channels = channels;
        startShareActivity(context, shareContext, shareArgs, targetChannelType);
    }


    private ShareArgs shareArgs;
    /**
     * The "THY" channel, or the last one if the list holds several. Its activityUrl is opened in a
     * floating web view after the 淘宝 consign succeeds.
     */
    private ChannelModel taoModel;

    private ShareContext shareContext;
    private LinearLayout shareView;
    /**
     * Share target chosen by the last click: 1 for 新浪微博, 2 for 微信好友, 3 for 朋友圈, 5 for 微信收藏, 6 for
     * QQ空间, 7 for QQ and 8 for QQ收藏. It stays -1 until such a click, and other labels leave the
     * previous value in place.
     */
    private int shareType = -1;

    /**
     * Set when the forward() request succeeds. onResume reads and clears it, but only when
     * forwardFlag is not also set.
     */
    private boolean showPoplayerFlag;
    /**
     * True only when the forward() response still reports chances left and has an activity URL.
     * onResume gives it priority over showPoplayerFlag.
     */
    private boolean forwardFlag;
    /**
     * Activity URL taken from the last qualifying forward() response, shown by gamePageOfSharing.
     */
    private String targetURL;
    private String targetChannelType;//内部跳转到第三方

    /**
     * Receives images chosen in the picker over a local broadcast. It is registered in onCreate,
     * unregistered after a WeChat share, and registered again in onRestart.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImageArray(ArrayList<String> imgs, boolean isRawPic) {
            // The toast does not stop the flow: handlerPickUrls still runs with the same list, so
            // forward() is still called.
            if (imgs == null || imgs.size() == 0) {
                ToastUtil.showToast("未选择图片");
            }
            handlerPickUrls(imgs);
        }

        @Override
        public void onClickedPosition(int buttonClickedPostion) {

        }
    };

    /**
     * Listens only for "ACTION_PICK_DOWNLOAD". It copies the share text to the clipboard when
     * there is any. The success toast and the tracking click are emitted either way.
     */
    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!"ACTION_PICK_DOWNLOAD".equals(action)) {
                return;
            }
            if (shareContext != null && !TextUtils.isEmpty(shareContext.content)) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareContext.content);
            }
            ToastUtil.show(mActivity, "图片下载成功，文案已复制到剪切板");
            UTLog.pageButtonClick("share_download");
        }
    };

    /**
     * Shown only while a type-2 video downloads. Both download callbacks dismiss it.
     */
    private LoadingDialog downloadLoadingDialog;
    /**
     * True while photoPickedReceiver is unregistered after a WeChat share, so onRestart knows to
     * register it again exactly once.
     */
    private boolean mIsUnregisterReceiver;
    private View mContentView;

    /**
     * Stays false unless the remote plugin config has "puhuo" true and shareContext.isvEnable is
     * 1.
     */
    private boolean isvEnable = false;
    private HorizontalRecyclerView isvRecyclerView;
    private ShareAdapter isvAdapter;
    /**
     * When true, the sheet is laid out but invisible and the share is launched automatically.
     */
    private boolean judgeWhetherNotShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the activity opens without the window transition
        // animation.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shareContext = bundle.getParcelable("shareContext");
            shareArgs = bundle.getParcelable("shareArgs");
            targetChannelType = bundle.getString("targetChannelType");
            judgeWhetherNotShow = bundle.getBoolean("judgeWhetherNotShow");
        }
        // Both extras are required, so the bundle lookups above must come first. A missing one
        // closes the activity before any receiver or EventBus registration happens.
        if (shareContext == null || shareArgs == null) {
            finish();
            return;
        }
        // Any failure while reading the config leaves isvEnable false. That includes a config that
        // is not a JSONObject, or a missing "puhuo" key whose null Boolean throws on unboxing.
        try {
            JSONObject jsonObject = (JSONObject)SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "pluginsettings");
            if (jsonObject != null) {
                isvEnable = jsonObject.getBoolean("puhuo");
            }
        } catch (Throwable e) {
        }

        if (shareContext == null || shareContext.isvEnable != 1) {
            isvEnable = false;
        }

        // Picker results arrive as "ACTION_ADD_ARRAY" and "ACTION_POSITION" broadcasts, so this
        // receiver must be live before the picker is started from selectImage.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD_ARRAY");
        filter.addAction("ACTION_POSITION");
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver,filter);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("ACTION_PICK_DOWNLOAD");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mDownloadReceiver,filter2);

        setContentView(R.layout.activity_share_layout);
        mContentView = findViewById(R.id.share_root);
        shareView = (LinearLayout) findViewById(R.id.share_view);
        // Only "THY" and "WG" channels build a section, and any other channel type shows nothing.
        // Each section reveals its header, and it shows the advert text and title only when they
        // are non-empty.
        for (ChannelModel channelModel : shareArgs.channels) {
            if ("THY".equals(channelModel.channelType)) {
                findViewById(R.id.share_fixed_header).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(channelModel.advText)) {
                    findViewById(R.id.share_fixed_marketing).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.share_fixed_marketing)).setText(channelModel.advText);
                }
                if (!TextUtils.isEmpty(channelModel.title)) {
                    findViewById(R.id.share_fixed_title).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.share_fixed_title)).setText(channelModel.title);
                }
                HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) findViewById(R.id.share_fixed_recyleview);
                recyclerView.setVisibility(View.VISIBLE);
                // Adds 15 dp white dividers between the horizontal share icons. The same
                // decoration is used for every section.
                recyclerView.addItemDecoration(new RecyclerViewDivider(this, 1, DisplayUtil.dipToPixel(15), getResources().getColor(R.color.white)));
                ShareAdapter adapter = new ShareAdapter(this, "THY");
                adapter.setList(ShareModelFactory.getShareModels("THY"));
                recyclerView.setAdapter(adapter);
                taoModel = channelModel;
            } else if ("WG".equals(channelModel.channelType)) {
                findViewById(R.id.share_social_header).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(channelModel.advText)) {
                    findViewById(R.id.share_social_marketing).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.share_social_marketing)).setText(channelModel.advText);
                }
                if (!TextUtils.isEmpty(channelModel.title)) {
                    findViewById(R.id.share_social_title).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.share_social_title)).setText(channelModel.title);
                }
                HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) findViewById(R.id.share_social_recyleview);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.addItemDecoration(new RecyclerViewDivider(this, 1, DisplayUtil.dipToPixel(15), getResources().getColor(R.color.white)));
                ShareAdapter adapter = new ShareAdapter(this, "WG");
                adapter.setList(ShareModelFactory.getShareModels("WG"));
                recyclerView.setAdapter(adapter);
            }
        }
        // The ISV list always gets its adapter, even when ISV is off. That way bindISVData never
        // meets a null adapter, and visibility is decided further down.
        initISVView();
        // INVISIBLE rather than GONE keeps the layout in place while the auto-launched share runs.
        if (judgeWhetherNotShow) {
            findViewById(R.id.share_root).setVisibility(View.INVISIBLE);
        }
        // A tap on the background and a tap on the close button both go through onCancle, which
        // also cancels any running video download.
        findViewById(R.id.share_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancle();
            }
        });
        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancle();
            }
        });
        // The guard avoids registering twice, since EventBus rejects a repeated registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        showShareView(shareView);
        //加载isv数据
        if (isvEnable) {
            PluginService pluginService = ServiceManager.get(PluginService.class);
            if (pluginService != null) {
                pluginService.registerOnPuhuoCallback(this);
            }
        }
        findViewById(R.id.share_isv_line).setVisibility(isvEnable? View.VISIBLE : View.GONE);
        findViewById(R.id.share_isv_header).setVisibility(isvEnable? View.VISIBLE : View.GONE);
        findViewById(R.id.share_isv_recyleview).setVisibility(isvEnable ? View.VISIBLE : View.GONE);

        // This must come after the EventBus registration above. The MainThread subscriber in this
        // activity then receives the posted click, and the normal click flow runs as if the user
        // tapped the channel.
        if (!TextUtils.isEmpty(targetChannelType)) {
            if (targetChannelType.equals("wechatMoments")) {
                EventBus.getDefault().post(new ShareClickEvent("朋友圈","WG",""));

            } else {
                EventBus.getDefault().post(new ShareClickEvent("微信好友","WG",""));

            }
        }
    }

    private void initISVView() {
        isvRecyclerView = (HorizontalRecyclerView) findViewById(R.id.share_isv_recyleview);
        isvRecyclerView.addItemDecoration(new RecyclerViewDivider(this, 1, DisplayUtil.dipToPixel(15), getResources().getColor(R.color.white)));
        isvAdapter = new ShareAdapter(this, "ISV");
        isvRecyclerView.setAdapter(isvAdapter);
    }

    /**
     * Fills the ISV list from ShareModelFactory once the plugin reports it has loaded.
     */
    private void bindISVData() {
        isvAdapter.setList(ShareModelFactory.getShareModels("ISV"));
    }

    /**
     * Undoes each registration made in onCreate. The plugin callback is unregistered only under
     * the same isvEnable condition that registered it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mDownloadReceiver);
        if (isvEnable) {
            PluginService pluginService = ServiceManager.get(PluginService.class);
            if (pluginService != null) {
                pluginService.unregisterOnPuhuoCallback(this);
            }
        }
    }

    /**
     * toTemplate picks the marketing-template screen, otherwise the plain image picker. The choice
     * then goes through the same navToType path as the type dialog.
     */
    @Subscribe
    public void onEvent(TemplateNavEvent event) {
        String from = event.toTemplate ? "type_marketing" : "type_img";
        navToType(from);
    }

    /**
     * A single generated template image is wrapped in a one-element list and shared through
     * handlerPickUrls. An empty path is ignored.
     */
    @Subscribe
    public void onEvent(TemplatePicEvent event) {
        String filePath = event.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        List<String> picList = new ArrayList<>();
        picList.add(filePath);
        handlerPickUrls(picList);
    }

    /**
     * Example: a "朋友圈" click of type "WG" with shareContext.type 1 sets shareType to 3. WgHandler
     * then runs, unless targetChannelType is set, then getShareImgList, the dialog, selectImage
     * and the picker. The pick returns to handlerPickUrls, which calls shareToWXTimeLine.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareClickEvent shareClickEvent) {
        if (shareClickEvent.getEvent().equals("新浪微博")) {
            UTLog.pageButtonClick("shareToWeibo");
            shareType = 1;
        } else if (shareClickEvent.getEvent().equals("微信好友")) {
            UTLog.pageButtonClick("shareToWeixin");
            shareType = 2;
        } else if (shareClickEvent.getEvent().equals("朋友圈")) {
            UTLog.pageButtonClick("shareToPengyouquan");
            shareType = 3;
        } else if (shareClickEvent.getEvent().equals("微信收藏")) {
            UTLog.pageButtonClick("shareVideoWXCollection");
            shareType = 5;
        } else if (shareClickEvent.getEvent().equals("QQ空间")) {
            UTLog.pageButtonClick("shareVideoQzone");
            shareType = 6;
        } else if (shareClickEvent.getEvent().equals("QQ")) {
            UTLog.pageButtonClick("shareVideoQQFriend");
            shareType = 7;
        } else if (shareClickEvent.getEvent().equals("QQ收藏")) {
            UTLog.pageButtonClick("shareVideoQQCollection");
            shareType = 8;
        } else if (shareClickEvent.getEvent().equals("采源宝")) {
            UTLog.pageButtonClick("shareToCaiyuanbao");
            // 采源宝 and 淘宝 return early, so they never reach the type routing below or forward().
            shareToCaiyuanbao();
            return;
        } else if (shareClickEvent.getEvent().equals("淘宝")) {
            UTLog.pageButtonClick("shareTaoBao");
            new ConsignHandler().handle(this, shareContext.offerId, shareContext.userId, true, new HandlerListener() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("传淘宝成功");
                    //请求翻牌页面展示
                    if (taoModel != null && !TextUtils.isEmpty(taoModel.activityUrl)) {
                        WebFloatViewManager floatViewManager = new WebFloatViewManager(ShareActivity.this);
                        floatViewManager.show(mContentView, taoModel.activityUrl);
                    }
                }

                @Override
                public void onFaile(int errorCode, String errorMsg) {

                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }  else if ("ISV".equals(shareClickEvent.getType())) {
            final String targetUrl = shareClickEvent.getUrl();
            // The "添加" and "添加设置" entries open their URL directly. Other ISV entries open it only
            // after ISVConsignHandler succeeds.
            if ("添加".equals(shareClickEvent.name) || "添加设置".equals(shareClickEvent.name)) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    Nav.from(null).to(Uri.parse(targetUrl));
                }
            } else {
                new ISVConsignHandler().handle(this, shareContext.userId, LoginStorage.getInstance().getUserId(), shareContext.scene, new HandlerListener() {
                    @Override
                    public void onSuccess() {
                        if (!TextUtils.isEmpty(targetUrl)) {
                            Nav.from(null).to(Uri.parse(targetUrl));
                        }
                    }

                    @Override
                    public void onFaile(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
        // Type 1 acts only on "WG" clicks. Weibo or QQ clicks under type 1 just set shareType and
        // do nothing more here.
        if (shareContext.type == 1) {
            if ("WG".equals(shareClickEvent.getType())) {
                //外部指定了第三方渠道时跳过微供校验
                if (!TextUtils.isEmpty(targetChannelType)){
                    getShareImgList();
                } else {
                    new WgHandler().handle(this, shareContext.offerId, shareContext.userId, new HandlerListener() {
                        @Override
                        public void onSuccess() {
                            getShareImgList();
                        }

                        @Override
                        public void onFaile(int errorCode, String errorMsg) {
                            ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? "网络错误" : errorMsg);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        } else if (shareContext.type == 2) {
            // The video is downloaded under the feed id from shareArgs. The local path is stored
            // only when it is non-empty, but shareVideo runs in either case, and then the dialog
            // is dismissed.
            downloadLoadingDialog = LoadingDialog.show(this, "视频下载中，请稍后。。。", true);
            VideoUtils.getInstance(this).downloadVideo(shareContext.videoPath, String.valueOf(shareArgs.feedId), new VideoUtils.VideoCallBack() {
                @Override
                public void videoCallBack(String path) {
                    if (!TextUtils.isEmpty(path)) {
                        shareContext.videoLocalPath = path;
                    }
                    shareVideo();
                    if (downloadLoadingDialog != null) {
                        downloadLoadingDialog.dismiss();
                    }
                }

                @Override
                public void finishDownload() {
                    if (downloadLoadingDialog != null) {
                        downloadLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            // Only shareType 1, 2 and 7 share directly on this route. forward() still reports the
            // share for any other value.
            if (shareType == 1) {
                ShareUtils.shareToWeibo(this, shareContext);
            } else if (shareType == 2) {
                ShareUtils.shareToWX(this, shareContext);
            } else if (shareType == 7) {
                ShareUtils.shareToQQ(this,shareContext);
            }
            forward();
        }
    }

    /**
     * The query comes from a HashMap, so the order of its four parameters is not fixed. The
     * trailing "&" left by the loop is followed by the two fixed parameters, so there is no
     * dangling separator.
     */
    private void shareToCaiyuanbao() {
        String loginId = LoginStorage.getInstance().getLoginId();
        String offerId = shareContext.offerId;
        Map<String,String> tempMap = new HashMap<>();
        tempMap.put("microsupplyLoginId",loginId);
        tempMap.put("offerId",offerId);
        tempMap.put("tracelog","fromod");
        tempMap.put("_t",String.valueOf(System.currentTimeMillis()));
        StringBuilder urlBuilder = new StringBuilder("http://wgoffer.example/page/index.htm?");
        for (String key : tempMap.keySet()) {
            urlBuilder.append(key);
            urlBuilder.append("=");
            urlBuilder.append(tempMap.get(key));
            urlBuilder.append("&");
        }
        urlBuilder.append("amug_source_app=");
        urlBuilder.append(getPackageName());
        urlBuilder.append("&");
        urlBuilder.append("amug_code=from_1688_puhuo_to_weigong");
        // When the app is installed, the whole URL is UTF-8 encoded into a deep link, and an
        // encoding failure is only printed. When it is not installed, the URL is copied to the
        // clipboard and a download link is opened instead.
        if (ShareUtils.isInstallCaiyuanbao(AppUtil.getApplication())) {
            //跳转到微供
            UTLog.pageButtonClick("openCaiyuanbaoOd");
            try {
                Uri uri = Uri.parse("microsupply1688://ma.example/fromwap?tonative=" + URLEncoder.encode(urlBuilder.toString(),"utf-8"));
                OutFlowManager.getInstance().tryOutFlow(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //未安装时复制链接并下载采源宝
            ClipboardUtil.setClipboardText(AppUtil.getApplication(),urlBuilder.toString());
            UTLog.pageButtonClick("downloadCaiyuanbao");
            Uri uri = Uri.parse("https://appdownload.example/publish/microsupply/latest/microsupply_10006500.apk");
            OutFlowManager.getInstance().tryOutFlow(uri);
        }
    }

    /**
     * A stored type skips the dialog entirely. The type is stored only when the user ticks the
     * dialog's "do not show again" option, and the delete button closes the whole sheet.
     */
    private void showShareDialog() {
        String str = SharedPrefsUtil.getString(getApplicationContext(), SHOW_TYPE_KEY);
        if (!TextUtils.isEmpty(str)) {
            navToType(str);
            return;
        }
        final ShareTypeDialog dialog = new ShareTypeDialog(this);
        dialog.setOnDelClickListener(new ShareTypeDialog.OnDelClickListener() {
            @Override
            public void onDelClick() {
                onCancle();
            }
        });

        dialog.setOnItemClickListener(new ShareTypeDialog.OnItemClickListener() {
            @Override
            public void onItemClick(final String type) {
                if (dialog.doNotShowAgain()) {
                    SharedPrefsUtil.putString(getApplicationContext(), SHOW_TYPE_KEY,
                            String.valueOf(type));
                }
                navToType(type);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * When the pictures still need a remote sync, fetchPic runs on the thread pool behind a
     * loading dialog. selectImage only posts its work, so the dialog is dismissed right after
     * posting and not after the picker opens.
     */
    private void navToType(final String type) {
        if (shareContext.needSyncPicRemote()) {
            final LoadingDialog loadingDialog = LoadingDialog.show(this, "请稍后。。。", true);
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    shareContext.fetchPic();
                    selectImage(type);
                    loadingDialog.dismiss();
                }
            });
        } else {
            selectImage(type);
        }
    }

    /**
     * Currently only opens the share-type choice. It is the single entry point used by both WG
     * paths in the click handler.
     */
    private void getShareImgList() {
        showShareDialog();
    }

    /**
     * getPicUrls must return an ArrayList, or the cast fails. An empty list returns silently, and
     * no picker opens. The list is read again inside the runnable, because navToType may have just
     * fetched the pictures on another thread.
     */
    private void selectImage(final String type) {
        ArrayList<String> list = (ArrayList<String>) shareContext.getPicUrls();
        if (list.size() == 0) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> originUrls = (ArrayList<String>) shareContext.getPicUrls();
                Intent intent;
                if ("type_marketing".equals(type)) {
                    intent = new Intent(ShareActivity.this, MarketingTemplateActivity.class);
                    intent.putExtra("share_context", shareContext);
                } else {
                    intent = new Intent(mActivity,SharePhotoPickActivity.class);
                    if (originUrls != null) {
                        intent.putExtra("key_image_urls",originUrls);
                    }
                    // Picker mode 3 with at most 9 images. Request code 100 is the one
                    // onActivityResult checks.
                    intent.putExtra("pick_mode",3);
                    intent.putExtra("max_count", 9);
                }
                startActivityForResult(intent,100);
            }
        });
    }

    /**
     * Stores the chosen URLs on the context first, because every ShareUtils call reads them from
     * there. Only the WeChat shares (types 3 and 2) close the sheet and drop the picker receiver.
     * The other types leave the sheet open for another share.
     */
    private void handlerPickUrls(List<String> selectUrls) {
        shareContext.setSelectUrls(selectUrls);
        if (shareType == 3) {
            ShareUtils.shareToWXTimeLine(this, shareContext);
            onCancle();
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(photoPickedReceiver);
            mIsUnregisterReceiver = true;
        } else if (shareType == 2) {
            ShareUtils.shareToWX(this, shareContext);
            onCancle();
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(photoPickedReceiver);
            mIsUnregisterReceiver = true;
        } else if (shareType == 1) {
            ShareUtils.shareToWeibo(this,shareContext);
        } else if (shareType == 6) {
            ShareUtils.shareToQzone(this,shareContext);
        } else if (shareType == 7) {
            ShareUtils.shareToQQ(this,shareContext);
        }
        forward();
    }

    /**
     * Video routing covers types 2, 5, 6, 7 and 8. Type 1 or 3 shares nothing here, but forward()
     * still reports it.
     */
    private void shareVideo() {
        if (shareType == 2) {
            ShareUtils.shareToWX(this, shareContext);
        } else if (shareType == 5) {
            ShareUtils.shareToWXFavorite(this, shareContext);
        } else if (shareType == 6) {
            ShareUtils.shareToQzone(this, shareContext);
        } else if (shareType == 7) {
            ShareUtils.shareToQQ(this, shareContext);
        } else if (shareType == 8) {
            ShareUtils.shareToQQFavorite(this, shareContext);
        }
        forward();
    }

    /**
     * When shareArgs.feedId is -1, the feed id comes from shareContext instead. Example: a
     * response with chanceCount 2 and an activityUrl sets forwardFlag and targetURL, while
     * chanceCount 0 leaves forwardFlag false. Both cases set showPoplayerFlag, so the next
     * onResume shows either the game page or the install guide.
     */
    private void forward() {
        if (shareArgs != null) {
            MtopApi api = apiDefine("com.alibaba.china.microsupply.mtop.api.forwardInfo");
            if (shareArgs.feedId == -1) {
                api.put("feedId",shareContext.feedId);
            } else {
                api.put("feedId",shareArgs.feedId);
            }
            api.put("forwardFeed",shareArgs.forwardFeed);
            NetRequest request = new NetRequest(api, ShareResponse.class);
            NetService service = ServiceManager.get(NetService.class);

            service.asynConnect(request, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if (netResult.isSuccess() && netResult.isApiSuccess()) {
                        //显示poplayer
                        showPoplayerFlag = true;
                        //检查一下剩余次数
                        if  (((ShareResponse)netResult.getData()).getData().chanceCount > 0 && !TextUtils.isEmpty(((ShareResponse)netResult.getData()).getData().activityUrl)) {
                            forwardFlag = true;
                            targetURL = ((ShareResponse)netResult.getData()).getData().activityUrl;
                        } else {
                            forwardFlag = false;
                        }
                    }
                }

                @Override
                public void onProgress(String apiKey, int progress, int total) {

                }
            });
        }
    }

    /**
     * Builds an Mtop call at version "1.0" that needs neither an ecode nor a session.
     */
    private MtopApi apiDefine(String apiName) {
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        return api;
    }


    /**
     * Opens the activity page from the last forward() response as a floating web view over the
     * sheet. It does nothing when no URL was received.
     */
    private void gamePageOfSharing() {
        if (!TextUtils.isEmpty(targetURL)) {
            WebFloatViewManager floatViewManager = new WebFloatViewManager(this);
            floatViewManager.show(mContentView, targetURL);
        }
    }


    /**
     * Both flags are cleared before acting, so each fires at most once per forward() response. The
     * ISV plugin reloads on every resume with the current offerId.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (forwardFlag) {
            forwardFlag = false;
            gamePageOfSharing();
        } else if (showPoplayerFlag) {
            showPoplayerFlag = false;
            showMicrosupplyInstallGuider();
        }

        if (isvEnable) {
            PluginService pluginService = ServiceManager.get(PluginService.class);
            if (pluginService != null) {
                Bundle environment = new Bundle();
                if (shareContext != null) {
                    environment.putString("offerId",shareContext.offerId);
                }
                pluginService.putPuhuoBundle(environment);
                pluginService.reloadPuhuo();
            }
        }
    }

    /**
     * The install-guide pop layer is requested only when the package name is
     * "com.alibaba.wireless". Debug builds show a toast in both cases.
     */
    private void showMicrosupplyInstallGuider() {
        if (!TextUtils.isEmpty(getPackageName()) && getPackageName().equals("com.alibaba.wireless")) {
            if (Global.isDebug()){
                ToastUtil.showToast("展示引导采源宝poplayer");
            }
            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
            intent.putExtra("event", "poplayer://microsupplyInstallGuider");
            intent.putExtra("param", "isOd=1");
            LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(intent);
        } else {
            if (Global.isDebug()){
                ToastUtil.showToast("非主客场景，不展示引导采源宝poplayer");
            }
        }
    }

    /**
     * While a video downloads, Back cancels the download and is consumed, so the activity stays
     * open. Otherwise Back behaves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (VideoUtils.getInstance(this).cancelDownloadVideo()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels any video download before closing, so a finished download cannot trigger a share
     * after the sheet is gone.
     */
    public void onCancle() {
        VideoUtils.getInstance(this).cancelDownloadVideo();
        finish();
    }

    /**
     * Every finish() call in this class runs through dimissShareView. That includes the early exit
     * in onCreate and onCancle, and super.finish() is not called here directly.
     */
    @Override
    public void finish() {
        dimissShareView(shareView);
    }

    /**
     * Called by the plugin service once the ISV plugin has data. The payload is not used, and the
     * list is rebuilt from ShareModelFactory.
     */
    @Override
    public void onPuhuoPluginLoaded(JSONObject data) {
        bindISVData();
    }

    /**
     * After a WeChat share unregistered the picker receiver, returning to this activity registers
     * it again, so a later pick still reaches handlerPickUrls.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mIsUnregisterReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ADD_ARRAY");
            filter.addAction("ACTION_POSITION");
            LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver,filter);
            mIsUnregisterReceiver = false;
        }
    }

    /**
     * Result code 101 from the picker or template screen started with request 100 closes the
     * sheet. Other results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            onCancle();
        }
    }
}
