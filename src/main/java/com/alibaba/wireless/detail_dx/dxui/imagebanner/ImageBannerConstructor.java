/*
 * Plugs the image banner into the Dinamic view framework: initializeView creates an
 * ImageBannerView, and setAttributes lets the base class apply the common attributes first, then
 * converts ImageData into a MainImagerVM and hands it to the view.
 */
package com.alibaba.wireless.detail_dx.dxui.imagebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class ImageBannerConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String viewType, Context context, AttributeSet attrs) {
        return new ImageBannerView(context);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attrMaps, ArrayList<String> attrsNameList,
                              DinamicParams dinamicParams) {

        super.setAttributes(view, attrMaps, attrsNameList, dinamicParams);
        ImageBannerView imageBannerView = (ImageBannerView) view;

        // ImageData is read only when it is in the attribute name list. The value must be a
        // JSONObject; it is re-serialized and parsed into MainImagerVM, and a value of any other
        // type fails the cast.
        if (attrsNameList.contains("ImageData")) {
            //获取ImageData
            imageBannerView.setData(JSON.parseObject(((JSONObject) attrMaps.get("ImageData")).toJSONString(),MainImagerVM.class));
        }
    }
}
