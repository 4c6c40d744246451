/*
 * Keeps the set of selected filter tags and turns changes to it into delayed filtered reloads.
 * selectTags and removeTag update the selTags map, the host's tag adapter and the visibility of
 * the selected-tags row. Both then call changeFilter. changeFilter takes a copy of the selection,
 * cancels any pending request, and schedules a new one on a single-thread scheduler. That request
 * sets the model's filters and calls FavoriteVM.loadDataWithFilter. initTags runs after each bind;
 * it fills the tag list on a first request and sets the bottom banner fields.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FavoriteTagManage {

    private FavoriteVM favoriteVM;
    private FavoriteV2Activity host;
    public FavoriteTagManage(FavoriteVM vm, FavoriteV2Activity host){
        this.favoriteVM = vm;
        this.host  = host;
    }

    /**
     * Keyed by FavSelFilter.getKey(), so selecting two filters with the same key keeps only the
     * first one.
     */
    private ArrayMap<String, FavSelFilter> selTags = new ArrayMap<>();

    public void initTags(FavMergedData data){
        // A null attributeMap leaves the tags and banner from the previous bind in place.
        if (data.attributeMap != null){
            AttributeMap attributeMap = data.attributeMap;
            // The tag list is replaced only on a first request, so filtered reloads keep the tags
            // already shown.
            if (favoriteVM.getModel().isFirstRequest() && attributeMap.homePageFilters != null){ // 首次加载
                favoriteVM.tagList.clear();
                favoriteVM.tagList.addAll(attributeMap.homePageFilters);
            }
            // 底部小瓷片
            favoriteVM.bottomBannerImg.set(attributeMap.bottomBannerImg);
            favoriteVM.bottomBannerUrl = attributeMap.bottomBannerUrl;

            // The banner is shown only when its image string is non-empty; a null or "" value
            // hides it.
            if (TextUtils.isEmpty(favoriteVM.bottomBannerImg.get())){
                favoriteVM.showBottomBannerImg.set(View.GONE);
            }else {
                favoriteVM.showBottomBannerImg.set(View.VISIBLE);
            }
        }

    }

    private Future lastTask;
    private ScheduledExecutorService pool = newPool();

    private static ScheduledExecutorService newPool() {
        // One core thread that may time out after 500 ms idle, so the thread exists only while
        // requests are pending. Tasks run one at a time.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(TIME_INTERVAL, TimeUnit.MILLISECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static final long TIME_INTERVAL = 500;
    /**
     * Passing null clears the whole selection. With resetOthers set, filters whose keys are not in
     * the list are dropped. New keys are always added. interval is the delay before the reload.
     */
    public void selectTags(final List<FavSelFilter> filters,final boolean resetOthers,long interval){
        // Returns without scheduling a reload when null is passed and nothing is selected.
        if (filters == null && selTags.isEmpty()){
            return;
        }
        if (filters == null){
            selTags.clear();
            host.tagAdapter.updateData(null);
        }
        else {
            List<String> keys = new ArrayList<>();
            for (FavSelFilter filter : filters){
                keys.add(filter.getKey());
            }


            // 这里先移除不需要的
            if (resetOthers){
                // For example, with {A, B} selected and [B, C] passed, resetOthers true leaves {B,
                // C}; resetOthers false leaves {A, B, C}.
                List<FavSelFilter> removes = new ArrayList<>();
                Set<Map.Entry<String, FavSelFilter>> entries = selTags.entrySet();

                Iterator<Map.Entry<String, FavSelFilter>> iterator = entries.iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, FavSelFilter> next = iterator.next();
                    if (!keys.contains(next.getKey())){
                        removes.add(selTags.get(next.getKey()));
                        // Entries are removed through the iterator, so the map is not changed by
                        // another path while the loop runs over it.
                        iterator.remove();
                    }
                }

                host.tagAdapter.remove(removes);
            }

            // 再添加选择的项
            List<FavSelFilter> adds = new ArrayList<>();
            for (FavSelFilter filter : filters){
                // Keys already selected are skipped, so the adapter never gets the same key twice.
                if (!selTags.containsKey(filter.getKey())){
                    selTags.put(filter.getKey(), filter);
                    adds.add(filter);
                }
            }
            host.tagAdapter.addAll(adds);
        }
        if (selTags.size() > 0){
            host.mSelectedTagsRecyclerView.setVisibility(View.VISIBLE);
        }else {
            host.mSelectedTagsRecyclerView.setVisibility(View.GONE);
        }

        changeFilter(interval);
        // Scrolls the row to its last adapter position so the newest tag is in view.
        host.mSelectedTagsRecyclerView.scrollToPosition(host.mSelectedTagsRecyclerView.getAdapter().getItemCount() - 1);
    }


    public void removeTag(FavSelFilter tag){
        if (selTags.containsKey(tag.getKey())){
            FavSelFilter remove = selTags.remove(tag.getKey());
            host.tagAdapter.remove(remove);
            // Removal always uses a fixed 500 ms delay, not a caller-supplied interval.
            changeFilter(500);
        }
        if (selTags.size() == 0){
            host.mSelectedTagsRecyclerView.setVisibility(View.GONE);
        }
    }


    public void setEdit(boolean isEdit){
        host.tagAdapter.edit(isEdit);
    }

    // 延迟提交筛选请求，新的请求会取消尚未执行的旧请求
    private void changeFilter(long interval){

        // A copy is taken now, so later changes to selTags do not alter the filters of a request
        // already scheduled.
        final List<FavSelFilter> filters = new ArrayList<>();
        if (selTags.size() > 0){
            filters.addAll(selTags.values());
        }

        favoriteVM.btnFilterSelected.set( filters.size() > 0);

        if (lastTask != null){
            if (!lastTask.isDone()){
                // Only a request that has not finished is cancelled. Repeated taps within the
                // delay leave just the last one to run.
                lastTask.cancel(true);
            }
        }
        // The task runs on the scheduler's thread and hands the copied list to the model before
        // reloading.
        lastTask = pool.schedule(new Runnable() {
            @Override public void run() {
                Log.d("fav_tagMangae", "tagRequest begin");
                favoriteVM.getModel().setFilters(filters);
                favoriteVM.loadDataWithFilter();
                Log.d("fav_tagMangae", "tagRequest end");
            }
        }, interval, TimeUnit.MILLISECONDS);
    }
}
