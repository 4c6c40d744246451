/*
 * Handles a DX score event by reading a market-scoring config object from SpacexServiceSupport and
 * passing it, with the root view's Context, to ScoreUtil.scoreApplicationMarket. It acts only when
 * args is non-null and the runtime context carries a DinamicContext user context. Any exception is
 * swallowed, and it is shown as a toast and a stack trace only in debug builds.
 */
package com.alibaba.mro.home.dinamic;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.ScoreUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXScore_eventEventHandler extends DXAbsEventHandler {

      /**
       * Event id for this handler; HomeManager registers the handler under the same literal, so
       * the two values must stay equal.
       */
      public static final long DX_EVENT_SCORE_EVENT = -2725339379366579288l;

      @Override
      public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
            super.prepareBindEventWithArgs(args, context);
      }

      @Override
      public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
            // A null args array ends handling before any context check, even though args is not
            // read further here.
            if(args == null){
                return;
            }
            if (context != null && (context.getDxUserContext() instanceof DinamicContext)) {

                try {
                    JSONObject data = context.getData();
                    View view = context.getRootView();
                    // Both must be present although only the view is used below; the view supplies
                    // the Context that the scoring call needs.
                    if (data == null || view == null) {
                          return;
                    }
                    // The cast throws ClassCastException if the config holds another type, and the
                    // catch below absorbs it.
                    JSONObject androidMarket = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mro.common.configcenter.AndroidPluginList", "android_market_score");
                    ScoreUtil.scoreApplicationMarket(view.getContext(), androidMarket);
                } catch(Exception e) {
                    if(Global.isDebug()) {
                        ToastUtil.showToast("DXPickBaseEventHandler handleEvent error");
                        e.printStackTrace();
                    }
                }

            }
      }
}
