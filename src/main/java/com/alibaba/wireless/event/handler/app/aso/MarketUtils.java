/*
 * Decides when the rating prompt may appear and launches it, keeping one stored MarketModel that
 * holds remote config plus per-day counters. register seeds the model from the config service and
 * listens for updates; each update passes through setData, which copies it into a fresh model.
 * Every getter and setter goes through getMarketModel, which moves the model to today's key and
 * zeroes the shown count on a new day. Callers set the current page and then schedule checks:
 * firstStartDialog waits three minutes and then schedules a page check thirty minutes later, while
 * startTraceDialog posts the trade check at once. When a check passes, the prompt is started
 * through an implicit intent action.
 */
package com.alibaba.wireless.event.handler.app.aso;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.home.HomeInfo;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {

    /**
     * Eagerly created singleton; getInstance only adds the workbench page name to it.
     */
    private static MarketUtils marketUtils = new MarketUtils();
    /**
     * 1800000 ms is 30 minutes. It is both the delay of the repeated check and the smallest gap
     * allowed since the last showing.
     */
    private long dialogShowIntervalTime = 1800000;//两次弹框之间的最小间隔（毫秒）
    /**
     * 180000 ms is 3 minutes, the delay before the first scheduled step.
     */
    private long firstShowDialogTime = 180000;//首次弹框的延迟时间（毫秒）
    /**
     * Names of the pages on which the main prompt may show; isMainNeedShow matches currentClass
     * against them exactly.
     */
    private List<String> list = new ArrayList<>();

    public final String HOME = HomeInfo.getHomeName();
    public final String OFFER_DETAIL = "OfferDetailActivity";
    public final String FAVOURITE = "FavoriteOfferActivity";
    /**
     * Set by callers through setCurrentClass; an empty value blocks both the page check and
     * startShowDialog.
     */
    private String currentClass = "";

    public static String WORKBENCH;

    public static MarketUtils getInstance() {

        // The lookup repeats while WORKBENCH is empty. A missing service sets it to empty, so the
        // next call tries again; once a name is found, the lookup stops.
        if (TextUtils.isEmpty(WORKBENCH)) {
            IWorkbench workbench = ApplicationBundleContext.getInstance().getService(IWorkbench.class);
            if (workbench != null) {
                WORKBENCH = workbench.getWorkbenchFragmentClazzName();
                marketUtils.add(WORKBENCH);
            } else {
                WORKBENCH = "";
            }
        }

        return marketUtils;
    }

    /**
     * Empty names are ignored, so a blank workbench name never enters the page list.
     */
    private synchronized void add(String clazzName) {
        if (list != null && !TextUtils.isEmpty(clazzName)) {
            list.add(clazzName);
        }
    }


    /**
     * The three fixed page names go in here; getInstance may append the workbench name later.
     */
    private MarketUtils() {
        list.add(HOME);
        list.add(OFFER_DETAIL);
        list.add(FAVOURITE);
    }

    private final String ACTION_MARKET_DIALOG = "com.alibaba.wireless.action.MarketActivity";
    //get set
    public boolean isMainSwitch() {

        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return false;
        }
        return marketModel.isMainSwitch();
    }

    /**
     * Like the other setters, this reads the model, changes one field and writes it back under the
     * current key; with no stored model it does nothing, so it cannot create one.
     */
    public void setMainSwitch(boolean needShowAp) {

        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return;
        }

        marketModel.setMainSwitch(needShowAp);
        setMarketModel(marketModel);
    }

    public boolean isMainTradeSwitch() {

        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return false;
        }
        return marketModel.isMainTradeSwitch();
    }

    public void setMainTradeSwitch(boolean mainTradeSwitch) {

        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return;
        }

        marketModel.setMainTradeSwitch(mainTradeSwitch);
        setMarketModel(marketModel);
    }

    public int getCountEveryDay() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return 0;
        }
        return marketModel.getCountEveryDay();
    }

    public void setCountEveryDay(int countEveryDay) {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return;
        }
        marketModel.setCountEveryDay(countEveryDay);
        setMarketModel(marketModel);
    }

    public long getIntervalTime() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return 0;
        }
        return marketModel.getIntervalTime();
    }

    /**
     * Because the read goes through getMarketModel, the count is reset to 0 on the first read of a
     * new day.
     */
    public int getCountHasShow() {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return 0;
        }
        return marketModel.getCountHasShow();
    }

    public void setCountHasShow(int countHasShow) {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return;
        }
        marketModel.setCountHasShow(countHasShow);
        setMarketModel(marketModel);
    }

    public long getLastShowTime() {
        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return 0;
        }
        return marketModel.getLastShowTime();
    }

    public void setLastShowTime(long lastShowTime) {
        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return;
        }
        marketModel.setLastShowTime(lastShowTime);
        setMarketModel(marketModel);
    }

    /**
     * 记录最近一次点击好评的时间
     *
     * @param lastGoodCommentTime
     */
    public void setLastGoodCommentTime(long lastGoodCommentTime) {

        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return;
        }
        marketModel.setLastGoodCommentTime(lastGoodCommentTime);
        setMarketModel(marketModel);
    }


    public void setCurrentClass(String currentClass) {
        this.currentClass = currentClass;
    }

    /**
     * 当天展示次数未达上限，且距上次好评和上次展示都已超过间隔时间时才需要展示
     */
    public boolean isNeedShow() {

        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return false;
        }

        int countEveryDay = getCountEveryDay();
        // A daily limit of 0, which setData stores for a negative config value, always fails here.
        // For example, a limit of 2 with 2 already shown today returns false.
        if (countEveryDay <= marketModel.getCountHasShow()) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long goodCommentTime = currentTime - marketModel.getLastGoodCommentTime();
        long showTime = currentTime - marketModel.getLastShowTime();
        // Both gaps are measured from now. Example: a showing 10 minutes ago gives showTime
        // 600000, which is below 1800000, so the result is false even when the good-comment gap
        // passes.
        return goodCommentTime >= getIntervalTime() && showTime >= dialogShowIntervalTime;
    }

    /**
     * 交易是否需要展示
     */
    public boolean isTradeNeedShow() {

        MarketModel marketModel = getMarketModel();
        if (getMarketModel() == null) {
            return false;
        }
        // The trade path skips the page check and needs only the master and trade switches plus
        // isNeedShow.
        return marketModel.isMasterSwitch() && marketModel.isMainTradeSwitch() && isNeedShow();
    }

    /**
     * 是否需要展示：当前页面须在设定的页面列表中，并满足开关和展示条件
     */
    public boolean isMainNeedShow() {

        MarketModel marketModel = getMarketModel();
        if (marketModel == null) {
            return false;
        }

        if (TextUtils.isEmpty(currentClass) || CollectionUtil.isEmpty(list)) {
            return false;
        }

        //非设定的class不会出现
        if (!list.contains(currentClass)) {
            return false;
        }

        // The main path needs both the master and the main switch on, on top of the page and limit
        // checks.
        return marketModel.isMasterSwitch() && marketModel.isMainSwitch() && isNeedShow();
    }


    private Runnable runnableFirst = new Runnable() {
        @Override
        public void run() {
            if (isMainNeedShow()) {
                startShowDialog(AppBaseUtil.getApplication());
            }
        }
    };

    /**
     * The first step only schedules runnableNoFirst 30 minutes later, so the first page check runs
     * 33 minutes after firstStartDialog is called.
     */
    private Runnable runnableFirstIn = new Runnable() {
        @Override
        public void run() {
            startDialog();
        }
    };

    private Runnable runnableFirstTrade = new Runnable() {
        @Override
        public void run() {
            if (isTradeNeedShow()) {
                startShowDialog(AppBaseUtil.getApplication());
            }
        }
    };

    /**
     * Cancels only the pending first step; once that step has run, the runnableNoFirst it posted
     * is not removed here.
     */
    public void removeStartDialog() {
        if (runnableFirstIn != null) {
            Handler_.getInstance().removeCallbacks(runnableFirstIn);
        }
    }

    /**
     * Calling this twice before the first step runs leaves two pending posts; removeStartDialog
     * removes both.
     */
    public void firstStartDialog() {
        if (runnableFirstIn != null) {
            Handler_.getInstance().postDelayed(runnableFirstIn, firstShowDialogTime);
        }
    }

    /**
     * Posts the trade check with no delay.
     */
    public void startTraceDialog() {
        if (runnableFirst != null) {
            Handler_.getInstance().post(runnableFirstTrade);
        }
    }

    public void startDialog() {
        if (runnableNoFirst != null) {
            Handler_.getInstance().postDelayed(runnableNoFirst, dialogShowIntervalTime);
        }
    }


    /**
     * The page, switches and limits are checked when this runs, so the currentClass at that moment
     * decides, not the one at scheduling time.
     */
    private Runnable runnableNoFirst = new Runnable() {
        @Override
        public void run() {
            if (isMainNeedShow()) {
                startShowDialog(AppBaseUtil.getApplication());
            }
        }
    };

    private final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.weixinswitchpromotion";
    private final String DATA_KEY = "guide_Android";

    /**
     * The context passed in is the application, not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed to start an activity from it; the action resolves to whichever activity declares it.
     */
    private void startShowDialog(Context context) {
        if (TextUtils.isEmpty(currentClass)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_MARKET_DIALOG);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Config updates arrive here; a null payload is ignored, and any other payload is mapped onto
     * MarketModel and saved through setData.
     */
    private SpacexBizGroupListener spacexBizGroupListener = new SpacexBizGroupListener() {
        @Override
        public void onDataChange(JSON json) {
            if (json == null) {
                return;
            }
            MarketModel marketModel = json.toJavaObject(MarketModel.class);
            MarketUtils.getInstance().setData(marketModel);
        }
    };

    /**
     * Builds a fresh model from the config fields alone and overwrites the stored one, so the
     * counters and timestamps it held are not kept. Content is copied only when non-empty, and a
     * negative daily count becomes 0.
     */
    public void setData(MarketModel marketModel) {

        if (marketModel == null) {
            return;
        }

        String content = marketModel.getContent();
        MarketModel model = new MarketModel();

        if (!TextUtils.isEmpty(content)) {
            model.setContent(content);
        }

        model.setMasterSwitch(marketModel.isMasterSwitch());
        model.setMainSwitch(marketModel.isMainSwitch());
        model.setMainTradeSwitch(marketModel.isMainTradeSwitch());

        int count = marketModel.getCountEveryDay();
        model.setCountEveryDay(count < 0 ? 0 : count);
        model.setIntervalTime(marketModel.getIntervalTime());

        setMarketModel(model);
    }


    /**
     * Reads the model under keyMarket and compares that key with today's midnight key. Example: a
     * model saved under yesterday's midnight string and read today gets countHasShow 0, is saved
     * again under today's key, and the old entry is removed. An empty keyMarket makes getObject
     * return null.
     */
    public MarketModel getMarketModel() {

        final String key = MarketPrefUtil.instance().keyMarket;
        final String currentTimeStamp = String.valueOf(MarketPrefUtil.instance().getTime());
        MarketModel marketModel = (MarketModel) MarketPrefUtil.instance().getObject(AppBaseUtil.getApplication(), key);

        if (marketModel == null) {
            return null;
        }

        if (!key.equals(currentTimeStamp)) {
            marketModel.setCountHasShow(0);
            MarketPrefUtil.instance().removeKey(AppBaseUtil.getApplication(), key);
            MarketPrefUtil.instance().setObject(AppBaseUtil.getApplication(), currentTimeStamp, marketModel);
            // 之后的读写都使用当天的 key
            MarketPrefUtil.instance().keyMarket = currentTimeStamp;
        }
        return marketModel;
    }

    /**
     * Writes under keyMarket, which getMarketModel has usually already moved to today; a null
     * model is ignored.
     */
    public void setMarketModel(MarketModel model) {

        if (model == null) {
            return;
        }

        // The first write picks today's key when no model is stored yet.
        if (TextUtils.isEmpty(MarketPrefUtil.instance().keyMarket)) {
            String keyMarket = String.valueOf(MarketPrefUtil.instance().getTime());
            MarketPrefUtil.instance().keyMarket = keyMarket;
        }
        MarketPrefUtil.instance().setObject(AppUtil.getApplication(), MarketPrefUtil.instance().keyMarket, model);

    }


    /**
     * Seeds the model only when nothing is stored: it takes the current config snapshot and then
     * registers for updates. With a stored model neither step runs, so this listener is not
     * registered in that process.
     */
    public void register() {

        MarketModel marketModel = MarketUtils.getInstance().getMarketModel();
        if (marketModel == null) {
            JSON jsonObject = SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY, null);
            if (jsonObject != null) {
                MarketModel model = jsonObject.toJavaObject(MarketModel.class);
                MarketUtils.getInstance().setData(model);
            }

            if (spacexBizGroupListener != null) {
                SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP, DATA_KEY, spacexBizGroupListener);
            }
        }
    }
}
