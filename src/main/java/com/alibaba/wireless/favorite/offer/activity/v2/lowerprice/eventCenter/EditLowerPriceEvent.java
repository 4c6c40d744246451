/*
 * Opens the edit page for a low-price reminder when its card button is tapped. handleEvent reads
 * the offer id and the numeric subscription id from the event parameters, then hands off to the
 * base class, which calls onEvent. onEvent requires login, captures the DinamicContext and host
 * Activity, and navigates to an edit URL built from both ids. If the id can't be parsed,
 * handleEvent returns early, so onEvent and the navigation never run.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;

import java.util.List;

public class EditLowerPriceEvent extends FavBaseEvent {

    private DinamicContext context;

    /**
     * Boxed, so it is null until an event supplies an id; String.format then writes "null" into
     * the URL.
     */
    private Long id;

    private Activity activity;

    private String offerId;


    @Override
    protected void onEvent(View view, JSONObject fields, Object dinamicContext) {
        super.onEvent(view, fields, dinamicContext);
        // When not logged in, this starts login and drops the tap.
        if (!AliMemberHelper.getService().isLogin()) {
            AliMemberHelper.getService().login(true);
            return;
        }

        if (dinamicContext instanceof DinamicContext) {
            context = (DinamicContext) dinamicContext;
            if (((ComponentContext)context.getUiComponent().mContext).getPageContext().getBaseContext() instanceof Activity) {
                activity = (Activity) ((ComponentContext)context.getUiComponent().mContext).getPageContext().getBaseContext();
            }
            editLowerPrice();
        }
    }

    private void editLowerPrice() {
        FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceList_CardBtn_Modify");
       // Both ids go into the query string as they stand, for example offerId "123" and id 45 give
       // edit.html?offerId=123&id=45.
       Nav.from(activity).to(Uri.parse(String.format("http://lowpricereminder.example/edit.html?offerId=%s&id=%s", offerId, id)));
    }

    @Override
    public void handleEvent(View view, String eventType, Object eventParam, Object uiComponent, Object dinamicContext) {

            // Parameter 0 is the offer id and parameter 1 is the subscription id as a String. A
            // missing or non-numeric id ends the handling before the base dispatch runs.
            if (eventParam instanceof List) {
                List<Object> params = (List<Object>) eventParam;
                if (params.get(0) instanceof String) {
                    if (params.size() < 2) {
                        return;
                    }
                    Long parsedId;
                    try {
                        // String.valueOf accepts a Number or a String, so 7L and "7" both give 7;
                        // a null element becomes "null" and fails to parse.
                        parsedId = Long.valueOf(String.valueOf(params.get(1)));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Both fields are assigned only after the parse succeeds, so a bad id leaves
                    // the previous pair unchanged.
                    offerId = (String) params.get(0);
                    id = parsedId;
                }
            }

        // When eventParam is not a List or its first element is not a String, the fields keep
        // their old values and the dispatch still happens.
        super.handleEvent(view, eventType, eventParam, uiComponent, dinamicContext);
    }

    /**
     * Posts a rebind of data into the DinamicContext's root view onto Handler_'s queue; it does
     * nothing for any other component type.
     */
    private void updateData(final Object data, final Object component) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (component != null && component instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) component).getRootView(), data, component);
                }
            }
        });
    }
}
