/*
 * Implements the "moreSku" plugin behind the Flutter SKU page. skuData turns the offer data held
 * in ODFlutterUtilsV8 into an offerModel JSON and adds any cached selection. finishSkuSelected
 * rebuilds the SKU models from the selected JSON, checks them with SkuUtil and posts an
 * add-to-cart or buy-now event on EventBus. A cancel saves the selection so the page can restore
 * it next time. Data is shaped by one of two branches: DXOfferDetailData objects, or objects whose
 * JSON already has an offerModel.
 */
package com.alibaba.wireless.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class ODParameterPlugin implements IPlugin {

    public static final String NAME = "moreSku";

    private final String TYPE_CLOSE = "close";

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }


    /**
     * Throws when no data is held for this offerId or it cannot be turned into a JSONObject, so
     * the page gets an exception rather than an empty success.
     */
    @Action(action = "skuData")
    public void skuData(@Param("offerId") final String offerId, @CallbackParam final IPluginCallback callback) throws Exception {
        Object obj = ODFlutterUtilsV8.getInstance().getData(offerId);
        JSONObject oldData;
        try {
            oldData = (JSONObject) com.alibaba.fastjson.JSONObject.toJSON(obj);
        } catch (Exception e) {
            oldData = null;
        }
        if (oldData == null) {
            throw new Exception();
        }
        // DX data keeps its SKU model under skuModel and its offer id and unit under tempModel,
        // and these are regrouped into the offerModel layout. Other data already has that layout
        // and is mostly copied across. A missing skuModel, tempModel or orderParamModel makes this
        // branch throw a NullPointerException.
        if (obj instanceof DXOfferDetailData) {
            JSONObject jsonObject = new JSONObject();
            JSONObject offerModel = new JSONObject();
            JSONObject skuInfoMap = new JSONObject();
            JSONObject baseDataModel = new JSONObject();

            JSONObject offerSkuModel = oldData.getJSONObject("skuModel");
            formatSkuInfoMap(skuInfoMap, offerSkuModel.getJSONObject("skuInfoMap"));
            JSONObject tempModel = oldData.getJSONObject("tempModel");
            String offerId2 = tempModel.getString("offerId");
            String offerUnit = tempModel.getString("offerUnit");
            baseDataModel.put("offerId", offerId2);
            baseDataModel.put("offerUnit", offerUnit);
            offerSkuModel.put("skuInfoMap", skuInfoMap);
            offerModel.put("baseDataModel", baseDataModel);
            offerModel.put("industryOfferDetailModel", oldData.getJSONObject("industryOfferDetailModel"));
            offerModel.put("offerSkuModel", offerSkuModel);
            // For DX data only the inner orderParam object is sent as orderParamModel.
            offerModel.put("orderParamModel", oldData.getJSONObject("orderParamModel").getJSONObject("orderParam"));
            jsonObject.put("offerModel", offerModel);

            // The DX branch reads businessKey and selectedSku from the top level of the data,
            // while the other branch reads them from inside offerModel.
            setOfferParams(offerId, oldData, jsonObject, offerId2);

            PluginCallBackUtil.callSuccess(callback, jsonObject);
        } else {
            JSONObject jsonObject = new JSONObject();
            JSONObject offerModel = new JSONObject();
            JSONObject skuInfoMap = new JSONObject();
            JSONObject oldOfferModel = oldData.getJSONObject("offerModel");

            JSONObject offerSkuModel = oldOfferModel.getJSONObject("offerSkuModel");
            formatSkuInfoMap(skuInfoMap, offerSkuModel.getJSONObject("skuInfoMap"));
            offerSkuModel.put("skuInfoMap", skuInfoMap);
            JSONObject baseDataModel = oldOfferModel.getJSONObject("baseDataModel");
            String offerId2 = baseDataModel.getString("offerId");
            // Puts back the same value it read, so baseDataModel is unchanged.
            baseDataModel.put("offerId", offerId2);
            offerModel.put("baseDataModel", baseDataModel);
            offerModel.put("industryOfferDetailModel", oldOfferModel.getJSONObject("industryOfferDetailModel"));
            offerModel.put("offerSkuModel", offerSkuModel);
            offerModel.put("orderParamModel", oldOfferModel.getJSONObject("orderParamModel"));
            jsonObject.put("offerModel", offerModel);
            setOfferParams(offerId, oldOfferModel, jsonObject, offerId2);

            PluginCallBackUtil.callSuccess(callback, jsonObject);
        }

    }

    /**
     * The businessKey is stored under the offer id read from the data (offerId2), but the cached
     * selection is looked up under the offerId the page passed in.
     */
    private void setOfferParams(@Param("offerId") String offerId, JSONObject oldOfferModel, JSONObject jsonObject, String offerId2) {
        ODFlutterUtilsV8.getInstance().setBusinessKey(offerId2, oldOfferModel.getString("businessKey"));
        String cacheSelectedSku;

        // A restored selection is only offered when the data carries a selectedSku array;
        // otherwise the cache is cleared so an old choice cannot come back.
        if (oldOfferModel.getJSONArray("selectedSku") != null) {
            cacheSelectedSku = ODFlutterUtilsV8.getInstance().getCacheSelectedSku(offerId);
        } else {
            ODFlutterUtilsV8.getInstance().cleanCacheSelectedSku();
            cacheSelectedSku = "";
        }
        JSONObject cacheSelected = JSONObject.parseObject(cacheSelectedSku);

        // Null-checked so the "cacheSelectedSku" key is only added when a cached selection string
        // was parsed into an object.
        if (cacheSelected != null) {
            jsonObject.put("cacheSelectedSku", cacheSelected.getJSONArray("selectSkus"));
        }
    }

    /**
     * Rewrites six fields of every SKU entry as strings via fastjson's getString, so a numeric
     * price of 12.5 is sent as "12.5". Entries are modified in place and also copied by key into
     * skuInfoMap.
     */
    private void formatSkuInfoMap(JSONObject skuInfoMap, JSONObject oldSkuInfoMap) {
        Set<String> keySet = oldSkuInfoMap.keySet();
        for (String key : keySet) {
            JSONObject property = oldSkuInfoMap.getJSONObject(key);
            property.put("specId", property.getString("specId"));
            property.put("price", property.getString("price"));
            property.put("saleCount", property.getString("saleCount"));
            property.put("discountPrice", property.getString("discountPrice"));
            property.put("canBookCount", property.getString("canBookCount"));
            property.put("skuId", property.getString("skuId"));
            skuInfoMap.put(key, property);
        }
    }

    /**
     * The callback is only sent when the action goes through. If params are empty, the SKU check
     * fails or the type is not AddCart, Order or Cancel, the page gets no reply from this method.
     */
    @Action(action = "finishSkuSelected")
    public void finishSkuSelected(@Param("type") String type, @Param("params") String params, @Param("offerId") String offerId, @CallbackParam final IPluginCallback callback) {
        List<SkuBOModel> skuBOModel = null;
        // Built before the type check, so a cancel also parses the selection; the result is null
        // if anything fails.
        skuBOModel = madeOrderData(offerId, params);
        if (type.equals(ODFlutterUtilsV8.ACTION_TYPE_ADD_CART)) {
            if (!TextUtils.isEmpty(params)) {
                boolean checkSku = checkSku(SkuUtil.ACTION_ADD, skuBOModel, getSkuOfferModel(offerId));
                if (checkSku) {
                    EventBus.getDefault().post(new AddToManifestEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId), skuBOModel));
                    PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
                }
            }
        } else if (type.equals(ODFlutterUtilsV8.ACTION_TYPE_ORDER)) {
            if (!TextUtils.isEmpty(params)) {
                boolean checkSku = checkSku(SkuUtil.ACTION_BUY, skuBOModel, getSkuOfferModel(offerId));
                if (checkSku) {
                    EventBus.getDefault().post(new BuyNowEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId), skuBOModel, null));
                    PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
                }
            }
        } else if (type.equals(ODFlutterUtilsV8.ACTION_TYPE_CANCEL)) {
            // Cancel keeps the raw selection JSON so a later skuData call for this offer can
            // restore it.
            ODFlutterUtilsV8.getInstance().saveCacheSelectedSku(offerId, params);
            ODFlutterUtilsV8.getInstance().getData(offerId);
            PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
        }
    }

    /**
     * Only DXOfferDetailData can be adapted here, and any other data gives null.
     */
    private SkuOfferModel getSkuOfferModel(String offerId){
        Object obj = ODFlutterUtilsV8.getInstance().getData(offerId);
        if (obj instanceof DXOfferDetailData){
            return SkuModelAdapter.update((DXOfferDetailData)obj, false);
        }
        return null;
    }

    /**
     * Works on a serialized deep copy of the adapted model, so select counts are set on the copy.
     * Any failure, such as non-DX data leaving the model null, is swallowed and gives null.
     */
    private List<SkuBOModel> madeOrderData(String offerId, String params) {
        List<SkuBOModel> mConvertData = null;
        try {
            SkuOfferModel skuOfferModel = getSkuOfferModel(offerId);
            SkuOfferModel offerModel = clone(skuOfferModel);
            mConvertData = getSkuBOModels(params, offerModel);
        } catch (Exception e) {
        }
        return mConvertData;
    }

    /**
     * Each SKU item gets the buyCount of the selected entry whose name, skuId and specId all
     * match, and 0 otherwise. For example, selectSkus [{name:"Red", skuId:"101", specId:"s1",
     * buyCount:3}] sets Red/101/s1 to 3 and every other item to 0. The list returned is the one
     * inside offerModel, now changed.
     */
    private List<SkuBOModel> getSkuBOModels(String params, SkuOfferModel offerModel) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        JSONArray selectSkus = null;
        if (jsonObject != null) {
            selectSkus = jsonObject.getJSONArray("selectSkus");
        }
        boolean existSelectedSku;
        List<SkuBOModel> skuModelList = offerModel.getSkuBOModels();
        for (SkuBOModel skuBOModel : skuModelList) {
            for (SkuBOInfoMap skuItem : skuBOModel.getSkuItems()) {
                existSelectedSku = false;
                if (selectSkus != null) {
                    for (int selectedIndex = 0; selectedIndex < selectSkus.size(); selectedIndex++) {
                        JSONObject select = selectSkus.getJSONObject(selectedIndex);
                        String  name = select.getString("name");
                        String skuId = select.getString("skuId");
                        int buyCount = select.getIntValue("buyCount");
                        String specId = select.getString("specId");
                        // skuId is compared as text, so the numeric id is converted with
                        // String.valueOf before matching the JSON string.
                        if (skuItem.getSkuItemName().equals(name) && String.valueOf(skuItem.getSkuInfo().getSkuId()).equals(skuId) && skuItem.getSkuInfo().getSpecId().equals(specId)) {
                            skuItem.getSkuInfo().setSelectCount(buyCount);
                            existSelectedSku = true;
                            break;
                        }
                    }
                }
                if (!existSelectedSku) {
                    skuItem.getSkuInfo().setSelectCount(0L);
                }
            }
        }
        return skuModelList;
    }

    /**
     * A deep copy by Java serialization; every object reachable from obj must be Serializable, or
     * writeObject throws NotSerializableException.
     */
    public <T extends Serializable> T clone(T obj) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream(); //将对象写到流里
        ObjectOutputStream oos = new ObjectOutputStream(bout);
        oos.writeObject(obj);
        ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray()); //将对象从流中取出
        ObjectInputStream ois = new ObjectInputStream(bin);
        return (T) ois.readObject();
    }

    /**
     * A non-empty message from the check is shown as a toast whatever the result, and only the
     * result flag decides whether the event is posted.
     */
    private boolean checkSku(int action, List<SkuBOModel> mConvertData, SkuOfferModel skuOfferModel) {
        SkuUtil.CheckResult checkResult = SkuUtil.checkSku(mConvertData, skuOfferModel, action);
        if (!TextUtils.isEmpty(checkResult.message)) {
            ODToastUtil.showToast(checkResult.message);
        }
        return checkResult.result;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
