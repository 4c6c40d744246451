/*
 * Hosts a grid-style recommendation list on a Guess-specific Cybertron instance and keeps a handle
 * to the page's NewRecommendComponent, which builds every new cell it inserts. onCreate registers
 * it on the default EventBus, onViewCreated finds that component, and onDestroy unregisters it.
 * Its list methods work on the items after the last visible position. getUnExposedList reports the
 * unseen items, replaceUnExposedList swaps them for refreshed cards, and rerank reorders them and
 * pushes the leftover buffer items into RerankCachePool. pageAppear and pageDisAppear time the
 * stay and log it once the list has been scrolled.
 */
package com.alibaba.wireless.guess.tab;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTRecyclerViewHelper;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.component.list.StaggeredItemDecoration;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.guess.activeRec.ActiveRecHelper;
import com.alibaba.wireless.guess.activeRec.RecListInterface;
import com.alibaba.wireless.guess.component.NewRecommendComponent;
import com.alibaba.wireless.guess.dai.RecommendRvOnScrollListener;
import com.alibaba.wireless.guess.dai.rerank.cache.RerankCachePool;
import com.alibaba.wireless.guess.event.InsertCardEvent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.behavir.BehaviR;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommendFragment extends CyberDataTrackFragment implements RecListInterface {
    /**
     * Supplies one of the scroll listeners attached in initRecyclerView.
     */
    private CTRecyclerViewHelper helper = new CTRecyclerViewHelper();

    /**
     * Builds the fragment that RecommendTabComponent hands to its pager, with fixed string flags.
     * No "titleColor" is set here, so onViewCreated passes null unless a caller adds that
     * argument.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabChild", "true");
        bundle.putString("disable_refresh", "true");
        bundle.putString("pageLayoutType", "grid");
        bundle.putString("isLazy", "true");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created lazily and only once, when AI support is on and the list settles far enough down;
     * see initRecyclerView.
     */
    private ActiveRecHelper activeRecHelper;

    /**
     * Stays null until onViewCreated finds the component. While it is null, insert events are
     * ignored and getCurrentPageIndex reports 1. createRocUIComponent calls it without a null
     * check, so it needs onViewCreated to have run.
     */
    private NewRecommendComponent newRecommendComponent;

    private RecommendRvOnScrollListener recommendRvOnScrollListener;

    public RecommendFragment() {
        // Created in the constructor so getCurrentScrollOffsetY can be called before the
        // RecyclerView exists; it is attached in initRecyclerView.
        recommendRvOnScrollListener = new RecommendRvOnScrollListener("Page_Home", "recommendScrollow");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEvent(InsertCardEvent) to be delivered; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    public void onViewCreated(CTSDKInstance instance, View view) {
        super.onViewCreated(instance, view);

        // Walks every rendered component; if several are NewRecommendComponent, the last one
        // becomes newRecommendComponent.
        List<RocUIComponent> components = ((PageRenderer) mInstance.getRenderer()).getAllComponents();
        for (RocUIComponent component : components) {
            if (getArguments() != null && component instanceof NewRecommendComponent) {
                String titleColor = getArguments().getString("titleColor");
                ((NewRecommendComponent) component).setTitleColor(titleColor);
                newRecommendComponent = (NewRecommendComponent) component;
            }
        }
    }

    @Override
    protected void createCtInstance() {
        // Uses the Guess instance and layout repertory, the same repertory type
        // RecommendTabComponent uses to prefetch, and registers this fragment for render
        // callbacks.
        mInstance = new GuessCTInstance(mPageContext, new GuessLayoutProtocolRepertory());

        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Writes the scene name into the request params, falling back to "cybertron" when the
        // field is null or empty.
        if (mParamMap != null){
            String sceneName = this.sceneName;
            if(TextUtils.isEmpty(sceneName)) {
                sceneName = "cybertron";
            }
            mParamMap.put("sceneName", sceneName);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs only when the param map flags AI support, and removes three named BehaviR
        // solutions.
        if (isSupportAI()) {
            BehaviR.getInstance().unRegisterSolution("cbu_rerankSolution", null);
            BehaviR.getInstance().unRegisterSolution("cbu_userstatusSolution", null);
            BehaviR.getInstance().unRegisterSolution("cbu_refreshSolution", null);
        }
    }

    protected void initRecyclerView() {
        super.initRecyclerView();
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(helper.getScrollChangeListener());
            mRecyclerView.addOnScrollListener(recommendRvOnScrollListener);
            if (isSupportAI()) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // The null check makes the helper a one-time creation. It is built only
                        // once scrolling stops with the last visible index at 8 or more, for
                        // example after the ninth item (index 8) comes into view.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && activeRecHelper == null) {
                            //找到合适位置曝光
                            if (findLastVisibleItemPosition() >= 8) {
                                activeRecHelper = new ActiveRecHelper(RecommendFragment.this, mRootView);
                            }
                        }
                    }
                });
            }
            // Only the decoration at index 0 is checked; a staggered one there is swapped for
            // RecItemDecoration, and other decorations are left as they are.
            if (mRecyclerView.getItemDecorationAt(0) instanceof StaggeredItemDecoration) {
                mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0));
                mRecyclerView.addItemDecoration(new RecItemDecoration(getContext()));
            }
        }
    }


    public void onPause() {
        super.onPause();
    }

    //判断是否支持AI判定
    public boolean isSupportAI() {
        // Boolean.valueOf accepts "true" in any letter case; a missing key gives null and so
        // false.
        return Boolean.valueOf(mParamMap.get("isRecSupportAI"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(InsertCardEvent e) {
        // Events are dropped while the fragment is hidden or before the list component is known.
        // The cell is built at once, but insertCard is posted through Handler_ so it runs as a
        // later task at e.insertPosition.
        if (isVisibleToUser && newRecommendComponent != null) {
            ListItemComponentData data = new ListItemComponentData();
            data.putAll(e.cardObject);

            final RocUIComponent component = newRecommendComponent.createCellComponent(data);

            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    insertCard(component, e.insertPosition);
                }
            });
        }
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        // Returns a slim copy of each item after the last visible index that is not exposed and
        // has JSONObject data. For example, with the last visible index at 6 and items 7–11
        // unseen, it returns five objects whose "position" is "7" to "11". rerank later reads
        // those "position" and "fromSource" fields back, so both must keep their current form.
        int lastVisibleItemPosition = findLastVisibleItemPosition();
        List<JSONObject> result = new ArrayList<>();
        if (adapter != null) {
            List<RocUIComponent> components = adapter.getComponents();
            if (components != null) {
                for (int i = 0; i < components.size(); i++) {
                    if (i > lastVisibleItemPosition) {
                        RocUIComponent component = components.get(i);
                        if (!component.isExposed && component.getData() instanceof JSONObject) {
                            JSONObject original = (JSONObject) component.getData();
                            JSONObject object = new JSONObject();
                            if (original.containsKey("cardType")) {
                                object.put("cardType", original.getString("cardType"));
                            }
                            if (original.containsKey("spmd")) {
                                object.put("spmd", original.getString("spmd"));
                            }
                            if (original.containsKey("utLogMap")) {
                                object.put("utLogMap", original.getString("utLogMap"));
                            }

                            object.put("position", i + "");
                            // An empty or missing offerId is stored as null rather than as an
                            // empty string.
                            object.put("offerId", !TextUtils.isEmpty(original.getString("offerId")) ? original.getString("offerId") : null);
                            object.put("fromSource", "unExposed");
                            result.add(object);
                        }
                    }
                }
            }
        }
        return result;
    }

    public int getCurrentPageIndex() {
        return newRecommendComponent != null ? newRecommendComponent.getCurrentPageIndex() : 1;
    }

    //当pos 为6的时候，取第7个以后没有曝光的item一共5个 列表里也有5个，然后替换
    public void replaceUnExposedList(List<JSONObject> random) {
        // Walks from the first hidden item and lines random up by offset, because index grows for
        // every visited item, exposed or not. The unseen item at offset k is replaced by
        // random[k], and exposed items are kept. The replaced items' old data is cloned into
        // RerankCachePool, which happens before the size check below. Example: last visible 6 and
        // 12 items give offsets 0–4 for items 7–11, and with five random cards the sizes match and
        // items 7 to 11 are replaced.
        try {
            int lastVisibleItemPosition = findLastVisibleItemPosition();

            List<RocUIComponent> components = adapter.getComponents();

            List<RocUIComponent> newComponents = new ArrayList<>();
            int index = 0;
            List<JSONObject> cacheData = new ArrayList<>();
            for (int i = lastVisibleItemPosition + 1; i < components.size(); i++) {
                RocUIComponent component = components.get(i);
                JSONObject copy;
                if (!component.isExposed && index < random.size()) {
                    JSONObject object = random.get(index);
                    Map<String, String> customObject = new HashMap<>();
                    customObject.put("hasRefresh", "true");
                    addCostomUserTrackInfo(object, customObject);

                    RocUIComponent component2 = createRocUIComponent(object);
                    if (component2 != null) {
                        newComponents.add(component2);

                        if (component.getData() instanceof JSONObject) {
                            copy = (JSONObject) ((JSONObject) component.getData()).clone();
                            cacheData.add(copy);
                        }
                    }
                } else {
                    newComponents.add(component);
                }
                index++;
            }

            RerankCachePool.getInstance().update(cacheData);

            // The sizes match only when the slice after the last visible item has exactly
            // random.size() entries left after any failed cell builds. A 20-item list with five
            // cards gives 13 against 5, so nothing is replaced and a failure event is sent.
            if (random.size() == newComponents.size()) {
                adapter.replaceData(lastVisibleItemPosition + 1, lastVisibleItemPosition + 1 + newComponents.size(), newComponents);

                DataTrack.getInstance().customEvent("refresh-ui-success");

                if (Global.isDebug()) {
                    ToastUtil.showToast("刷新未曝光offer成功！");
                }
            } else {
                DataTrack.getInstance().customEvent("refresh-ui-fail");
                if (Global.isDebug()) {
                    ToastUtil.showToast("刷新替换的个数与未曝光个数不一致，停止刷新");
                }
            }
        } catch (Exception e) {
            // In debug builds the exception is rethrown; otherwise it is dropped with no tracking
            // event.
            if (Global.isDebug()) {
                throw e;
            }
        }
    }


    /**
     * Returns null for a null card, for example a buffer position missing from RerankCachePool,
     * and rerank then skips that entry.
     */
    private RocUIComponent createRocUIComponent(JSONObject card) {
        if (card != null) {
            ListItemComponentData data = new ListItemComponentData();
            data.putAll(card);
            RocUIComponent component2 = newRecommendComponent.createCellComponent(data);
            return component2;
        }

        return null;
    }

    private JSONObject getDataFromRocUIComponent(RocUIComponent component) {
        if (component != null && component.getData() instanceof JSONObject) {
            return (JSONObject) component.getData();
        }
        return null;
    }

    @Override
    public void scrollToStick() {
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void reloadData() {
        // Re-renders with the layout protocol the instance already holds; nothing new is requested
        // here.
        if (mInstance != null && mInstance.getRenderer() != null) {
            mInstance.getRenderer().reRender(mInstance.getLayoutProtocolDo());
        }
    }

    public String getSceneName() {
        return sceneName;
    }

    //未曝光个数
    public int getNoExposedCount() {
        // Builds the whole unexposed list just to count it.
        return getUnExposedList().size();
    }

    //recommend滑动的偏移量
    public int getCurrentScrollOffsetY() {
        return recommendRvOnScrollListener.getCurrentOffsetY();
    }

    //对外提供的重排api
    public void rerank(List<JSONObject> data) {
        // Each entry needs a numeric "position" and a "fromSource" of "unExposed" or "buffer"; any
        // other source is skipped. A missing position or a null value fails while parsing or
        // converting to string, and the Throwable handler below reports it. An "unExposed"
        // position that now falls at or above the last visible item, or past the list end, aborts
        // the whole rerank.
        try {
            int lastVisibleItemPosition = findLastVisibleItemPosition();
            if (data != null && adapter != null) {
                List<RocUIComponent> components = adapter.getComponents();
                List<RocUIComponent> rerankData = new ArrayList<>();
                int unExposedCount = 0;
                for (int i = 0; i < data.size(); i++) {
                    JSONObject r = data.get(i);
                    int position = Integer.parseInt(r.getString("position"));
                    String fromSource = r.getString("fromSource");
                    //convert to map
                    Map<String, String> customObject = new HashMap<>();
                    Set<String> keySet = r.keySet();
                    for (String key : keySet) {
                        // All keys are stringified, but addCostomUserTrackInfo keeps only
                        // fromSource and hasRerank from this map.
                        customObject.put(key, r.get(key).toString());
                    }
                    customObject.put("hasRerank", "true");

                    RocUIComponent component = null;
                    if ("unExposed".equals(fromSource)) {
                        if (position <= lastVisibleItemPosition || position >= components.size()) {
                            DataTrack.getInstance().customEvent("rerank-error-unexposeList-changed");
                            if (Global.isDebug()) {
                                ToastUtil.showToast("位置发生变化，终止重排");
                            }
                            return;
                        }
                        component = components.get(position);
                        unExposedCount++;
                    } else if ("buffer".equals(fromSource)) {
                        component = createRocUIComponent(RerankCachePool.getInstance().getCacheItem(position));
                    }

                    if (component != null) {
                        if (component.getData() instanceof JSONObject) {
                            JSONObject original = (JSONObject) component.getData();
                            addCostomUserTrackInfo(original, customObject);
                        }
                        rerankData.add(component);
                    }
                }

                // The first unExposedCount entries are taken as the new order of the hidden slice,
                // so every "unExposed" entry must come before the "buffer" entries in data.
                // Example: last visible 6 and data [unExposed 9, unExposed 7, buffer 0] give
                // replaceData(7, 9, [item9, item7]), and buffer item 0 goes back to the pool.
                if (rerankData.size() > 0) {
                    //重排出来新的顺序,把未曝光的先排到最前面准备替换，刷新的数据进行下一次重排
                    int start = lastVisibleItemPosition + 1;
                    List<RocUIComponent> newUnExposeList = new ArrayList<>();
                    List<JSONObject> bufferRereankResult = new ArrayList<>();

                    for (int m = 0; m < unExposedCount; m++) {
                        newUnExposeList.add(rerankData.get(m));
                    }

                    for (int k = unExposedCount; k < rerankData.size(); k++) {
                        JSONObject noExposed = getDataFromRocUIComponent(rerankData.get(k));
                        bufferRereankResult.add(noExposed);
                    }

                    //直接更新，UI滑动中不生效
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()) {
                        adapter.replaceData(start, start + newUnExposeList.size(), newUnExposeList);

                        if(bufferRereankResult.size() > 0) {
                            RerankCachePool.getInstance().updateAll(bufferRereankResult);
                        }

                        Map<String, String> args = new HashMap<>();
                        args.put("result", JSON.toJSONString(data));
                        DataTrack.getInstance().customEvent("", "rerank-success-UI-handler", args);

                        if (Global.isDebug()) {
                            ToastUtil.showToast("重排生效！重排个数：" + newUnExposeList.size() + " 缓存池更新个数" + bufferRereankResult.size());
                        }
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
            Map<String, String> args = new HashMap<>();
            args.put("msg", e.getLocalizedMessage());
            DataTrack.getInstance().customEvent("", "rerank-error-UI-handler-exception", args);

            if (Global.isDebug()) {
                ToastUtil.showToast("重排出错！" + e.getMessage());
            }
        }

    }

    /**
     * Replaces any existing "utCustomMap" on the object with a new one holding up to three flags.
     * It changes the passed JSONObject in place; in rerank that is the component's own data.
     */
    private void addCostomUserTrackInfo(JSONObject object, Map<String, String> customObject) {
        if (object != null && customObject != null) {
            JSONObject utCustomObject = new JSONObject();
            if (customObject.containsKey("fromSource")) {
                utCustomObject.put("fromSource", customObject.get("fromSource"));
            }

            if (customObject.containsKey("hasRerank")) {
                utCustomObject.put("hasRerank", customObject.get("hasRerank"));
            }

            if (customObject.containsKey("hasRefresh")) {
                utCustomObject.put("hasRefresh", customObject.get("hasRefresh"));
            }

            object.put("utCustomMap", utCustomObject);
        }
    }

    /**
     * Uses elapsedRealtime, so the stay time is not affected by wall-clock changes.
     */
    private long pageAppearTimeStamp;

    @Override
    public void pageAppear() {
        // Records the start only when this fragment, its parent and the hint all say visible, and
        // an activity is attached.
        if (getUserVisibleHint() && !isHidden() && isParentVisible()) {
            if (getActivity() != null) {
                pageAppearTimeStamp = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void pageDisAppear(boolean isForce) {
        // isForce skips the visibility checks. Nothing is logged unless the list has been scrolled
        // (offset above 0); stayTime is the elapsed milliseconds since the last pageAppear.
        if (isForce || getUserVisibleHint() && !isHidden() && isParentVisible()) {
            if (getActivity() != null && getCurrentScrollOffsetY() > 0) {
                //只统计滑动的时间停留
                long pageDisAppearTimeStamp = SystemClock.elapsedRealtime();
                long stayTime = pageDisAppearTimeStamp - pageAppearTimeStamp;
                HashMap<String, String> args = new HashMap<>();
                args.put("stayTime", String.valueOf(stayTime));
                args.put("pageName", getPageName());
                args.put("offsetY", String.valueOf(getCurrentScrollOffsetY()));
                UTLog.customEvent("homeRecommendStayTime", args);
            }
        }
    }
}
