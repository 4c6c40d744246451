/*
 * Shows a popup built from a display image and a button image. Tapping either the board or its
 * button calls CybShareUtils.shareToCaiyuanbao with the stored offer id, link and scene. The
 * constructor only stores values. show() creates the PopupCybView inside a PopUpView on first use,
 * attaches it to the Activity found behind the context, and then shows it.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.consign;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.alibaba.wireless.detail.widget.PopupCybView;

public class CybConsignManager {
    private PopUpView cybPopup;
    private PopupCybView cybBoard;
    private boolean cybPopupAttached = false;
    private Context context;
    private String offerId;
    private String displayUrl;
    private String btnImgUrl;
    private String linkUrl;
    private String fromScene;

    public CybConsignManager(Context context, String offerId, String displayUrl, String btnImgUrl, String linkUrl, String fromScene) {
        this.context = context;
        this.offerId = offerId;
        this.displayUrl = displayUrl;
        this.btnImgUrl = btnImgUrl;
        this.linkUrl = linkUrl;
        this.fromScene = fromScene;
    }


    public void show() {
        // The button image, display image and offer id are all required; linkUrl may be empty, in
        // which case shareToCaiyuanbao opens no link but still sends its request.
        if (TextUtils.isEmpty(btnImgUrl) || TextUtils.isEmpty(displayUrl) || TextUtils.isEmpty(offerId)) {
            return;
        }
        // 弹层只在第一次展示时创建并添加到Activity
        if (!cybPopupAttached) {
            // Precondition: context must be a ContextWrapper, which includes any Activity, or the
            // cast fails.
            Activity activityContext = getActivityContext(((ContextWrapper)context));
            if (activityContext == null) {
                // The attached flag stays false here, so a later show() on this instance tries
                // again.
                return;
            }
            cybBoard = new PopupCybView(activityContext);
            cybPopup = new PopUpView(activityContext);
            cybBoard.setBackgroundImg(displayUrl);
            cybBoard.setButtonImg(btnImgUrl);
            // A single listener serves both the board and its button, so either tap shares the
            // same way.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CybShareUtils.shareToCaiyuanbao(offerId, linkUrl, fromScene);
                }
            };
            cybBoard.setOnClickListener(onClickListener);
            cybBoard.setButtonOnClickListener(onClickListener);
            cybPopup.addContentView(cybBoard);
            cybPopup.addToActivity(activityContext);
            // Set only after a successful attach; further show() calls on the same instance just
            // show the existing popup.
            cybPopupAttached = true;
        }
        cybPopup.show();
    }

    /**
     * Follows getBaseContext() recursively until it reaches an Activity or a base context that is
     * not a wrapper, which gives null. For example, a ContextThemeWrapper around an Activity
     * returns that Activity in one step.
     */
    private Activity getActivityContext(ContextWrapper wrapper) {
        if (wrapper instanceof Activity) {
            return ((Activity)wrapper);
        }
        Context context = wrapper.getBaseContext();
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper){
            return getActivityContext((ContextWrapper)context);
        } else {
            return null;
        }
    }


}
