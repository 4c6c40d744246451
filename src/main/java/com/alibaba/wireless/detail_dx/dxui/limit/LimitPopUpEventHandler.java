/*
 * Handles a Dinamic event by showing a purchase-limit popup. handleEvent takes the sender's "data"
 * object and parses its "limitInfos" string as a JSON array of strings. It finds the Activity
 * through ServicePopUpEventHandler.getActivity and lists the strings through a LimitPopAdapter
 * inside a PopUpBoard. The board is hosted by a PopUpView whose close button hides it.
 */
package com.alibaba.wireless.detail_dx.dxui.limit;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpBoard;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class LimitPopUpEventHandler extends AbsDinamicEventHandler {

	private LimitPopAdapter adapter;
	private PopUpBoard board;
	private PopUpView popUp;

	@Override
	public void handleEvent(View view, String eventType, Object args,
			Object sender, Object result) {
		super.handleEvent(view, eventType, args, sender, result);
		JSONObject dataSource = (JSONObject) sender;
		JSONObject data = dataSource.getJSONObject("data");
		// The field is read as text and then parsed, so it must hold JSON array text; for example,
		// ["a","b"] yields two rows.
		List<String> modelList = JSON.parseArray(
				data.getString("limitInfos"), String.class);
		final Activity activity = ServicePopUpEventHandler.getActivity(view);

		// Each event builds a new board, popup and adapter, replacing the fields stored by the
		// previous event.
		board = new PopUpBoard(activity);
		popUp = new PopUpView(activity);
		adapter = new LimitPopAdapter(activity,
				modelList);

		board.setTitle("限购");
		board.setButtonText("关闭");
		board.setButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popUp.unShow();
			}
		});
		board.setAdapter(adapter);

		popUp.addContentView(board);
		popUp.addToActivity(activity);
		popUp.show();

	}

}
