/*
 * Handles a data-bind event that may place a similar-items guide image over the list. The four
 * arguments are strings: image url, width, height and a user id. The guide is considered only for
 * the component at adapter position 8, and only when shouldShowGuideToday allows the current date;
 * any other position hides an existing guide. A new guide view is added only when none with the
 * similar_guide_view id exists under the root's parent, and the date is then recorded. Any
 * exception is swallowed.
 */
package com.alibaba.wireless.search.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.dynamic.dinamic.SimilarGuideView;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.text.SimpleDateFormat;

public class DXSearch_guide_databind_eventEventHandler extends DXAbsEventHandler {

    /**
     * Event id the template engine uses to route this event to this handler.
     */
    public static final long DX_EVENT_SEARCH_GUIDE_DATABIND_EVENT = -3967927127690579179L;

    public DXSearch_guide_databind_eventEventHandler() {
        super();
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
    @Override
    public void handleEvent(DXEvent event,Object[] args,DXRuntimeContext context){
        try{
            Object pramsObj0 = args[0];
            String url = (String) pramsObj0;
            Object pramsObj1 = args[1];
            String width = (String) pramsObj1;
            Object pramsObj2 = args[2];
            String height = (String) pramsObj2;
            Object pramsObj3 = args[3];
            String userId = (String) pramsObj3;

            ViewGroup rootView = (ViewGroup) context.getRootView().getParent();
            View targetView = rootView.findViewById(R.id.similar_guide_view);
            // The user context must be a DinamicContext or the cast throws and the event is
            // dropped; an attached component, when present, replaces the current one for the
            // position lookup.
            RocUIComponent uiComponent = ((DinamicContext) context.getDxUserContext()).getUiComponent();
            if (uiComponent != null) {
                if (uiComponent.getAttachedUIComponent() != null) {
                    uiComponent = uiComponent.getAttachedUIComponent();
                }
            }
            // -1 is returned when there is no component or adapter, which also counts as not 8.
            int index = indexOfCurrentComponent(uiComponent);
            if (index != 8) {
                // The guide is only shown for the component at position 8
                if (targetView != null) {
                    targetView.setVisibility(View.GONE);
                }
                return;
            }
            String dayStr = getCurrentDay();
            if (!SearchConfig.getInstance().getSimilarGuideConfig().shouldShowGuideToday(dayStr)) {
                return;
            }
            // When a guide view already exists nothing more happens, so the date is recorded only
            // once per created view.
            if (targetView == null) {
                DXWidgetNode root = context.getRootView().getExpandWidgetNode();
                // Sized to the root widget node's width and height.
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(root.getWidth(), root.getHeight());
                SimilarGuideView similarGuideView = new SimilarGuideView(AppUtil.getApplication());
                similarGuideView.setId(R.id.similar_guide_view);
                rootView.addView(similarGuideView, layoutParams);
                // Width and height strings convert to pixels with 0 as the fallback.
                similarGuideView.setGuideImageUrl(url, DXScreenTool.getPx(AppUtil.getApplication(), width, 0), DXScreenTool.getPx(AppUtil.getApplication(), height, 0));
                SearchConfig.getInstance().getSimilarGuideConfig().setDayCount(dayStr);
            }
        }catch (Exception e){}
    }
    /**
     * Formats the current time as year-month-day in the default time zone, the key passed to the
     * guide config.
     */
    private String getCurrentDay() {
        long time = System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    /**
     * Position of the component within its own adapter.
     */
    private int indexOfCurrentComponent(RocUIComponent currentComponent) {
        if (currentComponent == null || currentComponent.mAdapter == null) {
            return -1;
        }
        return currentComponent.mAdapter.indexOf(currentComponent);
    }
}
