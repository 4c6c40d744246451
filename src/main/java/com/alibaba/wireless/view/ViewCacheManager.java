/*
 * Pre-builds Android view trees off the main thread and keeps them in a size-bounded cache, so a
 * screen can take a ready view instead of inflating one. A layout id or View class is first stored
 * as an IS_INFLATING placeholder. A background task then builds the view, and
 * doAfterBuildViewInner replaces the placeholder with the finished ViewInfo. getView hands a built
 * view out and moves it from the cache into mUsers; noUseCacheView wipes its content and returns
 * it to the cache unless it was meant for one use. Cache state changes under the singleton's
 * monitor, and memory callbacks from ViewCacheMemController shrink or empty the cache.
 */
package com.alibaba.wireless.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v10.model.HomeSceneBean;
import com.alibaba.wireless.home.v9.HomeRepository;
import com.alibaba.wireless.home.v9.HomeTabLayout;
import com.alibaba.wireless.home.v9.V9TabItem;
import com.alibaba.wireless.home.v9.V9ViewPager;
import com.alibaba.wireless.home.v9.network.CategoryComponentResponse;
import com.alibaba.wireless.home.v9.network.CategoryConfig;
import com.alibaba.wireless.home.v9.network.NavigatorResponse;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HomeNavigatorMarqueeWordBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewCacheManager {
    private static final String TAG = "ViewCacheManager";

    // 高中低水位
    private static final int MEM_LEVEL_HEIGH = 200;
    /**
     * The cache budget is counted in views, not bytes, because sizeOf reports each entry's view
     * count. A budget of 200 holds, for example, four layouts of 50 views each, and trimming to
     * 100 evicts least recently used entries until the total is at most 100.
     */
    private static final int MEM_LEVEL_MIDDLE = 100;
    /**
     * Passing -1 to LruCache.trimToSize evicts every entry, since no total can be at or below it.
     */
    private static final int MEM_LEVEL_NONE = -1;

    /**
     * Keys are either Integer layout ids or Class objects, with one entry per key, so a second
     * build for the same key replaces the first.
     */
    private LruCache<Object, ViewInfo> mCache;

    /**
     * Layout ids recorded by addToCacheQ, built only when startCacheQ runs; startCacheQ does not
     * clear the list, so each call builds every queued id again.
     */
    private List<Integer> layoutList = new ArrayList<>();

    /**
     * Views currently handed out, mapped to their ViewInfo so that noUseCacheView can find the
     * entry to recycle; while a view is in here, its entry is not in mCache.
     */
    private HashMap<View, ViewInfo> mUsers;

    private HomeRepository mRepository;

    private ViewCacheManager() {
        mRepository = HomeRepository.getInstance();

        mCache = new LruCache<Object, ViewInfo>(MEM_LEVEL_HEIGH) {
            @Override
            protected int sizeOf(Object key, ViewInfo value) {
                // LruCache reads the size when an entry is put, so a placeholder with viewNum 0
                // costs nothing. An entry must be put again after viewNum is set for its real size
                // to count.
                return value.getViewNum();
            }
        };

        mUsers = new HashMap<>();

        // Registering the memory callbacks here ties trimming to the first use of the singleton.
        ViewCacheMemController viewCacheMemController = new ViewCacheMemController();
        viewCacheMemController.startMonitorMem();
    }

    public static ViewCacheManager getInstance() {
        return ViewCacheManagerHolder.single;
    }

    private static class ViewCacheManagerHolder {
        /**
         * Holder idiom: the JVM creates the instance lazily, and only once, on the first
         * getInstance call.
         */
        private static final ViewCacheManager single = new ViewCacheManager();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public synchronized void lowMemCache() {
        Log.i(TAG, "lowMemCache");
        mCache.trimToSize(MEM_LEVEL_MIDDLE); // 低级别告警，缓存减半
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public synchronized void closeMemCache() {
        Log.i(TAG, "closeMemCache");
        mCache.trimToSize(MEM_LEVEL_NONE); // 高级别告警，缓存关闭
    }

    /**
     * Only records the id. startCacheQ later builds every queued layout with useonce set to true.
     */
    public synchronized void addToCacheQ(final int layoutid, final boolean useonce) {
        layoutList.add(layoutid);
    }

    public synchronized void startCacheQ() {
        for (int i = 0; i < layoutList.size(); i++) {
            addToCache(layoutList.get(i), true);
        }
    }

    /**
     * 异步 inflate 布局并放入缓存
     *
     * @param layoutid
     * @param useonce  是不是只被使用一次
     */
    public synchronized void addToCache(final int layoutid, final boolean useonce) {
        Log.i(TAG, "create layoutid: " + layoutid);
        final ViewInfo viewInfo = new ViewInfo();
        // The placeholder is stored before the task is posted, so a getView during inflation finds
        // it and can mark it IS_FETCHED instead of reporting a miss.
        addcache(layoutid, viewInfo);
        viewInfo.setStatus(ViewInfo.IS_INFLATING);
        // 在单线程池中异步 inflate
        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                long curt = System.currentTimeMillis();
                LayoutInflater layoutInflater =
                        (LayoutInflater) AppUtil.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null parent, the root view is created detached, and its XML layout_
                // attributes are not turned into LayoutParams.
                View view = layoutInflater.inflate(layoutid, null);
                // Runs on the pool thread; doAfterBuildViewInner takes the manager's lock before
                // touching the cache or the entry's status.
                doAfterBuildViewByLayout(viewInfo, view, layoutid, useonce);
                Log.i(TAG, "layoutid " + layoutid + " cache cost: " + (System.currentTimeMillis() - curt) + "ms");
            }
        });
    }

    /**
     * 异步 inflate 首页布局，绑定 v9 首页数据后放入缓存
     *
     * @param layoutid
     * @param useonce  是不是只被使用一次
     */
    public synchronized void addHomeToCache(final int layoutid, final boolean useonce) {
        // Same flow as addToCache by layout id, except that v9HomeDataBind fills the inflated view
        // before it is cached.
        Log.i(TAG, "create home layoutid " + layoutid);
        final ViewInfo viewInfo = new ViewInfo();
        addcache(layoutid, viewInfo);
        viewInfo.setStatus(ViewInfo.IS_INFLATING);
        // 在单线程池中异步 inflate
        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                long curt = System.currentTimeMillis();
                LayoutInflater layoutInflater =
                        (LayoutInflater) AppUtil.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(layoutid, null);
                // A failed data bind is logged and swallowed, so the inflated view is still
                // cached, only without bound data.
                try {
                    v9HomeDataBind(view);
                } catch (Exception e) {
                    Log.e(TAG, "绑数据挂了： " + e.toString());
                    Log.e("HomeApm", "绑数据挂了： " + e.toString());
                }
                doAfterBuildViewByLayout(viewInfo, view, layoutid, useonce);
                Log.i(TAG, "layoutid " + layoutid + " home cache cost: " + (System.currentTimeMillis() - curt) + "ms");
            }
        });
    }

    public synchronized void addToCache(final Class clazz, final boolean useonce) {
        Log.i(TAG, "create class " + clazz);
        final ViewInfo viewInfo = new ViewInfo();
        addcache(clazz, viewInfo);
        viewInfo.setStatus(ViewInfo.IS_INFLATING);
        // Class-based builds go to the general background runner, not the single-thread pool used
        // for layouts.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                long curt = System.currentTimeMillis();
                View view = null;
                try {
                    // The class needs a public constructor taking one Context, and it receives the
                    // application context.
                    Constructor constructor = clazz.getConstructor(Context.class);
                    view = (View) constructor.newInstance(AppUtil.getApplication().getApplicationContext());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                // Any reflection failure leaves view null. The placeholder is then dropped, so
                // later getView calls take the miss path instead of the inflating path.
                if (view == null) {
                    removeCache(clazz);
                    return;
                }

                doAfterBuildViewByClazz(viewInfo, view, clazz, useonce);
                Log.i(TAG, "clazz " + clazz + " cache cost: " + (System.currentTimeMillis() - curt) + "ms");
            }
        });
    }

    private void doAfterBuildViewByLayout(ViewInfo viewInfo, View view, int layoutid, boolean useonce) {
        doAfterBuildViewInner(viewInfo, view, layoutid, useonce);
    }

    private void doAfterBuildViewByClazz(ViewInfo viewInfo, View view, Class clazz, boolean useonce) {
        doAfterBuildViewInner(viewInfo, view, clazz, useonce);
    }

    /**
     * Swaps the placeholder for the finished entry under the lock. Removing and then putting again
     * makes LruCache recompute the entry's size from the new viewNum.
     */
    private synchronized void doAfterBuildViewInner(ViewInfo viewInfo, View view, Object original, boolean useonce) {
        removeCache(original);
        // 只用一次且在 inflate 期间已被取过的，不再放回缓存
        if (useonce != true || viewInfo.getStatus() != ViewInfo.IS_FETCHED) {
            // Reached unless the view is use-once and a caller already asked for it during
            // inflation; in that case the view is discarded and the key stays absent. For a view
            // that is not use-once and was fetched early, the view is still cached, and
            // IS_INFLATED overwrites the IS_FETCHED mark.
            ArrayList<View> allChild = new ArrayList<>();
            queryView(view, allChild);
            viewInfo.setOriginal(original);
            viewInfo.setView(view);
            viewInfo.setUseOnce(useonce);
            viewInfo.setAllChild(allChild);
            // This count becomes the entry's weight in LruCache.
            int vnum = allChild.size();
            viewInfo.setViewNum(vnum);
            viewInfo.setStatus(ViewInfo.IS_INFLATED);
            addcache(original, viewInfo);
        }
    }

    /**
     * Depth-first walk that collects the root and its descendants for clearbindRes and for the
     * size count; a container is added before its children.
     */
    private void queryView(View view, ArrayList<View> allChild) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            allChild.add(view); // 先加入容器自身
            for (int i = 0; i < childCount; i++) {
                queryView(viewGroup.getChildAt(i), allChild);
            }
        }

        if (view instanceof View) {
            allChild.add(view);
        }
    }

    /**
     * Cache writes go through these synchronized helpers or through synchronized callers, so
     * mCache contents and ViewInfo status change under one lock.
     */
    private synchronized void addcache(Object layoutid, ViewInfo viewInfo) {
        mCache.put(layoutid, viewInfo);
    }

    private synchronized void removeCache(Object layoutid) {
        mCache.remove(layoutid);
    }

    /**
     * Call this when a view from getView is no longer shown; a view that getView did not hand out
     * is ignored.
     */
    public synchronized void noUseCacheView(View view) {
        Log.i(TAG, "noUseCacheView start");
        unBindView(view);
        Log.i(TAG, "noUseCacheView end");
    }

    /**
     * Returns null on a miss or while the view is still being built, and the caller must then
     * build its own. A returned view is removed from the cache, so each built view goes to one
     * caller.
     */
    public View getView(int layoutid) {
        return getViewInner(layoutid);
    }

    public View getView(Class clazz) {
        return getViewInner(clazz);
    }

    /**
     * 从缓存中取 view，仍在 inflate 中或没有缓存时返回 null
     *
     * @param original
     * @return
     */
    private synchronized View getViewInner(Object original) {
        ViewInfo viewinfo = mCache.get(original);

        if (viewinfo == null) {
            Log.i(TAG, "getView nohas");
            return null;
        }

        if (viewinfo.getStatus() == ViewInfo.IS_INFLATING) { // 仍在 inflate 中
            Log.i(TAG, "getView " + original + " IS_INFLATING");
            // The mark tells doAfterBuildViewInner that a caller has already given up on this
            // build, and for a use-once view the build is then dropped. Until the build finishes,
            // further calls reach the null-view branch below.
            viewinfo.setStatus(ViewInfo.IS_FETCHED); // 标记为已被取过
            return null;
        }

        Log.i(TAG, "getView " + original + " get");

        // Entries that unBindView put back also take this branch, with status IS_NO_USING, so
        // recycled views are reused the same way as fresh ones.
        if (viewinfo.getView() != null) {
            hasUseView(viewinfo);
            removeCache(original);
            return viewinfo.getView();
        }

        Log.i(TAG, "getView " + original + " get null");
        return null;
    }

    /**
     * Moves ownership to mUsers; the caller removes the cache entry right after.
     */
    private void hasUseView(ViewInfo viewinfo) {
        viewinfo.setStatus(ViewInfo.IS_USING);
        mUsers.put(viewinfo.getView(), viewinfo);
    }

    /**
     * 解除 view 的使用，清空其数据后放回缓存
     *
     * @param view
     */
    private void unBindView(View view) {
        // Removing first means that a second release of the same view finds nothing and returns.
        ViewInfo viewInfo = mUsers.get(view);
        mUsers.remove(view);

        if (viewInfo == null) {
            Log.i(TAG, "unbindUserAndView" + viewInfo + " has no view");
            return;
        }
        if (viewInfo.isUseOnce()) { // 就用一次，用完就弃了吧
            return;
        }

        // Content is cleared before re-caching so the next user does not see the previous binding;
        // the entry keeps its original key and its stored view count.
        viewInfo.setStatus(ViewInfo.IS_NO_USING);
        clearbindRes(viewInfo);
        // If the key already holds a newer entry, this put replaces it.
        mCache.put(viewInfo.getOriginal(), viewInfo);
    }

    /**
     * Resets the background of every collected view and clears text and image drawables. Other
     * state, such as listeners, visibility and layout params, stays as the last user left it.
     */
    private void clearbindRes(ViewInfo viewInfo) {
        if (viewInfo == null) {
            return;
        }
        ArrayList<View> allChild = viewInfo.getAllChild();
        for (int i = 0; i < allChild.size(); i++) {
            View view = allChild.get(i);
            view.setBackground(null);
            if (view instanceof TextView) {
                ((TextView) view).setText("");
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null); // 默认清理图片资源
            }
            if (view instanceof AlibabaImageView) {
                ((AlibabaImageView) view).setImageDrawable(null);
            }
        }
    }

    /**
     * Fills the freshly inflated home layout from the repository's cached layout protocol, on the
     * background thread and before the view is attached. It expects component 1 to hold navigator
     * data and component 2 the category tabs, and the lookups by id assume the layout contains
     * those ids. If nothing is cached, only the tab layout's line color, gravity and mode are set.
     */
    private void v9HomeDataBind(View rootView) {
        HomeNavigatorMarqueeWordBar homeNavigatorMarqueeWordBar =
                rootView.findViewById(R.id.home_navigator);
        RelativeLayout tabsContainer = rootView.findViewById(R.id.tabs_container);
        ImageView yindaoImg = rootView.findViewById(R.id.home_yindao_img);
        ImageView v9moreIcon = rootView.findViewById(R.id.v9_more_icon);
        V9ViewPager v9ViewPager = rootView.findViewById(R.id.home_frag_content);
        HomeTabLayout homeTabLayout = rootView.findViewById(R.id.rv_home_tab);
        homeTabLayout.setLineColor(AppUtil.getApplication().getApplicationContext().getResources()
                .getColor(R.color.white_ffffff));
        homeTabLayout.setTabGravity(0);
        homeTabLayout.setTabMode(0);

        ViewGroup root = rootView.findViewById(R.id.root_view);

        LayoutProtocolDO layoutProtocolDO = mRepository.getDataFromCache();
        if (layoutProtocolDO == null) {
            return;
        }

        // set nav marquess word

        Config config = new Config();
        // Defaults are applied first, and a searchBarStaticData config from the response replaces
        // them.
        config.isWhiteStyle = "false";
        config.backgroundColor = "#FFFFFF";
        homeNavigatorMarqueeWordBar.setConfig(config);
        NavigatorResponse responseModel = JSON.parseObject(layoutProtocolDO.getComponents().get(1)
                .getComponentData(), NavigatorResponse.class);
        if (responseModel.searchBarStaticData != null) {
            homeNavigatorMarqueeWordBar.setConfig(responseModel.searchBarStaticData);
        }
        // Round-trips the word list through a JSON string to get a fastjson JSONArray, whatever
        // its declared type.
        JSONArray jsonArr = (JSONArray) JSONArray.parse(JSON.toJSONString((responseModel.config.list.words)));
        homeNavigatorMarqueeWordBar.setHotWords(getMarqueeList(jsonArr));

        // 处理tab
        List mCategoryItemList = new ArrayList<>();
        CategoryComponentResponse tabResponse = JSON.parseObject(layoutProtocolDO.getComponents().get(2)
                .getComponentData(), CategoryComponentResponse.class);
        mCategoryItemList.addAll(tabResponse.categoryConfig.list.items);

        // set tab bg
        CategoryConfig config1 = null;
        // Without a promotion config, the fallback is not white style, so the else branch below
        // applies.
        if (tabResponse.staticPromotionConfig != null) {
            config1 = tabResponse.staticPromotionConfig;
        } else {
            CategoryConfig config2 = new CategoryConfig();
            config2.isWhiteStyle = "false";
            config2.bgImageColor = "#FFFFFF";
            config1 = config2;
        }
        v9ViewPager.setAbTextHotWords(false);
        // White style needs both the flag to parse as true and a non-empty background color.
        // Color.parseColor throws on a malformed color string, and addHomeToCache catches and logs
        // the exception.
        if (config1 != null && (Boolean.parseBoolean(config1.isWhiteStyle)) &&
                !TextUtils.isEmpty(config1.bgImageColor)) {
            v9moreIcon.setImageDrawable(AppUtil.getApplication().getApplicationContext().getResources()
                    .getDrawable(R.drawable.v9header_tab_more_icon_white));
            // 浮层顶tab背景
            tabsContainer.setBackgroundColor(Color.parseColor(config1.bgImageColor));
            // 文字选中非选中态色值改成白色
            homeTabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            // 指示器色变白
            homeTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
            homeTabLayout.requestLayout();
        } else {
            v9moreIcon.setImageDrawable(AppUtil.getApplication().getApplicationContext().getResources()
                    .getDrawable(R.drawable.v9header_tab_more_icon));
            // 文字选中非选中态默认值
            homeTabLayout.setTabTextColors(Color.parseColor("#222222"), Color.parseColor("#FF2900"));
            // 指示器色默认值
            homeTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF2900"));
            homeTabLayout.requestLayout();
            tabsContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // 首页也缓存，注意处理状态
        if (((V9TabItem) mCategoryItemList.get(0)).title.equals("首页")) {
            // When the first tab is the home tab, its URL is passed to HomeTabViewCacheManager so
            // that tab's content is pre-built too.
            HomeTabViewCacheManager.getInstance().cacheHomeTabView(((V9TabItem) mCategoryItemList.get(0)).url);
            Log.i(TAG, "首页cyber view cache 开始");
        } else {
            Log.e(TAG, "list.get(0) 不是首页");
        }
    }

    /**
     * Pre-renders the V10 home tab the user last had open. The saved position, 0 by default,
     * indexes both homeSceneBeans and the tab items, so both lists need an entry at that position.
     */
    public void startPreRenderForV10() {
        int position = (int) HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "tab_last_position", 0);

        HomeSceneBean bean = V10HomeRepository.homeSceneBeans.get(position);
        // Loads the cached data for the scene before the tab response and the first-tab layout are
        // read below.
        V10HomeRepository.getInstance().getDataFromCache(bean);
        String mHomeCachedUrl = V10HomeRepository.getInstance().getTabResponse().categoryConfig.items.get(position).getUrl();
        HomeTabViewCacheManager.getInstance()
                .cacheHomeFragmentV10(mHomeCachedUrl,
                        V10HomeRepository.getInstance().getFirstTabLayoutProtocal(),
                        bean
                );

    }

    /**
     * Copies the first three entries into fresh JSONObjects. The input needs at least three
     * entries, each a JSONObject, or get or the cast throws.
     */
    private JSONArray getMarqueeList(JSONArray jsonArr) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < 3; i++) {
            JSON json = (JSONObject) jsonArr.get(i);
            result.add(JSONObject.parseObject(JSON.toJSONString(json)));
        }
        return result;
    }
}
