/*
 * Handles a dynamic-template card click that switches the search result tab. The first argument, a
 * vertical product flag, is mapped to a tab code and posted as a ChangeTabEvent on the default
 * EventBus. The SPM for the next page is then taken from the card's tracking data. The second
 * argument, when present, is written as the page's from_where property.
 */
package com.alibaba.wireless.search.aksearch.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXCbu_searchResultChangeTabEventHandler extends DXAbsEventHandler {

    /**
     * 事件id
     */
    public static final long DX_EVENT_CBU_SEARCHRESULTCHANGETAB = 3216118212002125060L;


    @Override
    public void prepareBindEventWithArgs(Object[] object, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(object, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] object, DXRuntimeContext context) {
        // The args array must hold at least two elements with String values, since both indexes
        // are read below.
        if (object == null) return;
        //点击卡片事件改变TAB  0 存name  1 存上报
        String clickTypName = "";
        // A null flag becomes an empty string because a switch on a null String throws
        // NullPointerException.
        String type;
        if (object[0] != null) {
            type = (String) object[0];
        } else {
            type = "";
        }
        // Only three flags map to tabs; for example, "wapfactory" gives "findFactoryTab". Any
        // other flag leaves clickTypName empty, so no event is posted and no SPM is set.
        switch (type) {
            case ChangeTabEvent.VerticalProductFlag.NEW_PRODUCT: {
                clickTypName = ChangeTabEvent.Tab.NEW_PRODUCT_TAB;
                break;
            }
            case ChangeTabEvent.VerticalProductFlag.FACTORY: {
                clickTypName = ChangeTabEvent.Tab.FIND_FACTORY_TAB;
                break;
            }
            case ChangeTabEvent.VerticalProductFlag.SUPER_SALE: {
                clickTypName = ChangeTabEvent.Tab.SUPER_SALE_TAB;
                break;
            }
        }
        if ((!TextUtils.isEmpty(clickTypName))) {
            EventBus.getDefault().post(new ChangeTabEvent(clickTypName));
            JSONObject jsonObject = context.getData();

            // The SPM comes from trackInfo.uiTrackInfo. An entry keyed by the chosen tab code is
            // preferred, and the click entry is the fallback; each needs an args object, whose
            // spm-cnt becomes the previous SPM tagged custom. Example: findFactoryTab with no
            // entry of its own but a click entry uses the click entry's spm-cnt.
            if (jsonObject.getJSONObject("trackInfo") != null && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo") != null) {
                JSONObject uiTrackInfo = jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo");
                if (uiTrackInfo.getJSONObject(clickTypName) != null && uiTrackInfo.getJSONObject(clickTypName).getJSONObject("args") != null) {
                    String spmCnt = uiTrackInfo.getJSONObject(clickTypName).getJSONObject("args").getString("spm-cnt");
                    SpmManager.getInstance().setSpm_pre(spmCnt, "custom");
                } else if (uiTrackInfo.getJSONObject("click") != null && uiTrackInfo.getJSONObject("click").getJSONObject("args") != null) {
                    String spmCnt = uiTrackInfo.getJSONObject("click").getJSONObject("args").getString("spm-cnt");
                    SpmManager.getInstance().setSpm_pre(spmCnt, "custom");
                }
            }
        }
        //标识事件来源
        if (object[1] != null && context.getRootView().getContext() instanceof ComponentContext) {
            // from_where is recorded only when the template root view's context is a
            // ComponentContext with a page context, and this runs whether or not a tab was matched
            // above.
            if (((ComponentContext) context.getRootView().getContext()).getPageContext() != null) {
                DataTrack.getInstance().updatePageProperty(((ComponentContext) context.getRootView().getContext()).getPageContext().getBaseContext(),
                        "from_where", (String) object[1]);
            }
        }

    }

}
