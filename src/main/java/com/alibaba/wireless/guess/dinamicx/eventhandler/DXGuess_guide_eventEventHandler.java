/*
 * DX event handler that shows a guide overlay once, on the recommend card at adapter position 2.
 * It reads the image and size from the event args and finds the card's data component. Cards that
 * hide the more icon are skipped, and an existing guide on any other position is hidden. On first
 * creation it adds a GuessGuideView over the DX root area and records that the guide was shown.
 * Exceptions are swallowed.
 */
package com.alibaba.wireless.guess.dinamicx.eventhandler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.guess.config.GuessGuideConfig;
import com.alibaba.wireless.guess.dinamicx.view.GuessGuideView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class DXGuess_guide_eventEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_GUESS_GUIDE_EVENT = 3467297404147455782L;

    public DXGuess_guide_eventEventHandler() {
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        try {
            // The args are read by position as strings: image URL, width, height and text.
            String guideImageUrl = (String) args[0];
            String imageWidth = (String) args[1];
            String imageHeight = (String) args[2];
            String guideText = (String) args[3];
            // The guide is looked up in, and added to, the parent of the DX root view, and is
            // found by R.id.guess_guide_view.
            ViewGroup parent = (ViewGroup) dxRuntimeContext.getRootView().getParent();
            View child = parent.findViewById(R.id.guess_guide_view);
            RocUIComponent component = ((DinamicContext) dxRuntimeContext.getDxUserContext()).getUiComponent();
            // Uses the attached component when there is one, so both the data and the index come
            // from it.
            if (component != null && component.getAttachedUIComponent() != null){
                component = component.getAttachedUIComponent();
            }
            JSONObject jsonObject = (JSONObject) component.getData();
            //不展示更多图标时，不展示引导
            if (jsonObject != null && jsonObject.containsKey("hideMoreIcon") && jsonObject.getBooleanValue("hideMoreIcon")) {
                return;
            }
            //只在列表中位置为2的组件上展示引导
            if (indexOfCurrentComponent(component) != 2) {
                // A non-null child means a guide was added to this parent earlier. It is hidden
                // for any position other than 2.
                if (child != null) {
                    child.setVisibility(View.GONE);
                }
                return;
            }
            // Once updateConfig(true) has run, later position-2 events stop here, so the guide is
            // created at most once while the stored flag holds.
            if (!GuessGuideConfig.getInstance().shouldShowGuide()) {
                return;
            }

            if (child == null) {
                //这里dx默认是不创建view，需要自己去创建
                //获取当前dx可以渲染的区域大小----》dx的root节点的扩展节点大小
                DXWidgetNode widgetNode = dxRuntimeContext.getRootView().getExpandWidgetNode();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widgetNode.getWidth(), widgetNode.getHeight());
                GuessGuideView guideView = new GuessGuideView(AppUtil.getApplication());
                guideView.setId(R.id.guess_guide_view);
                parent.addView(guideView, layoutParams);
                parent.setClipChildren(true);
                //通过dx的方法获取，因为他会做适配处理
                int width = DXScreenTool.getPx(AppUtil.getApplication(), imageWidth, 0);
                int height = DXScreenTool.getPx(AppUtil.getApplication(), imageHeight, 0);
                guideView.setGuideImageUrl(guideImageUrl, width, height);
                // Marks the guide as shown as soon as it is created, and persists the flag.
                GuessGuideConfig.getInstance().updateConfig(true);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
        }
    }

    /**
     * Returns -1 when there is no component or adapter, and -1 never equals 2.
     */
    private int indexOfCurrentComponent(RocUIComponent component) {
        if (component == null || component.mAdapter == null) {
            return -1;
        }

        return component.mAdapter.indexOf(component);
    }
}
