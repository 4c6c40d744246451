/*
 * Shows a feedback overlay on a search offer card when a DinamicX event fires on that card. It
 * looks for an existing SearchOfferFeedbackView in the parent of the card's root view and creates
 * one only if none is there. It then passes the view the offer parsed from the card data, sizes it
 * to the card's expanded widget node and offsets its button by optional arguments. Finally it
 * shows or hides the view according to FeedbackManager.IS_SHOW_FEEDBACK.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXSearch_feedback_bindData_eventEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_SEARCH_FEEDBACK_BINDDATA_EVENT = -2984390063126991345L;

    /**
     * Adds nothing to the base preparation; all the work happens in handleEvent.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    /**
     * Positional arguments: args[1] is read as a platform string, and args[3] and args[4] are
     * optional numeric strings giving the button's top and left offsets in dip.
     */
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // With no arguments the event is ignored and no overlay is created or changed.
        if (args == null) {
            return;
        }
        String platform = null;
        if (args[1] != null) {
            platform = (String)args[1];
        }
        // Only card data of type DinamicComponentData is handled; any other data type leaves the
        // overlay untouched.
        if (dxRuntimeContext.getData() instanceof DinamicComponentData) {
            DinamicComponentData data = (DinamicComponentData)dxRuntimeContext.getData();

            // The overlay is added as a sibling of the card's root view, inside the root's parent,
            // which is cast to ViewGroup.
            ViewGroup table3 = (ViewGroup)dxRuntimeContext.getRootView().getParent();


            // The data is written to JSON and read back so that its "data" field can be mapped
            // onto an OfferPOJO.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(dxRuntimeContext.getData()));
            String offerDataStr = jsonObject.getString("data");
            OfferPOJO offer = JSON.parseObject(offerDataStr, OfferPOJO.class);

            // The expanded widget node supplies the card's width and height, which the overlay
            // copies.
            DXWidgetNode expandWidgetNode = dxRuntimeContext.getRootView().getExpandWidgetNode();

            // SearchOfferFeedbackView sets this id on itself in init, so later events on the same
            // parent reuse one overlay instead of adding another.
            SearchOfferFeedbackView offerFeedbackView = table3.findViewById(R.id.offer_feedback_view);
            if (offerFeedbackView == null) {
                // The Android context is unwrapped from ComponentContext and then PageContext; if
                // either layer has another type, no overlay is created and the event ends.
                Context context = null;
                if (dxRuntimeContext.getContext() instanceof ComponentContext) {
                    Context baseContext = ((ComponentContext)dxRuntimeContext.getContext()).getBaseContext();
                    if (baseContext instanceof PageContext) {
                        Context androidContext = ((PageContext)baseContext).getBaseContext();
                        context = androidContext;
                    }

                }
                if (context == null) {
                    return;
                }
                offerFeedbackView = new SearchOfferFeedbackView(context);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(expandWidgetNode.getWidth(), expandWidgetNode.getHeight());
                table3.addView(offerFeedbackView, layoutParams);
            }
            // Rebinds the offer on every event, for new and reused views alike, so the overlay
            // always points at the latest card data.
            offerFeedbackView.setData(offer, data);

            // Width and height are refreshed here as well, so a reused overlay follows the card's
            // current size.
            if (offerFeedbackView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)offerFeedbackView.getLayoutParams();
                layoutParams.width = expandWidgetNode.getWidth();
                layoutParams.height = expandWidgetNode.getHeight();

                // The offsets are parsed as floats, for example "8" becomes 8f; setPadding
                // converts them from dip to pixels and uses them as the button's top and left
                // margins.
                float paddingTop = 0;
                if (args.length > 3 && args[3] != null) {
                    paddingTop = Float.parseFloat((String)args[3]);
                }
                float paddingLeft = 0;
                if (args.length > 4 && args[4] != null) {
                    paddingLeft = Float.parseFloat((String)args[4]);
                }
                offerFeedbackView.setPadding(paddingTop, paddingLeft);
            }

            // A single global flag decides visibility, so every overlay bound while it is true is
            // shown.
            if (FeedbackManager.IS_SHOW_FEEDBACK) {
                offerFeedbackView.setVisibility(View.VISIBLE);
            }else {
                offerFeedbackView.setVisibility(View.GONE);
            }
        }
    }
}
