/*
 * Builds the custom countdown view and connects its expiry callback to the template's event
 * system. When events are set, a worker reads the view's DinamicProperty. It attaches a listener
 * only if the event map holds onCountDownChange and the view is a D1688CountDownTimerView. The
 * listener keeps the params, property and view. When the view reports the countdown has run out,
 * the listener marks the view's params and runs the stored expression through the event handler.
 */
package com.alibaba.wireless.roc.dinamicx;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.dinamic.DinamicTagKey;
import com.taobao.android.dinamic.constructor.DCountDownTimerConstructor;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.android.dinamic.property.DinamicEventHandlerWorker;
import com.taobao.android.dinamic.property.DinamicProperty;

import java.util.ArrayList;
import java.util.Map;

/**
 * 倒计时结束时触发 onCountDownChange 事件的倒计时视图构造器。
 */
public class D1688CountDownTimerConstructor extends DCountDownTimerConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        // Returns the subclass so that setEvents can later find the listener setter on it.
        return new D1688CountDownTimerView(context, attributeSet);
    }

    @Override
    public void setEvents(View view, DinamicParams dinamicParams) {
        new DCountDownEventHandlerWorker().bindEventHandler(view, dinamicParams);
    }

    private static class DCountDownEventHandlerWorker extends DinamicEventHandlerWorker {
        @Override
        public void bindEventHandler(View view, DinamicParams dinamicParams) {
            bindSelfEvent(view, dinamicParams);
        }

        public void bindSelfEvent(View view, DinamicParams dinamicParams) {
            DinamicProperty dinamicProperty = (DinamicProperty) view.getTag(DinamicTagKey.PROPERTY_KEY);
            if (dinamicProperty != null) {
                Map<String, String> eventMap = dinamicProperty.eventProperty;
                // The listener is attached only for the custom view type; any other view, or a
                // property without an onCountDownChange key, gets no listener.
                if (!eventMap.isEmpty() && eventMap.containsKey("onCountDownChange") && view instanceof D1688CountDownTimerView) {
                    D1688CountDownTimerView.OnCountDownChangeListener listener = new OnCountDownChangeListener(this, dinamicParams, dinamicProperty, view);
                    ((D1688CountDownTimerView) view).setCountDownChangeListener(listener);
                }
            }
        }
    }

    private static class OnCountDownChangeListener implements D1688CountDownTimerView.OnCountDownChangeListener {
        private String mOnChangeExpression;
        private DCountDownEventHandlerWorker mHandler;
        private DinamicParams mDinamicParams;
        private DinamicProperty mProperty;
        private View mView;

        public OnCountDownChangeListener(DCountDownEventHandlerWorker handler,
                                         DinamicParams dinamicParams,
                                         DinamicProperty dinamicProperty,
                                         View view) {
            mHandler = handler;
            mDinamicParams = dinamicParams;
            mProperty = dinamicProperty;
            mView = view;

            Map<String, String> eventMap = dinamicProperty.eventProperty;
            // If the map is empty the expression stays null and the callback does nothing.
            if (!eventMap.isEmpty()) {
                mOnChangeExpression = eventMap.get("onCountDownChange");
            }

        }

        @Override
        public void onCountDownChanged(View view, long lastTime) {
            // isEmpty covers both a missing key, which gives null, and an empty expression.
            if (!TextUtils.isEmpty(mOnChangeExpression)) {
                ArrayList<Boolean> arrayList = new ArrayList<>(5);
                // A one-element list holding true; 5 is only the initial capacity. It is set on
                // the view before handleEvent, so it is already in place when the expression is
                // processed.
                arrayList.add(true);
                mView.setTag(DinamicTagKey.VIEW_PARAMS, arrayList);
                DCountDownEventHandlerWorker.handleEvent(mView, mDinamicParams, mProperty, mOnChangeExpression);
            }
        }
    }
}
