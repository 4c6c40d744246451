/*
 * Full-screen launch view that plays a bundled splash video on first install, and otherwise shows
 * a previously downloaded ad image with an optional link button and a skip control. Display and
 * download happen at different times. downloadDynamicSplash runs in the background and asks an
 * mtop resource API for the image and link URLs. It stores both in InitDataPre and saves the image
 * to app files, named by the md5 of its URL. A later onCreateView reads that URL back and loads
 * the file under the same name. hasAdSplash tells the host whether anything was shown, and release
 * stops the video and frees the bitmap.
 */
package com.alibaba.mro.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.ha.datahub.DataHub;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.mro.util.SplashUtil;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.ImageUtils;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.io.File;
import java.util.HashMap;

/**
 * 切换开屏view
 *
 */
public class SplashFragment extends FrameLayout {
    /**
     * Set only in onCreateView, when a video is started or a stored image is found; it decides
     * whether the skip button appears.
     */
    private  boolean hasSplash  = false;
    /**
     * Preference key for the ad image URL; getSplashImageUrl writes it and onCreateView reads it
     * to derive the cached file name.
     */
    public  static final  String SPLASH_IMG_URL = "splash_img_url";
    /**
     * Preference key for the ad link URL; an empty or missing value hides the ad click button.
     */
    private static  final   String SPLASH_PLACE = "splash";

    public SplashFragment(Context context) {
        super(context);
        onCreateView();
    }

    public SplashFragment(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        onCreateView();
    }


    private ImageView mImgLogo;
    private TaoLiveVideoView mVideoView;
    private TextView tvSkip;

    public void release() {
        mVideoView.release();
        releaseBitmap();
    }

    /**
     * Recycles the bitmap at most once. The reference is nulled and the image view cleared so
     * nothing draws a recycled bitmap, and a second call does nothing.
     */
    public void releaseBitmap(){
        if (splashImage != null && ! splashImage.isRecycled()) {
            splashImage.recycle();
            splashImage = null;
            if (mImgLogo != null) {
                mImgLogo.setImageDrawable(null);
            }
        }
    }

