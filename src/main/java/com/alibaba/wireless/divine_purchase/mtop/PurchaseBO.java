/*
 * Sends the purchase screen's network calls through one shared object: two queries and two
 * calculations. Each method wraps a request object and hands it to a new AliApiProxy for an
 * asynchronous call. Results never come back as return values, because each method passes the
 * caller's NetDataListener straight to the proxy. The calculate variants carry a JSON payload and
 * an extra parameter map, while the queries send only the request.
 */
package com.alibaba.wireless.divine_purchase.mtop;

import com.alibaba.wireless.divine_purchase.mtop.request.CalculatePurchaseForNativeRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.CalculatePurchaseForTaoRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.QueryPurchaseForTaoRequest;
import com.alibaba.wireless.divine_purchase.mtop.request.QueryPurchaseModelForNativeRequest;
import com.alibaba.wireless.divine_purchase.mtop.response.CalculatePurchaseForNativeResponse;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import java.util.HashMap;

public class PurchaseBO {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * reached through instance().
     */
    private static PurchaseBO instance = new PurchaseBO();
    public static final String MAKE_URL_OLD = "http://make.m.1688.com/page/placeOrder.html";
    public static String MAKE_URL_NEW = "https://make2.m.1688.com/page/placeOrder.html";

    private PurchaseBO() {

    }

    public static final PurchaseBO instance() {
        return instance;
    }

    public void queryPurchaseModel(final NetDataListener listener) {
        QueryPurchaseModelForNativeRequest request = new QueryPurchaseModelForNativeRequest();
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, QueryPurchaseModelForNativeResponse.class, listener);
    }

    public void calculate(String dataJson, NetDataListener listener) {
        CalculatePurchaseForNativeRequest request = new CalculatePurchaseForNativeRequest();
        request.setDataJson(dataJson);
        AliApiProxy proxy = new AliApiProxy();
        HashMap<String, String> params = new HashMap<>();
        // Both calculate methods add this same RequestMethod entry with the string "true"; the two
        // queries send no parameter map.
        params.put("RequestMethod", Boolean.TRUE.toString());
        proxy.asyncApiCall(request, CalculatePurchaseForNativeResponse.class, listener, params);
    }

    public void queryPurchaseForTao(final NetDataListener listener) {
        QueryPurchaseForTaoRequest request = new QueryPurchaseForTaoRequest();
        AliApiProxy proxy = new AliApiProxy();
        // Parses into the same response class as queryPurchaseModel, so listeners of both queries
        // receive that type.
        proxy.asyncApiCall(request, QueryPurchaseModelForNativeResponse.class, listener);
    }

    public void calculateForTao(String dataJson, NetDataListener listener) {
        CalculatePurchaseForTaoRequest request = new CalculatePurchaseForTaoRequest();
        request.setDataJson(dataJson);
        AliApiProxy proxy = new AliApiProxy();
        HashMap<String, String> params = new HashMap<>();
        params.put("RequestMethod", Boolean.TRUE.toString());
        proxy.asyncApiCall(request, CalculatePurchaseForNativeResponse.class, listener, params);
    }

}
