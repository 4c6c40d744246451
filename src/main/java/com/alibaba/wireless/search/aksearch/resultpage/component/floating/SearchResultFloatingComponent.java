/*
 * Hosts the search result page's floating button column as a ROC UI component and connects it to
 * outside sources. On create it registers for WindVane events and starts a PromotionFBTask with
 * itself as the ISearchView callback. showPromotionFloatBtn shows the promotion button and records
 * an exposure, and a WindVane close event hides it again. onDestroy cancels the task and
 * unregisters the listener, so the two lifecycle methods must stay paired. handleEvent lets the
 * page reset the feedback buttons on the shared view.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.floating;

import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultFloatingViewEvent;
import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;
import com.alibaba.wireless.search.dynamic.task.PromotionFBTask;
import com.alibaba.wireless.search.dynamic.view.callback.ISearchView;
import com.alibaba.wireless.ut.DataTrack;

public class SearchResultFloatingComponent extends RocUIComponent<ComponentData> implements WVEventListener, ISearchView {

    /**
     * Created in createView; the callbacks below act on it.
     */
    private SearchResultFloatingView mSearchResultFloatingView;
    private PromotionFBTask task;

    public SearchResultFloatingComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        mSearchResultFloatingView = new SearchResultFloatingView(mContext);
        return mSearchResultFloatingView;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WVEventService.getInstance().addEventListener(this);
        //请求搜索底feed
        task = new PromotionFBTask(this);
        task.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops a pending request from calling back into a destroyed
        // component.
        if (task != null) {
            task.cancel(true);
        }
        WVEventService.getInstance().removeEventListener(this);
    }

    //收到关闭搜索底feed按钮点击事件
    @Override
    public WVEventResult onEvent(int id, WVEventContext wvEventContext, Object... objects) {
        // Only event id 3005 is handled; every other id, and any payload that does not ask to
        // close the float button, returns an unhandled result.
        if (id == 3005) {
            if (objects == null || objects.length == 0) {
                return new WVEventResult(false);
            }
            // String.valueOf turns a null argument into "null", which parses to null; that and
            // text that is not JSON are ignored.
            JSONObject params;
            try {
                params = JSONObject.parseObject(String.valueOf(objects[0]));
            } catch (Exception e) {
                return new WVEventResult(false);
            }
            // A handled close reports true so the sender knows the button was hidden.
            if (params != null && "closeFloatButton".equals(params.getString("event"))) {
                //搜索底feed关闭按钮点击
                mSearchResultFloatingView.hideSearchPromotionButton();
                return new WVEventResult(true);
            }
        }
        return new WVEventResult(false);
    }

    @Override
    public void showPromotionFloatBtn(PromotionButtonModel buttonModel) {
        // Exposure is tracked only when the model asks for display, so hidden results are not
        // counted as shown.
        if (mSearchResultFloatingView == null || buttonModel == null) return;
        if (buttonModel.isDisplay) {
            mSearchResultFloatingView.updateSearchPromotionButton(buttonModel);
            //底feed悬浮按钮曝光
            DataTrack.getInstance().viewExpose("search_promotion_button_expose");
        }
    }

    /**
     * Only a reset request is acted on; the view swaps the cancel control back to the feedback
     * button.
     */
    public void handleEvent(ResultFloatingViewEvent event) {
        if (event.isResetFeedback()) {
            if (mSearchResultFloatingView != null) {
                mSearchResultFloatingView.resetFeedback();
            }
        }
    }
}
