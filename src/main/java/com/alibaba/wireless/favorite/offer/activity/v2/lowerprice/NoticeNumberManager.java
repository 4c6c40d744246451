/*
 * Holds the subscription counts as static state shared by every caller and refreshes them from the
 * network. notifyNoticeNumber requests the counts. Once a complete result arrives, it stores
 * current and total, derives the remaining count, marks the data as loaded and posts
 * NotifyNoticeNumberEvent so listeners can read the new values.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.NotifyNoticeNumberEvent;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.QuerySubSameOfferNumResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import de.greenrobot.event.EventBus;

public class NoticeNumberManager {
    //当前的已订阅数量
    public static int currenNum = 0;
    //总的可订阅数量
    public static int totalNum = 0;
    //剩余可用的订阅数量
    public static int remainNum = 0;
    public static boolean hasRequst = false;

    public static void notifyNoticeNumber() {
        FavoriteBO.asyncQueryNoticeNum(new NetDataListener() {
            @Override
            public void onProgress(String progress, int max, int finish) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                if (result.getData() != null && result.getData() instanceof QuerySubSameOfferNumResponseData) {
                    QuerySubSameOfferNumResponseData responseData =
                            (QuerySubSameOfferNumResponseData) result.getData();
                    if (responseData != null
                            && null != responseData.getData() && null != responseData.getData().rstModel
                            && null != responseData.getData().rstModel.result) {
                        currenNum = responseData.getData().rstModel.result.getCurrNum();
                        totalNum = responseData.getData().rstModel.result.getTotalNum();
                        // Remaining is total minus current; e.g. total 20 and current 18 give 2.
                        // It goes negative if current exceeds total.
                        remainNum = totalNum - currenNum;
                        // Set only here, after a complete response, so a missing or partial result
                        // leaves the flag false and the next getRemainNum requests again.
                        hasRequst = true;
                        EventBus.getDefault().post(new NotifyNoticeNumberEvent());
                    }
                }
            }
        });
    }

    /**
     * Builds the HTML message with the current total highlighted; it reads whatever totalNum holds
     * at call time, which is 0 before any load.
     */
    public static String getContentFor3(){
        String contentFor3 = "您最多可订阅<font color='#FF6000'>" + totalNum +
                "</font>个商品的同款低价提醒，目前您已设满！可删除已有设置或使用元宝提高数量上限。";
        return contentFor3;
    }

    /**
     * Before the first successful load, this starts a request and returns -1 as a not-yet-known
     * marker; the real value arrives later through the event.
     */
    public static int getRemainNum() {
        if (hasRequst) {
            return remainNum;
        } else {
            notifyNoticeNumber();
            return -1;
        }
    }
}
