package com.alibaba.wireless.image.phenix.support;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageLoadedListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.ImageServiceUtil;
import com.alibaba.wireless.image.phenix.spy.AliFormatLog;
import com.alibaba.wireless.image.phenix.stat.AliNetworkAnalyzer;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.image.quality.AliImageQualityStrategy;
import com.alibaba.wireless.image.quality.IImageQualityStrategy;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.image.quality.ImageDBMgr;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUtil;
import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.SimpleDiskCacheSupplier;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.compat.stat.NavigationLifecycleObserver;
import com.taobao.phenix.compat.stat.NetworkAnalyzer;
import com.taobao.phenix.compat.stat.TBImageFlowMonitor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.rxm.common.RxModel4Phenix;
import com.taobao.rxm.schedule.PairingThrottlingScheduler;
import com.taobao.rxm.schedule.Scheduler;
import com.taobao.rxm.schedule.SchedulerSupplier;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/*
    based on phenix to implement ImageService
 */
public class ImageServiceSupportByPhenix extends LazyInitService implements ImageService {
    private static final String TAG = "ImageServiceSupportByPhenix";
    /**
     * Set to true by initPhenix when the application is built debuggable.
     */
    private boolean isDebug=false;

    /**
     * Set by init; if still null, doLazyInit fills it from AppUtil.getApplication(). initPhenix
     * and setupFlowMonitor cast it to Application, so it must be one.
     */
    private Context context;

    /**
     * Screen pixel size from doLazyInit. Plain ImageViews use it as the load size when the
     * requested size is incomplete.
     */
    private int defaultHeight;
    private int defaultWidth;

    private ServiceConfig serviceConfig;

    /**
     * Static, so changeLogDebug on any instance changes what isLogDebug reports for all of them.
     */
    private static boolean logDebug;

    /**
     * Created in doLazyInit; it turns an original URL plus a target size into the URL actually
     * requested.
     */
    public IImageQualityStrategy strategy;

    /**
     * Works like ImageDataListener but also receives the response header map. The map is null
     * after an IOException or for an empty URL.
     */
    public interface ImageHeaderListener{
        void onResponse(byte[] bytes, boolean isSuccess,Map<String,List<String>> header);
    }


    @Override
    public void bindImage(ImageView imageView, String imageUrl) {
        // A size of 0x0 means the size is taken from the view's own dimensions.
        bindImage(imageView, imageUrl, 0, 0);
    }

