/*
 * Renders a buyer's order summary card: badges with per-status order counts, a second tab with
 * four contract counts, and a banner for one order awaiting payment. bindData fills the order
 * badges from the bound model and, when unpaid orders exist, starts a two-step request chain: a
 * one-item list query yields the first unpaid order id, then a detail query yields its image and
 * remaining payment time for the banner. getDealNumber separately fetches the contract counts and
 * reveals the contract tab and divider only when the server reports contract info. Network
 * callbacks never touch views themselves but post their changes through the Handler_ singleton.
 */
package com.alibaba.wireless.workbench.component2020.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2020.user.data.BuyerOrderData;
import com.alibaba.wireless.workbench.component2020.user.data.BuyerOrderDetailData;
import com.alibaba.wireless.workbench.component2020.user.data.BuyerOrderDetailResponse;
import com.alibaba.wireless.workbench.component2020.user.data.BuyerOrderResponse;
import com.alibaba.wireless.workbench.component2020.user.data.CountModels;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;
import com.alibaba.wireless.workbench.widget.countdown.MyOrderCountDownView;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MyOrderComponentV10 extends RocUIComponent<MyOrderV10Model> implements View.OnClickListener {
    private TextView waitPayCount, waitDeliveryCount, waitTakeCount, waitEvaluationCount, waitRefundCount, tvOrder, tvDeal, tvAll;
    /**
     * Two alternative panels toggled by the tab titles; onClick reads order's visibility to decide
     * where the header and "all" link navigate.
     */
    private LinearLayout order, deal;
    private TextView waitConfirmCount, waitFulfillCount, waitCompleteCount, waitInvalidCount;
    /**
     * Shown and hidden together with tvDeal, so the tab separator never appears without the
     * contract tab.
     */
    private View viewDivider;
    private FrameLayout head;
    /**
     * Banner for the first unpaid order; its visibility is decided by bindData and the request
     * callbacks.
     */
    private View waitPayArea;
    private AlibabaImageView goodsImg;
    private TextView goodsDes;
    /**
     * Shows the remaining payment time in the banner; hidden when the order detail carries no
     * usable timeout.
     */
    private MyOrderCountDownView countDownView;

    public MyOrderComponentV10(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflated without a parent view; the host component is expected to attach the returned
        // root.
        View root = LayoutInflater.from(mContext).inflate(R.layout.workbench_my_order_v10, null);
        // Every clickable element shares this component's onClick, which dispatches on the view
        // id.
        root.findViewById(R.id.btn_payment).setOnClickListener(this);
        root.findViewById(R.id.btn_delivery).setOnClickListener(this);
        root.findViewById(R.id.btn_take).setOnClickListener(this);
        root.findViewById(R.id.btn_evaluation).setOnClickListener(this);
        root.findViewById(R.id.btn_refund).setOnClickListener(this);
        root.findViewById(R.id.btn_confirm).setOnClickListener(this);
        root.findViewById(R.id.btn_fulfill).setOnClickListener(this);
        root.findViewById(R.id.btn_complete).setOnClickListener(this);
        root.findViewById(R.id.btn_invalid).setOnClickListener(this);
        root.findViewById(R.id.tv_order).setOnClickListener(this);
        root.findViewById(R.id.tv_deal).setOnClickListener(this);
        root.findViewById(R.id.tv_all).setOnClickListener(this);
        root.findViewById(R.id.fl_head).setOnClickListener(this);

        waitPayCount = (TextView) root.findViewById(R.id.txt_count_payment);
        waitDeliveryCount = (TextView) root.findViewById(R.id.txt_deliveryCount);
        waitTakeCount = (TextView) root.findViewById(R.id.txt_takeCount);
        waitEvaluationCount = (TextView) root.findViewById(R.id.txt_evaluationCount);
        waitRefundCount = (TextView) root.findViewById(R.id.txt_refundCount);
        waitConfirmCount = (TextView) root.findViewById(R.id.txt_count_confirm);
        waitFulfillCount = (TextView) root.findViewById(R.id.txt_fulfill);
        waitCompleteCount = (TextView) root.findViewById(R.id.txt_completeCount);
        waitInvalidCount = (TextView) root.findViewById(R.id.txt_invalidCount);

        order = (LinearLayout) root.findViewById(R.id.ll_order);
        deal = (LinearLayout) root.findViewById(R.id.ll_deal);
        tvOrder = (TextView) root.findViewById(R.id.tv_order);
        tvDeal = (TextView) root.findViewById(R.id.tv_deal);
        tvAll = (TextView) root.findViewById(R.id.tv_all);
        viewDivider = root.findViewById(R.id.view_divider);
        head = (FrameLayout) root.findViewById(R.id.fl_head);
        waitPayArea = root.findViewById(R.id.wait_pay_area);
        goodsImg = (AlibabaImageView) root.findViewById(R.id.goods_image);
        goodsDes = (TextView) root.findViewById(R.id.goods_des);
        countDownView = (MyOrderCountDownView) root.findViewById(R.id.count_down);
        return root;
    }

    @Override
    public Class<MyOrderV10Model> getTransferClass() {
        return MyOrderV10Model.class;
    }

    @Override
    public void bindData(Object o) {
        // Input that is not this model type, or has a null inner model, leaves all views untouched
        // and sends no request.
        if (o instanceof MyOrderV10Model) {
            MyOrderV10Model model = (MyOrderV10Model) o;
            if (model.model != null) {
                MyOrderV10Model.Model data = model.model;
                // Positive counts show the badge; zero or negative hide it with INVISIBLE, so the
                // badge keeps its layout space.
                if (data.waitBuyerPayCount > 0) {
                    waitPayCount.setVisibility(View.VISIBLE);
                    waitPayCount.setText("" + data.waitBuyerPayCount);
                    // Only the unpaid count triggers the banner lookup; whether the banner ends up
                    // visible is decided in the network callbacks.
                    getOrderInfo("waitbuyerpay");
                } else {
                    // With no unpaid orders the banner is dropped at once and no request is made.
                    waitPayArea.setVisibility(View.GONE);
                    waitPayCount.setVisibility(View.INVISIBLE);
                }

                if (data.waitSellerSendGoodCount > 0) {
                    waitDeliveryCount.setVisibility(View.VISIBLE);
                    waitDeliveryCount.setText("" + data.waitSellerSendGoodCount);
                } else {
                    waitDeliveryCount.setVisibility(View.INVISIBLE);
                }
                if (data.waitBuyerReceiveCount > 0) {
                    waitTakeCount.setVisibility(View.VISIBLE);
                    waitTakeCount.setText("" + data.waitBuyerReceiveCount);
                } else {
                    waitTakeCount.setVisibility(View.INVISIBLE);
                }
                if (data.waitBuyerRatedCount > 0) {
                    waitEvaluationCount.setVisibility(View.VISIBLE);
                    waitEvaluationCount.setText("" + data.waitBuyerRatedCount);
                } else {
                    waitEvaluationCount.setVisibility(View.INVISIBLE);
                }
                if (data.waitSellerAgreeCount > 0) {
                    waitRefundCount.setVisibility(View.VISIBLE);
                    waitRefundCount.setText("" + data.waitSellerAgreeCount);
                } else {
                    waitRefundCount.setVisibility(View.INVISIBLE);
                }

                // Contract counts are requested on every bind, whatever the order counts are.
                getDealNumber();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Order-status buttons, each opening the order list filtered by one status.
        if (v.getId() == R.id.btn_payment) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitbuyerpay"));
        } else if (v.getId() == R.id.btn_delivery) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitsellersend"));
        } else if (v.getId() == R.id.btn_take) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitbuyerreceive"));
        } else if (v.getId() == R.id.btn_evaluation) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=availableRemark"));
        } else if (v.getId() == R.id.btn_refund) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitselleragree"));
        }
        // A separate chain; an id matched above matches none of these branches, so each click
        // triggers at most one navigation.
        if (v.getId() == R.id.btn_confirm) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerContractList.html?status=wait_enable"));
        } else if (v.getId() == R.id.btn_fulfill) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerContractList.html?status=executing"));
        } else if (v.getId() == R.id.btn_complete) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerContractList.html?status=success"));
        } else if (v.getId() == R.id.btn_invalid) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerContractList.html?status=not_enable"));
        } else if (v.getId() == R.id.fl_head || v.getId() == R.id.tv_all) {
            if (order.getVisibility() == View.VISIBLE) {
                Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html"));
            } else {
                Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerContractList.html?status="));
            }
        } else if (v.getId() == R.id.tv_order) {
            // Switching tabs hides the other panel, swaps the highlight and dimmed colours between
            // the two titles, and relabels the "all" link.
            deal.setVisibility(View.GONE);
            order.setVisibility(View.VISIBLE);
            tvOrder.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            tvDeal.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            tvAll.setText("全部订单");
        } else if (v.getId() == R.id.tv_deal) {
            order.setVisibility(View.GONE);
            deal.setVisibility(View.VISIBLE);
            tvDeal.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            tvOrder.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            tvAll.setText("全部合约");
        }
    }

    /**
     * Queries the buyer's order list for one status with page 1 and page size 1, so at most one
     * order comes back; its id drives the detail request.
     */
    private void getOrderInfo(String status) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderList";
        mtopApi.VERSION = "1.1";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        // The user id comes from LoginStorage and the request needs a session, so this only
        // returns data for a logged-in user.
        mtopApi.put("buyerUserId", LoginStorage.getInstance().getUserId());
        mtopApi.put("status", status);
        mtopApi.put("page", 1);
        mtopApi.put("pageSize", 1);

        NetRequest request = new NetRequest(mtopApi, BuyerOrderResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Both transport success and API success are required before the payload is read.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    BuyerOrderResponse response = (BuyerOrderResponse) netResult.getData();
                    if (response != null && response.getData() != null) {
                        BuyerOrderData data = response.getData();
                        if (data.model != null && data.model.size() > 0) {
                            if (!TextUtils.isEmpty(data.model.get(0).id)) {
                                String orderId = data.model.get(0).id;
                                getOrderDetailInfo(orderId);
                                // Returning here skips the hide below; the banner is then decided
                                // by the detail request.
                                return;
                            }
                        }
                    }
                }
                // Reached on any failure, empty list or blank id, so the banner disappears in all
                // those cases.
                hideWaitPayArea();
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    private void getOrderDetailInfo(final String orderId) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "com.alibaba.shared.trade.service.MtopOrderService.queryOrder";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.put("orderId", orderId);
        mtopApi.put("isBuyer", true);

        NetRequest request = new NetRequest(mtopApi, BuyerOrderDetailResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Unlike the list query, only API success is checked here, plus a null result
                // guard.
                if (netResult != null && netResult.isApiSuccess()) {
                    final BuyerOrderDetailResponse response = (BuyerOrderDetailResponse) netResult.getData();
                    if (response != null && response.getData() != null) {
                        BuyerOrderDetailData detailData = response.getData();
                        if (detailData.model != null && detailData.model.groupEntriesMap != null) {
                            JSONObject groupEntriesMap = detailData.model.groupEntriesMap;
                            JSONArray entry = null;
                            // Only the first key the key set yields is used, and from its array
                            // only the first entry supplies the image URL.
                            Set<String> sets = groupEntriesMap.keySet();
                            Iterator<String> it = sets.iterator();
                            if (it.hasNext()) {
                                entry = groupEntriesMap.getJSONArray(it.next());
                            }
                            if (entry != null && entry.size() > 0) {
                                JSONObject itemInfo = entry.getJSONObject(0);
                                if (itemInfo != null) {
                                    // A missing timeout still shows the banner, passing null so
                                    // the countdown is hidden and a prompt text is shown.
                                    if (detailData.bizExtMap != null && detailData.bizExtMap.timeout != null) {
                                        showWaitPayArea(orderId, itemInfo.getString("imageUrl"), detailData.bizExtMap.timeout);
                                    } else {
                                        showWaitPayArea(orderId, itemInfo.getString("imageUrl"), null);
                                    }
                                }
                            }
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
     * Fetches contract counts for the buyer role; the list must hold exactly four entries, read as
     * confirm, fulfill, complete and invalid counts by index.
     */
    private void getDealNumber() {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.MtopContractTradeService.queryContractCountByStatus";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.put("userType", "buyer");

        NetRequest request = new NetRequest(mtopApi, DealListDataResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
                // A null result or failed API call leaves the contract tab and counts as they are.
                if (netResult != null && netResult.isApiSuccess()) {
                    DealListDataResponse response = (DealListDataResponse) netResult.getData();
                    if (response != null && response.getData() != null
                            && response.getData().isSuccess()) {
                        final DealListData dealData = response.getData();
                        if (dealData.getModel() != null
                                && dealData.getModel().getCountModels() != null
                                && TextUtils.equals(response.getData().getModel().getHasContractInfo(), "true")
                                && dealData.getModel().getCountModels().size() == 4) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    tvDeal.setVisibility(View.VISIBLE);
                                    viewDivider.setVisibility(View.VISIBLE);

                                    List<CountModels> countModels = dealData.getModel().getCountModels();
                                    // Indices map to badges: 0 confirm, 1 fulfill, 2 complete, 3
                                    // invalid; the size check above keeps the loop within this
                                    // array.
                                    int[] numbers = new int[4];
                                    try {
                                        for (int i = 0; i < countModels.size(); i++) {
                                            numbers[i] = Integer.parseInt(countModels.get(i).getCount());
                                        }
                                    } catch (Exception e) {
                                        tvDeal.setVisibility(View.GONE);
                                        viewDivider.setVisibility(View.GONE);
                                        return;
                                    }

                                    // Only positive counts change a badge. Example: counts
                                    // "3","0","5","1" show 3 on confirm, 5 on complete and 1 on
                                    // invalid, while the fulfill badge keeps its current state.
                                    if (numbers[0] > 0) {
                                        waitConfirmCount.setVisibility(View.VISIBLE);
                                        waitConfirmCount.setText(String.valueOf(numbers[0]));
                                    }
                                    if (numbers[1] > 0) {
                                        waitFulfillCount.setVisibility(View.VISIBLE);
                                        waitFulfillCount.setText(String.valueOf(numbers[1]));
                                    }
                                    if (numbers[2] > 0) {
                                        waitCompleteCount.setVisibility(View.VISIBLE);
                                        waitCompleteCount.setText(String.valueOf(numbers[2]));
                                    }
                                    if (numbers[3] > 0) {
                                        waitInvalidCount.setVisibility(View.VISIBLE);
                                        waitInvalidCount.setText(String.valueOf(numbers[3]));
                                    }
                                }
                            });
                        } else {
                            // The model lacks counts, contract info or exactly four entries.
                            hideTitleDealText();
                        }
                    } else {
                        // The response body is missing or reports failure.
                        hideTitleDealText();
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }


    /**
     * Posted through Handler_ because it is called from a network callback.
     */
    private void hideTitleDealText() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                tvDeal.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posted through Handler_ because it is called from the order-list callback.
     */
    private void hideWaitPayArea() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                waitPayArea.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts all banner work through Handler_; the banner click opens the detail page of the given
     * orderId, replacing any earlier listener.
     */
    private void showWaitPayArea(final String orderId, final String imgUrl, final String timeInfo) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                waitPayArea.setVisibility(View.VISIBLE);
                waitPayArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navn.from().to(Uri.parse("https://trade.shop.example/page/orderDetail.html?orderId="+orderId));
                    }
                });
                ImageService imageService = ServiceManager.get(ImageService.class);
                // A blank image URL falls back to the placeholder drawable instead of loading an
                // image.
                if (!TextUtils.isEmpty(imgUrl)) {
                    imageService.bindImage(goodsImg, imgUrl);
                } else {
                    goodsImg.setImageResource(R.drawable.my_order_v10_img_placeholder);
                }
                try {
                    if (!TextUtils.isEmpty(timeInfo)) {
                        JSONObject jsonObject = JSON.parseObject(timeInfo);
                        if (jsonObject != null) {
                            long futureTime = 0;
                            long day = jsonObject.getLongValue("day");
                            long hour = jsonObject.getLongValue("hour");
                            long min = jsonObject.getLongValue("min");
                            long sec = jsonObject.getLongValue("sec");

                            // Converts the day, hour, min and sec fields to milliseconds; missing
                            // fields read as 0. Example: day 1, hour 2, min 3, sec 4 gives
                            // 86,400,000 + 7,200,000 + 180,000 + 4,000 = 93,784,000 ms.
                            futureTime = day * 24 * 60 * 60 * 1000 + hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000;

                            countDownView.setVisibility(View.VISIBLE);
                            // Stopping first lets a re-bind replace any countdown already running
                            // before the new duration is set.
                            countDownView.stopTimer();
                            countDownView.setFuture(futureTime);
                            goodsDes.setText("剩余时间");
                            return;
                        }
                    }

                    // No timeout text, or a parse that returned null, hides the countdown and
                    // shows a plain prompt instead.
                    countDownView.setVisibility(View.GONE);
                    goodsDes.setText("请尽快完成支付");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
