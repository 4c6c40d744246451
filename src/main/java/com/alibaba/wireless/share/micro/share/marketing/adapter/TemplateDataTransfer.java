/*
 * Converts the network template model into the display TemplateModel used by the share screens.
 * Scalar fields are copied straight across. The SKU property list then decides the tab layout.
 * With two or more properties, each value of the first becomes a tab holding the second property's
 * values and suggested prices, looked up in the network SKU map by combined key. With exactly one
 * property, a single tab named after the property holds its values. Finally the one-dimension and
 * section flags and two readable property descriptions are derived. Only the first two properties
 * are ever read.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUModel;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUPropValue;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUPropsModel;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateNetModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateDataTransfer {
    /**
     * Null input yields an empty TemplateModel. Any exception thrown while reading the network
     * model reaches the caller.
     */
    public static TemplateModel transferToDisplayModel(TemplateNetModel templateNetModel) throws Exception {
        long s = System.currentTimeMillis();
        TemplateModel templateModel = new TemplateModel();
        if(templateNetModel == null){
            return templateModel;
        }
        templateModel.setTitle(templateNetModel.getTitle());
        templateModel.setImageList(templateNetModel.getImageURI());
        templateModel.setSkuOffer(templateNetModel.isSkuOffer());
        templateModel.setOriginMaxPrice(templateNetModel.getOriginMaxPrice());
        templateModel.setOriginMinPrice(templateNetModel.getOriginMinPrice());
        templateModel.setSuggestMaxPrice(templateNetModel.getSuggestMaxPrice());
        templateModel.setSuggestMinPrice(templateNetModel.getSuggestMinPrice());
        Map<String, SKUModel> skuMap = templateNetModel.getSkumap();
        // Null SKU maps and property lists are replaced with empty ones, so the loops below can
        // run without null checks.
        if(skuMap == null){
            skuMap = new LinkedHashMap<>();
        }

        LinkedHashMap<String, List<SKUTabInfo>> tabTemlSkuMap = new LinkedHashMap<>();
        List<String> skuTitles = new ArrayList<>();

        List<SKUPropsModel> propsModelList = templateNetModel.getSkuProps();
        if(propsModelList == null){
            propsModelList = new ArrayList<>();
        }

        StringBuilder desc1 = new StringBuilder();
        StringBuilder desc2 = new StringBuilder();

        // With several properties, prop1Size is the first property's value count and those value
        // names become the tab titles.
        if(propsModelList.size() > 1){
            List<SKUPropValue> propValueList = propsModelList.get(0).getValue();
            templateModel.setProp1Size(propValueList.size());
            desc1.append(propsModelList.get(0).getProp()).append("：");
            for(SKUPropValue propValue : propValueList){
                skuTitles.add(propValue.getName());
                desc1.append(propValue.getName()).append("/");
            }
        } else if(propsModelList.size() > 0){
            List<SKUPropValue> propValueList = propsModelList.get(0).getValue();
            templateModel.setProp1Size(1);
            templateModel.setProp2Size(propValueList.size());
            skuTitles.add(propsModelList.get(0).getProp());
            desc1.append(propsModelList.get(0).getProp()).append("：");
            for(SKUPropValue propValue : propValueList){
                desc1.append(propValue.getName()).append("/");
            }
        }


        List<String> subTabTitles = new ArrayList<>();
        if(propsModelList.size() > 1){
            List<SKUPropValue> subPropValueList = propsModelList.get(1).getValue();
            templateModel.setProp2Size(subPropValueList.size());
            desc2.append(propsModelList.get(1).getProp()).append("：");
            for(SKUPropValue subPropValue : subPropValueList){
                subTabTitles.add(subPropValue.getName());
                desc2.append(subPropValue.getName()).append("/");
            }

            // The SKU map is keyed by "first&gt;second" value pairs. For example, red and S give
            // the key "red&gt;S". A value name that contains "&gt;" would split wrongly.
            List<String> allComKeys = new ArrayList<>();
            for(String key : skuTitles){
                for(String secondKey : subTabTitles){
                    allComKeys.add(key + "&gt;" + secondKey);
                }
            }
            int tabSize = skuTitles.size();
            for(String komKey : allComKeys){
                String[] keys = komKey.split("&gt;");
                // Each first value gets its list before the SKU lookup, so every title in
                // skuTitles has a list in the map, even an empty one.
                if(!tabTemlSkuMap.containsKey(keys[0])){
                    tabTemlSkuMap.put(keys[0], new ArrayList<SKUTabInfo>());
                }
                List<SKUTabInfo> openSkuTabInfos = tabTemlSkuMap.get(keys[0]);
                SKUModel sku = skuMap.get(komKey);
                // A combination with no SKU entry is skipped and adds no row.
                if(sku == null){
                    continue;
                }
                SKUTabInfo openSkuTabInfo = new SKUTabInfo();
                // With a single first value the row key keeps both names, e.g. "red&gt;S" becomes
                // "red/S". With several tabs the row key is just "S".
                openSkuTabInfo.setKey(tabSize == 1 ? komKey.replace("&gt;", "/") : keys[1]);
                openSkuTabInfo.setPrice(sku.getSuggestPrice());
                openSkuTabInfos.add(openSkuTabInfo);
                tabTemlSkuMap.put(keys[0], openSkuTabInfos);
            }
        } else if(propsModelList.size() == 1) {
            SKUPropsModel subPropModel = propsModelList.get(0);
            for(SKUPropValue subPropValue : subPropModel.getValue()){
                subTabTitles.add(subPropValue.getName());
            }
            String key = subPropModel.getProp();
            List<SKUTabInfo> skuTabInfos = new ArrayList<>();
            for(String title : subTabTitles){
                // With one property, SKUs are looked up by the plain value name rather than a
                // combined key.
                SKUModel sku = skuMap.get(title);
                if(sku == null){
                    continue;
                }
                SKUTabInfo openSkuTabInfo = new SKUTabInfo();
                openSkuTabInfo.setKey(title);
                openSkuTabInfo.setPrice(sku.getSuggestPrice());
                skuTabInfos.add(openSkuTabInfo);
            }
            tabTemlSkuMap.put(key, skuTabInfos);
        }

        templateModel.setSkuTitles(skuTitles);
        templateModel.setSkuMap(tabTemlSkuMap);

        // Non-SKU offers are always one-dimensional; SKU offers are one-dimensional only when
        // exactly one tab was built.
        if(!templateNetModel.isSkuOffer()){
            templateModel.setOneDimension(true);
        }else {
            templateModel.setOneDimension(tabTemlSkuMap.size() == 1);
        }

        // Example: one tab holding 3 rows is a section and one holding 1 row is not; two or more
        // tabs always are. A SKU offer with no tab titles leaves the flag untouched.
        if(!templateNetModel.isSkuOffer()){
            templateModel.setSection(false);
        } else if(skuTitles.size() == 1){
            List<SKUTabInfo> skuTabInfoList = tabTemlSkuMap.get(skuTitles.get(0));
            templateModel.setSection(skuTabInfoList.size() > 1);
        } else if(skuTitles.size() > 1){
            templateModel.setSection(true);
        }

        // This drops the trailing slash, e.g. "color：red/blue/" becomes "color：red/blue".
        if(!TextUtils.isEmpty(desc1)){
            templateModel.setDesc1(desc1.toString().substring(0, desc1.length() - 1));
        }

        if(!TextUtils.isEmpty(desc2)){
            templateModel.setDesc2(desc2.toString().substring(0, desc2.length() - 1));
        }

        // Logs the conversion time in milliseconds.
        Log.d("TemplateDataTransfer", (System.currentTimeMillis() - s) + "");
        return templateModel;
    }
}
