/*
 * Shows a popup of VIP price questions and answers. It reads rightQA from the data object inside
 * eventParams. When that array is non-empty, it builds a PopUpBoard with a
 * VipPriceDescriptionAdapter inside a PopUpView and attaches the popup to the activity. Unlike the
 * trend handler, the title is fixed and the rows come from eventParams rather than eventName.
 */
package com.alibaba.wireless.detail_dx.dxui.vipprice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpBoard;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class VipPriceDescriptionEventHandler extends AbsDinamicEventHandler {

    private PopUpBoard board;
    private PopUpView popUp;
    private VipPriceDescriptionAdapter adapter;

    @Override
    public void handleEvent(View view, String eventType, Object eventName, Object eventParams, Object params) {
        super.handleEvent(view, eventType, eventName, eventParams, params);

        // eventParams must be a JSONObject that holds a data object. A missing rightQA is treated
        // the same as an empty array by the check below.
        JSONArray rightQA = ((JSONObject) eventParams).getJSONObject("data").getJSONArray("rightQA");
        if (rightQA == null || rightQA.size() == 0) {
            return;
        }

        Activity activity = getActivity(view);
        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        adapter = new VipPriceDescriptionAdapter(activity);

        board.setTitle("会员价");
        board.setButtonText("关闭");
        // The button hides the popup that is held in the popUp field.
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.unShow();
            }
        });
        board.setAdapter(adapter);
        popUp.addContentView(board);

        // Binding after setAdapter fills the list that is already inside the board before the
        // popup is shown.
        adapter.bind(rightQA);
        popUp.addToActivity(activity);
        popUp.show();

    }

    /**
     * Walks up the parents of the view in the same way as TrendQAEventHandler.getActivity and
     * returns the context of the android.R.id.content container as an Activity.
     */
    public static Activity getActivity(View view) {
        ViewGroup parent = ((ViewGroup) view.getParent());
        while (view != null) {
            if (parent.getId() == android.R.id.content) {
                break;
            } else {
                parent = (ViewGroup) view.getParent();
                view = parent;
            }
        }
        return (Activity) parent.getContext();
    }
}
