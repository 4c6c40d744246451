/*
 * Renders a DinamicX list attribute as a vertically rolling text marquee. The attribute setters
 * store the item array and text color on the node, and onClone copies them into clones.
 * onCreateView supplies a MarqueeTimerContainer. onRenderView turns each item into a string, gives
 * the strings and the color to a TitleMarqueeAdapter on that container, and half a second later
 * resets the rotation to a fixed interval.
 */
package com.alibaba.wireless.workbench.widget.marquee;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2021.user.MarqueeAdapter;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

public class DXAMWorkbenchCirculationViewWidgetNode extends DXWidgetNode {
    /**
     * Returns a new, empty node and ignores the argument; the attributes are filled in later
     * through the setters.
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new DXAMWorkbenchCirculationViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // Nodes of another class are ignored entirely, including super.onClone. Only the list
        // reference is assigned, so the clone and the source share the same JSONArray.
        if (widgetNode == null || !(widgetNode instanceof DXAMWorkbenchCirculationViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXAMWorkbenchCirculationViewWidgetNode amWorkbenchCirculationViewWidgetNode = (DXAMWorkbenchCirculationViewWidgetNode) widgetNode;
        this.scrollList = amWorkbenchCirculationViewWidgetNode.scrollList;
        this.textColor = amWorkbenchCirculationViewWidgetNode.textColor;
    }

    @Override
    protected View onCreateView(Context context) {
        return new MarqueeTimerContainer(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (view instanceof MarqueeTimerContainer) {
            try {
                final MarqueeTimerContainer container = (MarqueeTimerContainer) view;
                // A container that was rendered before keeps its adapter; only a fresh container
                // gets a new TitleMarqueeAdapter.
                MarqueeAdapter adapter = container.getAadpter();
                if(adapter == null){
                    adapter = new TitleMarqueeAdapter();
                }

                // With a null or empty list nothing changes, so the container keeps its earlier
                // items and timer. Each element goes through toString, so a number 5 in the array
                // shows as the text 5.
                if( scrollList != null && scrollList.size() > 0 ) {
                    ArrayList<String> data = new ArrayList<String>();
                    for(int i = 0; i< scrollList.size(); i++) {
                        data.add(scrollList.get(i).toString());
                    }
                    ((TitleMarqueeAdapter) adapter).setData(data, textColor);
                    container.setMarqueeAdapter(adapter);
                    // After 500 ms the interval is forced to 3000 ms, which also resets the
                    // rotation to the first item and replaces the timer that setMarqueeAdapter
                    // started. A view detached meanwhile keeps no timer; it rolls at 3000 ms again
                    // once attached.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            container.setTimeInterval(3000);
                        }
                    }, 500);

                }

            }
            catch (Exception e) {
                // Any exception in the steps above is printed and not rethrown, so the view stays
                // as it was when the exception occurred.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Items to roll. They are set only through onSetListAttribute and read at render time.
     */
    private JSONArray scrollList;
    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        // Only the scroll-list key is kept here; all other list keys go to the base class.
        if(key == DXAMWORKBENCHCIRCULATIONVIEW_SCROLLLIST){
            scrollList = value;
        }
        else {
            super.onSetListAttribute(key, value);
        }
    }

    /**
     * Stays 0 until the text-color attribute arrives, and 0 is passed to the adapter unchanged. As
     * an ARGB color, 0 is fully transparent.
     */
    private int textColor;
    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (key == DXAMWORKBENCHCIRCULATIONVIEW_TEXTCOLOR) {
            textColor = value;
        }
        else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Does the same as build: returns a new node each time and ignores the argument.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXAMWorkbenchCirculationViewWidgetNode();
        }
    }

    /**
     * 业务视图名称
     */
    public static final long DXAMWORKBENCHCIRCULATIONVIEW_AMWORKBENCHCIRCULATIONVIEW = -3162156647562149277L;
    /**
     * 属性：轮播项
     */
    public static final long DXAMWORKBENCHCIRCULATIONVIEW_SCROLLLIST = 5099975892635880501L;
    /**
     * 属性：跑马灯文字颜色
     */
    public static final long DXAMWORKBENCHCIRCULATIONVIEW_TEXTCOLOR = 5737767606580872653L;


}
