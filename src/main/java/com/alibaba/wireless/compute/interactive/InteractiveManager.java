/*
 * Decides when configured bottom bars appear on the current page and charges each display against
 * the item's allowed count. Activity and fragment lifecycle callbacks record the active scenes and
 * trigger checkShowUI, as does every config load. checkShowUI posts work that fetches the scene's
 * config items and shows one bar per item that is neither already showing nor barred. showUI
 * instead shows a bar for a given URL in the current scene, first dismissing bars it earlier
 * opened there, and tracks the new bar in mRunning. Bar callbacks feed changeTimeInterval, which
 * reads cost rules from the bar's payload and writes updated counts back through
 * ConfigDataService.
 */
package com.alibaba.wireless.compute.interactive;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.config.ConfigDataChangeObsever;
import com.alibaba.wireless.compute.config.ConfigDataService;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.compute.runtime.RunTimeManager;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.snack.CTBaseSnackBar;
import com.alibaba.wireless.cybertron.snack.CTBottomBar;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MapUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InteractiveManager {

    private static final String SHOW = "show";

    /**
     * Bars opened by showUI, held weakly and keyed by the bar's toString. The map is created
     * lazily in showUI, and addView, closeUI and removeView rely on it already existing.
     */
    private HashMap<String, WeakReference<CTBottomBar>> mRunning;  //当前正在展示的

    /**
     * On each config load, re-runs the check for the activity and fragment scenes that are still
     * resumed. A scene cleared on pause is skipped.
     */
    private ConfigDataChangeObsever mConfigDataChangeObsever = new ConfigDataChangeObsever() {
        @Override
        public void onDataLoaded(List<ConfigItem> list) {
            if (mInteractiveActivityScene != null) {
                checkShowUI(mInteractiveActivityScene, "");
            }
            if (mInteractiveFragmentScene != null) {
                checkShowUI(mInteractiveFragmentScene, "");
            }
        }
    };
    private InteractiveScene mInteractiveActivityScene;
    private InteractiveScene mInteractiveFragmentScene;
    /**
     * Target of showUI and closeCurrent. It is set on activity create, activity resume and
     * fragment resume, and neither pause callback clears it.
     */
    private InteractiveScene mCurrentScene;
    private String currentActivityUrl = "";

    public InteractiveScene getInteractiveActivityScene() {
        return mInteractiveActivityScene;
    }

    public InteractiveScene getInteractiveFragmentScene() {
        return mInteractiveFragmentScene;
    }

    /**
     * Holds getKey values (element type plus scene string) for items whose bar is in flight. An
     * entry blocks a second bar of the same element type in the same scene until a dismiss, error
     * or no-show callback clears it.
     */
    private HashMap<String, String> mInteractiveStatus;
    /**
     * Holds item ids from getCostKey whose bar reported no-show. Nothing here removes them, so
     * checkShowUI skips that item in every scene for the life of this singleton.
     */
    private HashSet<String> mNoShow;
    private PageInteractive mPageInteractive = new PageInteractive() {
        @Override
        public void onActivityCreate(Activity activity) {
            // Creation sets only the current scene; the activity scene that the config observer
            // checks is set on resume.
            mCurrentScene = new InteractiveActivityScene(activity);
        }

        @Override
        public void onActivityResume(Activity activity) {
            // The URL intent extra is recorded for every activity except those whose class name
            // contains V5HomeActivity; those keep the previous value.
            if (!activity.getClass().toString().contains("V5HomeActivity")) {
                currentActivityUrl = activity.getIntent().getStringExtra("URL");
            }
            mInteractiveActivityScene = new InteractiveActivityScene(activity);
            mCurrentScene = mInteractiveActivityScene;
            checkShowUI(mInteractiveActivityScene, "");
        }

        @Override
        public void onActivityPause(Activity activity) {
            // Only the activity scene is cleared, so config loads stop checking it, while
            // mCurrentScene still points at the paused page.
            mInteractiveActivityScene = null;
        }

        @Override
        public void onFragmentResume(Fragment fragment) {
            mInteractiveFragmentScene = new InteractiveFragmentScene(fragment);
            mCurrentScene = mInteractiveFragmentScene;
            checkShowUI(mInteractiveFragmentScene, "");
        }

        @Override
        public void onFragmentPause(Fragment fragment) {
            mInteractiveFragmentScene = null;
        }
    };
    private FragmentInteractive mFragmentInteractive;

    public FragmentInteractive getFragmentInteractive() {
        return mFragmentInteractive;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialization runs that creation once.
     */
    private static class SingleTonHoler {
        static InteractiveManager INSTANCE = new InteractiveManager();
    }

    public static InteractiveManager getInstance() {
        return SingleTonHoler.INSTANCE;
    }

    private InteractiveManager() {
        // The observer is registered before loading starts, so the load begun on the next line is
        // delivered to it.
        ConfigDataService.getInstance().setConfigDataChangeObsever(mConfigDataChangeObsever);
        ConfigDataService.getInstance().startLoadData();
        mInteractiveStatus = new HashMap<>();
        // Both lifecycle sources receive the same callbacks. Only the fragment one is kept, for
        // getFragmentInteractive.
        new ActivityInteractive(mPageInteractive);
        mFragmentInteractive = new FragmentInteractive(mPageInteractive);
        mNoShow = new HashSet<>();
        RunTimeManager.getInstance();
    }

    private boolean isShow(ConfigItem item, InteractiveScene scene) {
        String key = getKey(item, scene);
        return mInteractiveStatus.containsKey(key);
    }

    private void clearShow(ConfigItem item, InteractiveScene scene) {
        mInteractiveStatus.remove(getKey(item, scene));
    }

    private void setShow(ConfigItem item, InteractiveScene scene) {
        mInteractiveStatus.put(getKey(item, scene), SHOW);
    }

    /**
     * Joins the element type and the scene string; e.g. type 3 in a scene whose object prints as X
     * gives 3X. Two items sharing an element type in one scene share this key.
     */
    private String getKey(ConfigItem item, InteractiveScene scene) {
        return "" + item.getEleType() + scene.getScene().toString();
    }

    /**
     * Used as the bar uuid in showUI: the URL followed by the scene string.
     */
    private String getKey(String url, InteractiveScene scene) {
        return url + scene.getScene().toString();
    }

    /**
     * The item id as a decimal string. It keys mNoShow, so no-show state follows the item across
     * scenes.
     */
    private String getCostKey(ConfigItem item) {
        return "" + item.getId().longValue();
    }

    public void showUI(final String url, ShowUICallBack callback) {
        // Delegates with duration -2, the same value checkShowUI passes for configured bars.
        showUI(url,-2,callback);
    }

    public void showUI(final String url, final int duration, ShowUICallBack callback) {
        // The params query value is forwarded unchanged to the bar's options; it is null if the
        // URL has none.
        Uri uri = Uri.parse(url);
        String data = uri.getQueryParameter("params");
        // Bars that showUI earlier opened in the current scene are dismissed before the new one is
        // built, so the new bar replaces them.
        closeCurrent();
        InteractiveScene scene = mCurrentScene;
        if (scene == null) {
            return;
        }
        CTBottomBar tmp = null;
        // Only activity and fragment scenes can host a bar. Any other scene object, or a null one,
        // ends the call without a callback.
        if (scene.getScene() instanceof Activity) {
            tmp = CTBottomBar.with((Activity) scene.getScene());
        } else if (scene.getScene() instanceof Fragment) {
            tmp = CTBottomBar.with((Fragment) scene.getScene());
        }
        if (tmp == null) {
            return;
        }
        CTBottomBar finalBar = tmp;
        HashMap<String, String> opts = new HashMap<>();
        Log.i("ConfigDataService", "checkShowUI: go show " + scene.getScene() + " " + url);
        opts.put("BACKURL", ConfigDataService.getInstance().getURL(scene.getScene()));
        opts.put("params", data);
        final String itemString = "scene:" + scene.getScene() + "data:" + JSON.toJSONString(url);
        ComputeMonitor.customEvent("Load", itemString);
        // Each bar callback becomes a ShowUIEvent for the caller. Shown maps to a show event;
        // dismiss, error and no-show all map to a close event whose params type is dismiss, error
        // or noshow. A dismiss also carries the dismiss event code.
        finalBar.url(url).options(opts).uuid(getKey(url, scene)).duration(duration).addCallback(new CTBaseSnackBar.BaseCallback<CTBottomBar>() {
            @Override
            public void onDismissed(CTBottomBar bar, int event) {
                super.onDismissed(bar, event);
                Log.i("ConfigDataService", "onDismissed: " + scene.getScene() + JSON.toJSONString(url));
                if (callback != null) {
                    ShowUIEvent e = new ShowUIEvent();
                    e.setContainer(finalBar.toString());
                    e.setType(ShowUIEvent.TOUCH);
                    e.setUrl(url);
                    e.setEventType(ShowUIEvent.UIEVENT_CLOSE);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", "dismiss");
                    params.put("dismissType", event + "");
                    e.setParams(params);
                    callback.onClose(e);
                }
            }

            @Override
            public void onShown(CTBottomBar bar) {
                super.onShown(bar);
                ComputeMonitor.customEvent("show", itemString);
                Log.i("ConfigDataService", "onShown:" + scene.getScene() + JSON.toJSONString(url));
                if (callback != null) {
                    ShowUIEvent e = new ShowUIEvent();
                    e.setContainer(finalBar.toString());
                    e.setType(ShowUIEvent.TOUCH);
                    e.setUrl(url);
                    e.setEventType(ShowUIEvent.UIEVENT_SHOW);
                    callback.onShow(e);
                }
            }

            @Override
            public void onError(CTBottomBar bar, String errorCode, String errorMessage) {
                Log.i("ConfigDataService", "onError:" + scene.getScene() + JSON.toJSONString(url));
                ComputeMonitor.customEvent("error", itemString);
                if (callback != null) {
                    ShowUIEvent e = new ShowUIEvent();
                    e.setContainer(finalBar.toString());
                    e.setType(ShowUIEvent.TOUCH);
                    e.setUrl(url);
                    e.setEventType(ShowUIEvent.UIEVENT_CLOSE);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", "error");
                    e.setParams(params);
                    callback.onClose(e);
                }
            }

            @Override
            public void onNoShow(CTBottomBar bar) {
                ComputeMonitor.customEvent("noshow", itemString);
                Log.i("ConfigDataService", "onNoShow:" + scene.getScene() + JSON.toJSONString(url));
                if (callback != null) {
                    ShowUIEvent e = new ShowUIEvent();
                    e.setContainer(finalBar.toString());
                    e.setType(ShowUIEvent.TOUCH);
                    e.setUrl(url);
                    e.setEventType(ShowUIEvent.UIEVENT_CLOSE);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", "noshow");
                    e.setParams(params);
                    callback.onClose(e);
                }
            }
        }).show();
        if (mRunning == null) {
            mRunning = new HashMap<>();
        }
        // The view is tagged with the scene string so that closeCurrent can later find bars
        // belonging to the same scene.
        finalBar.getView().setTag(mCurrentScene.getScene().toString());
        addView(finalBar);
    }

    /**
     * Stored weakly under the bar's toString. A bar that is no longer referenced elsewhere yields
     * null and is then skipped by closeCurrent and closeUI.
     */
    public void addView(CTBottomBar view) {
        WeakReference<CTBottomBar> weakReference = new WeakReference<>(view);
        mRunning.put(view.toString(), weakReference);
    }


    private void closeCurrent() {
        if (MapUtil.isEmpty(mRunning)) {
            return;
        }
        // Matching keys are gathered first and closed after the loop, because closeUI removes
        // entries from mRunning, and removing them while iterating its entry set would throw
        // ConcurrentModificationException.
        ArrayList<String> removeViews = new ArrayList<>();
        Set<Map.Entry<String, WeakReference<CTBottomBar>>> set = mRunning.entrySet();
        for (Map.Entry<String, WeakReference<CTBottomBar>> entry : set) {
            WeakReference<CTBottomBar> view = entry.getValue();
            // Cleared weak references are skipped and left in the map.
            if (view != null && view.get() != null) {
                CTBottomBar ctBottomBar = view.get();
                if (mCurrentScene.getScene().toString().equals(ctBottomBar.getView().getTag().toString())) {
                    removeViews.add(ctBottomBar.toString());
                }
            }
        }
        for (String str : removeViews) {
            closeUI(str);
        }
    }

    public void removeView(CTBottomBar view) {
        WeakReference<CTBottomBar> weakReference = new WeakReference<>(view);
        if (mRunning.containsKey(view.toString())) {
            mRunning.remove(view.toString());
        }
    }

    /**
     * Dismisses the bar stored under tag and drops it from mRunning. An unknown tag or a collected
     * bar does nothing.
     */
    public void closeUI(String tag) {
        WeakReference<CTBottomBar> weakReference = mRunning.get(tag);
        if (weakReference != null && weakReference.get() != null) {
            CTBottomBar view = weakReference.get();
            view.dismiss();
            removeView(view);
        }
    }

    /**
     * The check is posted to the handler rather than run inline, so callers such as onResume and
     * the config observer return before any bar is built.
     */
    public void checkShowUI(final InteractiveScene scene, final String status) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ComputeMonitor.customEvent("check", scene.getScene().toString());
                    if (scene != null) {
                        Log.i("ConfigDataService", "checkShowUI: " + scene.toString());
                    } else {
                        Log.i("ConfigDataService", "checkShowUI: null");
                    }
                    if (scene == null) {
                        return;
                    }
                    TextUtils.isEmpty(status);
                    List configs = ConfigDataService.getInstance().getItem(scene);
                    if (scene != null) {
                        Log.i("ConfigDataService", "checkShowUI: getconfig scene " + scene.getScene() + " " + JSON.toJSONString(configs));
                    } else {
                        Log.i("ConfigDataService", "checkShowUI: getconfig null " + scene.getScene());
                    }
                    if (CollectionUtil.isEmpty(configs)) {
                        return;
                    }
                    // An item is shown unless its id is barred in mNoShow or a bar of its element
                    // type is already marked for this scene. The mark is set before show, so a
                    // repeat check posted meanwhile skips the item.
                    for (int i = 0; i < configs.size(); i++) {
                        final ConfigItem item = (ConfigItem) configs.get(i);
                        if (!mNoShow.contains(getCostKey(item))) {
                            if (!isShow(item, scene)) {
                                setShow(item, scene);
                                if (item != null) {
                                    CTBottomBar tmp = null;
                                    if (scene.getScene() instanceof Activity) {
                                        tmp = CTBottomBar.with((Activity) scene.getScene());
                                    } else if (scene.getScene() instanceof Fragment) {
                                        tmp = CTBottomBar.with((Fragment) scene.getScene());
                                    }
                                    // A scene that is neither an activity nor a fragment ends the
                                    // whole loop, not just this item.
                                    if (tmp == null) {
                                        return;
                                    }
                                    CTBottomBar finalBar = tmp;
                                    HashMap<String, String> opts = new HashMap<>();
                                    Log.i("ConfigDataService", "checkShowUI: go show " + scene.getScene() + " " + JSON.toJSONString(item));
                                    opts.put("BACKURL", ConfigDataService.getInstance().getURL(scene.getScene()));
                                    opts.put("configId", String.valueOf(item.getId()));
                                    final String itemString = "scene:" + scene.getScene() + "data:" + JSON.toJSONString(item);
                                    ComputeMonitor.customEvent("Load", itemString);
                                    finalBar.url(item.getUrl()).options(opts).uuid(getKey(item, scene)).duration(-2).addCallback(new CTBaseSnackBar.BaseCallback<CTBottomBar>() {
                                        @Override
                                        public void onDismissed(CTBottomBar bar, int event) {
                                            super.onDismissed(bar, event);
                                            // Cost depends on how the bar went away. A swipe
                                            // charges nothing, an action or manual close uses the
                                            // forceClose rule, and a timeout uses the autoClose
                                            // rule. In every case the in-flight mark is cleared so
                                            // the item can show again on a later check.
                                            switch (event) {
                                                case DISMISS_EVENT_SWIPE:
                                                    break;
                                                case DISMISS_EVENT_ACTION:
                                                case DISMISS_EVENT_MANUAL:
                                                    changeTimeInterval(item, bar, "forceClose");
                                                    break;
                                                case DISMISS_EVENT_TIMEOUT:
                                                    changeTimeInterval(item, bar, "autoClose");
                                                    break;
                                            }
                                            clearShow(item, scene);
                                            ComputeMonitor.customEvent("dismiss", itemString);
                                            Log.i("ConfigDataService", "onDismissed: " + scene.getScene() + JSON.toJSONString(item));
                                        }

                                        @Override
                                        public void onShown(CTBottomBar bar) {
                                            super.onShown(bar);
                                            // Showing is charged with the payload's show rule,
                                            // which defaults to one use.
                                            changeTimeInterval(item, bar, "show");
                                            ComputeMonitor.customEvent("show", itemString);
                                            Log.i("ConfigDataService", "onShown:" + scene.getScene() + JSON.toJSONString(item));
                                        }

                                        @Override
                                        public void onError(CTBottomBar bar, String errorCode, String errorMessage) {
                                            clearShow(item, scene);
                                            Log.i("ConfigDataService", "onError:" + scene.getScene() + JSON.toJSONString(item));
                                            ComputeMonitor.customEvent("error", itemString);
                                        }

                                        @Override
                                        public void onNoShow(CTBottomBar bar) {
                                            clearShow(item, scene);
                                            // The item is barred by id, its noShow cost is
                                            // applied, and the scene is checked again so the next
                                            // eligible item can take its place. The barred item is
                                            // skipped on that pass.
                                            mNoShow.add(getCostKey(item));
                                            changeTimeInterval(item, bar, "noShow");
                                            checkShowUI(scene, "");
                                            ComputeMonitor.customEvent("noshow", itemString);
                                            Log.i("ConfigDataService", "onNoShow:" + scene.getScene() + JSON.toJSONString(item));
                                        }
                                    }).show();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True only when the item's id was barred after a no-show; the scene argument does not affect
     * the result.
     */
    public boolean isNoShow(InteractiveScene scene, ConfigItem item) {
        if (item == null) {
            return false;
        }
        if (mNoShow == null || mNoShow.size() == 0) {
            return false;
        }
        return mNoShow.contains(getCostKey(item));
    }

    /**
     * Turns a bar callback into a charge on the item. The payload entry named by type gives a cost
     * rule and an optional start time, and the rule gives a count. The start time falls back to
     * the item's local start time, then to its configured start time. Example: a show entry with
     * costType costAll, on an item whose times is 5, charges 5.
     */
    private void changeTimeInterval(ConfigItem item, CTBottomBar bar, String type) {
        JSONObject object = bar.getPayloadInfo();
        CostInfo costInfo = getShowCost(object, type);
        int count = getCostCount(costInfo.costType, item);
        String startTime = costInfo.startTime;
        if (TextUtils.isEmpty(costInfo.startTime)) {
            startTime = TextUtils.isEmpty(item.getLocalStartTime()) ? item.getStartTime() : item.getLocalStartTime();
        }
        changeTimes(item, count, startTime);
    }

    /**
     * Start of the next day in the default time zone. Setting HOUR_OF_DAY to 24 rolls a lenient
     * Calendar forward, so any moment on day N yields the midnight that begins day N+1.
     */
    public static long getTimesnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }


    /**
     * A missing type, payload or entry, or an entry that fastjson cannot parse, all fall back to
     * the costOne rule with no start time.
     */
    private CostInfo getShowCost(JSONObject object, String type) {
        if (TextUtils.isEmpty(type)) {
            return getDeaultCostInfo();
        }
        if (object == null) {
            return getDeaultCostInfo();
        }
        String costStr = object.getString(type);
        if (TextUtils.isEmpty(costStr)) {
            return getDeaultCostInfo();
        }
        try {
            CostInfo costInfo = JSON.parseObject(costStr, CostInfo.class);
            return costInfo;
        } catch (Exception e) {
            return getDeaultCostInfo();
        }
    }

    private CostInfo getDeaultCostInfo() {
        CostInfo costInfo = new CostInfo();
        costInfo.setCostType("costOne");
        return costInfo;
    }

    /**
     * 返回消耗的次数
     */
    private int getCostCount(String costType, ConfigItem item) {
        // Empty or unknown cost types charge nothing; costAll charges the item's full times.
        if (!TextUtils.isEmpty(costType)) {
            if ("costOne".equals(costType)) {
                return 1;
            }
            if ("costNone".equals(costType)) {
                return 0;
            }
            if ("costAll".equals(costType)) {
                return item.getTimes();
            }
        }
        return 0;
    }

    //count 正数表示减小次数，负数表示增加次数
    private void changeTimes(ConfigItem item, int count, String startTime) {
        if (item == null) {
            return;
        }
        // Used count is capped at times. With times 3, a used count of 2 plus a count of 5 stores
        // 3, and a used count of 1 plus 1 stores 2. The start time is saved as well, and the item
        // is persisted through UpdateConfigTime.
        if (item.getCostTimes() + count > item.getTimes()) {
            item.setCostTimes(item.getTimes());
        } else {
            item.setCostTimes(item.getCostTimes() + count);
        }
        item.setLocalStartTime(startTime);
        ConfigDataService.getInstance().UpdateConfigTime(item);
    }

    /**
     * Cost rule parsed from a bar payload entry; a null costType counts as zero uses.
     */
    public static class CostInfo {
        private String costType;//计算消耗的方法
        private String startTime;//展示时间

        public String getCostType() {
            return costType;
        }

        public void setCostType(String costType) {
            this.costType = costType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Updated on each activity resume, except for the home activity, and by setCurrentActivityUrl.
     */
    public String getCurrentActivityUrl() {
        return currentActivityUrl;
    }

    public void setCurrentActivityUrl(String currentActivityUrl) {
        this.currentActivityUrl = currentActivityUrl;
    }
}
