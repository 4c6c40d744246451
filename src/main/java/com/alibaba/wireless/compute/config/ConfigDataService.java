package com.alibaba.wireless.compute.config;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.wireless.compute.config.dbdata.DaoDataOperator;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.compute.interactive.PageInfoData;
import com.alibaba.wireless.compute.runtime.netdata.ListDataResponse;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigDataService {

    private DaoDataOperator mDaoOperator;
    /**
     * Latest snapshot of the stored items, written by executor tasks. getInfo compares it with the
     * server list to find items the server no longer sends.
     */
    private List<ConfigItem> mTmpData;
    /**
     * Summary key to value, from items that carry an allConfig payload; rebuilt by dealData.
     */
    private HashMap<String, String> mPoplayerConfig;
    /**
     * Poplayer id to its config value; rebuilt by dealData together with mPoplayerConfig.
     */
    private HashMap<String, String> mPoplayerDetail;
    /**
     * One worker thread, so database writes and reloads run one at a time in the order they were
     * submitted.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * The list handed to observers and read by getItem; only startSetup assigns it.
     */
    private List<ConfigItem> mAllData;
    private ArrayList<ConfigDataChangeObsever> mChangeObseverArrayList;
    private PageInfoData mPageInfoData;
    private static final String SHOW = "show";
    private static final String COSTED = "costed";
    private static final String DISMISS = "dismiss";
    private static final String CLOSED = "closed";
    private static final String NONE = "none";

    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, with thread-safe class
     * initialization.
     */
    private static class SingleTonHoler {
        static ConfigDataService INSTANCE = new ConfigDataService();
    }

    public static ConfigDataService getInstance() {
        return SingleTonHoler.INSTANCE;
    }


    /**
     * Clears debug data from the database whenever the singleton is built, which happens once per
     * process.
     */
    private ConfigDataService() {
        mDaoOperator = new DaoDataOperator();
        mPageInfoData = new PageInfoData();
        mDaoOperator.deleteAllDebugData();
    }

    /**
     * Duplicates are not filtered, so an observer added twice is notified twice for each load.
     */
    synchronized public void setConfigDataChangeObsever(ConfigDataChangeObsever configDataChangeObsever) {
        if (mChangeObseverArrayList == null) {
            mChangeObseverArrayList = new ArrayList<>();
        }
        mChangeObseverArrayList.add(configDataChangeObsever);
    }

    synchronized public void removeConfigDataChangeObsever(ConfigDataChangeObsever configDataChangeObsever) {
        if (mChangeObseverArrayList == null || configDataChangeObsever == null) {
            return;
        }
        mChangeObseverArrayList.remove(configDataChangeObsever);
    }

    /**
     * Requests the full config from the server. On success, each item in mTmpData whose id is
     * missing from the result is deleted, then the result is upserted. Example: stored ids {1,2,3}
     * and server ids {2,4}; the copy starts as {1,2,3}, only 2 is matched and removed, so 1 and 3
     * are deleted and startSetup then writes 2 and 4.
     */
    private void getInfo() {
        ConfigRequest request = new ConfigRequest();
        AliApiProxy.getApiProxy().asyncApiCall(request, ConfigResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (Global.isDebug()) {
                    Log.i("ConfigRequest", "onDataArrive");
                }
                if ("SUCCESS".equals(netResult.errCode) && netResult != null && netResult.getData() != null) {
                    JSONObject jsonObject1 = JSON.parseObject(((ConfigResponse) netResult.getData()).getData());
                    ConfigData configData = JSON.parseObject(jsonObject1.toString(), ConfigData.class);

                    // An empty server result returns before any deletion, so the stored items are
                    // kept.
                    if (CollectionUtil.isEmpty(configData.getResult())) {
                        return;
                    }
                    List<ConfigItem> list = new ArrayList<>(mTmpData);
                    if (!CollectionUtil.isEmpty(mTmpData)) {
                        for (int i = 0; i < configData.getResult().size(); i++) {
                            ConfigItem data = configData.getResult().get(i);
                            ConfigItem configItem = containsItem(data);
                            if (configItem != null) {
                                list.remove(configItem);
                            }
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        mDaoOperator.delete(list.get(i));
                    }
                    startSetup(configData.getResult());
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        }, (HashMap) null);
    }

    public HashMap<String, String> getAllPoplayer() {
        return mPoplayerConfig;
    }

    /**
     * Returns an empty string before any data has been processed, and null for an id that is not
     * in the map.
     */
    public String getPoplayerConfig(String key) {
        if (mPoplayerDetail == null) {
            return "";
        }
        return mPoplayerDetail.get(key);
    }

    /**
     * Linear search by id. It compares primitive long values, so equal ids match even when the
     * Long objects differ. Returns the first match, or null when the snapshot is empty or has no
     * match.
     */
    private ConfigItem containsItem(ConfigItem item) {
        if (CollectionUtil.isEmpty(mTmpData)) return null;
        ConfigItem find = null;
        for (int i = 0; i < mTmpData.size(); i++) {

            if (mTmpData.get(i).getId().longValue() == item.getId().longValue()) {
                find = mTmpData.get(i);
                break;
            }
        }

        return find;
    }

    /**
     * The synchronized keyword only covers queuing the task. The work itself runs later on the
     * executor, after any tasks queued before it.
     */
    synchronized private void startSetup(final List<ConfigItem> modellist) {

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (modellist != null) {
                    for (int j = 0; j < modellist.size(); j++) {
                        com.alibaba.wireless.core.util.Log.i("ConfigDataService", "getdata: " + JSON.toJSONString(modellist.get(j)));
                    }
                } else {
                    com.alibaba.wireless.core.util.Log.i("ConfigDataService", "getdata:is null ");
                }

                for (int j = 0; j < modellist.size(); j++) {
                    mDaoOperator.insertORUpdate(modellist.get(j));
                }
                // Reloads every row rather than using modellist, so the maps and observers see all
                // stored items, not just the incoming ones.
                mTmpData = mDaoOperator.getAll();
                if (mTmpData != null) {
                    for (int k = 0; k < mTmpData.size(); k++) {
                        com.alibaba.wireless.core.util.Log.i("ConfigDataService", "result: " + JSON.toJSONString(mTmpData.get(k)));
                    }
                } else {
                    com.alibaba.wireless.core.util.Log.i("ConfigDataService", "result: is null ");
                }
                dealData(mTmpData);
                // mAllData is set only once an observer has been registered; until then getItem
                // returns null.
                if (mChangeObseverArrayList != null) {
                    mAllData = mTmpData;
                    for (int j = 0; j < mChangeObseverArrayList.size(); j++) {
                        if (mChangeObseverArrayList.get(j) != null) {
                            mChangeObseverArrayList.get(j).onDataLoaded(mAllData);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only items with element type "3" whose extParams has type "allConfig" and a non-empty value
     * contribute. An empty input returns before the maps are cleared, so the previous contents
     * stay.
     */
    private void dealData(List<ConfigItem> allConfig) {
        if (CollectionUtil.isEmpty(allConfig)) {
            return;
        }

        if (mPoplayerConfig == null) {
            mPoplayerConfig = new HashMap<>();
        }
        mPoplayerConfig.clear();
        if (mPoplayerDetail == null) {
            mPoplayerDetail = new HashMap<>();
        }
        mPoplayerDetail.clear();
        for (int i = 0; i < allConfig.size(); i++) {
            ConfigItem configItem = allConfig.get(i);
            if ("3".equals(configItem.getEleType())) {
                JSONObject jsonObject = JSON.parseObject(configItem.getExtParams());
                if (jsonObject == null || !"allConfig".equals(jsonObject.getString("type")) || TextUtils.isEmpty(jsonObject.getString("value"))) {
                    continue;
                }
                JSONObject obj = JSON.parseObject(jsonObject.getString("value"));
                JSONArray jsonArray = obj.getJSONArray("poplayerDetailConfigModelList");
                JSONObject jsonObject1 = obj.getJSONObject("poplayerSummaryConfigModel");
                // Uses return, not continue: an item that lacks the summary or the detail list
                // stops processing, and later items are skipped.
                if (jsonObject1 == null || jsonArray == null) {
                    return;
                }
                // A later item with the same summary key replaces the earlier value.
                mPoplayerConfig.put(jsonObject1.getString("key"), jsonObject1.getString("value"));

                for (int j = 0; j < jsonArray.size(); j++) {
                    JSONObject json = jsonArray.getJSONObject(j);
                    String poplayerId = json.getString("poplayerId");
                    String configData = json.getString("value");
                    mPoplayerDetail.put(poplayerId, configData);
                }
            }
        }

    }

    /**
     * Takes the page URL from an Activity's intent extras or a Fragment's arguments, preferring
     * ORIGINAL_URL over URL. A URL registered in PageInfoData for the object's class name replaces
     * both. Any other object gets an empty string unless such a registration exists.
     */
    public String getURL(Object object) {
        String url = "";
        if (object instanceof Activity) {
            Activity activity = (Activity) object;
            url = activity.getIntent().getStringExtra("ORIGINAL_URL");
            if (TextUtils.isEmpty(url)) {
                url = activity.getIntent().getStringExtra("URL");
            }
        }
        if (object instanceof Fragment) {
            Fragment activity = (Fragment) object;
            if (activity.getArguments() != null) {
                url = activity.getArguments().getString("ORIGINAL_URL");
                if (TextUtils.isEmpty(url)) {
                    url = activity.getArguments().getString("URL");
                }
            }
        }

        String result = url;
        String pageUrl = PageInfoData.getUrl(object.getClass().getCanonicalName());
        if (!TextUtils.isEmpty(pageUrl)) {
            result = pageUrl;
        }

        return result;
    }

    /**
     * Returns null until observers have received a first load. Each item that is not suppressed
     * for the scene and matches the page is checked for time and count, then grouped by element
     * type.
     */
    public List<ConfigItem> getItem(InteractiveScene scene) {
        if (mAllData == null) {
            return null;
        }
        HashMap<String, List<ConfigItem>> list = new HashMap<>();
        String entity = scene.getScene().getClass().getCanonicalName();
        String url = getURL(scene.getScene());

        for (int i = 0; i < mAllData.size(); i++) {
            ConfigItem configItem = mAllData.get(i);
            if (!InteractiveManager.getInstance().isNoShow(scene, configItem)) {
                if (PageInfoData.isContainsUrl(entity, url, configItem)) {
                    // The effective start is the later of the two start times. For example, with a
                    // start of 10:00, a local start of 11:00, an end of 12:00 and a server time of
                    // 11:30, the item stays in the list. An end time that fails to parse becomes
                    // 0, so that item is always skipped.
                    long start = getData(configItem.getStartTime());
                    long local = getData(configItem.getLocalStartTime());
                    if (local > start) {
                        start = local;
                    }
                    long end = getData(configItem.getEndTime());
                    long now = TimeStampManager.getServerTime();
                    if (now < start || now > end) {
                        continue;
                    }
                    // An item with times 3 and costTimes 3 has no shows left and is skipped.
                    if (configItem.getTimes() - configItem.getCostTimes() <= 0) {
                        continue;
                    }
                    List<ConfigItem> tmp;
                    if (list.containsKey(configItem.getEleType())) {
                        tmp = list.get(configItem.getEleType());
                    } else {
                        tmp = new ArrayList<>();
                        list.put(configItem.getEleType(), tmp);
                    }
                    tmp.add(configItem);
                }
            }

        }

        List<ConfigItem> tmpList = new ArrayList<>();
        Iterator entries = list.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            List<ConfigItem> item = (List<ConfigItem>) entry.getValue();
            // Sorts each group by integer priority in descending order, so index 0 is the highest.
            // Priorities "5", "2", "9" become 9, 5, 2 and 9 is chosen. The sort is stable, so
            // equal priorities keep their list order. A non-numeric priority makes parseInt throw.
            Collections.sort(item, new Comparator<ConfigItem>() {
                @Override
                public int compare(ConfigItem lhs, ConfigItem rhs) {
                    int l = Integer.parseInt(lhs.getPriority());
                    int k = Integer.parseInt(rhs.getPriority());
                    int mark = l - k;
                    if (mark > 0) {
                        return -1;
                    }
                    if (mark < 0) {
                        return 1;
                    }
                    return 0;
                }
            });
            tmpList.add(item.get(0));
        }

        // Holds one item per element type, in the hash map's iteration order.
        return tmpList;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds, and returns 0
     * when parsing fails. A new formatter is made on each call because SimpleDateFormat is not
     * thread-safe.
     */
    public static long getData(String data) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(data);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The inverse of getData: formats epoch milliseconds in the same pattern and default time
     * zone.
     */
    public static String longToString(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(time));
        return date;
    }


    /**
     * Queued on the same executor, so the count update runs after any earlier writes.
     */
    public void UpdateConfigTime(final ConfigItem configItem) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mDaoOperator.updateTimes(configItem);
            }
        });
    }

    /**
     * Runs on the executor. It loads every stored row and drops those whose end time is before the
     * server time. It then requests the server list and registers the test and push listeners.
     */
    public void startLoadData() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mTmpData = mDaoOperator.mConfigItemDao.loadAll();
                if (mTmpData != null) {
                    long now = TimeStampManager.getServerTime();
                    Iterator<ConfigItem> iterator = mTmpData.iterator();
                    while (iterator.hasNext()) {
                        final ConfigItem item = iterator.next();
                        if (getData(item.getEndTime()) < now) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException. The matching database deletes are
                            // queued, so they run only after this task finishes.
                            iterator.remove();
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    mDaoOperator.delete(item);
                                }
                            });
                        }
                    }
                }
                getInfo();

                getTestData();
                getPushdata();
            }
        });
    }

    /**
     * Listens on the test channel, reads a config list from the payload's "content" field and
     * passes it to startSetup.
     */
    private void getTestData() {

        SpacexServiceSupport.instance().registBizGroupListener("com.alibaba.wireless.quality", "touch_test", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                if (json == null) {
                    return;
                }
                JSONObject jsonObject1 = JSON.parseObject(json.toJSONString());
                ConfigData configData = JSON.parseObject(jsonObject1.getString("content"), ConfigData.class);

                if (CollectionUtil.isEmpty(configData.getResult())) {
                    return;
                }
                for (int i = 0; i < configData.getResult().size(); i++) {
                    startSetup(configData.getResult());
                }
            }
        });

    }


    /**
     * Sends param wrapped in a JSON object. On success, one item is parsed from the response's
     * "result" field, marked as debug and stored through startSetup.
     */
    public void getTestByMtopData(String param) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("param", param);
        com.alibaba.wireless.core.util.Log.i("ConfigDataService", "\u5f00\u59cb\u83b7\u53d6\u72b6\u6001\u94fe");
        ConfigTestDataRequest request = new ConfigTestDataRequest();
        request.setParams(jsonObject.toJSONString());
        AliApiProxy.getApiProxy().asyncApiCall(request,
                ListDataResponse.class, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        com.alibaba.wireless.core.util.Log.i("ConfigDataService", "onDataArrive");
                        if (Global.isDebug()) {
                            ToastUtil.showToast("\u5f00\u59cb");
                        }
                        if (!"SUCCESS".equals(netResult.errCode)) {
                            com.alibaba.wireless.core.util.Log.i("ConfigDataService", "\u5f00\u59cb\u83b7\u53d6\u6d4b\u8bd5 error " + netResult.description);
                        } else if (netResult != null && netResult.getData() != null) {
                            JSONObject result = JSON.parseObject(((ListDataResponse) netResult.getData()).getData());

                            ConfigItem item = JSON.parseObject(result.getString("result"), ConfigItem.class);
                            if (item == null) {
                                return;
                            }
                            item.setIsDebug(true);
                            List<ConfigItem> list = new ArrayList<ConfigItem>();
                            list.add(item);
                            startSetup(list);
                        }
                    }

                    @Override
                    public void onProgress(String apiKey, int progress, int total) {

                    }
                }, (HashMap) null);
    }

    /**
     * Asks for the current data on the push channel, then registers a listener. Any change,
     * whatever its payload, triggers a fresh getInfo.
     */
    private void getPushdata() {
        SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.getData("motion_reach", "motion_reach_config_update");

        spacexService.registBizGroupListener("motion_reach", "motion_reach_config_update", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                getInfo();
            }
        });
    }
}
