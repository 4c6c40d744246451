/*
 * Drives a page's title bar from bridge calls. It inflates a custom center layout holding the main
 * title, a title image, a subtitle and right-side items, and reports each call's outcome through
 * the bridge result helpers on the given callback. setTitle and addRightItem parse JSON parameters
 * with fastjson, and right items are tagged views that removeRightItem later finds by tag. Back
 * and close clicks go through proxy listeners, so when the page disables either button the click
 * becomes a "back" or "close" event on the render container instead of navigation. Close
 * visibility follows the container's sub-stack depth.
 */
package com.alibaba.wireless.plugin.container.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.container.RapRenderContainer;
import com.alibaba.wireless.plugin.pkg.model.PluginTitle;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;
import com.alibaba.wireless.plugin.utlis.ResourceUtils;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class RapNavigatorAdapter implements INavigatorSetter {
    public static final String TAG = "NavigatorBar";
    private Context mContext;
    /**
     * The cast means the registered image service must be the Fresco-backed implementation,
     * otherwise the constructor throws ClassCastException.
     */
    private ImageServiceSupportByFresco mImageService;

    private LinearLayout mTitleLayout;
    private TextView mMainTitle;
    private AlibabaImageView mMainTitleIv;
    private TextView mSubTitle;
    private ImageView mLeftSubIcon;
    private ImageView mRightSubIcon;
    private LinearLayout mSubTitleLayout;
    private ImageView mCloseIv;
    private ImageView mBackImage;
    private LinearLayout mRightIconsLayout;

    private AlibabaTitleBarView mNavigatorBar;

    private OnBackItemClickListener mBackLisenter;
    private OnCloseItemClickListener mCloseListener;
    private RapRenderContainer mRapContainer;

    public RapNavigatorAdapter(Context ctx, AlibabaTitleBarView navigatorBar, RapRenderContainer
        mRapContainer) {
        mNavigatorBar = navigatorBar;
        mContext = ctx;
        this.mRapContainer = mRapContainer;
        mImageService = (ImageServiceSupportByFresco)ServiceManager.get(
            ImageService.class);
        initView();
    }

    /**
     * 自定义标题栏布局。
     *
     */
    private void initView() {
        // Inflated with no parent and then installed as the title bar's center view; the bar's own
        // title is blanked so only this layout shows.
        RelativeLayout mTitleBarCustomView = (RelativeLayout)LayoutInflater.from(mContext)
            .inflate(R.layout.rap_nav_center_custom_layout, null); //自定义标题栏布局
        mMainTitle = (TextView)mTitleBarCustomView.findViewById(R.id.rap_nav_bar_title_tv);
        mMainTitleIv = (AlibabaImageView)mTitleBarCustomView.findViewById(R.id.rap_nav_bar_main_iv);
        mSubTitle = (TextView)mTitleBarCustomView.findViewById(R.id.rap_nav_bar_sub_title_tv);
        mSubTitleLayout = (LinearLayout)mTitleBarCustomView.findViewById(R.id
            .rap_nav_sub_title_layout);
        mLeftSubIcon = (ImageView)mTitleBarCustomView.findViewById(R.id.rap_nav_sub_title_left_image);
        mRightSubIcon = (ImageView)mTitleBarCustomView.findViewById(R.id.rap_nav_sub_title_right_image);

        // Close and back come from the title bar itself rather than the custom layout; close may
        // be null, which showOrDismissCloseButton checks.
        mCloseIv = mNavigatorBar.getClusterClose();
        mBackImage = mNavigatorBar.getBackImage();
        mRightIconsLayout = (LinearLayout)mTitleBarCustomView.findViewById(R.id
            .rap_nav_right_icons_layout);
        mTitleLayout = (LinearLayout)mTitleBarCustomView.findViewById(R.id.rap_nav_title_layout);

        // 隐藏默认标题栏标题
        mNavigatorBar.setTitle("");
        mNavigatorBar.setCenterCustomView(mTitleBarCustomView);

        mBackLisenter = new OnBackItemClickListener();
        mCloseListener = new OnCloseItemClickListener();

        // Only back gets its listener here; the close listener is attached by
        // showOrDismissCloseButton, and only when close is shown.
        mBackImage.setOnClickListener(mBackLisenter);
        showOrDismissCloseButton();
    }


    @Override
    public boolean setTitle(String param, final CallbackContext callbackContext) {
        // A null or empty parameter skips to the final "RAP_INVALID_PARAM" failure.
        if (!TextUtils.isEmpty(param)) {
            JSONObject object = JSONObject.parseObject(param);
            // An empty object "{}" hides the whole title block and reports success.
            if (object.size() == 0) {
                mTitleLayout.setVisibility(View.GONE);
                BridgeResultUtils.sendSuccessResult(callbackContext);
                return true;
            }
            PluginTitle pluginTitle = JSONObject.parseObject(param, PluginTitle.class);
            // When the JSON maps to no title, icons are cleared and the block hidden, and false is
            // returned without sending any result.
            if (null == pluginTitle) {
                clearSubTitleIcons();
                mTitleLayout.setVisibility(View.GONE);
                return false;
            } else {
                //第二次setTitle时需要显示本标题布局
                if (mTitleLayout.getVisibility() == View.GONE) {
                    mTitleLayout.setVisibility(View.VISIBLE);
                }
            }

            String bitmap = pluginTitle.getIconImage();
            String title = pluginTitle.getText();
            // The image wins over text: {"iconImage":"a","text":"b"} shows only the image. When
            // both are empty, false is returned with no callback result and the previous title
            // stays as it was.
            if (!TextUtils.isEmpty(bitmap)) {
                mMainTitleIv.setVisibility(View.VISIBLE);
                mMainTitle.setVisibility(View.GONE);
                mImageService.bindImage(mMainTitleIv, bitmap);
            } else if (!TextUtils.isEmpty(title)) {
                mMainTitleIv.setVisibility(View.GONE);
                mMainTitle.setVisibility(View.VISIBLE);
                mMainTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            }else{
                //not change icon and text
                return false;
            }

            final String url = pluginTitle.getUrl();
            // Click listeners are replaced only when a url is given, so a listener from an earlier
            // call stays in place otherwise.
            if (!TextUtils.isEmpty(url)) {
                View.OnClickListener titleClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(mContext).to(Uri.parse(url));
                    }
                };
                mMainTitle.setOnClickListener(titleClickListener);
                mMainTitleIv.setOnClickListener(titleClickListener);
            }

            String textColor = pluginTitle.getTextColor();
            if (!TextUtils.isEmpty(textColor)) {
                int color = ResourceUtils.getColor(textColor);
                mMainTitle.setTextColor(color);
            }

            String subTitle = pluginTitle.getSubText();
            // The main title is 18 on its own and shrinks to 15 when a subtitle shares the space.
            if (TextUtils.isEmpty(subTitle)) {
                mSubTitleLayout.setVisibility(View.GONE);
                mMainTitle.setTextSize(18f);
            } else {
                mSubTitleLayout.setVisibility(View.VISIBLE);
                mSubTitle.setText(subTitle);
                mMainTitle.setTextSize(15f);
                final String subUrl = pluginTitle.getSubUrl();
                if (!TextUtils.isEmpty(subUrl)) {
                    mSubTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(mContext).to(Uri.parse(subUrl));
                        }
                    });
                }
                String subTextColor = pluginTitle.getTextColor();
                if (!TextUtils.isEmpty(textColor)) {
                    int color = ResourceUtils.getColor(subTextColor);
                    mSubTitle.setTextColor(color);
                }
                // Icons from an earlier call are hidden first, so only the icons named in this
                // call end up visible.
                clearSubTitleIcons();

                String subLeftBitmap = pluginTitle.getSubLeftIconImage();
                if (!TextUtils.isEmpty(subLeftBitmap)) {
                    mLeftSubIcon.setVisibility(View.VISIBLE);
                    mImageService.bindImageWithoutStrategy(mLeftSubIcon, subLeftBitmap);
                }
                String subRightBitmap = pluginTitle.getSubRightIconImage();
                if (!TextUtils.isEmpty(subRightBitmap)) {
                    mRightSubIcon.setVisibility(View.VISIBLE);
                    mImageService.bindImageWithoutStrategy(mRightSubIcon, subRightBitmap);
                }
            }

            //成功
            BridgeResultUtils.sendSuccessResult(callbackContext);
            return true;
        }
        //捕获 setTitle 的参数为空异常
        BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",callbackContext);
        return false;
    }


    private void clearSubTitleIcons() {
        mLeftSubIcon.setVisibility(View.GONE);
        mRightSubIcon.setVisibility(View.GONE);
    }

    /**
     * 添加右侧图标。如果有图文和图片同时传，优先展示图片。
     *
     */
    @Override
    public boolean addRightItem(String rightItem, final CallbackContext callbackContext) {
        // Expects a JSON object with "text", "tag" and "iconImage"; an empty or unparsable string
        // fails with "RAP_INVALID_PARAM".
        if (TextUtils.isEmpty(rightItem)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",callbackContext);
            return false;
        }
        JSONObject object = JSONObject.parseObject(rightItem);
        if (object == null) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",callbackContext);
            return false;
        }
        String title = object.getString("text");
        String tag = object.getString("tag");
        String image = object.getString("iconImage");

        if (TextUtils.isEmpty(image) && TextUtils.isEmpty(title)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",callbackContext);
            return false;
        }

        // 标题栏自带的更多按钮可见时只留一个图标位
        boolean existsV7Icon = mNavigatorBar.getMoreBtnVisibility() == View.VISIBLE;
        // With the bar's more button visible only one item is allowed, otherwise two; count > 1
        // means two are already present.
        int count = mRightIconsLayout.getChildCount();
        if (existsV7Icon) {
            if (count > 0) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "can only add one icon",
                                                    callbackContext);
                return false;
            }
        } else {
            if (count > 1) {
                BridgeResultUtils.sendFailResult("RAP_FAILURE", "can only add two icons",
                                                    callbackContext);
                return false;
            }
        }
        // createRightIconView prefers the image, so this null branch is reached only when both
        // image and text are empty.
        View iconView = createRightIconView(title, image, tag);
        if (iconView == null) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "can only add one icon",
                                                callbackContext);
            return false;
        } else {
            // Each click sends a notify result through the callback kept from this call, so one
            // add gives one success and then one notification per click.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BridgeResultUtils.sendNotifyResult(null, callbackContext);
                }
            });
            mRightIconsLayout.addView(iconView);
            BridgeResultUtils.sendSuccessResult(callbackContext);
            return true;
        }
    }

    private View createRightIconView(String title, String image, String tag) {
        if (!TextUtils.isEmpty(image)) {
            AlibabaImageView imageView = new AlibabaImageView(mContext);
            // Image items are 50dp wide and fill the bar's height; text items wrap their content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil
                .dipToPixel(50), ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            // The tag is stored under the navigator key for removeRightItem; a null tag is never
            // matched there, so such an item cannot be removed.
            imageView.setTag(R.id.VIEW_TAG_NAVIGATOR, tag);
            mImageService.bindImage(imageView, image);
            return imageView;
        } else if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(layoutParams);
            titleView.setText(title);
            titleView.setTag(R.id.VIEW_TAG_NAVIGATOR, tag);
            return titleView;
        }
        return null;
    }


    /**
     * 移除指定id的对应item
     *
     */
    @Override
    public boolean removeRightItem(String rightItemId, CallbackContext callbackContext) {
        // Expects a JSON object whose "tag" names the item; an empty string, unparsable JSON or a
        // missing tag fails with "RAP_INVALID_PARAM".
        if (TextUtils.isEmpty(rightItemId)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",callbackContext);
            return false;
        }
        JSONObject object = JSONObject.parseObject(rightItemId);
        if (object == null) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",callbackContext);
            return false;
        }
        String id = object.getString("tag");
        if(TextUtils.isEmpty(id)){
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",callbackContext);
            return false;
        }
        int count = mRightIconsLayout.getChildCount();
        // Removes only the first child whose tag matches; other items with the same tag stay.
        for (int idx = 0; idx < count; idx++) {
            View iconView = mRightIconsLayout.getChildAt(idx);
            Object tag = iconView.getTag(R.id.VIEW_TAG_NAVIGATOR);
            if (tag != null && tag instanceof String) {
                if (id.equals(tag)) {
                    mRightIconsLayout.removeView(iconView);
                    BridgeResultUtils.sendSuccessResult(callbackContext);
                    return true;
                }
            }
        }
        // No matching item also fails with "RAP_INVALID_PARAM".
        BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM","",callbackContext);
        return false;
    }

    @Override
    public boolean showOrDismissCloseButton() {
        // Returns false only when the bar has no close view; otherwise it syncs visibility and
        // returns true.
        if (mCloseIv == null) {
            return false;
        }
        // A hidden close button also loses its listener, so it cannot trigger close while gone.
        if (mRapContainer.shouldShowClose()) {
            mCloseIv.setVisibility(View.VISIBLE);
            mCloseIv.setOnClickListener(mCloseListener);
        } else {
            mCloseIv.setVisibility(View.GONE);
            mCloseIv.setOnClickListener(null);
        }
        return true;
    }


    /**
     * Goes through the back listener, so a disabled back still turns into a "back" event instead
     * of finishing the page.
     */
    public void performBackClick() {
        mBackImage.performClick();
    }


    @Override
    public void setBackEnable(boolean enable) {
        // Disabling sets proxy on, so clicks fire events rather than navigating; enabling restores
        // normal handling.
        mBackLisenter.setProxy(!enable);
    }

    @Override
    public void setCloseEnable(boolean enable) {
        mCloseListener.setProxy(!enable);
    }


    private class OnBackItemClickListener extends OnProxyClickListener {

        @Override
        public void onProxyClick(View v) {
            // Sent on the page channel, so the page script handles back itself.
            mRapContainer.fireEvent("back",null);
        }

        @Override
        public void onNormalClick(View v) {
            mRapContainer.back();
        }
    }

    private class OnCloseItemClickListener extends OnProxyClickListener {

        @Override
        public void onProxyClick(View v) {
            // Sent on the page channel instead of closing the plugin.
            mRapContainer.fireEvent("close",null);
        }

        @Override
        public void onNormalClick(View v) {
            mRapContainer.close();
        }
    }
}