    @Override
    public void bindImage(ImageView imageView, String imageUrl, int defaultResId, int width, int height) {
        // The three guards log and return, so the caller gets no signal that nothing was bound.
        if (imageView == null){
            Log.e(TAG,"view 为null！  url: " +imageUrl);
            return;
        }
        if (imageView.getContext() == null) {
            Log.e(TAG,"view 的 Context 为 null   url: "+imageUrl);
            return;  //空的时候防止闪退
        }
        if (imageView.getContext().getApplicationContext() == null) {
            Log.e(TAG,"view 的ApplicationContext 为 null   url:  "+imageUrl);
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = changeUrl(imageUrl);
            // The view's size is used only when both values are zero. A call with 300x0 keeps
            // those numbers until the branch below.
            if (width == 0 && height == 0) {
                width = ImageServiceUtil.getImageViewWidth(imageView);
                height = ImageServiceUtil.getImageViewHeight(imageView);
            }

            // Checks again because changeUrl has replaced the URL.
            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageView instanceof PhenixImageView) {
                    PhenixImageView phenixImageView = (PhenixImageView) imageView;
                    // The unsized URL is kept as the view's base URL before any strategy rewrite.
                    phenixImageView.setBaseUrl(imageUrl);
                    // If the view has not been measured yet and still reports 0x0, the raw URL is
                    // set as the origin URL and the strategy is skipped.
                    if (width == 0 && height == 0) {
                        phenixImageView.setOriginImageUrl(imageUrl);
                    } else {
                        imageUrl = optimizeUrl(imageUrl, width, height, imageView);
                        phenixImageView.setImageUrl(imageUrl, width, height);
                    }
                } else {
                    if (Global.isDebug()){
                        Log.d(TAG, "图片请使用pheniximageview标签");
                    }
                    // Here either zero dimension replaces both with the screen size. For example,
                    // 300x0 becomes defaultWidth x defaultHeight, not 300 x defaultHeight.
                    if (width == 0 || height == 0) {
                        width=defaultWidth;
                        height=defaultHeight;
                    }
                    imageUrl = optimizeUrl(imageUrl, width, height, imageView);

                    Phenix.instance().load(imageUrl).error(defaultResId).into(imageView, width, height);



                }
            }

        }
    }

    @Override
    public void bindImage(ImageView imageView, String imageUrl, int width, int height) {
        if (imageView == null){
            Log.e(TAG,"view 为null！  url: " +imageUrl);
            return;
        }
        if (imageView.getContext() == null) {
            Log.e(TAG,"view 的 Context 为 null   url: "+imageUrl);
            return;  //空的时候防止闪退
        }
        if (imageView.getContext().getApplicationContext() == null) {
            Log.e(TAG,"view 的ApplicationContext 为 null   url:  "+imageUrl);
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = changeUrl(imageUrl);

            if (width == 0 && height == 0) {
                width = ImageServiceUtil.getImageViewWidth(imageView);
                height = ImageServiceUtil.getImageViewHeight(imageView);
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageView instanceof PhenixImageView) {
                    PhenixImageView phenixImageView = (PhenixImageView) imageView;
                    phenixImageView.setBaseUrl(imageUrl);
                    if (width == 0 && height == 0) {
                        phenixImageView.setOriginImageUrl(imageUrl);
                    } else {
                        imageUrl = optimizeUrl(imageUrl, width, height, imageView);
                        phenixImageView.setImageUrl(imageUrl, width, height);
                    }
                } else {
                    if (Global.isDebug()){
                        Log.d(TAG, "图片请使用pheniximageview标签");
                    }
                    if (width == 0 || height == 0) {
                        width=defaultWidth;
                        height=defaultHeight;
                    }
                    imageUrl = optimizeUrl(imageUrl, width, height, imageView);

                    Phenix.instance().load(imageUrl).into(imageView, width, height);

                }
            }

        }
    }


    @Override
    public void bindImage(ImageView imageView, String imageUrl, int width, int height, ImageLoadedListener imageLoadedListener) {
        if (imageView == null){
            Log.e(TAG,"view 为null！  url: " +imageUrl);
            return;
        }
        if (imageView.getContext() == null) {
            Log.e(TAG,"view 的 Context 为 null   url: "+imageUrl);
            return;  //空的时候防止闪退
        }
        if (imageView.getContext().getApplicationContext() == null) {
            Log.e(TAG,"view 的ApplicationContext 为 null   url:  "+imageUrl);
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = changeUrl(imageUrl);

            if (width == 0 && height == 0) {
                width = ImageServiceUtil.getImageViewWidth(imageView);
                height = ImageServiceUtil.getImageViewHeight(imageView);
            }

            if (imageView instanceof PhenixImageView) {
                PhenixImageView phenixImageView = (PhenixImageView) imageView;
                phenixImageView.setBaseUrl(imageUrl);

                if (width == 0 && height == 0) {
                    phenixImageView.setOriginImageUrl(imageUrl);
                } else {
                    imageUrl = optimizeUrl(imageUrl, width, height, imageView);
                    phenixImageView.setImageUrl(imageUrl, width, height);
                }
            } else {
                if (Global.isDebug()) {
                    Log.d(TAG, "图片请使用pheniximageview标签");
                }
                if (width == 0 || height == 0) {
                    width = defaultWidth;
                    height = defaultHeight;
                }
                imageUrl = optimizeUrl(imageUrl, width, height, imageView);

                Phenix.instance().load(imageUrl).into(imageView, width, height);

            }


        }
    }

    @Override
    public byte[] syncDownloadImageData(String url) {
        return syncDownloadImageData(url,0,0);
    }

    @Override
    public byte[] syncDownloadImageData(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) return new byte[0];
        // Unlike the async variants, the URL scheme is not fixed with fixUrlSchema before the
        // strategy sees it.
        url=strategy.decideUrl(url,width,height);
        BlockRequest blockRequest = new BlockRequest();
        HttpURLConnection connection = Https.getDefaultHttpsURLConnection(url, null, Https.Method.GET);
        InputStream inputStream=null;
        ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
        try {
            if (connection.getResponseCode()==HttpURLConnection.HTTP_OK){
                inputStream = connection.getInputStream();
                byte[] buffer=new byte[1024];
                int len=-1;
                // Reads 1024-byte chunks until read returns -1 at end of stream.
                while ((len=inputStream.read(buffer))!=-1){
                    outputStream.write(buffer,0,len);
                }
                blockRequest.setData(outputStream.toByteArray());
            }else {
                blockRequest.setData(new byte[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (inputStream!=null)inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on every outcome, including exceptions, so the connection is always released.
            connection.disconnect();
        }
        return blockRequest.getData();

    }

    @Override
    public Bitmap syncDownloadBitmap(String url) {
        return syncDownloadBitmap(url,0,0);
    }

    @Override
    public Bitmap syncDownloadBitmap(String url, int width, int height) {
        // Null or empty bytes short-circuit to null. decodeByteArray also returns null when the
        // bytes cannot be decoded.
        byte[] bytes=syncDownloadImageData(url,width,height);
        if (bytes==null || bytes.length==0)return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    @Override
    public void asynDownloadImageData(String url) {
        asynDownloadImageData(url,0,0);
    }

    @Override
    public void asynDownloadImageData(String url, int width, int height) {
        // Passing no listener still performs the download and drops the result.
        asynDownloadImageData(url,width,height,(ImageDataListener) null);
    }

    @Override
    public void asynDownloadImageData(String url,ImageDataListener imageDataListener) {
             asynDownloadImageData(url,0,0,imageDataListener);
    }

    /**
     * Each call starts its own thread, and the listener is invoked on that background thread, not
     * the UI thread. A non-200 status gives onResponse(empty, false). An IOException is
     * printed and also gives onResponse(empty, false).
     */
    @Override
    public void asynDownloadImageData(String url,int width,int height, final ImageDataListener imageDataListener) {
           if (!TextUtils.isEmpty(url)){
               // The scheme is normalised before the strategy rewrites the URL.
               url=HttpsUtil.fixUrlSchema(url);
               // Captured by the anonymous Runnable, so it must be effectively final.
               final String finalUrl = strategy.decideUrl(url, width, height);
               new Thread(new Runnable() {
                   @Override
                   public void run() {

                       HttpURLConnection connection = Https.getDefaultHttpsURLConnection(finalUrl, null, Https.Method.GET);
                       InputStream inputStream=null;
                       ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
                       try {
                           int responseCode = connection.getResponseCode();
                           if (responseCode==HttpURLConnection.HTTP_OK){
                               inputStream = connection.getInputStream();
                               byte[] buffer=new byte[1024];
                               int len=-1;
                               while ((len=inputStream.read(buffer))!=-1){
                                   outputStream.write(buffer,0,len);
                               }
                               byte[] data=outputStream.toByteArray();
                               if (imageDataListener!=null)imageDataListener.onResponse(data,true);
                           }else {
                               if (imageDataListener!=null)imageDataListener.onResponse(new byte[0],false);
                           }
                       } catch (IOException e) {
                           e.printStackTrace();
                           if (imageDataListener!=null)imageDataListener.onResponse(new byte[0],false);
                       }finally {
                           try {
                               if (inputStream!=null)inputStream.close();
                               outputStream.close();
                           } catch (IOException e) {
                               e.printStackTrace();
                           }
                           connection.disconnect();
                       }

                   }
               }).start();
           }else {
               // For an empty URL the failure callback runs synchronously on the caller's thread,
               // not on a new thread.
               if (imageDataListener!=null)imageDataListener.onResponse(new byte[0],false);
           }

    }

    /**
     * Like asynDownloadImageData but also passes the response headers. Headers are read before the
     * body, so a non-200 failure still delivers them. Success is reported only when the listener,
     * the data and the header map are all non-null.
     */
    public void asyncDownloadImageData(String url,int width,int height,final ImageHeaderListener imageHeaderListener) {
        if (!TextUtils.isEmpty(url)){
            url=HttpsUtil.fixUrlSchema(url);
            final String finalUrl = strategy.decideUrl(url, width, height);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    HttpURLConnection connection = Https.getDefaultHttpsURLConnection(finalUrl, null, Https.Method.GET);

                    InputStream inputStream=null;
                    ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
                    try {
                        int responseCode = connection.getResponseCode();
                        Map<String, List<String>> headerFields = connection.getHeaderFields();
                        if (responseCode==HttpURLConnection.HTTP_OK){
                            inputStream = connection.getInputStream();
                            byte[] buffer=new byte[1024];
                            int len=-1;
                            while ((len=inputStream.read(buffer))!=-1){
                                outputStream.write(buffer,0,len);
                            }
                            byte[] data=outputStream.toByteArray();
                            if (imageHeaderListener!=null && data!=null && headerFields!=null){
                                imageHeaderListener.onResponse(data,true,headerFields);
                                // Returning here still runs the finally block, which closes the
                                // streams and disconnects.
                                return;
                            }
                        }
                        // Reached on a non-200 code, or on 200 when the listener or header map is
                        // null. The listener is null-checked again here.
                        if (imageHeaderListener!=null)imageHeaderListener.onResponse(new byte[0],false,headerFields);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After an IOException no headers are passed, even if they had already
                        // been read.
                        if (imageHeaderListener!=null)imageHeaderListener.onResponse(new byte[0],false,null);
                    }finally {
                        try {
                            if (inputStream!=null)inputStream.close();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        connection.disconnect();
                    }

                }
            }).start();
        }else {
            if (imageHeaderListener!=null)imageHeaderListener.onResponse(new byte[0],false,null);
        }


    }


    @Override
    public void setStrategyMode(int model) {
        strategy.setStrategyMode(model);
    }

    @Override
    public void setStragegyConfig(ImageConfig imageConfigData) {
        // A null config is replaced by a default ImageConfig, so the strategy never receives null.
        if (imageConfigData == null) {
            imageConfigData = new ImageConfig();
        }
        strategy.setStragegyConfig(imageConfigData);
    }

    @Override
    public ImageConfig getStrategyConfig() {
        return strategy.getStrategyConfig();
    }

    @Override
    public String optimizeUrl(String url, int width, int height,ImageView imageView) {
             if (url.startsWith("file://") || url.startsWith("content://") || url.startsWith("asset://") || url.startsWith("res://")){
                 return url;
             }
            if (width==0 && height==0){
                width = ImageServiceUtil.getImageViewWidth(imageView);
                height = ImageServiceUtil.getImageViewHeight(imageView);
            }
            // The steps run in order: fix the scheme, let the strategy choose the sized URL, then
            // fix the https scheme of the result.
            String decidedUrl = strategy.decideUrl(HttpsUtil.fixUrlSchema(url), width, height);
            // An empty strategy result gives null rather than the original URL.
            if (TextUtils.isEmpty(decidedUrl))return null;
            decidedUrl = HttpsUtil.fixHttpsScheme(decidedUrl);
            // The view is tagged with the caller's URL, not the rewritten one.
            imageView.setTag(url);
            return decidedUrl;
    }

    @Override
    public void doLazyInit() {
        if(context == null) {
            context = AppUtil.getApplication();
        }
        ImageConfig initImageConfig;

        defaultHeight = context.getResources().getDisplayMetrics().heightPixels;
        defaultWidth = context.getResources().getDisplayMetrics().widthPixels;
        initImageConfig= ImageDBMgr.getStrategyData();

        strategy = new AliImageQualityStrategy();

        setStragegyConfig(initImageConfig);
        initPhenix(context);
    }



    /**
     * Configures the Phenix singleton step by step: context, logging, HTTP loader, disk cache and
     * scheduler come before build(). Pexode then uses Phenix's bytes pool, and monitoring, the
     * WebP check and the image strategy business layer follow. Requires context to be an
     * Application because of the casts below.
     */
    private void initPhenix(Context context){
        Phenix.instance().with(context);
        Phenix.instance().skipGenericTypeCheck(true);

        ApplicationInfo appInfo = context.getApplicationInfo();

        UnitedLog.setFormatLog(new AliFormatLog());

        boolean isWebPSupported = false;

        // Debuggable builds get a different UnitedLog minimum level than release builds.
        // changeLogDebug can override either level later.
        if((appInfo.flags& ApplicationInfo.FLAG_DEBUGGABLE)!=0){
            UnitedLog.setMinLevel(7);
            isDebug = true;
        }else {
            UnitedLog.setMinLevel(5);
        }


        TBNetwork4Phenix.setupHttpLoader(context);

        Phenix.instance().diskCacheBuilder().with(new SimpleDiskCacheSupplier());

        TBScheduler4Phenix.setupScheduler(true, true);
        // Posting to the front of the UI queue is switched on for app launch. The listener below
        // turns off only the RxModel4Phenix flag, and Phenix's usePostFrontUI stays on.
        Phenix.instance().usePostFrontUI(true);
        Log.d("HomeApmMonitor", "open phenix usePostFrontUI");
        RxModel4Phenix.setUsePostAtFront(true);
        ApmManager.addAppLaunchListener(new Apm.OnAppLaunchListener() {
            @Override
            public void onLaunchChanged(int oldStage, int newStage) {
                // 4: launch completed
                if (newStage == 4) {
                    Log.d("HomeApmMonitor", " LAUNCH_COMPLETED");
                    Log.d("HomeApmMonitor", "close phenix usePostFrontUI");
                    RxModel4Phenix.setUsePostAtFront(false);
                }
            }
        });


        Phenix.instance().build();

        Pexode.installDecoder(new APngDecoder());
        // The bytes pool comes from Phenix's builder after build(), so Phenix and Pexode share it.
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(context);


        //监控：跟进业务需要自行设置设置
        setupFlowMonitor(context, new AliNetworkAnalyzer(), 20,0 );
        TBNetwork4Phenix.setupQualityChangedMonitor();

        // WebP counts as supported only when both the plain and the alpha WebP mime types are
        // decodable.
        if ((Pexode.canSupport(DefaultMimeTypes.WEBP) && Pexode.canSupport(DefaultMimeTypes.WEBP_A)) //解码
            ) {
            isWebPSupported =true;
        }
        // Copied into a final local so the anonymous strategy support below can capture it.
        final boolean finalIsWebPSupported = isWebPSupported;
        ImageInitBusinss.newInstance((Application) context, new IImageStrategySupport() {

            @Override
            public String getConfigString(String group, String key, String defaultValue) {
                // For the key "default" only, every "q90" in the fallback value becomes "q100"
                // before the Orange lookup. Other keys pass their fallback through unchanged.
                if("default".equals(key) && defaultValue!=null){
                    defaultValue=defaultValue.replace("q90", "q100");
                }
                return OrangeConfig.getInstance().getConfig(group,key,defaultValue);
            }

            @Override
            public boolean isSupportWebP() {
                return finalIsWebPSupported;
            }

            @Override
            public boolean isNetworkSlow() {
                return Monitor.getNetworkSpeed() == NetworkSpeed.Slow;
            }
        });

        // Runs after the business layer is created, so it can pick up the current config values at
        // once.
        ImageInitBusinss.getInstance().notifyConfigsChange();

        TUrlImageView.registerActivityCallback((Application) context);
    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
        this.context = context;
        this.serviceConfig = serviceConfig;
    }

    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String imageUrl) {
        bindImageWithoutStrategy(imageView,imageUrl, 0, 0);
    }

    @Override
    public void bindImageWithoutStrategy(ImageView imageView, String imageUrl, int width, int height) {
        if (TextUtils.isEmpty(imageUrl)){
            return;
        }

        if (width == 0 && height == 0) {
            width = ImageServiceUtil.getImageViewWidth(imageView);
            height = ImageServiceUtil.getImageViewHeight(imageView);
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (imageView instanceof PhenixImageView) {
            PhenixImageView phenixImageView = (PhenixImageView) imageView;
            phenixImageView.setImageUrl(imageUrl);
        } else {
            if (Global.isDebug()){
                Log.d(TAG, "图片请使用pheniximageview标签");
            }

            // Unlike bindImage, the screen size is used only when both values are zero. A call
            // with 300x0 is passed to Phenix as is.
            if (width == 0 && height == 0) {
                Phenix.instance().load(imageUrl).into(imageView, defaultWidth, defaultHeight);
            } else {
                Phenix.instance().load(imageUrl).into(imageView, width, height);
            }

        }
    }

    /**
     * Encodes losslessly as PNG. For PNG the quality value of 100 has no effect.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();

        return bitmapByte;
    }

    /**
     * A one-slot handoff for a byte array. The queue capacity is 1, so a second setData before
     * getData is dropped by offer. getData waits at most TIMEOUT seconds and turns both a missing
     * and an empty array into null.
     */
    private static class BlockRequest {
        private static final long TIMEOUT = 3;

        private LinkedBlockingQueue<byte[]> queue;

        public BlockRequest() {
            queue = new LinkedBlockingQueue<byte[]>(1);
        }

        public void setData(byte[] data) {
            queue.offer(data);
        }

        public byte[] getData() {
            byte[] data = null;
            try {
                data = queue.poll(TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.e(TAG, "", e);
            }
            if (data == null || data.length == 0) {
                return null;
            } else {
                return data;
            }
        }
    }

    /**
     * 特殊处理res：//协议
     * */
    public String changeUrl(String url){
        if(url.startsWith("res://")) {
            String temp = url.substring(url.lastIndexOf('/') + 1, url.length());
            return SchemeInfo.wrapRes(Integer.valueOf(temp));
        }
        return url;
    }

    /**
     * Sets the shared static flag and the global UnitedLog minimum level, replacing the level
     * initPhenix chose.
     */
    public void changeLogDebug(boolean isLogdegug) {
        logDebug = isLogdegug;
        if (logDebug){
            UnitedLog.setMinLevel(3);
        }else {
            UnitedLog.setMinLevel(6);
        }

    }

    /**
     * 查询是否是Log debug状态
     * */
    public boolean isLogDebug(){
        return logDebug;
    }


    /**
     * Static, so the monitor is built once per process no matter how many service instances run
     * doLazyInit.
     */
    private static TBImageFlowMonitor flowMonitor;

    /**
     * A second call returns at once, so later arguments are ignored. The monitor is registered as
     * Pexode's forced-degradation listener, as Phenix's flow monitor and, when the network
     * scheduler is a PairingThrottlingScheduler, as that scheduler's degradation listener. The
     * context must be an Application because of the lifecycle-callback registration.
     */
    private void setupFlowMonitor(Context context, NetworkAnalyzer networkAnalyzer, int sampleValue, int wifiWarningImageSize) {
        if (flowMonitor != null) {
            return;
        }

        flowMonitor = new TBImageFlowMonitor(sampleValue, networkAnalyzer);
        flowMonitor.setNavigationInfoObtainer(NavigationLifecycleObserver.getInstance());
        ((Application)context).registerActivityLifecycleCallbacks(NavigationLifecycleObserver.getInstance());
        // A non-positive size leaves the monitor's warning size at its default.
        if (wifiWarningImageSize > 0) {
            flowMonitor.setImageWarningSize(wifiWarningImageSize);
        }
        //监控图片降级
        Pexode.setForcedDegradationListener(flowMonitor);
        Phenix.instance().setImageFlowMonitor(flowMonitor);
        //监控网络请求状态
        SchedulerSupplier schedulerSupplier=Phenix.instance().schedulerBuilder().build();
        // Attaching to the network scheduler is skipped when the builder yields no supplier.
        if (schedulerSupplier!=null){
            Scheduler netScheduler = schedulerSupplier.forNetwork();
            if (netScheduler instanceof PairingThrottlingScheduler) {
                ((PairingThrottlingScheduler) netScheduler).setDegradationListener(flowMonitor);
            }
        }
        UnitedLog.i("StatMonitor4Phenix", "init stat monitor with sampling=%d", sampleValue);
    }

    /**
     * @param enable 是否开启大图报警
     */
    public void setBigPicReport(boolean enable) {
        // Requires setupFlowMonitor to have run, since flowMonitor is otherwise null. Enabling
        // sets a threshold of 1024 * 1024 = 1,048,576, and disabling sets it to 0.
        if (enable) {
            flowMonitor.setImageWarningSize(1024 * 1024);
        } else {
            flowMonitor.setImageWarningSize(0);
        }
    }

}
