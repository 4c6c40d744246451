/*
 * Builds the bottom bar shown during a replay. The bar has a goods button that opens a dialog of
 * offers, a button that opens the current live stream when one exists, and a share button.
 * createView inflates the layout, routes the three clicks to onClick, and registers an event
 * observer with the shared LiveEventCenter. bindData takes BottomComponentData, keeps its top
 * offer for the dialog, shows the offer count and reloads the "offerlist" theme that the dialog
 * receives. share builds a ShareModel from the video engine's live data and the manager's extra
 * data, then starts the share activity inside this app's package.
 */
package com.alibaba.wireless.livecore.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.bottom.LiveBottomDialog;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.HashMap;
import java.util.Map;

public class BottomReplayComponent extends BaseComponent implements View.OnClickListener {
    private TextView mOfferCount;
    private FrameLayout mContainer;
    private ImageService imageService;
    /**
     * Atmosphere config for "offerlist", read again on every non-null bindData. It may be null,
     * and it is passed to the dialog as it is.
     */
    private JSONObject offerListTheme;
    /**
     * Created only when mContext is a PageContext, and built on that page's base context rather
     * than on mContext itself.
     */
    private LiveBottomDialog liveBottomDialog;
    /**
     * Holds the last non-null top offer from bindData. It stays null until such a bind, and a
     * later bind with no offer keeps the previous one.
     */
    private MessageProviderExtend.OfferModel mGoodsModel;
    private View bottomLeftIcon;
    private LiveEventCenter.IEventObserver mEventListener;
    private AlibabaImageView toLiveBtn;

    public BottomReplayComponent(Context context) {
        super(context);
        // Fetched once here; bindData uses it to download the theme icon.
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    protected View createView() {
        super.createView();
        // Inflated with no parent view, so the caller that receives the return value attaches it.
        mContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.bottom_replay_component, null);
        if (null != mContainer) {
            bottomLeftIcon = mContainer.findViewById(R.id.leftIcon);
            bottomLeftIcon.setOnClickListener(this);
            mOfferCount = (TextView) mContainer.findViewById(R.id.offer_count);

            if (mContext instanceof PageContext) {
                liveBottomDialog = new LiveBottomDialog(((PageContext) mContext).getBaseContext());
            }

            toLiveBtn = (AlibabaImageView) mContainer.findViewById(R.id.to_live_btn);
            toLiveBtn.setOnClickListener(this);
            // The button's visibility is decided once, when the view is created. onClick reads the
            // same data again at click time, so the link it follows is the current one.
            AliLiveNewDetailData liveDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            if (liveDetailData != null && liveDetailData.streamInfo != null && !TextUtils.isEmpty(liveDetailData.streamInfo.currentLiveUrl)) {
                toLiveBtn.setVisibility(View.VISIBLE);
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(toLiveBtn, "https://images.example/live/to-live.gif");
            } else {
                toLiveBtn.setVisibility(View.GONE);
            }

            mContainer.findViewById(R.id.taolive_share_btn).setOnClickListener(this);

        }
        // This observer forwards each event to this component's onEvent. It is unregistered in
        // onDestroy.
        mEventListener = new LiveEventCenter.IEventObserver() {
            @Override
            public void onEvent(InteractiveEvent event) {
                BottomReplayComponent.this.onEvent(event);
            }
        };
        LiveEventCenter.getDefault().register(mEventListener);
        return mContainer;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id across the three click targets that createView wires to this
        // listener.
        if (v.getId() == R.id.leftIcon) {
            showGoodsPackage();
        } else if (v.getId() == R.id.to_live_btn) {
            AliLiveNewDetailData liveDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            if (liveDetailData != null && liveDetailData.streamInfo != null && !TextUtils.isEmpty(liveDetailData.streamInfo.currentLiveUrl)) {
                Navn.from().to(Uri.parse(liveDetailData.streamInfo.currentLiveUrl));
            }
        } else if (v.getId() == R.id.taolive_share_btn) {
            // 分享
            share();
        }
    }


    private void showGoodsPackage() {
        // Shows the offer and theme stored by bindData. Either may still be null if no bind has
        // supplied them.
        liveBottomDialog.showDialog(mGoodsModel, offerListTheme);
    }

    @Override
    public Class getTransferClass() {
        // The class that raw component data is turned into; bindData casts its argument to this
        // type.
        return BottomComponentData.class;
    }

