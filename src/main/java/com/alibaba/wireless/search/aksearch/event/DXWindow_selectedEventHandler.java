/*
 * Handles a dynamic-template selection event by posting its keyword as an ExtendKeywordEvent on
 * the default EventBus.
 */
package com.alibaba.wireless.search.aksearch.event;

import android.text.TextUtils;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXWindow_selectedEventHandler extends DXAbsEventHandler {

    /**
     * 事件id
     */
    public static final long DX_EVENT_WINDOW_SELECTED = -655969911598819249L;


    @Override
    public void prepareBindEventWithArgs(Object[] object, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(object, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] object, DXRuntimeContext context) {
        if (object == null) return;
        String keyword;
        if (object[0] != null) {
            keyword = (String) object[0];
        } else {
            keyword = "";
        }
        // A null or empty first argument posts nothing. The posted event carries only the extend
        // keyword, and deleteKeyword is left null.
        if (!TextUtils.isEmpty(keyword)) {
            ExtendKeywordEvent event = new ExtendKeywordEvent();
            event.setExtendKeyword(keyword);
            EventBus.getDefault().post(event);
        }
    }

}
