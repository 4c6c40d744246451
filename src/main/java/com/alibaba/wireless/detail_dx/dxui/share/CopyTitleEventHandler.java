/*
 * Copies share text to the clipboard and shows a toast. With two or more event parameters, the
 * first is copied and the second is shown as the toast message. Otherwise it copies the title and
 * URL built by ShareEventHandler.genShareModel and shows a fixed message.
 */
package com.alibaba.wireless.detail_dx.dxui.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class CopyTitleEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        if (! (eventParams instanceof List)) {
            return;
        }

        // The clipboard is taken from the application context, so no activity is needed.
        ClipboardManager cbm = (ClipboardManager) AppUtil.getApplication().getSystemService(Activity.CLIPBOARD_SERVICE);

        List params = (List) eventParams;

        // For example, params ["x", "Copied"] copy "x" and show "Copied". A single parameter falls
        // through to the else branch, and its value is ignored.
        if (params.size() > 1) {
            // String.valueOf turns a null element into the text "null" instead of throwing.
            String url = String.valueOf(params.get(0));
            String message = String.valueOf(params.get(1));

            if(cbm != null) {
                cbm.setPrimaryClip(ClipData.newPlainText("offer share", url));
                ToastUtil.showToast(message);
            }
        } else {
            if(cbm != null) {
                ShareModel model = ShareEventHandler.genShareModel((JSONObject) data);
                // The share title and share URL are joined with one space.
                cbm.setPrimaryClip(ClipData.newPlainText("offer share", model.getShareTitle() + " " + model.getShareUrl()));
                ToastUtil.showToast("标题链接已复制");
            }
        }
    }
}
