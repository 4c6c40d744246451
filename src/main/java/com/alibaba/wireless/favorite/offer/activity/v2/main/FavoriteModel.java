/*
 * Loads the favorites list for the paging view model and talks to the favorites service.
 * asyncLoadData calls SDK.getFavListV3 with the current sort, filters and offset. Depending on the
 * reply, it returns the favorites, a recommendation block, or a few favorites followed by that
 * block. mergeData appends each later page to the data already held. The static followCreate,
 * followDestory and editTag methods run a service call on AliThreadPool, parse its first ret
 * string and post the outcome through Handler_. The owning FavoriteVM supplies the edit state and
 * banner fields, and it clears firstRequest after each bind.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavRecGapItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecItemNewVM;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.model.ICell;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class FavoriteModel extends APagingModel<FavMergedData,ICell> {

    public static final String SORT_TIME    = "byTime";
    public static final String SORT_SALES   = "bySales";

    /**
     * Passed unchanged to getFavListV3 on every fetch; FavoriteVM.switchSortType replaces it and
     * reloads.
     */
    private String sortType = SORT_TIME;

    /**
     * Replaced wholesale by the tag manager's snapshot list; an empty or null list counts as no
     * filter in hasFilter and in the reset branch of asyncLoadData.
     */
    private List<FavSelFilter> filters = new ArrayList<>();

    /**
     * Sent to the server, and also gates the clear-favorites row and the tag list refresh in
     * FavoriteTagManage.initTags. FavoriteVM.onDataBind sets it false after every bind, and a
     * reset with no filters sets it back to true.
     */
    private boolean firstRequest = true;


    public boolean isFirstRequest() {
        return firstRequest;
    }

    public void setFirstRequest(boolean firstRequest) {
        this.firstRequest = firstRequest;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setFilters(List<FavSelFilter> filters) {
        this.filters = filters;
    }

    public List<FavSelFilter> getFilters() {
        return filters;
    }

    /**
     * Changed only through setRecMode and cleared on every reset; while true, a load-more returns
     * the recommendation block and makes no favorites fetch.
     */
    private boolean isRecMode = false;
    public void setRecMode(boolean recMode) {
        isRecMode = recMode;
    }

    /**
     * Read for the edit state, which decides whether the clear row is added, and for the banner
     * fields copied into the recommendation gap item.
     */
    FavoriteVM parent;
    public FavoriteModel(FavoriteVM vm){
        super();
        this.parent = vm;
    }


    @Override
    public void mergeData(APagingVM.Mode mode, FavMergedData data) {
        // Appends the new page to the held list only when both lists exist; hasMore and page are
        // overwritten, while total and attributeMap keep their values from the first page.
        if (getData().modelList != null && data.modelList != null){
            getData().modelList.addAll(data.modelList);
        }
        getData().hasMore = data.hasMore;
        getData().page = data.page;
    }


    @Override
    public void setData(FavMergedData data) {
        super.setData(data);
    }

    @Override
    public List<ICell> data2list(FavMergedData data) {
        // Returns the held list itself rather than a copy, so remove() changes what later reads of
        // it return.
        return data.modelList;
    }


    private boolean isLoadingRecommend;
    @Override
    public FavMergedData asyncLoadData(APagingVM.Mode mode, String keyword, String page) throws MVVMException {

        // 翻页时记录当前offset
        long offset = 0L;
        if (mode == APagingVM.Mode.loadMore) {
            // The page string is the displayed row count from FavoriteVM's paging; for example, 20
            // rows give "20", which becomes offset 20. Any other mode keeps offset 0.
            offset = Long.parseLong(page);
        }
        // 首次刷新的时候重置头部相关参数
        else if (mode == APagingVM.Mode.reset) {
            // 无筛选时按首次请求处理
            if (CollectionUtil.isEmpty(filters)) {
                firstRequest = true;
            }
            isRecMode = false;
        }

        FavMergedData myData;
        // All three conditions must hold; a reset or a first load always goes to the service.
        if (mode == APagingVM.Mode.loadMore && getData() != null && isRecMode){
            // 加载推荐列表
            myData = loadRecommend();
        }else {
            FavResponse response = SDK.newInstance().getFavListV3(sortType, filters, offset , firstRequest );
            // The recommend flag and an empty favorites list give the same result. The "empty"
            // text in the gap item is visible only on a reset, so an empty load-more page adds the
            // block without it.
            if ( response.getData().hasRecommend()){ // 接口标记为推荐时走推荐
                myData = loadRecommend(mode == APagingVM.Mode.reset);
                myData.attributeMap = response.getData().attributeMap;
            }
            else if ( CollectionUtil.isEmpty(response.getData().modelList)){ // 兜底：modelList无数据时走推荐
                myData = loadRecommend(mode == APagingVM.Mode.reset);
                myData.attributeMap = response.getData().attributeMap;
            }
            else {
                // For example, 3 favorites give [fav1, fav2, fav3, gap, rec]. hasMore is false and
                // type is 1, so paging stops after this page even if the server reported more.
                if ( response.getData().modelList.size() <= 4){ // 数据较少时在推荐前拼接收藏数据
                    myData = loadRecommend();
                    myData.modelList.addAll(0, response.getData().modelList);
                    myData.attributeMap = response.getData().attributeMap;
                    myData.total        = response.getData().total;
                }
                else { // 正常情况
                    // Five or more favorites are used as they are; hasMore comes from the server
                    // and type 0 marks a plain favorites page.
                    myData = new FavMergedData();
                    myData.modelList.addAll(response.getData().modelList);
                    myData.attributeMap = response.getData().attributeMap;
                    myData.hasMore      = response.getData().hasMore;
                    myData.total        = response.getData().total;
                    myData.type         = 0;
                }
                // 首次加载时插入清空收藏的item
                if (mode == APagingVM.Mode.reset && firstRequest && !parent.editManage.isEdit()
                        && response.getData().hasClear()){
                    // Placed at index 0, above the favorites. This happens only on a reset that is
                    // also a first request, outside edit mode, and when the reply allows clearing.
                    myData.modelList.add(0, response.getData().attributeMap.fastClear);
                }
            }
        }
        return myData;
    }

    public void remove(ICell cell){
        // Removes the item from the model's list only; FavoriteVM.removeItems also removes the
        // matching row from the observable list.
        getData().modelList.remove(cell);
    }


    // 收藏操作的回调
    public interface OnFollowCallback{
        void onSuccess();
        void onFaild(String err);
    }
    /**
     * Adds one offer on a pool thread. The service's first ret string is split on "::"; for
     * example, "SUCCESS::ok" counts as success (the match ignores case), and "FAIL::msg" calls
     * onFaild("msg").
     */
    public static void followCreate(final String offerId, final FavoriteModel.OnFollowCallback callback){

        // The wrapper posts each outcome through Handler_, so the caller's callback does not run
        // on the pool thread.
        final OnFollowCallback finalCallback = new OnFollowCallback() {
            @Override public void onSuccess() {
                Handler_.getInstance().post(new Runnable() {@Override public void run() {
                    callback.onSuccess();
                }
                });
            }

            @Override public void onFaild(final String err) {
                Handler_.getInstance().post(new Runnable() {@Override public void run() {
                    callback.onFaild(err);
                }
                });
            }
        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] strings = SDK.newInstance().addOffer(offerId).getRet();
                    // If ret is null or empty, neither callback is called.
                    if (strings != null && strings.length > 0){
                        String[] rst = strings[0].split("::");
                        if ("success".equalsIgnoreCase(rst[0])){
                            finalCallback.onSuccess();
                        }
                        else {
                            // With no "::" in the string, rst has a single element; reading rst[1]
                            // then throws, and the catch below reports it.
                            finalCallback.onFaild(rst[1]);
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    // Concatenating with "" turns a null message into the text "null", so onFaild
                    // always gets a non-null string.
                    finalCallback.onFaild("" +e.getMessage());
                }
            }
        });


    }

    /**
     * Deletes all the given offer ids in one call, using the same "::" success/failure parsing and
     * posting as followCreate.
     */
    public static void followDestory(final List<String> offerId, final FavoriteModel.OnFollowCallback callback){

        final OnFollowCallback finalCallback = new OnFollowCallback() {
            @Override public void onSuccess() {
                Handler_.getInstance().post(new Runnable() {@Override public void run() {
                    callback.onSuccess();
                }
                });
            }

            @Override public void onFaild(final String err) {
                Handler_.getInstance().post(new Runnable() {@Override public void run() {
                    callback.onFaild(err);
                }
                });
            }
        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] strings = SDK.newInstance().deleteOffer(offerId).getRet();
                    if (strings != null && strings.length > 0){
                        String[] rst = strings[0].split("::");
                        if ("success".equalsIgnoreCase(rst[0])){
                            finalCallback.onSuccess();
                        }
                        else {
                            finalCallback.onFaild(rst[1]);
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    finalCallback.onFaild("" +e.getMessage());
                }

            }
        });


    }


    /**
     * Sends one item's id together with its tag list, using the same ret parsing and posting as
     * followCreate.
     */
    public static void editTag(final String id, final List<String> tags, final FavoriteModel.OnFollowCallback callback){

        final OnFollowCallback finalCallback = new OnFollowCallback() {
            @Override public void onSuccess() {
                Handler_.getInstance().post(new Runnable() {@Override public void run() {
                    callback.onSuccess();
                }
                });
            }

            @Override public void onFaild(final String err) {
                Handler_.getInstance().post(new Runnable() {@Override public void run() {
                    callback.onFaild(err);
                }
                });
            }
        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] strings = SDK.newInstance().editTags(id, tags).getRet();
                    if (strings != null && strings.length > 0){
                        String[] rst = strings[0].split("::");
                        if ("success".equalsIgnoreCase(rst[0])){
                            finalCallback.onSuccess();
                        }
                        else {
                            finalCallback.onFaild(rst[1]);
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    finalCallback.onFaild("" +e.getMessage());
                }
            }
        });
    }

    public boolean isLoadingRecommend() {
        return isLoadingRecommend;
    }

    private synchronized FavMergedData loadRecommend(){
        return loadRecommend(false);
    }

    /**
     * Builds a two-row block: a gap item (banner plus empty-state text) and one recommendation
     * row. isLoadingRecommend is true only while the block is being built. Both overloads are
     * synchronized on this model, so two builds never overlap.
     */
    private synchronized FavMergedData loadRecommend(boolean isEmpty){
        isLoadingRecommend = true;

        FavRecGapItem gapItem = new FavRecGapItem();
        gapItem.setShowBottomBannerImg(parent.showBottomBannerImg.get());
        gapItem.setBottomBannerImg(parent.bottomBannerImg.get());
        // The empty-state text is visible only when the caller passes true, which asyncLoadData
        // does on a reset.
        gapItem.setShowEmptyTxt(isEmpty?View.VISIBLE:View.GONE);
        // The text and the image depend on whether filters are set: one pair for an empty filter
        // result, another for an empty favorites list.
        gapItem.setEmptyTxt(hasFilter()?"筛选结果为空，多逛逛发现更多好货":"收藏夹空空如也，不远处更多好货");
        gapItem.setEmptyImgResId(hasFilter()?R.drawable.filter_empty_img : R.drawable.fav2018_empty_img);

        FavoriteRecItemNewVM.RecDataItem vm = new FavoriteRecItemNewVM.RecDataItem();

        FavMergedData data = new FavMergedData();
        data.modelList.add(gapItem);
        data.modelList.add(vm);
        // Setting hasMore to false makes FavoriteVM's paging report the end of the list, so no
        // load-more follows a recommendation block.
        data.hasMore = false;
        data.type = 1;

        isLoadingRecommend = false;

        return data;
    }

    public boolean hasFilter(){
        // A null filter list and an empty one are both treated as no filter.
        return getFilters() != null && getFilters().size() > 0;
    }
}
