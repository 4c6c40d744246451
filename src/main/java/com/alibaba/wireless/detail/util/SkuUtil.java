/*
 * Turns spec (SKU) data into grouped selection rows, checks a selected quantity against stock,
 * purchase limits, step multiples and minimum-order rules, computes totals and builds
 * order-submission payloads. parseSku is the entry point: it groups spec values into SkuBOModel
 * rows, each holding SkuBOInfoMap items that carry a SkuInfoModel whose select count the UI later
 * changes. checkSku, getTotalPrice and the order builders all read those select counts back.
 * checkSku runs its checks in a fixed order and stops at the first failure, using CheckResult.wrap
 * to carry the latest pass flag and the last non-empty message. The ACTION_* values decide how the
 * limit and minimum-order checks treat the request.
 */
package com.alibaba.wireless.detail.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.model.SubmitModel;
import com.alibaba.wireless.detail.model.SubmitSkuItemModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkuUtil {
    // 选择规格和数量
    public static int ACTION_SELECT = 0;
    // 添加购物车
    public static int ACTION_ADD = 1;
    // 立即购买
    public static int ACTION_BUY = 2;
    // 集采原价购买
    public static int ACTION_BUY_COLLECT_ORIGINAL = 3;
    /**
     * Templates for String.format: %d takes a count and %s the unit text, except STEP_NOT_MATCH,
     * which takes the sell unit first and the scale second.
     */
    public static final String BEGIN_COUNT_ZERO = "请选择规格和数量";
    public static final String MAX_NOT_MATCH = "最多采购%d%s";
    public static final String LIMIT_NOT_DISCOUNT = "该商品超出限购值%d%s，无法享受优惠";
    public static final String LIMIT_NOT_MATCH = "该商品限购%d%s";
    public static final String MIN_NOT_MATCH = "最少采购%d%s";
    public static final String STEP_NOT_MATCH = "本品按%s批发，数量必须是%d的整数倍";

    /**
     * A null or empty spec list or info map yields one default row whose single item can book up
     * to noSkuRefundAmount. One spec dimension gives a single row named after its prop. Two or
     * more dimensions use only the first two and give one row per first-dimension value. Info
     * missing from the map becomes an empty SkuInfoModel, so every item ends up with non-null
     * info.
     */
    public static List<SkuBOModel> parseSku(List<SkuModel> skuModels, Map<String, SkuInfoModel> skuInfoMap, int noSkuRefundAmount) {
        if (skuModels == null || skuModels.size() == 0
                || skuInfoMap == null || skuInfoMap.size() == 0) {
            return makeDefaultSku(noSkuRefundAmount);
        }

        if (skuModels.size() == 1) {
            return parseOneVectorSku(skuModels.get(0), skuInfoMap);
        } else {
            return parseTwoVectorSku(skuModels.get(0), skuModels.get(1), skuInfoMap);
        }
    }

    /**
     * Builds the cross product: first values A and B with second values S and M give rows A and B,
     * each with items S and M. Rows are matched by decoded name, so repeated first values merge
     * into one row and their items accumulate. Here only the row, not its items, gets the
     * SkuValueModel.
     */
    private static List<SkuBOModel> parseTwoVectorSku(
            SkuModel firstSkuModel, SkuModel secondSkuModel,
            Map<String, SkuInfoModel> skuInfoMap) {
        List<SkuBOModel> skuData = new ArrayList<SkuBOModel>();
        for (SkuValueModel firstModel : firstSkuModel.getValue()) {
            SkuBOModel bo = getSkuData(skuData, firstModel.getDecodedName());
            if (bo == null) {
                bo = new SkuBOModel();
                bo.setSkuName(firstModel.getDecodedName());
                bo.setSkuValueModel(firstModel);

                skuData.add(bo);
            }
            for (SkuValueModel secondModel : secondSkuModel.getValue()) {
                // 组合key
                String key = firstModel.getName() + "&gt;" + secondModel.getName();

                SkuBOInfoMap infoMap = new SkuBOInfoMap();
                infoMap.setSkuItemName(secondModel.getDecodedName());

                SkuInfoModel skuInfoModel = skuInfoMap.get(key);
                if (skuInfoModel == null) {
                    skuInfoModel = new SkuInfoModel();
                }
                infoMap.setSkuInfo(skuInfoModel);

                bo.addSkuItem(infoMap);
            }
        }

        return skuData;
    }


    /**
     * Every value goes into one row named by the prop; after the first pass getSkuData finds that
     * row again. The result is a single row whose items are the values, each looked up in the map
     * by its raw name. An empty value list gives an empty list.
     */
    private static List<SkuBOModel> parseOneVectorSku(SkuModel skuModel, Map<String, SkuInfoModel> skuInfoMap) {
        List<SkuBOModel> skuData = new ArrayList<SkuBOModel>();
        for (SkuValueModel v : skuModel.getValue()) {
            SkuBOModel bo = getSkuData(skuData, skuModel.getProp());
            if (bo == null) {
                bo = new SkuBOModel();
                bo.setSkuName(skuModel.getProp());

                skuData.add(bo);
            }
            SkuInfoModel skuInfoModel = skuInfoMap.get(v.getName());
            if (skuInfoModel == null) {
                skuInfoModel = new SkuInfoModel();
            }

            SkuBOInfoMap infoMap = new SkuBOInfoMap();
            infoMap.setSkuItemName(v.getDecodedName());
            infoMap.setSkuValueModel(v);
            infoMap.setSkuInfo(skuInfoModel);
            bo.addSkuItem(infoMap);
        }

        return skuData;

    }

    /**
     * Linear search that calls equals on each row's name, so every row must have a non-null name;
     * a null list or no match gives null.
     */
    private static SkuBOModel getSkuData(List<SkuBOModel> skuData, String key) {
        if (skuData == null) {
            return null;
        }

        for (SkuBOModel v : skuData) {
            if (v.getSkuName().equals(key)) {
                return v;
            }
        }

        return null;
    }

    private static List<SkuBOModel> makeDefaultSku(int noSkuRefundAmount) {
        SkuBOModel bo = new SkuBOModel();
        bo.setSkuName("默认");

        SkuBOInfoMap map = new SkuBOInfoMap();
        map.setSkuItemName("默认");
        SkuInfoModel info = new SkuInfoModel();
        info.setCanBookCount(noSkuRefundAmount);
        map.setSkuInfo(info);

        bo.addSkuItem(map);

        List<SkuBOModel> list = new ArrayList<SkuBOModel>();
        list.add(bo);

        return list;
    }

    /**
     * 规格检查
     */
    public static CheckResult checkSku(List<SkuBOModel> skuBOModes, SkuOfferModel offerModel, int action) {
        // Count and price are computed once from the select counts and shared by the later checks.
        // Order: stock, limit, step, minimum order, cross-shop minimum. wrap keeps the last
        // non-empty message, so a passing limit warning survives into the final result when later
        // checks pass without a message.
        int count = getTotalCount(skuBOModes);
        double totalPrice = getTotalPrice(skuBOModes, offerModel.getSkuRangePrice(), offerModel.getOrderParamModel());

        CheckResult result = checkStorageCount(count, offerModel.getOfferSaleInfoModel(), offerModel.getOfferUnit());
        if (!result.result) {
            return result;
        }

        result.wrap(checkLimit(count, offerModel.getOrderParamModel(), offerModel.getOfferUnit(), action));
        if (!result.result) {
            return result;

        }

        result.wrap(checkStep(count, offerModel.getOrderParamModel()));
        if (!result.result) {
            return result;

        }

        result.wrap(checkBeginNum(count, totalPrice, offerModel.getOrderParamModel(), offerModel.getOfferUnit(), action));
        if (!result.result) {
            return result;

        }

        // The cross-shop result is returned whether it passes or not.
        result.wrap(checkCrossShopMixNum(count, offerModel.getOrderParamModel(), offerModel.getOfferUnit()));
        if (!result.result) {

        }

        return result;

    }

    /**
     * @see CheckResult
     */
    public static CheckResult checkCrossShopMixNum(int count, OrderParamModel model, String offerUnit) {
        // A crossShopMixNum of zero or less turns the check off. Example: 10 with count 7 fails,
        // and the message reports 10.
        CheckResult result = new CheckResult();
        int crossShopMixNum = model.getCrossShopMixNum();
        if(crossShopMixNum > 0 && count < crossShopMixNum){
            result.result = false;
            result.message = String.format(MIN_NOT_MATCH, model.getCrossShopMixNum(), offerUnit);
        } else {
            result.result = true;
        }

        return result;
    }

    /**
     * @see CheckResult
     */
    public static CheckResult checkStep(int count, OrderParamModel model) {
        // A scale of zero or less turns the check off, which also keeps the modulo from dividing
        // by zero. Example: scale 6 with count 13 fails because 13 % 6 = 1; count 12 passes.
        CheckResult result = new CheckResult();
        if (model.getScale() > 0 && count % (model.getScale()) != 0) {
            result.result = false;
            result.message = String.format(STEP_NOT_MATCH, model.getSellUnit(), model.getScale());
        } else {
            result.result = true;
        }

        return result;
    }

    /**
     * @see CheckResult
     */
    public static CheckResult checkStorageCount(int count, OfferSaleInfoModel model, String offerUnit) {
        // Fails only when count is above the bookable amount; an equal count passes.
        CheckResult result = new CheckResult();
        if (count > model.getCanBookedAmount()) {
            result.result = false;
            result.message = String.format(MAX_NOT_MATCH, model.getCanBookedAmount(), offerUnit);
        } else {
            result.result = true;
        }

        return result;
    }

    /**
     * 检查限购
     */
    public static CheckResult checkLimit(int count, OrderParamModel orderParamModel, String offerUnit, int action) {
        // An empty limit type passes. "canExc" always passes and adds a no-discount warning above
        // the limit. "noExc" above the limit blocks only ACTION_BUY; other actions pass with the
        // same warning. Any other type fails. A count equal to the limit never triggers anything.
        CheckResult result = new CheckResult();

        if (TextUtils.isEmpty(orderParamModel.getLimitType())) {
            // 没有限购信息，不做处理
            result.result = true;
        } else {
            if (orderParamModel.getLimitType().equals("canExc")) {
                // 允许超出限购，仅提示无法享受优惠
                result.result = true;
                if(count > orderParamModel.getLimitNum()){
                    result.message = String.format(LIMIT_NOT_DISCOUNT, orderParamModel.getLimitNum(), offerUnit);
                }
            } else if (orderParamModel.getLimitType().equals("noExc")) {
                // 不允许超出限购：立即购买时拦截，其他操作仅提示
                if (count > orderParamModel.getLimitNum()) {
                    if (action == ACTION_BUY) {
                        result.result = false;
                        result.message = String.format(LIMIT_NOT_MATCH, orderParamModel.getLimitNum(), offerUnit);
                    } else if(action == ACTION_ADD){
                        result.result = true;
                        result.message = String.format(LIMIT_NOT_DISCOUNT, orderParamModel.getLimitNum(), offerUnit);
                    }else{
                        result.result = true;
                        result.message = String.format(LIMIT_NOT_DISCOUNT, orderParamModel.getLimitNum(), offerUnit);
                    }
                }else{
                    result.result = true;
                }


            } else {
                result.result = false;
                result.message = "未知限购类型";

            }
        }

        return result;

    }

    /**
     * 检查起订量
     */
    public static CheckResult checkBeginNum(int count, double totalPrice, OrderParamModel model, String offerUnit, int action) {
        CheckResult result = new CheckResult();

        // An empty selection fails for every action, including add-to-cart.
        if (count <= 0) {
            result.result = false;
            result.message = BEGIN_COUNT_ZERO;

            return result;
        }

        // Add-to-cart skips the minimum-order rules once the count is positive.
        if (action == ACTION_ADD) {
            result.result = true;
            return result;
        }

        if (count >= model.getBeginNum()) {
            result.result = true;
            return result;
        }

        // With mixing, a count below beginNum can still pass. Example: beginNum 10, mixNum 5,
        // mixAmount 0, count 6 passes through mixNum; with mixAmount 100, count 3 and totalPrice
        // 120, it passes on amount. Every failure message here reports beginNum.
        if (model.isSupportMix()) {
            if (model.getMixNum() == -1) {
                /**
                 * mixNum == -1，按混批金额判断
                 */

                if (totalPrice >= model.getMixAmount()) {
                    result.result = true;
                    return result;
                } else {
                    result.result = false;
                    result.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), offerUnit);
                    return result;
                }
            } else {

                // A mixAmount of zero or less means only counts are considered; shopMixNum counts
                // only when positive.
                if (model.getMixAmount() <= 0) {
                    if (count >= model.getMixNum() || (model.getShopMixNum() > 0 && count >= model.getShopMixNum())) {
                        result.result = true;
                        return result;
                    } else {
                        result.result = false;
                        result.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), offerUnit);
                        return result;
                    }
                } else {
                    if (count >= model.getMixNum() || (model.getShopMixNum() > 0 && count >= model.getShopMixNum()) || totalPrice >= model.getMixAmount()) {
                        result.result = true;
                        return result;
                    } else {
                        int minMix = model.getBeginNum();
                        if (model.getMixNum() > 0 && model.getShopMixNum() > 0) {
                            minMix = Math.min(model.getMixNum(), model.getShopMixNum());
                        }

                        result.result = false;
                        result.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), offerUnit);
                        return result;
                    }
                }

            }
        } else {
            // Without mixing, a count below beginNum always fails.
            result.result = false;
            result.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), offerUnit);

            return result;
        }
    }


    /**
     * Sums each row's getTotalSelectedCount; a null or empty list gives 0.
     */
    public static int getTotalCount(List<SkuBOModel> skuData) {
        int count = 0;
        if (skuData == null || skuData.size() == 0) {
            return count;
        }

        for (SkuBOModel data : skuData) {
            count += data.getTotalSelectedCount();
        }

        return count;
    }

    // 获取总的商品价格
    public static double getTotalPrice(List<SkuBOModel> skuData, List<PriceModel> priceModel,
                                       OrderParamModel model) {
        // Returns 0 when there are no rows, no model, an empty price type or a type other than
        // "skuPrice" or "rangePrice".
        if (skuData == null || skuData.size() == 0) {
            return 0;
        }
        if (model == null || TextUtils.isEmpty(model.getSkuPriceType())) {
            return 0;
        }

        if (model.getSkuPriceType().equals("skuPrice")) {
            return getSkuTotalPrice(skuData);
        } else if (model.getSkuPriceType().equals("rangePrice")) {
            return getRangeTotalPrice(skuData, priceModel, model);
        }

        return 0;
    }

    public static double getRangeTotalPrice(List<SkuBOModel> skuData, List<PriceModel> priceModel
            , OrderParamModel model) {
        double total = 0;
        if (priceModel == null || priceModel.size() == 0) {
            return total;
        }

        // Any non-empty limit type splits the count. Example: limit 10, total 15, tiers from 1 at
        // 5.0 and from 12 at 4.0 give 10 × 5.0 + 5 × 5.0 = 75, not 15 × 4.0 = 60.
        int totalNum = getTotalCount(skuData);
        // 超出限购量时，限购量部分与超出部分分别按阶梯价格计算
        if (model != null && !TextUtils.isEmpty(model.getLimitType())
                && totalNum > model.getLimitNum()) {
            total += getRangePrice(model.getLimitNum(), priceModel);
            total += getRangePrice(totalNum - model.getLimitNum(), priceModel);
        } else {
            total += getRangePrice(totalNum, priceModel);
        }

        return total;

    }

    /**
     * num times the matched tier's price; an empty tier list gives null and so 0.
     */
    private static double getRangePrice(int num, List<PriceModel> priceModels) {
        double total = 0;
        PriceModel matchedModel = getMatchedPrice(num, priceModels);
        if (matchedModel == null) {
            return total;
        }
        total += num * matchedModel.getDoublePrice();

        return total;

    }

    /**
     * 获取匹配的阶梯价格
     */
    public static PriceModel getMatchedPrice(int num, List<PriceModel> priceModels) {
        PriceModel matched = null;
        for (int i = priceModels.size() - 1; i >= 0; i--) {
            matched = priceModels.get(i);
            if (num >= matched.getStartAmount()) {
                return matched;
            }
        }

        return matched;
    }

    /**
     * Items with a select count of zero or less are skipped. A non-null discount price takes the
     * place of the price. Example: count 3 at price 2.5 with no discount adds 7.5.
     */
    public static double getSkuTotalPrice(List<SkuBOModel> skuData) {
        double total = 0;
        for (SkuBOModel v : skuData) {
            for (SkuBOInfoMap map : v.getSkuItems()) {
                if (map.getSkuInfo().getSelectCount() > 0) {
                    total += map.getSkuInfo().getSelectCount() *
                            (map.getSkuInfo().getDiscountPrice() == null ?
                                    map.getSkuInfo().getPrice() :
                                    map.getSkuInfo().getDiscountPrice());
                }
            }
        }

        return total;

    }

    /**
     * Wraps one item in a SubmitModel and serializes it with fastjson; offerId is passed as a
     * string and the first argument is an empty string.
     */
    public static String getTaoSampleParamJson(String specId, long quantity, long offerId, String flow, String backurl) {
        SubmitModel submitModel = new SubmitModel();
        SubmitSkuItemModel itemModel = new SubmitSkuItemModel("", offerId + "", specId, flow, backurl, quantity);

        submitModel.getParam().add(itemModel);
        return JSON.toJSONString(submitModel);
    }

    /**
     * Adds one item per selected SKU item. When credit info is present, addExtParam is called once
     * after each selected item.
     */
    public static String getOrderParamJson(List<SkuBOModel> skuBOModes, long offerId, String flow, String backurl, SkuCreditInstallmentInfo skuCreditInstallmentInfo) {
        SubmitModel submitModel = new SubmitModel();

        for (SkuBOModel v : skuBOModes) {
            for (SkuBOInfoMap map : v.getSkuItems()) {
                if (map.getSkuInfo().getSelectCount() > 0) {
                    SubmitSkuItemModel itemModel = new SubmitSkuItemModel("", offerId + "", map.getSkuInfo().getSpecId(), flow, backurl, map.getSkuInfo().getSelectCount());
                    submitModel.getParam().add(itemModel);

                    JSONObject jsonObject;
                    if ((jsonObject = buildCreditInfo(skuCreditInstallmentInfo)) != null) {
                        submitModel.getParam().addExtParam(jsonObject);
                    }

                }
            }
        }
        return JSON.toJSONString(submitModel);
    }

    /**
     * Returns null for null info so the caller skips it; tradeScene is always "creditbuying".
     */
    private static JSONObject buildCreditInfo(SkuCreditInstallmentInfo skuCreditInstallmentInfo) {
        if (skuCreditInstallmentInfo == null)
            return null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payChannel", skuCreditInstallmentInfo.getPayChannel());
        jsonObject.put("installmentCode", skuCreditInstallmentInfo.getInstallmentCode());
        jsonObject.put("tradeScene", "creditbuying");
        return jsonObject;
    }

    /**
     * The param is hand-built JSON appended to the order-confirmation page URL without
     * URL-encoding. specId is left out when empty, and quantity is written as a quoted string.
     * Each selected item is followed by a comma, including the last; with no selection the param
     * is {"goodsParams":[]}.
     */
    public static String makeOrderConfirmUrl(List<SkuBOModel> skuBOList, long offerId, String flow) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://make.m.1688.com/page/placeOrder.html?client=wireless&service=orderMutilViewService&param=");
        sb.append("{");
        sb.append("\"goodsParams\"");
        sb.append(":");
        sb.append("[");

        for (SkuBOModel v : skuBOList) {
            for (SkuBOInfoMap map : v.getSkuItems()) {
                if (map.getSkuInfo().getSelectCount() > 0) {
                    sb.append("{");
                    sb.append("\"offerId\":" + "\"" + offerId + "\",");

                    if (!TextUtils.isEmpty(map.getSkuInfo().getSpecId())) {
                        sb.append("\"specId\":" + "\"" + map.getSkuInfo().getSpecId() + "\",");
                    }
                    sb.append("\"flow\":" + "\"" + flow + "\",");

                    sb.append("\"quantity\":" + "\"" + map.getSkuInfo().getSelectCount() + "\"}");

                    sb.append(",");
                }
            }
        }
        sb.append("]");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Null or empty names come back unchanged. Example: "10&times;20" becomes "10 x 20".
     */
    public static String decodeSkuName(String originalName) {
        // Only the "&times;" entity is replaced; other entities stay as they are.
        if (!TextUtils.isEmpty(originalName) && originalName.contains("&")) {
            return originalName.replace("&times;", " x ");
        }
        return originalName;
    }

    /**
     * result starts false and message starts null until a check sets them.
     */
    public static final class CheckResult {
        public boolean result;
        public String message;

        /**
         * The pass flag is always overwritten, while the message is replaced only by a non-empty
         * one, so an earlier warning stays when a later check passes silently.
         */
        void wrap(CheckResult checkResult) {
            this.result = checkResult.result;
            if (!TextUtils.isEmpty(checkResult.message)) {
                this.message = checkResult.message;
            }
        }
    }
}
