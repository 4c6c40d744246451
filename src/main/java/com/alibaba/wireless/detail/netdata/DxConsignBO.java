/*
 * Groups the consignment and distribution API calls. Each method builds one request type, copies
 * its arguments onto it and starts an asynchronous call through the AliApiProxy kept per instance.
 * The typed response data is delivered to the caller's V5RequestListener2. The class keeps no
 * other state, so the calls are independent and results reach the caller only through the
 * listener. DxHandler calls query first and calls create only when no relation exists.
 */
package com.alibaba.wireless.detail.netdata;

import com.alibaba.wireless.detail.netdata.distribute.ConditionResponseData;
import com.alibaba.wireless.detail.netdata.distribute.CreateRelationRequest;
import com.alibaba.wireless.detail.netdata.distribute.CreateRelationResponse;
import com.alibaba.wireless.detail.netdata.distribute.QueryOrderConditionRequest;
import com.alibaba.wireless.detail.netdata.distribute.QueryOrderConditionResponse;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationRequest;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponse;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationRequest;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponse;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoRequest;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponse;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsRequest;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponse;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

public class DxConsignBO {

    private AliApiProxy mApiProxy = new AliApiProxy();


    /**
     * The seller becomes the host and the buyer the guest on the relation request; note the
     * argument order differs from query.
     */
    public void create(String sellerUserId, String buyerUserId, V5RequestListener2<CreateConsignRelationResponseData> listener) {
        CreateConsignRelationRequest request = new CreateConsignRelationRequest();


        request.setHostuserid(sellerUserId);
        request.setGuestuserid(buyerUserId);
        mApiProxy.asyncApiCall(request, CreateConsignRelationResponse.class, listener);
    }

    /**
     * The buyer's id goes out as userId and the seller's as sellerUserId, together with the offer
     * id.
     */
    public void query(String buyUserId, String sellUserId, String offerId, V5RequestListener2<QueryConsignRelationResponseData> listener) {
        QueryConsignRelationRequest request = new QueryConsignRelationRequest();
        request.setUserId(buyUserId);
        request.setSellerUserId(sellUserId);
        request.setOfferId(offerId);
        mApiProxy.asyncApiCall(request, QueryConsignRelationResponse.class, listener);
    }

    /**
     * hostUserId is sent as the seller id, with the buyer id and the offer id.
     */
    public void consign(String offerId, String buyerUserId, String hostUserId, V5RequestListener2<TransferToTaobaoResponseData> listener) {
        TransferToTaobaoRequest request = new TransferToTaobaoRequest();

        request.setOfferId(offerId);
        request.setUserId(buyerUserId);
        request.setSellerUserId(hostUserId);

        mApiProxy.asyncApiCall(request, TransferToTaobaoResponse.class, listener);
    }


    /**
     * Only the offer id is placed on the request.
     */
    public void buildMicrosupplyRelations(String offerId, V5RequestListener2<BuildMicrosupplyRelationsResponseData> v5RequestListener2) {
        BuildMicrosupplyRelationsRequest request = new BuildMicrosupplyRelationsRequest();
        request.setOfferId(offerId);
        mApiProxy.asyncApiCall(request, BuildMicrosupplyRelationsResponse.class, v5RequestListener2);
    }


    /**
     * Takes the same arguments and reports the same ConditionResponseData type as createRelation;
     * only the request and response classes differ.
     */
    public void queryOrderCondition(String sellerUserId, String fxScene, V5RequestListener2<ConditionResponseData> responseDataV5RequestListener2) {
        final QueryOrderConditionRequest request = new QueryOrderConditionRequest();
        request.setSellerUserId(sellerUserId);
        request.setFxScene(fxScene);
        mApiProxy.asyncApiCall(request, QueryOrderConditionResponse.class, responseDataV5RequestListener2);
    }


    /**
     * Same seller id and scene as queryOrderCondition, sent with CreateRelationRequest instead.
     */
    public void createRelation(String sellerUserId, String fxScene, V5RequestListener2<ConditionResponseData> responseDataV5RequestListener2) {
        CreateRelationRequest request = new CreateRelationRequest();
        request.setSellerUserId(sellerUserId);
        request.setFxScene(fxScene);
        mApiProxy.asyncApiCall(request, CreateRelationResponse.class, responseDataV5RequestListener2);
    }


}
