/*
 * DinamicX event handler that turns an event into an IdentityChangeEvent on the default EventBus,
 * carrying the first argument as a string. It acts only when arguments exist, the user context is
 * a DinamicContext, and both the bound data and the root view are present; otherwise it returns
 * without posting.
 */
package com.alibaba.mro.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXMroMineChangeRoleEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_MROMINECHANGEROLE = -2976209893336095328L;

    @Override
    public void prepareBindEventWithArgs(Object[] eventParams, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(eventParams, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] params, DXRuntimeContext dxRuntimeContext) {
        if (params == null) {
            return;
        }
        // instanceof also rejects a null user context.
        if (dxRuntimeContext == null || !(dxRuntimeContext.getDxUserContext() instanceof DinamicContext)) {
            return;
        }
        try {
            JSONObject obj = dxRuntimeContext.getData();
            DXRootView rootView = dxRuntimeContext.getRootView();
            // If either one is missing, handling stops and no event is posted.
            if (obj == null || rootView == null) {
                return;
            }
            // String.valueOf turns a null argument into "null", which is not empty and so is still
            // posted; an empty params array throws, and the catch below handles it.
            String identity = String.valueOf(params[0]);
            if (!TextUtils.isEmpty(identity)) {
                EventBus.getDefault().post(new IdentityChangeEvent(identity));
            }
        } catch (Exception e) {
            // Errors are swallowed; only debug builds show a toast and print the stack trace.
            if (Global.isDebug()) {
                ToastUtil.showToast("DXPickBaseEventHandler handleEvent error");
                e.printStackTrace();
            }
        }
    }

}
