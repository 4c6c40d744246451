/*
 * Hosts the short-video page: onCreate reads the query parameters of the "URL" intent extra into
 * params, starts fetching the first video list before any view is built, then shows either a
 * tabbed layout or a single ShortVideoFragment depending on the __have_tab__ parameter. The first
 * list result is kept in firstData and also forwarded to realCallback if one is set, so a consumer
 * can either register a callback or read getFirstVideoList afterwards. Timing values given to
 * putPerformanceData collect in one map and are sent as a single tracking event when the activity
 * is destroyed. A static block registers the DinamicX event handlers once per class load.
 */
package com.alibaba.wireless.video.shortvideo;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFactoryReportEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFavourEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFollowEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFollowEventV2EventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoInquireEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoSubscribeEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXLikeFeedEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoFactoryReportEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoFollowEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoInquireEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoShareEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXShortVideoSubscribeEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXSort_video_produce_to_skuEventHandler;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;
import com.alibaba.wireless.video.shortvideo.tab.ShortVideoFragment;
import com.alibaba.wireless.video.shortvideo.tab.TabController;

import java.util.HashMap;
import java.util.Map;

public class ShortVideoActivity extends AlibabaBaseLibActivity {

    public static final String TAG = "ShortVideoPerf";
    /**
     * Public flags that this class never reads or writes; other code can set them to record that a
     * given timing has already been reported for this page.
     */
    public boolean dxRenderTimeReported = false;
    public boolean firstFramePlayTimeReported = false;
    public boolean firstDataLoadTimeReported = false;
    /**
     * Wall-clock millis taken at the very start of onCreate, before argument parsing, so durations
     * measured from getCreateTime include the whole setup.
     */
    private long createTime;
    /**
     * Stays null until the preload succeeds, so getFirstVideoList can return null.
     */
    private VideoRecommendResponseData firstData;

    /**
     * Set through setRealCallback; if it is still null when the preload returns, the result can
     * only be read through getFirstVideoList.
     */
    private ShortVideoRepository.Callback<VideoRecommendResponseData> realCallback;

    static {
        // Runs once when the class is first loaded, so every handler is on the shared engine
        // before any layout of this page renders; each handler is keyed by a fixed numeric id.
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(1572053083073198770L, new DXLikeFeedEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(-188465098323576400L, new DXShortVideoShareEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(1091601399817300892L, new DXShortVideoInquireEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(-5690199848652609552L, new DXShortVideoSubscribeEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(8132117726859040822L, new DXShortVideoFollowEventHandler());

        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(-447905352014453454L, new DXShortVideoFactoryReportEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(-6831340883604924260L, new DXSort_video_produce_to_skuEventHandler());

        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(-2558967013341084639L, new DXAMShortVideoFollowEventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(-620280170528061101L, new DXAMShortVideoSubscribeEventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(6196311013145687585L, new DXAMShortVideoFavourEventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(4021534638889217033L, new DXAMShortVideoFactoryReportEventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(-7618656826231867252L, new DXAMShortVideoInquireEventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(-7465665672686112856L, new DXAMShortVideoEventEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine()
                .registerEventHandler(1499953118087909035L, new DXAMShortVideoFollowEventV2EventHandler());
    }

    /**
     * Filled by putPerformanceData and sent in one event from onDestroy; a repeated key keeps only
     * its latest value.
     */
    private Map<String, String> performanceData = new HashMap<>();

    /**
     * Query parameters of the launch URL, filled by initData before anything else reads them, then
     * passed to the repository and to TabController.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        if (!initData()) {
            ToastUtil.showToast("参数错误，请检查参数");
            // the framework requires super.onCreate even when finishing right away
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The request starts before super.onCreate and before any view exists, so the fetch
        // overlaps with layout inflation; it reads params, which is why initData has to run first.
        preloadVideoList();
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Only the exact string "true" selects tabs: __have_tab__=true uses the tab layout, while
        // a missing value or __have_tab__=TRUE falls through to the single-page layout.
        if ("true".equals(params.get("__have_tab__"))) {
            setContentView(R.layout.video_tab_layout);
            new TabController().init(params, this);
            DataTrack.getInstance().pageSkip(this);
        } else {
            setContentView(R.layout.video_single_page_layout);
            FragmentManager fragmentManager = getSupportFragmentManager();
            ShortVideoFragment fragment = new ShortVideoFragment();
            // commitAllowingStateLoss does not throw if the activity state has already been saved;
            // the single-page layout must contain fragment_container.
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }

        // Both layouts must contain a view with this id, since the lookup result is used without a
        // null check.
        findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before the tracking event, and the same event name is also sent from
                // onBackPressed.
                finish();
                HashMap<String, String> argsInquiry = new HashMap<>(1);
                DataTrack.getInstance().customEvent("Page_ShortVideo", "amug_back", argsInquiry);
            }
        });
    }

    private boolean initData() {
        try {
            // Any exception while reading or parsing this extra, such as a missing URL, makes
            // initData return false, and onCreate then finishes the activity.
            String rawUrl = getIntent().getStringExtra("URL");
            Uri uri = Uri.parse(rawUrl);

            // Names come back as a set and getQueryParameter returns the first value for each, so
            // ?id=1&id=2 stores id=1; an opaque URI makes getQueryParameterNames throw, which the
            // catch turns into false.
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void preloadVideoList() {
        ShortVideoRepository repository = new ShortVideoRepository();

        // A new repository is made for each call, and the whole params map is passed along, so the
        // request sees every launch query parameter.
        repository.getVideoList(0L, params, new ShortVideoRepository.Callback<VideoRecommendResponseData>() {

            @Override
            public void onSuccess(VideoRecommendResponseData responseData) {
                // firstData is stored before forwarding, so a consumer that registers later can
                // still read the result through getFirstVideoList.
                firstData = responseData;
                if (realCallback != null) {
                    realCallback.onSuccess(responseData);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Lets other code measure elapsed time from the start of onCreate.
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller are seen by this activity.
     */
    public Map<String, String> getParams_2() {
        return params;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy with whatever keys were put during the page's life, possibly
        // none.
        DataTrack.getInstance().customEvent("Page_ShortVideo", "criticalDataReport", performanceData);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, which normally finishes the activity, and only then is
        // the back event tracked.
        super.onBackPressed();
        HashMap<String, String> argsInquiry = new HashMap<>(1);
        DataTrack.getInstance().customEvent("Page_ShortVideo", "amug_back", argsInquiry);
    }

    /**
     * Replacing the callback drops the previous one; only the callback that is set when the
     * preload returns receives the result.
     */
    public void setRealCallback(ShortVideoRepository.Callback<VideoRecommendResponseData> callback) {
        this.realCallback = callback;
    }

    public VideoRecommendResponseData getFirstVideoList() {
        return firstData;
    }

    /**
     * Values are only collected here; nothing is sent until onDestroy.
     */
    public void putPerformanceData(String key, String value) {
        performanceData.put(key, value);
    }
}
