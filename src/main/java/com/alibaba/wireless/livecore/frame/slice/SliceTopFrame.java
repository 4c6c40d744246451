/*
 * Builds and drives the top bar shown over a live slice: streamer avatar, name, location, room
 * number, a follow button and a share button. The constructor registers the frame for event type
 * 5025, and onEvent takes a LiveSliceData from that event, stores it in mSliceItem inside a posted
 * task and fills the bar through setUpTopBar. Clicks then read mSliceItem to open the streamer
 * home page, share the slice or toggle follow state through RelationBusiness. The followed flag
 * and the follow button's visibility are kept in step by setUpTopBar and by each follow or
 * unfollow callback.
 */
package com.alibaba.wireless.livecore.frame.slice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.slice.LiveSliceData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.SliceDataManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.HashMap;

public class SliceTopFrame extends IFrame implements View.OnClickListener, IFrame.IEventHandler, IHandler {

    private AlibabaImageView mAvatarView;
    private TextView mNickNameView;
    private TextView mLocationView;
    private AlibabaImageView mFollowView;
    private boolean followed;
    private View mContentView;

    private View mInfoView;

    private View mRoomLay;
    private View mShareView;

    private LiveSliceData mSliceItem;

    private TextView mRoomNumTv;

    /**
     * Handler bound to this frame as its IHandler; it is used only to post the slice-data update
     * from onEvent, and handleMessage does nothing.
     */
    private WeakHandler handler = new WeakHandler(this);

    public SliceTopFrame(Context context, boolean downFrame, boolean addToStage) {
        super(context, downFrame, addToStage);
        // Subscribes to event type 5025 so onEvent receives the slice data; any other type is
        // ignored there.
        addEventHandler(5025, this);
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        // Without a parent nothing is inflated and every view field stays null; setUpTopBar and
        // follow use those fields without checks, so they rely on an earlier call with a non-null
        // parent.
        if(viewGroup == null) {
            return;
        }
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.slice_frame_top, null);
        // On devices with a notch the content is pushed down by 5 dp of top padding.
        if(NotchUtils.hasNotch(mContext)){
            mContentView.setPadding(0, Tools.dip2px(5), 0, 0);
        }
        viewGroup.addView(mContentView);
        mInfoView = mContentView.findViewById(R.id.taolive_info);

        mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
        mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
        mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
        mFollowView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_follow);
        mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.live_top_guanzhu));
        // When AndroidUtils.isCyb() is true the button starts hidden; only the follow and unfollow
        // callbacks set it visible again.
        if(AndroidUtils.isCyb()){
            mFollowView.setVisibility(View.GONE);
        }
        mFollowView.setOnClickListener(this);

        // The user-info area is clickable from creation, while taolive_info gets its listener only
        // once data arrives in setUpTopBar.
        mContentView.findViewById(R.id.taolive_user_info).setOnClickListener(this);

        mRoomNumTv = (TextView)mContentView.findViewById(R.id.taolive_room_num);
        mShareView = mContentView.findViewById(R.id.taolive_share_btn);
        mShareView.setOnClickListener(this);

        mRoomLay = mContentView.findViewById(R.id.room_num_lay);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; the home-page branch does nothing until mSliceItem holds a
        // streamer with a non-empty streamerHomePage.
        if(view.getId() == R.id.taolive_share_btn){
            share();
        } else if(view.getId() == R.id.taolive_info || view.getId() == R.id.taolive_user_info){
            if(mSliceItem != null && mSliceItem.streamerModel != null && !TextUtils.isEmpty(mSliceItem.streamerModel.streamerHomePage)){
                Nav.from(mContext).to(Uri.parse(mSliceItem.streamerModel.streamerHomePage));
            }
        } else if(view.getId() == R.id.taolive_follow){
            // follow() runs first; the click is logged whenever slice data exists, even if follow
            // sent no request because loginId was empty.
            follow();
            if(mSliceItem != null){
                HashMap hashMap = new HashMap();
                hashMap.putAll(SliceDataManager.getInstance().getSliceCoreUTArgs("attention"));
                UTLog.pageButtonClickExt("Live_LiveSliceFollowClick", hashMap);
            }
        }
    }

    @Override
    public void reset() {

    }

    private void share(){
        LiveSliceData sliceItem = mSliceItem;
        if (sliceItem == null)
            return;
        // Nothing is shared when the slice has no streamer model.
        if(mSliceItem.streamerModel != null){
            String sharePageUrl = mSliceItem.shareUrl;
            // 分享帐号名称（公司名>登录名>"1688主播"）
            String accountName;
            if (!TextUtils.isEmpty(mSliceItem.streamerModel.companyName)) {
                accountName = mSliceItem.streamerModel.companyName;
            } else if (!TextUtils.isEmpty(mSliceItem.streamerModel.loginId)) {
                accountName = mSliceItem.streamerModel.loginId;
            } else {
                accountName = "1688主播";
            }

            String template = mSliceItem.shareTemplate;
            ShareModel shareModel = new ShareModel();
            shareModel.setShareContent(accountName);
            // The account name appears both as the share content and inside the fixed title text.
            shareModel.setShareTitle("【用手机阿里或支付宝观看,跟着主播拿好货，看过才靠谱，¥钞票¥滚滚来！" + accountName + "精彩商品讲解回放】");
            shareModel.setSharePicUrl(mSliceItem.coverImg);
            shareModel.setTypeQr("imgtext");
            shareModel.setShareUrl(sharePageUrl);
            shareModel.setFromWhere("1688live_slice");
            if (!TextUtils.isEmpty(template)) {
                shareModel.setShareTemplate(template);
            }
            shareModel.setUseToken(true);
            shareModel.setCopyTokenEnable(true);
            // Opens the share screen by action name, limited to this app's own package so only an
            // activity in that package can match.
            Intent i = new Intent("com.alibaba.android.share.ShareActivity");
            i.putExtra("shareModel", shareModel);
            i.setPackage(mContext.getPackageName());
            mContext.startActivity(i);

            HashMap m = new HashMap();
            m.putAll(UTCoreTypes.getUtArgs());
            m.put("action", "share_live");
            if(mSliceItem != null) {
                UTLog.pageButtonClickExt("Live_SliceRoomShareClick", SliceDataManager.getInstance().getSliceCoreUTArgs("share_live" ));
            }

        }

    }

    @Override
    public void onDataArrive(int method) {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onEvent(int type, InteractiveEvent event) {
        // Only event 5025 carrying a LiveSliceData is handled; a null event or any other payload
        // is dropped.
        if(type == 5025 && event != null){
            Object data = event.getData();
            if (data instanceof LiveSliceData){
                final LiveSliceData sliceData = (LiveSliceData) data;
                // The field write and the view updates run together in the posted task, so
                // mSliceItem is set before setUpTopBar reads it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSliceItem = sliceData;
                        setUpTopBar(sliceData);
                    }
                });
            }
        }
    }

    private void setUpTopBar(LiveSliceData liveAccount){
        if (liveAccount == null) {
            return;
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Narrow screens cap the nickname at 6 ems: density 3.0 gets the cap, 3.5 keeps the
        // layout's value; a followed state later widens it to 10.
        if(metrics.density < 3.2)
            mNickNameView.setMaxEms(6);

        ImageService imageService = ServiceManager.get(ImageService.class);
        if(liveAccount.streamerModel != null){
            imageService.bindImage(mAvatarView, liveAccount.streamerModel.iconUrl);
            // The name falls back from companyName to loginId to a fixed default: with an empty
            // companyName and loginId "seller01" the bar shows "seller01".
            String nickName = "1688主播";
            if (!TextUtils.isEmpty(liveAccount.streamerModel.companyName)) {
                nickName = liveAccount.streamerModel.companyName;
            } else if (!TextUtils.isEmpty(liveAccount.streamerModel.loginId)) {
                nickName = liveAccount.streamerModel.loginId;
            }
            mNickNameView.setText(nickName);
            // Location follows a separator, so "X" shows as " | X"; an empty location leaves the
            // text as it was.
            if(!TextUtils.isEmpty(liveAccount.streamerModel.location)){
                mLocationView.setText(" | " + liveAccount.streamerModel.location);
            }
        }
        mInfoView.setOnClickListener(this);

        // A followed streamer hides the button and frees room for a wider 10-em nickname.
        followed = liveAccount.isFollow;
        if(followed){
            mFollowView.setVisibility(View.GONE);
            mNickNameView.setMaxEms(10);
        }

        // Reads mSliceItem, which onEvent set to this same object just before the call, so it
        // matches liveAccount.
        if (!TextUtils.isEmpty(mSliceItem.shareUrl)) {
            mShareView.setVisibility(View.VISIBLE);
        }else{
            mShareView.setVisibility(View.GONE);
        }

        // The room-number row shows only when houseNo is non-empty.
        if(liveAccount.streamerModel != null && !TextUtils.isEmpty(liveAccount.streamerModel.houseNo)){
            mRoomNumTv.setText(mSliceItem.streamerModel.houseNo + "");
            mRoomLay.setVisibility(View.VISIBLE);
        } else {
            mRoomLay.setVisibility(View.GONE);
        }
    }


    /**
     * Toggles follow state for the streamer's loginId; nothing is sent without a slice, a streamer
     * model and a non-empty loginId.
     */
    private void follow(){
        if(mSliceItem != null && mSliceItem.streamerModel != null && !TextUtils.isEmpty(mSliceItem.streamerModel.loginId)){
            if (!followed) {
                // On success the button hides and the name widens; on failure the flag is reset
                // and the button stays visible.
                RelationBusiness.follow(mSliceItem.streamerModel.loginId, "", new RelationBusiness.RelationCallBack() {
                    @Override
                    public void success() {
                        followed = true;
                        mFollowView.setVisibility(View.GONE);
                        mNickNameView.setMaxEms(10);
                    }

                    @Override
                    public void fail() {
                        followed = false;
                        mFollowView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Success shows the button again; failure restores the followed flag and the
                // hidden button with the wider name.
                RelationBusiness.unfollow(mSliceItem.streamerModel.loginId, new RelationBusiness.RelationCallBack() {
                    @Override
                    public void success() {
                        followed = false;
                        mFollowView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void fail() {
                        followed = true;
                        mFollowView.setVisibility(View.GONE);
                        mNickNameView.setMaxEms(10);
                    }
                });
            }
        }
    }
}