    @Override
    public void bindData(Object componentData) {
        super.bindData(componentData);
        // Null data returns before anything else, so the stored offer, theme, count and text
        // colour all keep their previous values.
        if (componentData == null) {
            return;
        }
        MessageProviderExtend.OfferModel offerModel = ((BottomComponentData) componentData).topOffer;
        offerListTheme = LiveDataManager.getInstance().getAtmosphereConfigByKey("offerlist");
        if (offerListTheme != null) {
            String picUrl = offerListTheme.getString("iconImg");
            // The downloaded bytes are decoded into a Drawable on the callback's thread, and then
            // a Runnable is posted through Handler_.
            imageService.asynDownloadImageData(picUrl, new ImageDataListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResponse(byte[] bytes, boolean isSuccess) {
                    final Drawable drawable = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
        }
        if (offerModel != null) {
            mGoodsModel = offerModel;
            try {
                // The count is wrapped in parentheses, so a count of 12 shows "(12)". If this
                // throws, the error is logged and the label keeps its old text.
                mOfferCount.setText("(" + mGoodsModel.count + ")");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LiveRoomBottomComponent", e.getLocalizedMessage());
            }
        }
        // Applies in either PM mode, whether or not an offer was bound. Nothing in this class sets
        // the colour back.
        if (LiveDataManager.getInstance().isPM() || LiveDataManager.getInstance().isPMPlus()) {
            mOfferCount.setTextColor(Color.parseColor("#623F14"));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveEventCenter.getDefault().unregister(mEventListener);
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    private void share() {
        //分享
        TBLiveVideoEngine tbLiveVideoEngine = TBLiveVideoEngine.getInstance();
        TBLiveDataModel tbLiveDataModel = tbLiveVideoEngine.getLiveDataModel();
        // share does nothing unless the engine's data model, its video info and the broadcaster
        // all exist, and the video info is an AliLiveDetailData.LiveDetailData.
        if (tbLiveDataModel != null && tbLiveDataModel.mVideoInfo != null && tbLiveDataModel.mVideoInfo.broadCaster != null) {
            if (tbLiveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                String shareUrl = "";
                String shareTemplate = "";
                // Either extra-data value may be null. TextUtils.isEmpty treats null like "", so a
                // null shareUrl also takes the fallback.
                AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
                if (extraData != null) {
                    shareUrl = extraData.shareUrl;
                    shareTemplate = extraData.shareTemplate;
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    // The fallback template has two %s slots that the format call fills with
                    // accountId then liveId. The liveId appended after rpg_link is concatenated,
                    // not formatted. A server shareUrl is shared as it is.
                    shareUrl = String.format("https://view.shop.example/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv.",
                            tbLiveDataModel.mVideoInfo.broadCaster.accountId, tbLiveDataModel.mVideoInfo.liveId) + tbLiveDataModel.mVideoInfo.liveId;
                }
                // The title is joined in order: a fixed prefix, the broadcaster's account name, a
                // replay or live phrase, the video title and a closing phrase.
                StringBuilder sb = new StringBuilder("用手机阿里或支付宝观看,");
                sb.append(tbLiveDataModel.mVideoInfo.broadCaster.accountName);
                // A status of 1 is treated as replay. It adds "&living=false".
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
                // Uses the same status test as the title, so the source tag always agrees with the
                // replay or live wording.
                if (tbLiveDataModel.mVideoInfo.status == 1) {
                    shareModel.setFromWhere("1688live_replay");
                } else {
                    shareModel.setFromWhere("1688live_living");
                }
                // An empty or null template is not set, which leaves the ShareModel's own default
                // in place.
                if (!TextUtils.isEmpty(shareTemplate)) {
                    shareModel.setShareTemplate(shareTemplate);
                }
                //需要token
                shareModel.setUseToken(true);
                shareModel.setCopyTokenEnable(true);
                Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                intent.putExtra("shareModel", shareModel);
                // Restricts intent resolution to this app's own package, so the share screen is
                // looked up only inside it.
                intent.setPackage(mContext.getPackageName());
                mContext.startActivity(intent);
                // The share is logged after the activity starts. The log carries the shared UT
                // arguments plus action=share_live.
                Map<String, String> ut = new HashMap<String, String>();
                ut.putAll(UTCoreTypes.getUtArgs());
                ut.put("action", "share_live");
                UTLog.pageButtonClickExt("Live_LiveRoomShareClick", ut);
            }
        }
    }
}
