/*
 * Handles a Dinamic event by opening a popup that lists product documents. handleEvent reads the
 * "fileList" array from the sender JSON and returns early if it is missing or empty. It then finds
 * the hosting Activity with getActivity and builds a PopUpBoard around a new InstructionsAdapter.
 * Finally it binds the list and shows the board in a PopUpView whose close button hides it.
 */
package com.alibaba.wireless.detail_dx.dxui.instructions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpBoard;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class InstructionsEventHandler extends AbsDinamicEventHandler {

    private InstructionsAdapter adapter;

    private PopUpView popUp;

    private PopUpBoard board;

    @Override
    public void handleEvent(View view, String eventType, Object args, Object sender, Object result) {

        super.handleEvent(view, eventType, args, sender, result);
        // sender must be a JSONObject, otherwise the cast throws ClassCastException.
        final JSONArray entity = ((JSONObject)sender).getJSONArray("fileList");

        if (entity == null || entity.size() == 0) {
            return;
        }

        final Activity activity = getActivity(view);

        // Each event creates a new board, popup and adapter, replacing the ones stored by the
        // previous event.
        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        adapter = new InstructionsAdapter(activity);

        board.setTitle("产品文档");
        board.setButtonText("关闭");
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUp.unShow();
            }
        });
        board.setAdapter(adapter);

        popUp.addContentView(board);
        adapter.bind(entity);
        popUp.addToActivity(activity);
        popUp.show();

    }

    /**
     * Walks up the parent chain from view until it reaches the container with id
     * android.R.id.content, then returns that container's context cast to Activity. The view must
     * be attached, and that context must be an Activity.
     */
    public static Activity getActivity(View view) {

        ViewGroup rootView = (ViewGroup)view.getParent();
        while (view != null) {
            if (rootView.getId() == android.R.id.content) {
                return (Activity)rootView.getContext();
            }
            view = rootView;
            rootView = (ViewGroup)view.getParent();
        }
        return (Activity)rootView.getContext();
    }
}