    public void onCreateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v5_splash_new, this);
        mImgLogo = (ImageView) findViewById(R.id.v5_splash_ad);
        mVideoView = (TaoLiveVideoView) findViewById(R.id.v5_splash_video);
        TextView btnadClick = (TextView) findViewById(R.id.btn_ad_click);
        // First install always takes the video path, even when an ad image is cached.
        if (GlobalStats.isFirstInstall){
            setType(2);
            hasSplash =  true;
            TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("HomePage");
            config.mScenarioType = 2;
            config.mRenderType = 2;
            config.mScaleType = 3;
            mVideoView.initConfig(config);
            mVideoView.setVideoPath(SplashUtil.getSplashVideoPath(getContext()));
            mVideoView.start();

        }else {
            setType(1);
            String splashImageUrl = InitDataPre.getInstance().getString(SPLASH_IMG_URL, "");

            // The file name is the md5 of the image URL, the same name downloadDynamicSplash used
            // when saving it.
            splashImage = FileUtil.readBitmapFromFile(AppUtil.getApplication(), SplashUtil.md5(splashImageUrl));
            final String  navUrl = InitDataPre.getInstance().getString(SPLASH_PLACE,null);
            // Without a readable cached image, nothing is shown in image mode and hasSplash stays
            // false, so the skip button is hidden.
            if (splashImage != null && mImgLogo != null) {
                hasSplash =true;
                //上传闪屏到datahub
                HashMap<String,String > map = new HashMap<String,String >();
                // The published map carries the link URL, which may be null, and a fixed display
                // time.
                map.put("mNavUrl",navUrl);
                map.put("广告展示时间","3000");
                DataHub.getInstance().publish("splash", map);

                //设置已下载的闪屏图片
                mImgLogo.setImageBitmap(splashImage);
                if (TextUtils.isEmpty(navUrl)){
                    btnadClick.setVisibility(GONE);
                }else {
                    btnadClick.setVisibility(VISIBLE);
                    // Clicking navigates to the stored link URL through Nav, using the application
                    // context.
                    btnadClick.setOnClickListener(v -> Nav.from(AppUtil.getApplication()).to(Uri.parse(navUrl)));
                }
            }
        }

        tvSkip = (TextView) findViewById(R.id.v5_splash_over);
        if (hasSplash){
            // The skip button's top margin is the larger of status-bar height plus 3 dp and one
            // fourteenth of the screen width. For example, a 72 px status bar at 3x density gives
            // 81 px, against 1080/14 = 77 px on a 1080 px wide screen, so 81 is used.
            int baseHeight = DisplayUtil.getStatusBarHeight();
            int top = DisplayUtil.dipToPixel(3) + baseHeight;
            top = Math.max(DisplayUtil.getScreenWidth() / 14,top);
            ViewGroup.LayoutParams lp =  tvSkip.getLayoutParams();
            // The margin is changed only when the parent supplies margin-aware layout params;
            // otherwise the button keeps its layout position.
            if (lp instanceof MarginLayoutParams){
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                mlp.setMargins(mlp.leftMargin,top,mlp.rightMargin,mlp.bottomMargin);
                tvSkip.requestLayout();
            }
            tvSkip.setVisibility(VISIBLE);

        }else {
            tvSkip.setVisibility(GONE);
        }

    }

    /**
     * 是否有广告闪屏
     */
    public  boolean hasAdSplash(){
        return  hasSplash;
    }

    public void setOverClick(OnClickListener clickListener) {
        tvSkip.setOnClickListener(clickListener);
    }

    public void setOverText(String text) {
        tvSkip.setText(text);
    }

    /**
     * Type 1 shows the image view; any other value shows the video view.
     */
    public void setType(int type) {
        if (type == 1) {
            mImgLogo.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
        } else {
            mImgLogo.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
        }
    }
    private Bitmap splashImage;

    /**
     * Consumes every touch, so taps on the splash do not reach the views below it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Both network calls run inside this background task. The file is written only when
     * getDynamicSplash returns new bytes.
     */
    public static void downloadDynamicSplash() {
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                String splashImageUrl = getSplashImageUrl();
                byte[] bytes = getDynamicSplash(splashImageUrl);
                if (bytes != null){
                    FileUtil.saveBitmapToFile(AppUtil.getApplication(),
                            SplashUtil.md5(splashImageUrl), ImageUtils.Bytes2Bimap(bytes));

                }
            }
        });
    }

    /**
     * Returns null for an empty URL, when a file named by this URL's md5 already exists (so each
     * image is fetched once), or when the download yields no bytes. The requested size is the
     * screen width by the screen height minus 120 dp.
     */
    private static  byte[]  getDynamicSplash(String splashImageUrl){
        byte[] bytes = null;
        if (TextUtils.isEmpty(splashImageUrl)) {
            return bytes;
        }
        File file = new File(AppUtil.getApplication().getFilesDir(), SplashUtil.md5(splashImageUrl));

        if (file.exists()) {
            return bytes;
        }
        ImageService imageService = ServiceManager.get(ImageService.class);

        bytes = imageService.syncDownloadImageData(splashImageUrl,
                DisplayUtil.getScreenWidth(),
                DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(120));
        // 做下校验
        if (bytes == null || bytes.length == 0) {
            return  null;
        }
        return bytes;
    }


    /**
     * Makes the mtop request through NetService.syncConnect and is called from
     * downloadDynamicSplash's background task; isGray carries the SDK debug flag. On success it
     * stores the image and link URLs in InitDataPre and returns the image URL. Otherwise it
     * returns the empty string and leaves the stored values as they were.
     */
    public  static  String getSplashImageUrl() {
        String splashImageUrl = "";
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cbu.cupid.resource.getResourceData";
        mtopApi.VERSION = "1.0";
        mtopApi.put("methodName", "execute");
        mtopApi.put("resourceId", "15319838");
        JSONObject param = new JSONObject();
        param.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));
        mtopApi.put("params", param);


        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        NetResult netResult = netService.syncConnect(netRequest);
        if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
            MtopResponseData responseData = (MtopResponseData) netResult.getData();
            // The response is read along the path data -> resource id entry -> data, whose object
            // holds imageUrl and linkUrl.
            JSONObject data = (JSONObject) responseData.getData().get("data");
            if (data != null) {
                // Nothing is stored when the resource entry or its inner data object is
                // missing.
                JSONObject resourceId = data.getJSONObject("15319838");
                JSONObject dataObject = resourceId == null ? null : resourceId.getJSONObject("data");
                if (dataObject != null) {
                    splashImageUrl = dataObject.getString("imageUrl");
                    InitDataPre.getInstance().setString(SPLASH_IMG_URL, splashImageUrl);

                    // The link URL is stored together with the image URL and is null when the
                    // response has no linkUrl.
                    InitDataPre.getInstance().setString(SPLASH_PLACE, dataObject.getString("linkUrl"));
                }

            }

        }
        return  splashImageUrl;
    }

}
