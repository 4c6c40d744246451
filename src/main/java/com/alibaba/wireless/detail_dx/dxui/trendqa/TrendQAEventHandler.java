/*
 * Shows a popup of trend-chart tips when a DinamicX event passes a non-empty list of TipItem as
 * eventName. Each event builds a new TrendQaBoard, PopUpView and TrendQaAdapter. The board is
 * titled with the first item, and the whole list is bound to the adapter. The popup is attached to
 * the activity found by walking up from the clicked view.
 */
package com.alibaba.wireless.detail_dx.dxui.trendqa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.component.trendchart.ChartComponentData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class TrendQAEventHandler extends AbsDinamicEventHandler {

    private TrendQaBoard board;
    private PopUpView popUp;
    private TrendQaAdapter adapter;

    @Override
    public void handleEvent(View view, String eventType, Object eventName, Object eventParams, Object params) {
        super.handleEvent(view, eventType, eventName, eventParams, params);
        // Any other eventName type, or an empty list, shows nothing.
        if (eventName instanceof List) {
            List<ChartComponentData.TipItem> list = (List<ChartComponentData.TipItem>) eventName;
            if (list.size() > 0) {
                Activity activity = getActivity(view);
                board = new TrendQaBoard(activity);
                popUp = new PopUpView(activity);
                adapter = new TrendQaAdapter(activity);

                board.setTitle(list.get(0).title);
                board.setButtonText("关闭");
                // The listener reads the popUp field when clicked and hides the popup through
                // unShow.
                board.setButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popUp.unShow();
                    }
                });
                board.setAdapter(adapter);
                popUp.addContentView(board);

                // The board is given its adapter before it goes into the popup, so binding here
                // refreshes the list that is already placed.
                adapter.bind(list);
                popUp.addToActivity(activity);
                popUp.show();
            }
        }
    }


    /**
     * Walks up the parent chain until it reaches the ViewGroup whose id is android.R.id.content,
     * then casts that container's context to Activity. The view must be attached somewhere under
     * that content frame.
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
