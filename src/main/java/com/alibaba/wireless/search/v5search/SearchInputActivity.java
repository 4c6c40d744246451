/*
 * Hosts the search input screen, whose whole content is one SearchInputView. onCreate reads the
 * launch intent to decide whether the enter and exit transitions are suppressed, then fills the
 * view through initIntent with type, keyword, tags, vertical flag and placeholder. onNewIntent
 * clears the keyword and runs the same initIntent, so a reused instance is set up again without
 * being recreated. During setup it also reports every intent extra as a custom event and requests
 * an AB configuration whose answer sets SearchAB.useNewSearch. Timing stats run from onCreate
 * through onResume, and showAnim is read once in onCreate and read again by finish.
 */
package com.alibaba.wireless.search.v5search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.dynamic.SearchAB;
import com.alibaba.wireless.search.v5search.view.SearchInputView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Set;

public class SearchInputActivity extends SearchBaseActivity {

    /**
     * Created in onCreate, and onResume, onDestroy, onNewIntent and initIntent use it without a
     * null check, so they depend on onCreate having run first.
     */
    private SearchInputView inputView = null;

    /**
     * Starts as true, but checkAnim sets it to false whenever the intent has extras and its
     * "showAnim" extra is not "true" in any letter case.
     */
    private boolean showAnim = true; // 是否展示进入/退出搜索界面的动画

