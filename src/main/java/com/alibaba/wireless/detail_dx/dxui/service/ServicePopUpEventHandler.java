/*
 * On a tap, parses the serviceDetail JSON array string found under data into ServiceDetailModel
 * items and shows them in a pop-up board. The board has a fixed title and a close button. Each
 * event creates a new board, pop-up and adapter and stores them in the fields, replacing the
 * previous ones. getActivity finds the host activity by climbing from the tapped view.
 */
package com.alibaba.wireless.detail_dx.dxui.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpBoard;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class ServicePopUpEventHandler extends AbsDinamicEventHandler {

    private PopUpBoard board;
    private PopUpView popUp;
    private ServiceAdapter adapter;

    @Override
    public void handleEvent(final View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        JSONObject object = (JSONObject) data;
        String serviceDetails = object.getJSONObject("data").getString("serviceDetail");
        // serviceDetail holds a JSON array as a string, which fastjson turns into a list of
        // models.
        List<ServiceDetailModel> result = JSON.parseArray(serviceDetails,ServiceDetailModel.class);

        Activity ctx = getActivity(view);

        board = new PopUpBoard(ctx);
        popUp = new PopUpView(ctx);
        adapter = new ServiceAdapter(ctx);

        board.setTitle("服务保障");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popUp is read from the field at click time, so the button hides whichever pop-up
                // the most recent event stored.
                popUp.unShow();
            }
        });

        board.setAdapter(adapter);
        popUp.addContentView(board);

        // The adapter is attached before binding, so the notifyDataSetChanged inside bind reaches
        // the board's list.
        adapter.bind(result);

        popUp.addToActivity(ctx);
        popUp.show();
    }

    /**
     * Climbs parent by parent until the current view's parent carries android.R.id.content, the
     * framework's content container, and returns that container's context cast to Activity.
     */
    public static Activity getActivity(View view) {
        View v = view;
        ViewGroup parent = (ViewGroup) v.getParent();
        while (v != null && parent.getId() != android.R.id.content) {
            v = (View) v.getParent();
            parent = (ViewGroup) v.getParent();

        }
        return (Activity) parent.getContext();

    }
}
