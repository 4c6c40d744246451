/*
 * Handles a Dinamic event by showing a popup board that lists product certificates parsed from the
 * component's "data" array. Tapping the board's title image opens a disclaimer dialog with a
 * single acknowledge button, and the board's button hides the popup. Each event creates a new
 * board, popup and adapter, replacing the fields left by any earlier event.
 */
package com.alibaba.wireless.detail_dx.dxui.certificate;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpBoard;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.detail_dx.util.DeclareDialog;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.List;

public class CertificatePopUpEventHandler extends AbsDinamicEventHandler {
    private PopUpView popUp;

    private DeclareDialog mDialog;

    private PopUpBoard board;

    private CertificateAdapter adapter;

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);

        // The data argument must be a DinamicComponentData, or the cast throws ClassCastException.
        DinamicComponentData componentData = (DinamicComponentData) data;
        // The JSON array is turned into text and then parsed into one CertificateDetailModel per
        // element.
        List<CertificateDetailModel> certificateList = JSON.parseArray(String.valueOf(componentData.getJSONArray("data")), CertificateDetailModel.class);

        Activity activity = ServicePopUpEventHandler.getActivity(view);
        board = new PopUpBoard(activity);
        popUp = new PopUpView(activity);
        adapter = new CertificateAdapter(activity);

        board.setTitle("产品证书", true);
        board.setButtonText("关闭");
        board.setTitleImgOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> stringList = new ArrayList<>();
                stringList.add("");

                // mDialog is held in a field so that the inner button listener can dismiss the
                // same dialog it belongs to.
                mDialog = new DeclareDialog(ServicePopUpEventHandler.getActivity(v), "免责声明", "任何评估、认证、检验和相关检查均有独立第三方完成和确认，且证书与商品的关联关系由商家自主匹配，平台不对上述证书以及其与商品的关联关系的真实性、准确性承担任何责任。",
                        "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.setCannotBackPress();
                mDialog.show();
            }
        });
        board.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only hides the popup; the objects stay in their fields until the next event
                // replaces them.
                popUp.unShow();
            }
        });
        // The adapter is attached to the board and the board placed in the popup before bind()
        // supplies the list. The popup is shown only after its content and data are set.
        board.setAdapter(adapter);
        popUp.addContentView(board);
        adapter.bind(certificateList);

        popUp.addToActivity(activity);
        popUp.show();
    }
}
