/*
 * Wraps the favorite actions for one offer id: querying its favorite status, adding it, deleting
 * it and editing its tags, each as an asynchronous call through AliApiProxy. Each network method
 * builds a request object from the net package, stamps it with the id and handles the result in a
 * NetDataListener. The query, add and delete paths update the shared isFav flag inside
 * onDataArrive before posting the caller's ResonseCallbackV2 through Handler_. If a caller passes
 * a null callback, the response is dropped and isFav is left unchanged.
 */
package com.alibaba.wireless.detail_dx.fav;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.fav.net.AddFavOfferRequest;
import com.alibaba.wireless.detail_dx.fav.net.AddFavOfferResponseV2;
import com.alibaba.wireless.detail_dx.fav.net.DelFavoriteRequestV2;
import com.alibaba.wireless.detail_dx.fav.net.FavoriteEdittagRequest;
import com.alibaba.wireless.detail_dx.fav.net.FavoriteEdittagResponse;
import com.alibaba.wireless.detail_dx.fav.net.QueryOfferFavStatusRequest;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class FavBOV2 {
    public static final String FULL_FAV_STORAGE = "STORAGE_HAS_FULL";
    /**
     * Code given to onFail when the add result is null, when a delete fails and when a tag edit
     * reports anything but success.
     */
    public static final String SYSTEM_ERROR  = "SYSTEM_ERROR";
    /**
     * Offer id that every request is built from; it is fixed for the object's lifetime.
     */
    private final long id;
    private final AliApiProxy proxy;
    private final Handler_ handler;
    /**
     * Cached favorite state; it starts false and changes only when a query, add or delete succeeds
     * with a non-null callback.
     */
    private  boolean isFav = false;

    public FavBOV2(long id) {
        super();
        this.id = id;
        this.proxy = new AliApiProxy();
        this.handler = Handler_.getInstance();
    }

    /**
     * Asks the server whether the offer is a favorite. On success it parses the response model as
     * a boolean string, so a model of "true" in any case sets isFav to true and anything else sets
     * it to false, then posts onDone with the raw result.
     */
    public void queryFavStatus(@Nullable final ResonseCallbackV2 cal) {
        QueryOfferFavStatusRequest request = new QueryOfferFavStatusRequest();
        request.contentId = id;
        proxy.asyncApiCall(request, MtopResponseData.class, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                if (cal == null) {
                    return;
                }

                // An errCode other than SUCCESS, including null, reports failure with null code
                // and description; a SUCCESS result whose data is null produces no callback.
                if (!"SUCCESS".equals(data.errCode)) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            cal.onFail(null, null);
                        }

                    });
                } else if(data.getData() != null) {
                    final MtopResponseData respData = (MtopResponseData)data.getData();
                    // A successful reply with no model counts as a failure and leaves isFav as it
                    // was.
                    if (respData.getModel() != null) {
                        isFav = Boolean.parseBoolean((String)(respData.getModel()));
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                cal.onDone(data);
                            }

                        });
                    } else {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                cal.onFail(null, null);
                            }

                        });
                    }
                }
            }


            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Adds the offer to favorites. A null result reports SYSTEM_ERROR, a SUCCESS errCode sets
     * isFav to true and posts onDone, and any other code forwards the server's own error code and
     * description to onFail.
     */
    public void addFavV2(final ResonseCallbackV2 cal) {
        AddFavOfferRequest request = new AddFavOfferRequest();
        request.setOfferId(id);
        proxy.asyncApiCall(request, AddFavOfferResponseV2.class, new NetDataListener() {

            @Override
            public void onDataArrive(final NetResult data) {
                if (cal == null) {
                    return;
                }
                if (data == null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            cal.onFail(SYSTEM_ERROR, null);
                        }

                    });
                    return;
                }

                if ("SUCCESS".equals(data.errCode)) {
                    isFav  = true;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            cal.onDone(data);
                        }

                    });
                } else {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            cal.onFail(data.getErrCode(), data.getErrDescription());
                        }

                    });
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

        });

    }

    /**
     * Deletes the offer from favorites by sending a one-element id list. Success clears isFav and
     * posts onDone, while any other errCode is reported as SYSTEM_ERROR with no description, so
     * the server's own code is not passed on.
     */
    public void delFavV2(@Nullable final ResonseCallbackV2 cal) {
        // The list holds just this object's id, hence capacity 1.
        List<Long> list = new ArrayList<Long>(1);
        list.add(id);
        DelFavoriteRequestV2 request = new DelFavoriteRequestV2();
        request.setOfferIds(list);
        proxy.asyncApiCall(request, JSONObject.class, new NetDataListener() {

            @Override
            public void onDataArrive(final NetResult data) {
                if (cal == null) {
                    return;
                }
                if ("SUCCESS".equals(data.errCode)) {
                    isFav = false;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            cal.onDone(data);
                        }

                    });
                } else {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            cal.onFail(SYSTEM_ERROR, null);
                        }

                    });
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }

        });
    }

    /**
     * Returns the cached flag without any network call, so it stays false until a query, add or
     * delete has succeeded.
     */
    public boolean isFav() {
        return isFav;
    }

    public String getOfferId() {
        return String.valueOf(id);
    }

    /**
     * Sends a tag string for the offer and reads the outcome from the first entry of the
     * response's ret array split on "::". For example, "SUCCESS::ok" splits to ["SUCCESS", "ok"]
     * and calls onDone(null), while "FAIL::reason" calls onFail(SYSTEM_ERROR, "reason"). Unlike
     * the other methods, the callback runs directly inside onDataArrive rather than being posted
     * to the handler, and isFav is never touched. A null result, null data or an empty ret array
     * produces no callback.
     */
    public void editTags(String tags, final ResonseCallbackV2 cal) {
        FavoriteEdittagRequest request = new FavoriteEdittagRequest();
        request.setOfferId(id);
        request.setTags(tags);
        proxy.asyncApiCall(request, FavoriteEdittagResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (cal == null) {
                    return;
                }
                if (result!=null&&result.getData()!=null){
                    FavoriteEdittagResponse scFavResult = (FavoriteEdittagResponse) result.getData();
                    String[] reData = scFavResult.getRet();
                    if(reData!=null&&reData.length>0){
                        String retv = reData[0];
                        String[] flag = retv.split("::");
                        // The comparison ignores case, so "success" and "SUCCESS" both count.
                        if("success".equalsIgnoreCase(flag[0])){
                            cal.onDone(null);
                        }else{
                            cal.onFail(FavBOV2.SYSTEM_ERROR, flag[1]);
                        }
                    }
                }
            }


            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    /**
     * Result callback shared by all four operations. onDone gets the raw NetResult (null for tag
     * edits), and onFail gets a code and a description, either of which may be null.
     */
    public interface ResonseCallbackV2 {
        public void onDone(NetResult result);
        public void onFail(String errCode, String errDescription);
    }
}
