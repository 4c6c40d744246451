/*
 * Routes a DinamicX click event to a handler registered with the older Dinamic engine. The first
 * event argument names the handler, and the remaining arguments are forwarded as a list. The root
 * view, bound data and DinamicContext user context go along with them. A name with no registered
 * handler is ignored. An exception thrown by the handler is swallowed and surfaces only as a toast
 * and stack trace in debug builds.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.DinamicEventHandler;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;

public class DXOd_bottom_bar_on_clickEventHandler extends DXAbsEventHandler{

	public static final long DX_EVENT_OD_BOTTOM_BAR_ON_CLICK = -985063425297761774L;

	public DXOd_bottom_bar_on_clickEventHandler() {

	}

	@Override
	public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext dxRuntimeContext) {
		super.prepareBindEventWithArgs(params, dxRuntimeContext);
	}

	@Override
	public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxUIContext) {
		// args must hold at least one element, and the first must be a String. With a single
		// element, the forwarded list is empty.
		String methodName = (String) args[0];
		List<Object> actualArgs = new ArrayList<>();
		if (args.length > 1) {
			for (int i = 1;i < args.length; i++) {
				actualArgs.add(args[i]);
			}
		}
		// 通过名字取出item的clickEvent Listener
		DinamicEventHandler eventHandler = Dinamic.getEventHandler(methodName);
		if (eventHandler != null) {
			// The user context must be a DinamicContext. This cast sits outside the try, so a
			// wrong type is not caught here.
			DinamicContext dinamicContext = (DinamicContext) dxUIContext.getDxUserContext();
			try {
				// The event name is passed as an empty string, and the extra arguments arrive as a
				// List rather than an array.
				eventHandler.handleEvent(dxUIContext.getRootView(), "",  actualArgs, dxUIContext.getData(), dinamicContext);
			} catch (Exception e) {
				if (Global.isDebug()) {
					ToastUtil.showToast(methodName + "handleEvent error");
					e.printStackTrace();
				}
			}
		}
	}

}
