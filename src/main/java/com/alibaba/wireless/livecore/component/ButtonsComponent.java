/*
 * Provides the live room's button row: share, then either a shopping cart or a private chat button
 * depending on the room type, plus a "more" menu driven by events. The component is its own event
 * observer. createView wires the clicks and calls acceptInteractiveEventType for types 5038 and
 * 5035, and onDestroy unregisters it from LiveEventCenter. Event 5038 builds a pop menu with
 * report and supplier-QR entries from the functional zone info that bindData stores. Event 5035
 * hides or shows the whole row based on its Boolean payload. share works like the replay bar's
 * version but takes its URL and template from that zone info.
 */
package com.alibaba.wireless.livecore.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.livecore.view.popwindow.SupplierQrPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ButtonsComponent extends BaseComponent implements View.OnClickListener, LiveEventCenter.IEventObserver {

    private ImageView shareBtn;
    private TextView shopCartBtn;
    private AlibabaImageView privateChatBtn;
    /**
     * Created on first use and then reused. Each showing refreshes its data first.
     */
    private SupplierQrPopupWindow mSupplierQrPopupWindow;
    /**
     * The last non-null functionalZoneInfo from bindData. It is null until then, and the menu, the
     * supplier QR and share all check it.
     */
    private ButtonsComponentData.FunctionalZoneInfo mComponentData;
    private View mContainer;

    public ButtonsComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.live_component_buttons, null);
        shareBtn = (ImageView) mContainer.findViewById(R.id.taolive_share_btn);
        shopCartBtn = (TextView) mContainer.findViewById(R.id.shopcart_btn);
        privateChatBtn = (AlibabaImageView) mContainer.findViewById(R.id.private_chat);
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(privateChatBtn, "https://images.example/live/private-chat.gif");
        shareBtn.setOnClickListener(this);
        shopCartBtn.setOnClickListener(this);
        privateChatBtn.setOnClickListener(this);
        // Marks the backing component visible as soon as its view exists, before any data is
        // bound.
        mRocComponent.mVisible = true;
        acceptInteractiveEventType(5038);
        acceptInteractiveEventType(5035);
        return mContainer;
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // The click on "more" is logged every time. The menu itself is built only once zone info
        // has been bound.
        if (event.getType() == 5038) {
            Map<String, String> ut = new HashMap<String, String>();
            ut.put("action", "bottom_more");
            ut.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomMoreBtnClick", ut);
            if (null != mComponentData) {
                ArrayList<PopItem> pops = new ArrayList<>();
                // The report entry is added whenever the URL is not null; an empty string still
                // adds it.
                if (null != mComponentData.reportLiveFeedUrl) {
                    PopItem.Builder builder = new PopItem.Builder();
                    PopItem p = builder.setId(4567).setName("举报").setIconDrawable(mContext.getResources().getDrawable(R.drawable.live_report_large)).setOnClickListener(new PopItem.PopClickListener() {
                        @Override
                        public void onClick(View v, int id) {
                            report();
                        }
                    }).build();
                    pops.add(p);
                }
                // The supplier entry is shown when either the zone info flag or
                // AndroidUtils.isCyb() is true.
                if (mComponentData.isCaiYuanBao || AndroidUtils.isCyb()) {
                    PopItem.Builder cybBuilder = new PopItem.Builder();
                    PopItem cybPop = cybBuilder.setId(4568).setName("采源宝").setIconDrawable(mContext.getResources().getDrawable(R.drawable.live_cyb_v3)).setOnClickListener(new PopItem.PopClickListener() {
                        @Override
                        public void onClick(View v, int id) {
                            showCybPackage();
                        }
                    }).build();
                    pops.add(cybPop);
                }
                // The menu needs an Activity, so it is shown only for a PageContext, whose base
                // context is cast to Activity. It is shown even when pops is empty.
                if (mContext instanceof PageContext) {
                    PopManager popManager = new PopManager((Activity) ((PageContext) mContext).getBaseContext(), pops);
                    popManager.showPopMenu(null);
                }
            }
        } else if (event.getType() == 5035) {
            // The payload must be a non-null Boolean; unboxing null would throw. A value of true
            // makes the row INVISIBLE, so it still takes up its space.
            boolean isPower = (Boolean) event.getData();
            if (isPower) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public Class getTransferClass() {
        return ButtonsComponentData.class;
    }

    @Override
    public void bindData(Object componentData) {
        super.bindData(componentData);
        // After every bind, exactly one of cart and chat is visible. This happens before the null
        // check, so it applies even when componentData is null.
        if (LiveDataManager.getInstance().isExhibitionType()) {
            shopCartBtn.setVisibility(View.GONE);
            privateChatBtn.setVisibility(View.VISIBLE);
        } else {
            shopCartBtn.setVisibility(View.VISIBLE);
            privateChatBtn.setVisibility(View.GONE);
        }
        if (componentData != null) {
            ButtonsComponentData buttonsComponentData = (ButtonsComponentData) componentData;
            // A bind without zone info keeps the previously stored one.
            if (buttonsComponentData.functionalZoneInfo != null) {
                this.mComponentData = buttonsComponentData.functionalZoneInfo;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.shopcart_btn) {
            Nav.from(null).to(Uri.parse("http://cart.shop.example/page/popCart.html"));

            // The event is logged after navigation and tags the scene as the room's bottom bar.
            Map<String, String> ut = new HashMap<String, String>();
            ut.put("action", "open_shopcart");
            ut.put("actionScene", "liveRoomBottom");
            ut.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", ut);
        } else if (v.getId() == R.id.taolive_share_btn) {
            // 分享
            share();
        } else if (v.getId() == R.id.private_chat) {
            new OfferClickListnerAdapter(mContext).toWWClick(null, null, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventCenter.getDefault().unregister(this);
    }

    protected void showCybPackage() {
        TBLiveVideoEngine tbLiveVideoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel tbLiveDataModel = tbLiveVideoEngine.getLiveDataModel();
        // The QR popup needs both the broadcaster and zone info. The click is logged whenever the
        // broadcaster exists, even if no popup was shown.
        if (tbLiveDataModel != null && tbLiveDataModel.mVideoInfo != null && tbLiveDataModel.mVideoInfo.broadCaster != null) {
            String sId = tbLiveDataModel.mVideoInfo.broadCaster.accountId;
            if (mComponentData != null) {
                showSupplierQr(sId, mComponentData.msQrcode, mComponentData.msRedirectUrl);
            }
            Map<String, String> ut = new HashMap<String, String>();
            ut.put("action", "open_microsupply_qrcode");
            ut.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomCybBtnClick", ut);
        }
    }

    private void report() {
        // Reached only from the report menu entry, which exists only when this URL is not null.
        Nav.from(null).to(Uri.parse(mComponentData.reportLiveFeedUrl));
        Map<String, String> ut = new HashMap<String, String>();
        ut.put("action", "report");
        ut.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomReportBtnClick", ut);
    }

    private void showSupplierQr(String supplierId, String msQrcode, String msReditUrl) {
        if (mSupplierQrPopupWindow == null) {
            mSupplierQrPopupWindow = new SupplierQrPopupWindow(mContext);
        }
        // Data is set before each show, so the reused popup always shows the latest supplier and
        // QR values.
        mSupplierQrPopupWindow.setData(supplierId, msQrcode, msReditUrl);
        mSupplierQrPopupWindow.show();
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    private void share() {
        //分享
        TBLiveVideoEngine tbLiveVideoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel tbLiveDataModel = tbLiveVideoEngine.getLiveDataModel();
        if (tbLiveDataModel != null && tbLiveDataModel.mVideoInfo != null && tbLiveDataModel.mVideoInfo.broadCaster != null) {
            if (tbLiveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                String shareUrl = "";
                String shareTemplate = "";
                // URL and template come from the bound zone info. Without it both stay empty, and
                // the fallback URL below is used.
                if (mComponentData != null) {
                    shareUrl = mComponentData.shareUrl;
                    shareTemplate = mComponentData.shareTemplate;
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    // Fills userId with accountId and feedId with liveId, then appends liveId
                    // after the template. For example, accountId a1 and liveId 42 end in
                    // ...userId=a1&feedId=42&rpg_link=sh_lv.42.
                    shareUrl = String.format("https://view.shop.example/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv.",
                            tbLiveDataModel.mVideoInfo.broadCaster.accountId, tbLiveDataModel.mVideoInfo.liveId) + tbLiveDataModel.mVideoInfo.liveId;
                }
                StringBuilder sb = new StringBuilder("用手机阿里或支付宝观看,");
                sb.append(tbLiveDataModel.mVideoInfo.broadCaster.accountName);
                // A status of 1 is treated as replay. It picks the replay phrase and appends
                // "&living=false" to whichever URL was chosen; any other status counts as live.
                if (tbLiveDataModel.mVideoInfo.status == 1) {
                    sb.append("直播回放，");
                    shareUrl += "&living=false";
                } else {
                    sb.append("正在直播，");
                }
                sb.append(tbLiveDataModel.mVideoInfo.title);
                sb.append("，快来围观");
                ShareModel shareModel = new ShareModel();
                shareModel.setShareContent(tbLiveDataModel.mVideoInfo.broadCaster.accountName);
                shareModel.setShareTitle(sb.toString());
                shareModel.setSharePicUrl(((AliLiveDetailData.LiveDetailData) tbLiveDataModel.mVideoInfo).coverImg);
                //设置为二维码加文案 分享
                shareModel.setTypeQr("imgtext");
                shareModel.setShareUrl(shareUrl);
                // Uses the same status test, so the source tag matches the wording in the title.
                if (tbLiveDataModel.mVideoInfo.status == 1) {
                    shareModel.setFromWhere("1688live_replay");
                } else {
                    shareModel.setFromWhere("1688live_living");
                }
                if (!TextUtils.isEmpty(shareTemplate)) {
                    shareModel.setShareTemplate(shareTemplate);
                }
                //需要token
                shareModel.setUseToken(true);
                shareModel.setCopyTokenEnable(true);
                Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                intent.putExtra("shareModel", shareModel);
                intent.setPackage(mContext.getPackageName());
                // the room registers this component with the application's context
                if (!(mContext instanceof Activity)) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // non-Activity context; without it the call throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
                // The share is logged after the activity starts, with the shared UT arguments plus
                // action=share_live.
                Map<String, String> ut = new HashMap<String, String>();
                ut.putAll(UTCoreTypes.getUtArgs());
                ut.put("action", "share_live");
                UTLog.pageButtonClickExt("Live_LiveRoomShareClick", ut);
            }
        }
    }
}
