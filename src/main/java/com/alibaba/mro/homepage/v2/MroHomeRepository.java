/*
 * Supplies the MRO home page's layout data through HomeRepository. The constructor points the
 * main-data cache key and assets path at MRO-specific values, and getProtocolRequest names the
 * industrial homepage MTOP API. validateResponse accepts a response only if the slide check passes
 * and then the tab check passes. checkTabData also records the first tab's prefetch layout URL and
 * sets errorComponent, which is logged if a check throws.
 */
package com.alibaba.mro.homepage.v2;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.v9.HomeRepository;
import com.alibaba.wireless.home.v9.V9TabItem;
import com.alibaba.wireless.home.v9.network.CategoryComponentResponse;
import com.alibaba.wireless.home.v9.network.HomeProtocolRequest;

import java.util.List;

public class MroHomeRepository extends HomeRepository {

    public MroHomeRepository() {
        super();
        MAIN_DATA_CACHE_KEY = "v9_home_main_data_mro";
        MAIN_DATA_ASSETS_KEY = "home/mro_v2_main_data.json";
    }

    /**
     * Any exception thrown by the checks, such as a missing component or malformed tab JSON,
     * counts as invalid, and the log names errorComponent.
     */
    @Override protected boolean validateResponse(LayoutProtocolDO result) {
        boolean slideCheck = false;
        try {
            slideCheck = this.checkSlideData(result);
            if (!slideCheck) {
                return false;
            }
            // Runs only after the slide check passes, so an early false skips setting
            // errorComponent and firstTabLayoutProtocal.
            boolean tabCheck = this.checkTabData(result);
            if (!tabCheck) {
                return false;
            }
        } catch (Exception e) {
            JSONArray errorArr = new JSONArray();
            JSONObject errorObj = new JSONObject();
            errorObj.put("errorRequest", errorComponent);
            errorArr.add(errorObj);
            Log.e(TAG, errorArr.toJSONString());
            return false;
        }

        return true;
    }

    @Override protected HomeProtocolRequest getProtocolRequest() {
        HomeProtocolRequest request = new HomeProtocolRequest();
        request.setAPI_NAME("mtop.alibaba.cybert.industrial.homepage.getLayoutProtocols");
        return request;
    }

    /**
     * 返回true 数据检查符合标准，返回false 数据校验不符合标准
     */
    @Override protected boolean checkTabData(LayoutProtocolDO result) {
        boolean tabCheck = true;
        errorComponent = "9.0_home_tab_layout";

        List<CTComponentDO> componentDOList = result.getComponents();
        // The tab layout is read from the second component; a list with fewer than two entries
        // throws, and validateResponse turns that into false.
        CTComponentDO tabLayoutComponent = componentDOList.get(1);
        String prefetchPageLayoutUrl = tabLayoutComponent.getPrefetchPageLayout();
        String data = tabLayoutComponent.getComponentData();
        // 解析的数据为Category
        CategoryComponentResponse protocol = JSON.parseObject(data, CategoryComponentResponse.class);

        // 检查是否至少返回4个item
        if (protocol.categoryConfig.list.items.size() < 4) {
            tabCheck = false;
        }

        // 检查第一个item的页面protocol是否存在
        if (TextUtils.isEmpty(prefetchPageLayoutUrl)) {
            tabCheck = false;
        } else {
            // The checks do not return early, so this field is stored even when the response
            // fails; three items with a prefetch URL still set it and still return false.
            firstTabLayoutProtocal = prefetchPageLayoutUrl;
        }

        // 首页的url为空也请求错误
        for(V9TabItem v9TabItem : protocol.categoryConfig.list.items) {
            // Every item is checked, so any tab with the home-page title and an empty url fails
            // the response; a null title throws here.
            if(v9TabItem.title.equals("首页")&&TextUtils.isEmpty(v9TabItem.url)){
                tabCheck = false;
            }
        }

        return tabCheck;
    }

    /**
     * 轮播数据校验，当前直接视为符合标准
     */
    @Override protected boolean checkSlideData(LayoutProtocolDO result) {
        boolean slideCheck = true;
        return slideCheck;
    }
}