    /**
     * Set from the "placeholder" extra by initIntent and written as a page property in onPause, so
     * it holds the value from the most recent intent.
     */
    private String hintText; // 输入框的提示文案

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "totalTime");
        // onCreateInitTime is ended in onResume, so it covers the time from here to the first
        // resume; totalTime is not ended in this class.
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "onCreateInitTime");
        super.onCreate(savedInstanceState);

        // Must run before the transition check below; overridePendingTransition(0, 0) removes the
        // default enter animation when showAnim is false.
        checkAnim();
        Log.d("SearchInput", "onCreate showAnim: "+showAnim);
        if(!showAnim) {
            overridePendingTransition(0, 0);
        }
        inputView = new SearchInputView(this);
        setContentView(inputView);


        inputView.setVisibility(View.VISIBLE);
        // A launch from the home search bar asks the view to play its own show animation.
        if(getIntent().getBooleanExtra("from_home_searchbar", false)) {
            inputView.handleShowAnimation(true);
        }

        // Runs after setContentView because initIntent writes straight into inputView.
        initIntent(getIntent());


        // 沉浸式状态栏
        if(NotchUtils.hasNotch(this)) {
            // The light status bar colour is applied only on devices that NotchUtils reports as
            // having a notch.
            NotchUtils.switchStatusBarToLight(this, Color.parseColor("#fafafa"));
        }

        // 上报页面入参
        try {
            // Reporting is wrapped so that a failure while turning extras into strings cannot stop
            // onCreate before the AB request and page property below.
            upload();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取输入页内容的AB实验配置
        fetchABConfig();

        // 设置AB实验参数
        DataTrack.getInstance().updatePageProperty(this, "androidAppSearchABTag", SearchConfig.searchTestFlag);
    }

    /**
     * Turns every extra into a string entry and drops null values. For example, extras {type: 3,
     * key: "shoes", x: null} become {type="3", key="shoes"}. No event is sent when the intent has
     * no extras.
     */
    private void upload() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                Object object = bundle.get(key);
                if (object != null) {
                    map.put(key, object.toString());
                }
            }
            UTLog.customEvent("mainSearchResult", map);
        }
    }

    /**
     * Leaves showAnim at true only when there is no intent or no extras. Once extras exist, a
     * missing "showAnim" extra gives null, the comparison fails, and the transition is suppressed.
     */
    private void checkAnim() {
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }
        String showAnim = intent.getStringExtra("showAnim");
        this.showAnim = "true".equalsIgnoreCase(showAnim);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ends the onCreate-to-resume timer and starts onDataResponseTime; this pair runs again on
        // every later resume.
        AppMonitor.Stat.end("SearchInputActivity", "EnterTime", "onCreateInitTime");
        AppMonitor.Stat.begin("SearchInputActivity", "EnterTime", "onDataResponseTime");
        inputView.onResume();
        // Runs after inputView.onResume on every resume.
        inputView.setInputSelectionLast();
    }

    // 获取输入页内容AB实验配置
    private void fetchABConfig() {
        // The request is asynchronous, so onCreate continues without waiting, and the flag may
        // change after the screen is already shown.
        NetService netService = ServiceManager.get(NetService.class);

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
        api.VERSION = "2.0";

        api.put("appId", "<APP_ID>");
        JSONObject params = new JSONObject();
        params.put("abId", "13474");

        String utdid = UTDevice.getUtdid(this);
        // The same device id is sent as both uniqueId and cna.
        params.put("uniqueId", utdid);
        params.put("cna", utdid);
        api.put("params", params.toJSONString());

        netService.asynConnect(new NetRequest(api, JSONObject.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if(netResult != null && netResult.isApiSuccess() && netResult.data != null) {
                    JSONObject json = (JSONObject)netResult.data;
                    try {
                        // Reads data.result[0].data.version. Any missing level or an empty result
                        // array throws, the catch swallows it, and useNewSearch keeps its earlier
                        // value.
                        String version = json.getJSONObject("data")
                                .getJSONArray("result")
                                .getJSONObject(0)
                                .getJSONObject("data")
                                .getString("version");
                        // Only the exact string "B" turns the new search on; any other version, or
                        // a null one, sets it to false.
                        SearchAB.useNewSearch = "B".equals(version);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        Log.d("SearchInput", "finish showAnim: "+showAnim);
        // Placed after super.finish so that it replaces the exit transition, matching the enter
        // transition suppressed in onCreate.
        if(!showAnim) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputView.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(getIntent().getBooleanExtra("from_home_searchbar", false)) {
            inputView.handleShowAnimation(true);
        }
        // The old keyword is cleared first, so the reused view does not show text from the
        // previous intent before initIntent applies the new one.
        inputView.clearKeyWord();
        initIntent(intent);
    }

    /**
     * Copies the intent's search parameters into the view. A null intent leaves the view as it is.
     */
    private void initIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        String type = intent.getStringExtra("type");
        String key = intent.getStringExtra("key");
        String tags = intent.getStringExtra("tags");
        String verProFlag = intent.getStringExtra("verticalProductFlag");
        hintText = intent.getStringExtra("placeholder");
        // A verticalProductFlag of "wapimall" forces type 4 and ignores "type". Otherwise "3"
        // becomes 3, and an empty, missing or non-numeric value such as "abc" stays 0.
        if("wapimall".equals(verProFlag)){
            inputView.setType(4);
        }else {
            int t = 0;
            if (!TextUtils.isEmpty(type)) {
                try {
                    t = Integer.valueOf(type);
                } catch (Exception e) {

                }
            }
            inputView.setType(t);
        }
        inputView.setKeyWord(key);
        inputView.setTags(tags);
        inputView.setVerticalProductFlag(verProFlag);
        inputView.setHintText(hintText);

        // Runs after the setters so that the "wapdaixiao" vertical ends with both the tab and the
        // image search entry hidden.
        if ("wapdaixiao".equals(verProFlag)) {
            inputView.dismissTab();
            inputView.dismissSearchImage();
        }
    }

    @Override
    protected void onPause() {
        // 搜索页面的参数设置到输入页面的Page属性参数中
        DataTrack.getInstance().updatePageProperty(this, "hintText", hintText);
        // Runs before super.onPause so the properties are attached while this page is still the
        // current one.
        DataTrack.getInstance().updatePageProperty(this, SearchRequestConstants.getArgs());
        super.onPause();
    }

    /**
     * Stores type as a string because initIntent parses it back with Integer.valueOf. The intent
     * always has extras but no "showAnim", so checkAnim turns the transitions off for intents
     * built here.
     */
    public static Intent getToMeIntent(Context context, int type, String key){        
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(type));
        bundle.putString("key", key);
        intent.putExtras(bundle);
        intent.setClass(context, SearchInputActivity.class);
        return intent;
    }
}
