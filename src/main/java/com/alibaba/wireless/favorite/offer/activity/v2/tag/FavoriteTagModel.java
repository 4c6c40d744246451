/*
 * Fetches the full tag list for the tag page and saves an offer's tag names through SDK calls. The
 * paging hooks inherited from APagingModel return the single getAllTags response. editTags runs
 * the save request on AliThreadPool and reposts each outcome through Handler_, so callers can
 * touch views in their callbacks.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteModel;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.DataBindingPOJO;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.FavTagResponse;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.FavTagResponseData;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class FavoriteTagModel extends APagingModel<FavTagResponseData, TagItem> {

    @Override
    public void mergeData(APagingVM.Mode mode, FavTagResponseData pageData) {
        // A page is appended only when both lists exist; otherwise it is dropped.
        if (getData().modelList != null && pageData.modelList != null) {
            getData().modelList.addAll(pageData.modelList);
        }
    }

    @Override
    public List<TagItem> data2list(FavTagResponseData rpcData) {
        return rpcData.modelList;
    }

    @Override
    public FavTagResponseData asyncLoadData(APagingVM.Mode mode, String last, String pageSize) throws MVVMException {
        // The mode, cursor and page size are ignored, so every load fetches all tags at once.
        FavTagResponse sdk = SDK.newInstance().getAllTags();
        return sdk.getData();
    }

    public void editTags(final String offerId, final List<String> tags, final FavoriteModel.OnFollowCallback callback) {
        // 回调切回主线程执行
        final FavoriteModel.OnFollowCallback finalCallback = new FavoriteModel.OnFollowCallback() {
            @Override
            public void onSuccess() {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onFaild(final String err) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFaild(err);
                    }
                });
            }
        };
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    DataBindingPOJO sdk = SDK.newInstance().editTags(offerId, tags);
                    String[] r = sdk.getRet();
                    // When ret is null or empty, neither callback runs, and the caller's spinner
                    // state is left as set.
                    if (null != r && r.length > 0) {
                        // 返回格式为 "状态::信息"
                        String[] ret = r[0].split("::");
                        if ("success".equalsIgnoreCase(ret[0])) {
                            finalCallback.onSuccess();
                        } else {
                            finalCallback.onFaild(ret[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Appending "" turns a null exception message into the text "null", so onFaild
                    // gets a non-null string.
                    finalCallback.onFaild(e.getMessage() + "");
                }
            }
        });

    }

}
