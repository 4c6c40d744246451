/*
 * Hosts the live-stream list screen: a title bar with a search icon, a follow button and a
 * workbench entry, above a LiveListFrag that fills the fragment container. onCreate builds the
 * views in a fixed order and then starts two independent server calls when their conditions hold:
 * one reads the follow state and one decides whether the workbench entry shows. Each server reply
 * is posted to the main handler before it touches a view. The follow replies all write the same
 * isFollow flag, which chooses the next request. The public setters restyle the header after it is
 * built.
 */
package com.alibaba.wireless.live.business.list;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.live.business.list.mtop.LiveCommonFollowResponse;
import com.alibaba.wireless.live.business.list.mtop.LiveFollowButtonResponse;
import com.alibaba.wireless.live.business.list.mtop.WorkbenchButtonResponse;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.livebanner.LiveBannerManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.player.video.AliLiveVideoManagerDX3;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.login4android.session.SessionManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

public class LiveListActivity extends AlibabaBaseLibActivity implements View.OnClickListener{
    public static final String OldAnchor = "selectedResourceId";
    private LiveListFrag mFragment;
    private FrameLayout mBgLayout;
    private ImageView mIvTitle;

    private View live_workbench;
    private LinearLayout mFollowBtn;
    private TextView mTvFollow;
    private ImageView mIvFollow;
    private ImageView mTvFollowIcon;

    private AlibabaTitleBarView titleView;
    private TUrlImageView search;

    /**
     * Fetched when the field is initialised, before onCreate runs; only setTitleImage uses it.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);
    /**
     * Mirrors the last follow state applied to the button and stays false until a reply arrives,
     * so with no valid session the first tap sends the follow request rather than the revoke.
     */
    private boolean isFollow = false;
    /**
     * Written only through isWhiteStyle(boolean); when true, each follow reply handler ends by
     * forcing the label to white, overriding the grey it has just set.
     */
    private boolean isWhiteStyle = false;

