package com.alibaba.wireless.weex.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.weex.ui.FollowEvent;
import com.alibaba.wireless.weex.ui.PopTipCloseEvent;
import com.alibaba.wireless.weex.ui.UpdateExtroInfoEvent;
import com.alibaba.wireless.weex.utils.ScreenUtils;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.alibaba.wireless.widget.topbar.V6TopBarModel;
import com.alibaba.wireless.widget.view.RedDotImageView;
import com.taobao.weex.utils.WXResourceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXTopBarView extends RelativeLayout implements View.OnClickListener {
    private   Context mContext;
    private   View root;
    private   LayoutInflater layoutInflater;
    private   ImageView mBtnBack;
    private   View mBtnBackArea;
    private   RedDotImageView mBtnMore;
    private   View mBtnMoreArea;
    private   View topBarSplitLine;
    private   View mPopupArrowIcon;

    private ImageService imageService = ServiceManager.get(ImageService.class);
    private   V6TopBarModel topBarModel;

    private Animation linearAnimationOut;
    private Animation linearAnimationIn;
    private PopManager popManager;
    private String extensionTitle;
    private ArrayList<PopItem> recentItems;
    private boolean hasExtensionTitle = false;
    // 左上角的返回键
    private View.OnClickListener mBackClickListener;

    private WWDataChangeController mWWDataChangeController;
    private View transparentView;
    private ImageView followIcon;
    private ImageView followBadge;
    private static final String wxTagId = "88000";

    private ImageView badgeArrow;
    private RelativeLayout badgeArea;
    private ImageView badgeIcon;
    private ImageView badgeCloseBtn;
    private TextView badgeText;
    private List moreBtnList;
    private List barBtnList;

    // 所有点击事件的回调接口
    private  OnClickListener onClickListener;
    private  OnClickListener onOneOfMoreBtnClick;
    private int position;
    private   ImageView mTitleIcon;
    private   TextView mTitleTextView;
    private   TextView mSubTitleTextView;

    public WXTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        root = layoutInflater.inflate(R.layout.weex_top_bar_view, this);
        topBarSplitLine=root.findViewById(R.id.top_bar_split_line);
        mBtnBack = (ImageView) findViewById(R.id.v5_common_return);
        mBtnBackArea = findViewById(R.id.v5_common_return_click_area);
        mBtnMore = (RedDotImageView) findViewById(R.id.v5_common_more_btn);
        mBtnMoreArea = findViewById(R.id.v5_common_more_btn_click_area);
        mPopupArrowIcon = findViewById(R.id.popup_arrow_icon);
        followIcon = (ImageView) findViewById(R.id.v5_common_follow_icon);
        // 导航栏小角标
        badgeArrow = (ImageView) findViewById(R.id.top_badge_up_arrow);
        badgeArea = (RelativeLayout) findViewById(R.id.top_badge_bottom_area);
        badgeIcon = (ImageView) findViewById(R.id.top_badge_icon);
        badgeCloseBtn = (ImageView) findViewById(R.id.top_badge_close);
        badgeText = (TextView) findViewById(R.id.top_badge_text);
        followBadge = (ImageView) findViewById(R.id.v5_common_follow_badge);

        mTitleTextView = (TextView) findViewById(R.id.v5_common_title);
        mSubTitleTextView = (TextView) findViewById(R.id.v5_common_sub_title);
        mTitleIcon = (ImageView) findViewById(R.id.v5_common_icon);
        mTitleIcon.setVisibility(GONE);
        mBtnBack.setOnClickListener(this);
        mBtnBackArea.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnMoreArea.setOnClickListener(this);
        mBtnMore.setImageResource(R.drawable.title_black_more_icon);
        mBtnMore.setDotVisibility(View.GONE);
        linearAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        linearAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onViewCreate();
    }

    public void onViewCreate() {
        registerWW();
    }

    private void registerWW() {
        if (mWWDataChangeController == null) {
            mWWDataChangeController = new WWDataChangeController(getContext(), new AlibabaTitleBarView.MenuInfoChangeCallBack() {

                @Override
                public void onMenuInfoChangeCallBack(MenuInfo menuInfo) {
                    setWWNumber(WWDataChangeController.getNoRedPointNum(), WWDataChangeController.getRedPointNum());
                }
            });
            mWWDataChangeController.setMenuInfo(new MenuInfo());
            mWWDataChangeController.registerWWDataChange();
            if (WWDataChangeController.getNoRedPointNum() > 0 || WWDataChangeController.getRedPointNum() > 0) {
                setWWNumber(WWDataChangeController.getNoRedPointNum(), WWDataChangeController.getRedPointNum());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWWDataChangeController != null) {
            mWWDataChangeController.unregisterWWDataChange();
        }
    }

    //设置WW未读数
    public void setWWNumber(int noRedPointUnReadNum, int redPointUnReadNum) {
        if (noRedPointUnReadNum > 0) {
            mBtnMore.setUnReadNum(noRedPointUnReadNum, true);
        } else {
            mBtnMore.setUnReadNum(redPointUnReadNum, false);
        }
    }


    public void setOnClickListener(final OnClickListener onClickListener) {
        this.onClickListener= new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onOneOfMoreBtnClick !=null) {
                    onOneOfMoreBtnClick.onClick(v);
                }
                onClickListener.onClick(v);
            }
        };
    }

    public int getSelectedBtnIndex(){
        return this.position;
    }

    public void setOnOneOfMoreBtnClick(View.OnClickListener onOneOfMoreBtnClick) {
        this.onOneOfMoreBtnClick = onOneOfMoreBtnClick;
    }

    public void setTopBarModel(V6TopBarModel topBarModel) {
        this.topBarModel = topBarModel;
        this.moreBtnList = topBarModel.getMoreBtnList();
        if (moreBtnList == null) {
            moreBtnList = Collections.emptyList();
        }
        this.barBtnList = topBarModel.getBarBtnList();
        if (barBtnList == null) {
            barBtnList = Collections.emptyList();
        }
        initView();
    }

    public V6TopBarModel getTopBarModel() {
        return topBarModel;
    }

    public View getRoot() {
        return root.findViewById(R.id.top_bar_base);
    }

    public void setSubTitle(String title) {
        mSubTitleTextView.setVisibility(View.VISIBLE);
        mSubTitleTextView.setText(title);
    }

    public void initView() {
        if (topBarModel.getTopBarBackground() != null) {
            String bkg = topBarModel.getTopBarBackground();
            if (!TextUtils.isEmpty(bkg) && bkg.startsWith("#")) {
                int bkgColor = WXResourceUtils.getColor(bkg);
                root.findViewById(R.id.top_bar_bg).setBackgroundColor(bkgColor);
            }
        }
        String iconUrl = topBarModel.getTitleImageUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            setIconMode();
            imageService.bindImage(mTitleIcon, iconUrl);
        } else {
            setTitleMode();
            mTitleTextView.setText(topBarModel.getTitle());
            if (topBarModel.getTitleBackgroud() != null) {
                String titleBackgroud = topBarModel.getTitleBackgroud();
                if (!TextUtils.isEmpty(titleBackgroud) && titleBackgroud.startsWith("#")) {
                    int color = WXResourceUtils.getColor(titleBackgroud);
                    mTitleTextView.setTextColor(color);
                }
            }
        }
        String subTitle = topBarModel.getSubTitle();
        String subTitleColor = topBarModel.getSubTitleBackground();
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleTextView.setVisibility(View.VISIBLE);
            mSubTitleTextView.setText(subTitle);
        } else {
            mSubTitleTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subTitleColor)) {
            mSubTitleTextView.setTextColor(Color.parseColor(subTitleColor));
        }
        if (!TextUtils.isEmpty(topBarModel.getTopBarBackgroundPic())) {
            imageService.asynDownloadImageData(topBarModel.getTopBarBackgroundPic(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isSuccess) {
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                    if (bitmap == null) {return;}
                    final Drawable drawable = new BitmapDrawable(bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

                    Handler_.getInstance().post(new Runnable() {
                        public void run() {
                                ImageView backgroundPic = (ImageView) root.findViewById(R.id.v5_background);
                                backgroundPic.setVisibility(View.VISIBLE);
                                backgroundPic.setImageDrawable(drawable);
                        }
                    });
                }
            });
        }
        float gradientProgress= topBarModel.getGradientProgress();


        final LinearLayoutListView linearLayoutListView = (LinearLayoutListView) findViewById(R.id.bar_btn_list);
        if (barBtnList.size() > 0) {
            linearLayoutListView.setVisibility(VISIBLE);
        } else {
            linearLayoutListView.setVisibility(GONE);
        }
        linearLayoutListView.removeAllViews();
        linearLayoutListView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return barBtnList.size();
            }

            @Override
            public Object getItem(int index) {
                return barBtnList.get(index);
            }

            @Override
            public long getItemId(int index) {
                return index;
            }

            @Override
            public View getView(final int index, View row, ViewGroup parent) {
                final JSONObject model = (JSONObject) barBtnList.get(index);
                String imgUrl = model.getString("badgeImage");
                Boolean isShowBadge = model.getBooleanValue("isShowBadge");
                if (!TextUtils.isEmpty(imgUrl) && isShowBadge ) {
                    row = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_item_badge, null);
                    final ImageView btnImage = (ImageView) row.findViewById(R.id.v5_top_bar_item_icon);
                    if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                        imageService.bindImage(btnImage, model.getString("iconUrl"));
                    }
                    ImageView badgeView = (ImageView) row.findViewById(R.id.v5_top_bar_item_badge);
                    badgeView.setVisibility(View.VISIBLE);
                    imageService.bindImage(badgeView, imgUrl);
                    btnImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            position = index;
                            executeOnClickEvent(v, model);
                        }
                    });
                } else {
                    row = LayoutInflater.from(mContext).inflate(R.layout.v6_top_bar_item, null);
                    final ImageView btnImage = (ImageView) row.findViewById(R.id.v5_top_bar_item_icon);
                    if (!TextUtils.isEmpty(model.getString("iconUrl"))) {
                        imageService.bindImage(btnImage, model.getString("iconUrl"));
                    }
                    btnImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            position = index;
                            executeOnClickEvent(v, model);
                        }
                    });
                }
                return row;
            }

        });
        linearLayoutListView.bindLinearLayout(0);
        if(gradientProgress != -1f) {
            root.findViewById(R.id.top_bar_bg).getBackground().mutate().setAlpha((int) (gradientProgress * 255));
        }else{
            root.findViewById(R.id.top_bar_bg).getBackground().mutate().setAlpha(255);
        }



        if (Boolean.valueOf(topBarModel.isShowFollow())) {
            followIcon.setVisibility(View.VISIBLE);
        } else {
            followIcon.setVisibility(View.GONE);
        }

        if ("dark".equals(topBarModel.getTopBarTheme())) {
            setDarkTheme();
        } else {
            setLightTheme();
        }

        boolean showBadge = topBarModel.isShowBadge();
        String badgeImage = topBarModel.getBadgeImage();
        if (showBadge && !TextUtils.isEmpty(badgeImage)) {
            followBadge.setVisibility(View.VISIBLE);
            imageService.bindImage(followBadge, badgeImage);
        } else {
            followBadge.setVisibility(View.GONE);
        }

        // 导航栏小角标
        boolean isShowPopTips = topBarModel.isShowPopTips();
        final String popTipsText = topBarModel.getPopTipsText();
        String popTipsIcon = topBarModel.getPopTipsIcon();
        if (isShowPopTips && !TextUtils.isEmpty(popTipsText) && !TextUtils.isEmpty(popTipsIcon)) {
            showBadge();
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideBadge();
                }
            }, 3 * 1000);
            badgeText.setText(popTipsText);
            imageService.bindImage(badgeIcon, popTipsIcon);
            badgeCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBadge();
                    // 关闭后发出小角标关闭事件
                    EventBus.getDefault().post(new PopTipCloseEvent());
                }
            });
        } else {
            hideBadge();
        }

    }

    public void showMoreBtn(boolean visible) {
        if(visible) {
            RelativeLayout.LayoutParams params1 = (LayoutParams) mBtnMoreArea.getLayoutParams();
            params1.width= ScreenUtils.dpToPx(this.getContext(),50);
            mBtnMoreArea.setLayoutParams(params1);
            mBtnMoreArea.setVisibility(View.VISIBLE);
        }else{
            RelativeLayout.LayoutParams params1 = (LayoutParams) mBtnMoreArea.getLayoutParams();
            params1.width=0;
            mBtnMoreArea.setLayoutParams(params1);
            mBtnMoreArea.setVisibility(View.INVISIBLE);
        }
    }

    public void setExtensionMenu(String extensionTitle, ArrayList<PopItem> recentItems) {
        hasExtensionTitle = true;
        this.extensionTitle = extensionTitle;
        this.recentItems = recentItems;
    }

    private void showPopupWindow(View view) {
        if (moreBtnList == null) {
            return;
        }
        if (popManager == null) {
            ArrayList<PopItem> list = new ArrayList<PopItem>();
            transferItem(list);
            popManager = new PopManager((Activity) getContext(), list);
        } else {
            ArrayList<PopItem> list = new ArrayList<PopItem>();
            transferItem(list);
            popManager.setMenuItems(list);
        }

        if (hasExtensionTitle) {
            popManager.setExtensionMenu(extensionTitle, recentItems);
        }
        if(popManager!=null){
            popManager.showPopMenu(null);
        }
    }

    private void transferItem(ArrayList<PopItem> list) {
        for (int i = 1; i <= moreBtnList.size(); i++) {
            final JSONObject model = (JSONObject) moreBtnList.get(i - 1);
            PopItem.Builder builder = new PopItem.Builder();
            builder.setId(Integer.valueOf(wxTagId + i)).setName(model.getString("btnName"));

            int res = 0;
            if (model.get("iconRes") != null && (int) model.get("iconRes") > 0) {
                res = (int) model.get("iconRes");
            }
            String url = null;
            if (model.getString("iconUrl") != null) {
                url = model.getString("iconUrl");
            }
            if (res > 0) {
                builder.setIconDrawable(getContext().getResources().getDrawable(res));
            } else if (url != null) {
                builder.setIconUrl(url);
            }
            if (model.get("clickListener") != null) {
                builder.setOnClickListener(new PopItem.PopClickListener() {
                    @Override
                    public void onClick(View v, int pos) {
                        ((View.OnClickListener) model.get("clickListener")).onClick(v);
                    }
                });
            } else if (model.get("clickUrl") != null) {
                builder.setOnClickListener(new PopItem.PopClickListener() {
                    @Override
                    public void onClick(View v, int pos) {
                        String url = (String) model.get("clickUrl");
                        Nav.from(null).to(Uri.parse(url));
                    }
                });
            }
            list.add(builder.build());
        }

    }

    private void perHandleMoreBtn() {
        if(!ShareConfig.shouldShowShareMoreBtn()){
            return;
        }
        boolean isHasShareBtn = false;
        for (final JSONObject model : (List<JSONObject>) moreBtnList) {
            if ("分享".equals(model.getString("btnName"))) {
                isHasShareBtn = true;
                break;
            }
        }
        if (!isHasShareBtn) {
            JSONObject shareObj = new JSONObject();
            shareObj.put("btnName", "分享");
            shareObj.put("iconUrl", "https://img.example/tfs/share-icon-200-200.png");
            shareObj.put("system", true);
            moreBtnList.add(shareObj);
        }
    }

    private void dismissPopupWindowWithAnimation() {
        if(popManager!=null){
            popManager.hidePopMenu();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.v5_common_return_click_area || view.getId() == R.id.v5_common_return) {
            if (mBackClickListener != null) {
                mBackClickListener.onClick(view);
            } else if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }

        } else if (view.getId() == R.id.v5_common_more_btn) {
            showPopupWindow(topBarSplitLine);
        } else if(view.getId() == R.id.v5_common_more_btn_click_area){
            showPopupWindow(topBarSplitLine);
        }
    }

    private void executeOnClickEvent(View view, JSONObject model) {
        // 分享icon走系统分享框架
        if ("分享".equals(model.get("btnName")) && Boolean.valueOf(true).equals(model.get("system"))) {
            Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
            ShareModel shareInfo = new ShareModel();
            shareInfo.setShareTitle(!TextUtils.isEmpty(topBarModel.getTitle()) ? topBarModel.getTitle() : "分享");
            if (getContext() instanceof Activity) {
                Intent originalIntent = ((Activity)getContext()).getIntent();
                if (originalIntent != null) {
                    shareInfo.setShareUrl(originalIntent.getStringExtra("URL"));
                }
            }
            intent.putExtra("shareModel", shareInfo);
            intent.setPackage(getContext().getPackageName());
            getContext().startActivity(intent);
            return;
        }

        View.OnClickListener clickListener = (OnClickListener) model.get("clickListener");
        String clickUrl = (String) model.get("clickUrl");
        String actionType = model.getString("actionType");
        JSONObject extroInfo = model.getJSONObject("extraInfo");
        if (actionType != null && actionType.equals("2")) {
            UpdateExtroInfoEvent event = new UpdateExtroInfoEvent(extroInfo);
            EventBus.getDefault().post(event);
        } else if (actionType != null && actionType.equals("1")) {
            if (!TextUtils.isEmpty(clickUrl)) {
                Nav.from(mContext).to(Uri.parse(clickUrl));
            }
        } else {
            if (clickListener != null) {
                clickListener.onClick(view);
            } else if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }

    public void setBackClickListener(OnClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    public boolean setIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            setIconMode();
            if (iconUrl.startsWith("data:image/png;base64,")) {
                try {
                    byte[] bytes = Base64.decode(iconUrl.replace("data:image/png;base64,", ""), Base64.DEFAULT);
                    setIcon(bytes);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.asynDownloadImageData(iconUrl, new ImageDataListener() {

                    @Override
                    public void onResponse(final byte[] bytes, boolean download) {
                        Handler_.getInstance().post(new Runnable() {

                            @Override
                            public void run() {
                                setIcon(bytes);
                            }
                        });
                    }
                });
            }
            return true;
        }
        return false;
    }

    private void setIcon(byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null && !bitmap.isRecycled()) {
            if (bitmap.getHeight() > 0) {
                int height = DisplayUtil.dipToPixel(47f);
                float width = 1.0f * height / bitmap.getHeight() * bitmap.getWidth();
                mTitleIcon.setImageBitmap(bitmap);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleIcon.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams((int) width, height);
                    layoutParams.rightMargin = DisplayUtil.dipToPixel(48f);
                } else {
                    layoutParams.width = (int) width;
                    layoutParams.height = height;
                }
                mTitleIcon.setLayoutParams(layoutParams);

            }
        }

    }

    public void setIconMode() {
        mTitleIcon.setVisibility(VISIBLE);
        mTitleTextView.setVisibility(GONE);
    }

    public void setTitleMode() {
        mTitleIcon.setVisibility(GONE);
        mTitleTextView.setVisibility(VISIBLE);
    }

    public void setRootBackground(String color) {
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            int bkgColor = WXResourceUtils.getColor(color);
            root.findViewById(R.id.top_bar_bg).setBackgroundColor(bkgColor);
        }
    }


    public void setBottomLine(int marginBottom) {
        if (root != null) {
            root.findViewById(R.id.top_bar_split_line).setVisibility(marginBottom);
        }
    }

    public boolean setStyle(JSONObject params) {
        boolean hasValue = false;
        if (params != null) {
            if (params.containsKey("alpha")) {
                try {
                    float alpha = params.getFloat("alpha");
                    root.setAlpha(alpha);
                    hasValue = true;
                } catch (Throwable e) {
                }
            }
            if (params.containsKey("backgroundColor")) {
                try {
                    String bkg = params.getString("backgroundColor");

                    if (topBarModel != null) {
                        topBarModel.setTopBarBackground(bkg);
                    }
                    String bkg2 = topBarModel.getTopBarBackground();
                    if (!TextUtils.isEmpty(bkg2) && bkg2.startsWith("#")) {
                        int bkgColor = WXResourceUtils.getColor(bkg2);
                        root.findViewById(R.id.top_bar_bg).setBackgroundColor(bkgColor);
                    }
                    hasValue = true;
                } catch (Throwable e) {
                }
            }

            if (params.containsKey("theme")) {
                try {
                    String theme = params.getString("theme");
                    if ("light".equals(theme)) {
                        setLightTheme();
                    } else if ("dark".equals(theme)) {
                        setDarkTheme();
                    }
                    hasValue = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return hasValue;
    }

    private void setLightTheme() {
        mBtnBack.setImageResource(R.drawable.title_black_back_icon);
        mBtnMore.setNumColor(Color.parseColor("#eb3625"));
        mBtnMore.setImageResource(R.drawable.title_black_more_icon);
        mBtnMore.setWhiteNumRedBackgroud();

        if (topBarModel.isShowFollow() && topBarModel.isFollow()) {
            followIcon.setImageResource(R.drawable.follow_icon_black);
            followIcon.setOnClickListener(cancelFollowListener);
        } else if (topBarModel.isShowFollow() && !topBarModel.isFollow()) {
            followIcon.setImageResource(R.drawable.unfollow_icon_black);
            followIcon.setOnClickListener(addFollowListener);
        }
    }

    private void setDarkTheme() {
        mBtnBack.setImageResource(R.drawable.title_white_back_icon);
        mBtnMore.setNumColor(Color.parseColor("#FFFFFF"));
        mBtnMore.setImageResource(R.drawable.title_white_more_icon);
        mBtnMore.setBlackNumWhiteBackgroud();
        if (topBarModel.isShowFollow() && topBarModel.isFollow()) {
            followIcon.setImageResource(R.drawable.follow_icon_white);
            followIcon.setOnClickListener(cancelFollowListener);
        } else if (topBarModel.isShowFollow() && !topBarModel.isFollow()) {
            followIcon.setImageResource(R.drawable.unfollow_icon_white);
            followIcon.setOnClickListener(addFollowListener);
        }
    }

    private View.OnClickListener addFollowListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FollowEvent event = new FollowEvent();
            event.setStatus(false);
            EventBus.getDefault().post(event);
        }
    };

    private View.OnClickListener cancelFollowListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FollowEvent event = new FollowEvent();
            event.setStatus(true);
            EventBus.getDefault().post(event);
        }
    };


    // 导航栏小角标
    private void showBadge() {
        if (badgeArrow == null || badgeArea == null) {
            return;
        }
        badgeArea.setVisibility(View.VISIBLE);
        badgeArrow.setVisibility(View.VISIBLE);
    }



    private void hideBadge() {
        if (badgeArrow == null || badgeArea == null) {
            return;
        }
        badgeArea.setVisibility(View.GONE);
        badgeArrow.setVisibility(View.GONE);
    }

    class MyPopupWidow extends PopupWindow {

        android.widget.PopupWindow.OnDismissListener listener;
        public MyPopupWidow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);

        }

        public void setBeforeDismissEvent(OnDismissListener listener){
           this.listener = listener;
        }

        @Override
        public void showAsDropDown(View anchor) {
            // 7.0 上手动限定弹窗高度
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }
        @Override
        public void dismiss(){
            listener.onDismiss();
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyPopupWidow.super.dismiss();
                }
            },300);

        }
    }

}
