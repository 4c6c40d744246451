/*
 * Holds one workbench entry's display data and turns its configured title color and icon into
 * values the bound UI can read. setStyle must run before the view reads textColor or image: it
 * resolves titleColor to a color, then picks either the remote icon URL or a packaged drawable
 * chosen by key and app version, falling back to a default logo. compareTo orders entries by
 * index, highest first.
 */
package com.alibaba.wireless.workbench.component.spacex.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;

import java.util.List;

public class WorkbenchCommonSpacexContentPOJO implements Comparable<WorkbenchCommonSpacexContentPOJO>{

    public OBField<String> count = new OBField<>();
    public OBField<Boolean> isShowCount = new OBField<>();
    /**
     * Filled by setStyle with a resolved color value, not a resource id.
     */
    public OBField<Integer> textColor = new OBField<>();
    @UIField
    public String name;
    public String titleColor;
    public String key;
    public String homeUrl;
    /**
     * Holds either the remote icon URL or the text "local" followed by a drawable resource id.
     */
    public OBField<String> image = new OBField<>();
    public String maxVers;
    public String miniVers;
    public String icon;
    public Integer index;

    @Override
    public int compareTo(@NonNull WorkbenchCommonSpacexContentPOJO workbenchCommonSpacexContentPOJO) {
        return workbenchCommonSpacexContentPOJO.index.compareTo(this.index);
    }

    public void setStyle(List<WorkbenchCommonSpacexLocalIconData> localIconDatas, String appVersion) {

        int colorId = getResource(titleColor,"color");
        // getResource returns 0 for an empty or unknown color name, so the fixed grey is used in
        // that case.
        colorId = colorId == 0 ? R.color.color_666666 : colorId;
        textColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(colorId));

        //0,判断网络 有网络获取线上图片，无网络取本地图片
        if (!MultiApiModelSupport.checkNetWork(AppUtil.getApplication()) ||TextUtils.isEmpty(icon) ){
            // The local path is taken when offline or when no remote icon is configured; empty
            // here means no local match has been found yet.
            String imageUrl = "";

            if(localIconDatas != null && localIconDatas.size() > 0){
                for (WorkbenchCommonSpacexLocalIconData localData : localIconDatas){
                    if(localData.key.equals(key)){
                        //1、版本区间判断
                        if(WorkbenchUtils.getInstance().checkVers(appVersion,localData.maxVers, localData.miniVers)){
                            imageUrl = localData.localIcon;
                        }
                        // Only the first entry with a matching key is checked; if its version
                        // range rejects appVersion, no later entry is tried and the default logo
                        // is used.
                        break;
                    }
                }
            }

            if(TextUtils.isEmpty(imageUrl)){
                imageUrl = "detail_shop_offers_default_logo";
            }

            int drawableId =  getResource(imageUrl,"drawable");
            // A name that resolves to no drawable also falls back to the default logo.
            drawableId = drawableId == 0 ? getResource("detail_shop_offers_default_logo","drawable") : drawableId;
            image.set("local"+ drawableId);
        } else {
            image.set(icon);
        }
    }

    /**
     * 获取资源id
     */
    private int getResource(String resUriName, String oType) {
        if(TextUtils.isEmpty(resUriName) || TextUtils.isEmpty(oType)){
            return 0;
        }

        Context context = AppUtil.getApplication().getBaseContext();
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        return context.getResources().getIdentifier(resUriName , oType, context.getPackageName());
    }



}
