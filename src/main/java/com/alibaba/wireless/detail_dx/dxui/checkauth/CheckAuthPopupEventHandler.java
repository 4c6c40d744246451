/*
 * Handles a Dinamic event by showing a popup whose board carries the title "产品防伪说明" and an image;
 * the board's button hides the popup. The image URL is taken from the first event parameter, and a
 * null or empty URL shows nothing. getActivity finds the hosting activity by climbing the view
 * hierarchy from the view that raised the event.
 */
package com.alibaba.wireless.detail_dx.dxui.checkauth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class CheckAuthPopupEventHandler extends AbsDinamicEventHandler {

    private CheckAuthPopUpBoard board;
    private PopUpView popUp;

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        // eventParams must be a non-empty List whose first element is a String; otherwise the cast
        // or get(0) throws.
        List list = (List) eventParams;
        String imageUrl = (String) list.get(0);
        if (!TextUtils.isEmpty(imageUrl)) {
            Activity activity = getActivity(view);
            board = new CheckAuthPopUpBoard(activity);
            popUp = new PopUpView(activity);

            board.setTitle("产品防伪说明");
            board.setButtonText("关闭");
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUp.unShow();
                }
            });
            board.setImageContent(imageUrl);
            popUp.addContentView(board);
            popUp.addToActivity(activity);
            popUp.show();
        }
    }

    /**
     * Starts from the view's parent and climbs one level per pass until it reaches the container
     * whose id is android.R.id.content. The view must have a parent and must sit under that
     * container.
     */
    public static Activity getActivity(View view) {
        ViewGroup content = (ViewGroup) view.getParent();
        // Walk up the hierarchy until the window's content container is reached
        while (view != null && content.getId() != android.R.id.content) {
            content = (ViewGroup) view.getParent();
            view = content;
        }

        // The cast requires the content container's context to be an Activity instance.
        return (Activity) (content.getContext());
    }
}