    @Override
    protected void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_list);
        // The title bar is bound first because setBgImageColor and isWhiteStyle dereference
        // titleView. initView then adds the list fragment from the launch extras as they are
        // before initArgs runs.
        initTitleView();
        initView();
        initFollow();
        initArgs(getIntent());
        loadWorkbenchIcon();
    }

    /**
     * Binds the follow button and installs a click handler that switches between the follow and
     * revoke requests. Only when the login session is valid does it also ask the server for the
     * current relation to seed isFollow.
     */
    private void initFollow() {
        // Follow Button view
        mFollowBtn = (LinearLayout) findViewById(R.id.layout_tab_top_follow);
        mIvFollow = (ImageView) findViewById(R.id.iv_tab_top_follow);
        mTvFollow = (TextView) findViewById(R.id.tv_tab_top_follow);
        // Looked up with the same id as mIvFollow, so both fields hold the same ImageView;
        // isWhiteStyle swaps its background through this field.
        mTvFollowIcon = (ImageView) findViewById(R.id.iv_tab_top_follow);
        mFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFollow picks the request: true sends the revoke API and false sends the follow
                // API, both with the same followArgs payload.
                if(isFollow){
                    // 如果没有网络,不允许操作
                    if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                        return;
                    }
                    MtopApi api = new MtopApi();
                    api.API_NAME = "mtop.alibaba.wireless.hetu.commonRevokeFollow";
                    api.VERSION = "1.0";
                    api.NEED_ECODE = true;
                    api.NEED_SESSION = true;
                    JSONObject followArgs = new JSONObject();
                    followArgs.put("followId", "3000000026408422");
                    followArgs.put("followType", "miniApp");
                    followArgs.put("followScene","3000000026408422");
                    // followArgs travels as one JSON string parameter, not as separate request
                    // fields.
                    api.put("followArgs",followArgs.toJSONString());
                    NetRequest request = new NetRequest(api, LiveCommonFollowResponse.class);
                    NetService service = ServiceManager.get(NetService.class);
                    service.asynConnect(request, new V5RequestListener<LiveCommonFollowResponse.LiveCommonFollowData>() {
                        @Override
                        public void onUIProgress(Object object, String phase, int total, int progress) {

                        }

                        @Override
                        public void onUIDataArrive(Object cookie, LiveCommonFollowResponse.LiveCommonFollowData data) {
                            // A null payload leaves the button and isFollow unchanged, so the next
                            // tap repeats the same request.
                            if (data == null) {
                                return;
                            }
                            final boolean result = data.success;
                            // Posting to the main handler keeps every view update and every
                            // isFollow write on the UI thread.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A successful revoke shows the icon and the unfollowed label
                                    // in #222222 and clears isFollow. A failed revoke applies the
                                    // followed look and sets isFollow true, which is the state the
                                    // tap started from.
                                    if(result){//处理取消关注
                                        UTCoreTypes.getUtArgs();
                                        DataTrack.getInstance().viewClick("","livelist_remove_follow");
                                        mIvFollow.setVisibility(View.VISIBLE);
                                        mTvFollow.setText("关注");
                                        mTvFollow.setTextColor(Color.parseColor("#222222"));
                                        isFollow = false;
                                    }else{//处理 关注
                                        mIvFollow.setVisibility(View.GONE);
                                        mTvFollow.setText("已关注");
                                        mTvFollow.setTextColor(Color.parseColor("#666666"));
                                        isFollow = true;
                                    }
                                    // This runs after the colour set above so that white style
                                    // keeps the label white in either state; moved earlier, the
                                    // grey would win.
                                    if(isWhiteStyle){//白色风格就不变色了，默认白色
                                        mTvFollow.setTextColor(Color.parseColor("#FFFFFF"));
                                    }
                                }
                            });
                        }
                    });
                }else{
                    // 如果没有网络,不允许操作
                    if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                        return;
                    }
                    MtopApi api = new MtopApi();
                    api.API_NAME = "mtop.alibaba.wireless.hetu.commonFollow";
                    api.VERSION = "1.0";
                    api.NEED_ECODE = true;
                    api.NEED_SESSION = true;
                    JSONObject followArgs = new JSONObject();
                    followArgs.put("followId", "3000000026408422");
                    followArgs.put("followType", "miniApp");
                    followArgs.put("followScene","3000000026408422");
                    api.put("followArgs",followArgs.toJSONString());
                    NetRequest request = new NetRequest(api, LiveCommonFollowResponse.class);
                    NetService service = ServiceManager.get(NetService.class);
                    service.asynConnect(request, new V5RequestListener<LiveCommonFollowResponse.LiveCommonFollowData>() {
                        @Override
                        public void onUIProgress(Object object, String phase, int total, int progress) {

                        }

                        @Override
                        public void onUIDataArrive(Object cookie, LiveCommonFollowResponse.LiveCommonFollowData data) {
                            if (data == null) {
                                return;
                            }
                            final boolean result = data.success;
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: from isFollow false, a successful follow hides the
                                    // icon, shows the followed label in #666666 and sets isFollow
                                    // true, so the next tap sends the revoke.
                                    if(result){//处理 关注
                                        DataTrack.getInstance().viewClick("","livelist_add_follow");
                                        mIvFollow.setVisibility(View.GONE);
                                        mTvFollow.setText("已关注");
                                        mTvFollow.setTextColor(Color.parseColor("#666666"));
                                        isFollow = true;
                                    }else{//处理 未关注
                                        mIvFollow.setVisibility(View.VISIBLE);
                                        mTvFollow.setText("关注");
                                        mTvFollow.setTextColor(Color.parseColor("#222222"));
                                        isFollow = false;
                                    }
                                    if(isWhiteStyle){//白色风格就不变色了，默认白色
                                        mTvFollow.setTextColor(Color.parseColor("#FFFFFF"));
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
        // The relation is queried only with a valid session; without one, isFollow stays false and
        // the button keeps its layout default.
        if (SessionManager.getInstance(getApplicationContext()).checkSessionValid()) {
            // send request to check follow relation
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.wireless.hetu.isCommonFollow";
            api.VERSION = "1.0";
            api.NEED_ECODE = true;
            api.NEED_SESSION = true;
            JSONObject followArgs = new JSONObject();
            followArgs.put("followId", "3000000026408422");
            followArgs.put("followType", "miniApp");
            followArgs.put("followScene","3000000026408422");
            api.put("followArgs",followArgs.toJSONString());
            NetRequest request = new NetRequest(api, LiveFollowButtonResponse.class);
            NetService service = ServiceManager.get(NetService.class);
            service.asynConnect(request, new V5RequestListener<LiveFollowButtonResponse.LiveFollowButtonData>() {
                @Override
                public void onUIProgress(Object object, String phase, int total, int progress) {

                }

                @Override
                public void onUIDataArrive(Object cookie, LiveFollowButtonResponse.LiveFollowButtonData data) {
                    if (data == null) {
                        return;
                    }
                    // This reply reads the result field through its own response class, whereas
                    // the toggle replies read success.
                    final boolean result = data.result;
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if(result){
                                //处理已关注按钮样式
                                mIvFollow.setVisibility(View.GONE);
                                mTvFollow.setText("已关注");
                                mTvFollow.setTextColor(Color.parseColor("#666666"));
                                isFollow = true;
                            }else{
                                //处理未关注按钮样式
                                mIvFollow.setVisibility(View.VISIBLE);
                                mTvFollow.setText("关注");
                                mTvFollow.setTextColor(Color.parseColor("#222222"));
                                isFollow = false;
                            }
                            if(isWhiteStyle){//白色风格就不变色了，默认白色
                                mTvFollow.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Applies one colour to both the page background and the title bar's full background.
     * Color.parseColor throws IllegalArgumentException for a string it does not recognise.
     */
    public void setBgImageColor(String colorValue){
        mBgLayout.setBackgroundColor(Color.parseColor(colorValue));
        titleView.mFullbackground.setBackgroundColor(Color.parseColor(colorValue));
    }

    /**
     * Loads the image at url into the title ImageView through the shared ImageService.
     */
    public void setTitleImage(String url){
        imageService.bindImage(mIvTitle,url);
    }

    public void setSearchImg(String Url){
        search.setImageUrl(Url);
    }

    /**
     * Passes style 1 to the title bar for white and 2 otherwise; 2 is also the default set in
     * initTitleView. Only the white case touches the follow label and icon, so a later call with
     * false leaves the white label and the white icon in place.
     */
    public void isWhiteStyle(boolean whiteStyle){
        isWhiteStyle = whiteStyle;
        if(whiteStyle){
            titleView.setBarUIElementColorStyle(1);
        }else{
            titleView.setBarUIElementColorStyle(2);
        }
        if(whiteStyle){
            mTvFollow.setTextColor(Color.parseColor("#FFFFFF"));
            mTvFollowIcon.setBackgroundResource(R.drawable.live_slice_tab_top_follow_white);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initArgs(intent);
    }
    protected void initTitleView() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        // If the layout has no title bar, the method returns early and titleView stays null.
        if (titleView == null) {
            return;
        }
        titleView.mFullbackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleView.setBarUIElementColorStyle(2);
    }

    /**
     * Binds the workbench and search views and adds a LiveListFrag, tagged "cybertron", built from
     * the current launch extras. It then binds the background and title views that the public
     * setters use.
     */
    public void initView() {
        live_workbench = findViewById(R.id.live_workbench);
        search = (TUrlImageView) findViewById(R.id.live_list_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search input page through Nav with a live search scene and a
                // placeholder hint, then logs the click.
                Nav.from(getBaseContext()).to(Uri.parse("http://search.m.1688.com/input/index.htm?__useNewAkSearch__=true&searchScene=search_input_live&placeholder=试试搜主播/商品/房间号"));
                UTLog.pageButtonClick("Live_LiveListRoomNumClick");
            }
        });
        mFragment = LiveListFrag.newInstance(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, mFragment, "cybertron");
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved; in that case the add is not kept in the saved state.
        transaction.commitAllowingStateLoss();
        mBgLayout = (FrameLayout) findViewById(R.id.bg_layout);
        mIvTitle = (ImageView) findViewById(R.id.iv_title);
    }

    /**
     * Copies the URL extra of the given intent onto the intent returned by getIntent(). From
     * onCreate both are the same object. From onNewIntent the new URL lands on the original
     * intent, since setIntent is not called. A missing extra writes a null URL.
     */
    private void initArgs(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("URL");
            getIntent().putExtra("URL",url);
        }
    }

    /**
     * Requests the workbench button config only when there is a network and a valid session;
     * otherwise live_workbench keeps its layout visibility.
     */
    private void loadWorkbenchIcon() {
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {//有网络
            if (SessionManager.getInstance(getApplicationContext()).checkSessionValid()) {
                MtopApi api = new MtopApi();
                api.API_NAME = "mtop.alibaba.wireless.assistlive.workbenchButton";
                api.VERSION = "1.0";
                api.NEED_ECODE = true;
                api.NEED_SESSION = true;
                NetRequest request = new NetRequest(api, WorkbenchButtonResponse.class);
                NetService service = ServiceManager.get(NetService.class);
                service.asynConnect(request, new V5RequestListener<WorkbenchButtonResponse.WorkbenchButtonData>() {
                    @Override
                    public void onUIProgress(Object cookie, String phase, int total, int progress) {
                    }

                    @Override
                    public void onUIDataArrive(Object cookie, WorkbenchButtonResponse.WorkbenchButtonData workbenchButtonData) {
                        if (workbenchButtonData == null) {
                            return;
                        }
                        // showButton alone decides visibility; the page type and URL are read only
                        // when the entry is tapped.
                        final boolean result = workbenchButtonData.showButton;
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    live_workbench.setVisibility(View.VISIBLE);
                                    live_workbench.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // pageType is logged and then chooses the target. The
                                            // two known types, compared case-insensitively, open
                                            // fixed pages; any other type opens pageUrl when it is
                                            // not empty, and otherwise the tap only logs.
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("pageType", workbenchButtonData.pageType);
                                            UTLog.pageButtonClickExt("liveOnClickPublishBtn", map);
                                            if ("LIVE_WORKBENCH".equalsIgnoreCase(workbenchButtonData.pageType)) {
                                                Nav.from(null).to(Uri.parse("http://newLivePublish.m.1688.com/newLivePublish.htm"));
                                            } else if ("ASSIST_WORKBENCH".equalsIgnoreCase(workbenchButtonData.pageType)) {
                                                Nav.from(null).to(Uri.parse("http://liveassistworkbench.m.1688.com/liveassistworkbench.htm"));
                                            } else {
                                                if (!TextUtils.isEmpty(workbenchButtonData.pageUrl)) {
                                                    Nav.from(null).to(Uri.parse(workbenchButtonData.pageUrl));
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    live_workbench.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
    @Override
    protected void onDestroy() {
        // Releases the banner manager and video player singletons when the list screen is
        // destroyed.
        super.onDestroy();
        LiveBannerManager.getInstance().destory();
        AliLiveVideoManagerDX3.getInstance().destroy();
    }
}
