/*
 * Renders the buyer's order summary: five status counters that open the matching order list when
 * tapped, and a rolling marquee of orders, shown only while some orders await payment. bindData
 * takes the counts from MyOrderV11Model, rebuilds the marquee items from its orderList and then
 * starts an asynchronous contract-count query. createView must run before bindData, since bindData
 * writes into the views and adapter it creates.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2020.user.data.CountModels;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;

import java.util.ArrayList;
import java.util.List;

public class MyOrderComponentV11 extends RocUIComponent<MyOrderV11Model> implements View.OnClickListener{
    private TextView waitPayCount;
    private TextView waitDeliveryCount;
    private TextView waitTakeCount;
    private TextView waitEvaluationCount;
    private TextView waitRefundCount;
    /**
     * Marquee area; visible only when waitBuyerPayCount is above zero and orderList has at least
     * one entry.
     */
    private OrderMarqueeTimerContainer mContainer;
    private View infoWrapper;
    /**
     * Rebuilt on every bind from orderList, and entries without a statusLabel are left out.
     */
    private List<MarqueeItemModel> mdata ;
    /**
     * Created once in createView and reused across binds; each bind hands it a new list.
     */
    private OrderMarqueeAdapter mMarqueeAdapter;
    public MyOrderComponentV11(Context context) {
        super(context);
    }

    @Override
    public Class<MyOrderV11Model> getTransferClass() {
        return MyOrderV11Model.class;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.workbench_my_order_v11, null);
        // Six click targets in all, told apart by view id in onClick.
        view.findViewById(R.id.btn_payment).setOnClickListener(this);
        view.findViewById(R.id.btn_delivery).setOnClickListener(this);
        view.findViewById(R.id.btn_take).setOnClickListener(this);
        view.findViewById(R.id.btn_evaluation).setOnClickListener(this);
        view.findViewById(R.id.btn_refund).setOnClickListener(this);
        view.findViewById(R.id.my_order_top_banner).setOnClickListener(this);


        waitPayCount = (TextView) view.findViewById(R.id.txt_count_payment);
        waitDeliveryCount = (TextView) view.findViewById(R.id.txt_deliveryCount);
        waitTakeCount = (TextView) view.findViewById(R.id.txt_takeCount);
        waitEvaluationCount = (TextView) view.findViewById(R.id.txt_evaluationCount);
        waitRefundCount = (TextView) view.findViewById(R.id.txt_refundCount);
        mContainer = (OrderMarqueeTimerContainer) view.findViewById(R.id.info_area);
        infoWrapper = view.findViewById(R.id.info_wrapper);
        //构建MarqueeAdapter

        mMarqueeAdapter = new OrderMarqueeAdapter();
        return view;
    }

    @Override
    public void bindData(Object object) {
        // Objects of other types and a null model return early, so counters from an earlier bind
        // stay on screen.
        if(object instanceof MyOrderV11Model) {
            MyOrderV11Model myOrderV11Model = ((MyOrderV11Model) object);
            if (myOrderV11Model.model == null) {
                return;
            }
            MyOrderV11Model.Model model = myOrderV11Model.model;
            // The unpaid count also decides the marquee. Example: waitBuyerPayCount 2 with 3
            // orders shows it and pads the info wrapper 10dp at the bottom; a count of 0, or an
            // empty or null orderList, hides it and pads 5dp.
            if (model.waitBuyerPayCount > 0) {
                waitPayCount.setVisibility(View.VISIBLE);
                // The counts are longs; concatenation with an empty string turns them into text.
                waitPayCount.setText("" + model.waitBuyerPayCount);
                if (model.orderList != null && model.orderList.size() > 0) {
                    mContainer.setVisibility(View.VISIBLE);
                    infoWrapper.setPadding(0,0,0, DisplayUtil.dipToPixel(10));
                } else {
                    mContainer.setVisibility(View.GONE);
                    infoWrapper.setPadding(0,0,0, DisplayUtil.dipToPixel(5));
                }
            } else {
                mContainer.setVisibility(View.GONE);
                infoWrapper.setPadding(0,0,0, DisplayUtil.dipToPixel(5));
                // INVISIBLE rather than GONE keeps each badge's space, so the buttons do not shift
                // when a count drops to zero.
                waitPayCount.setVisibility(View.INVISIBLE);

            }
            if (model.waitSellerSendGoodCount > 0) {
                waitDeliveryCount.setVisibility(View.VISIBLE);
                waitDeliveryCount.setText("" + model.waitSellerSendGoodCount);
            } else {
                waitDeliveryCount.setVisibility(View.INVISIBLE);
            }
            if (model.waitBuyerReceiveCount > 0) {
                waitTakeCount.setVisibility(View.VISIBLE);
                waitTakeCount.setText("" + model.waitBuyerReceiveCount);
            } else {
                waitTakeCount.setVisibility(View.INVISIBLE);
            }
            if (model.waitBuyerRatedCount > 0) {
                waitEvaluationCount.setVisibility(View.VISIBLE);
                waitEvaluationCount.setText("" + model.waitBuyerRatedCount);
            } else {
                waitEvaluationCount.setVisibility(View.INVISIBLE);
            }
            if (model.waitSellerAgreeCount > 0) {
                waitRefundCount.setVisibility(View.VISIBLE);
                waitRefundCount.setText("" + model.waitSellerAgreeCount);
            } else {
                waitRefundCount.setVisibility(View.INVISIBLE);
            }
            // Runs even when the marquee is hidden, so the container always gets the adapter and
            // the current item count.
            initMarqueeData(model.orderList);
            // Each bind sends a new network request.
            getDealNumber();
        }
    }

    private void initMarqueeData(JSONArray jsonList){
        // A new list each time, so no items from earlier binds remain.
        mdata = new ArrayList<>();
        // The null check sits in the loop condition, so a null orderList yields an empty list and
        // an item count of 0.
        for (int i = 0 ; jsonList != null && i < jsonList.size(); i ++ ){
            MarqueeItemModel marqueeItemModel = new MarqueeItemModel();
            // An entry is kept only when its statusLabel is present; other fields are copied when
            // non-null and otherwise keep MarqueeItemModel's defaults. Each element is cast to
            // JSONObject.
            if (((JSONObject)jsonList.get(i)).getString("statusLabel") != null) {
                if (((JSONObject) jsonList.get(i)).getString("statusLabel") != null) {
                    marqueeItemModel.state = (((JSONObject) jsonList.get(i)).getString("statusLabel"));
                }
                if (((JSONObject) jsonList.get(i)).getString("imageUrl") != null) {
                    marqueeItemModel.imageUrl = (((JSONObject) jsonList.get(i)).getString("imageUrl"));
                }
                // payTimeout holds JSON text that is parsed into a JSONObject; it is parsed once
                // to test for null and again to store.
                if (JSON.parseObject(((JSONObject) jsonList.get(i)).getString("payTimeout")) != null) {
                    marqueeItemModel.timeJson = JSON.parseObject(((JSONObject) jsonList.get(i)).getString("payTimeout"));
                }
                if (((JSONObject) jsonList.get(i)).getString("id") != null) {
                    marqueeItemModel.id = (((JSONObject) jsonList.get(i)).getString("id"));
                }
                mdata.add(marqueeItemModel);
            }
        }
        // The adapter gets the new list, is attached to the container, and the container is given
        // the item count, which equals the number of kept entries.
        mMarqueeAdapter.setData(mdata);
        mContainer.setMarqueeAdapter(mMarqueeAdapter);
        mContainer.setMarqueeItemCount(mdata.size());
    }
    @Override
    public void onClick(View view) {
        // Each counter button opens the buyer order list filtered by its status, and the top
        // banner opens the unfiltered list; other ids do nothing.
        if (view.getId() == R.id.btn_payment) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitbuyerpay"));
        } else if (view.getId() == R.id.btn_delivery) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitsellersend"));
        } else if (view.getId() == R.id.btn_take) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitbuyerreceive"));
        } else if (view.getId() == R.id.btn_evaluation) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=availableRemark"));
        } else if (view.getId() == R.id.btn_refund) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html?status=waitselleragree"));
        } else if ( view.getId() == R.id.my_order_top_banner) {
            Navn.from().to(Uri.parse("https://trade.shop.example/page/buyerOrderList.html"));
        }
    }
    private void getDealNumber() {
        // Queries contract counts by status as the buyer, with a session required; the response is
        // parsed into DealListDataResponse.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.MtopContractTradeService.queryContractCountByStatus";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("userType", "buyer");
        NetRequest request = new NetRequest(api, DealListDataResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                // Counts are used only when the API call succeeded, the payload's status code is
                // "200", hasContractInfo is "true" and exactly four count models came back;
                // anything else is dropped without notice.
                if (result != null && result.isApiSuccess()) {
                    DealListDataResponse dealListDataResponse = (DealListDataResponse) result.getData();
                    if (dealListDataResponse != null && dealListDataResponse.getData() != null&&dealListDataResponse.getData().isSuccess()) {
                        final DealListData data = dealListDataResponse.getData();
                        if (data.getModel() != null && data.getModel().getCountModels() != null &&
                                TextUtils.equals(dealListDataResponse.getData().getModel().getHasContractInfo(), "true")
                                && data.getModel().getCountModels().size() == 4) {
                            // The parsing is posted as a Runnable through Handler_.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    List<CountModels> countModels = data.getModel().getCountModels();
                                    // Each count string fills one slot of a four-slot array;
                                    // counts "3", "0", "12", "1" give {3, 0, 12, 1}. A null or
                                    // non-numeric count ends the loop at that slot, leaving the
                                    // remaining slots 0, and the exception is swallowed.
                                    int[] counts = new int[4];
                                    try {
                                        for (int i = 0; i < countModels.size(); i++) {
                                            counts[i] = Integer.parseInt(countModels.get(i).getCount());
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                            });
                        }
                    }
                }
            }

            // Progress updates are not used.
            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }


}
