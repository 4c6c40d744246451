/*
 * Builds a cover that shows the tip image URL stored in WorkbenchSettings, or returns null when
 * none is stored. The close button and the image share one listener. That listener records the tip
 * as shown, sets the theme setting, posts a PowerfulSellerThemeEvent on the EventBus and removes
 * the cover, in that order.
 */
package com.alibaba.wireless.workbench.cover.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.cover.IWorkbenchCoverHandler;
import com.alibaba.wireless.workbench.cover.WorkbenchCoverCallback;

import de.greenrobot.event.EventBus;

public class PowerfulSellerCoverHandler implements IWorkbenchCoverHandler {
    @Override
    public View getCoverView(Activity activity, final WorkbenchCoverCallback callback) {
        // A null or empty URL returns null before anything is inflated.
        String powerfulTipImg = WorkbenchSettings.getPowerfulTipImg();
        if(TextUtils.isEmpty(powerfulTipImg)){
            return null;
        }else{
            View coverRoot = View.inflate(activity, R.layout.workbench_powerfulseller_cover, null);
            // The settings are written before the event is posted, and the cover is removed last.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkbenchSettings.setPowerfulSellerTip();
                    WorkbenchSettings.setPowerfulSellerTheme();
                    EventBus.getDefault().post(new PowerfulSellerThemeEvent());
                    callback.remove();
                }
            };
            coverRoot.findViewById(R.id.btn_remove).setOnClickListener(listener);
            AlibabaImageView cover = (AlibabaImageView) coverRoot.findViewById(R.id.img_powerfulseller_cover);
            cover.setOnClickListener(listener);
            if (cover != null) {
                // If no ImageService is registered, an error is logged and the cover is still
                // returned, just without an image.
                ImageService imageService = ServiceManager.get(ImageService.class);
                if (imageService == null) {
                    Log.e("IWorkbench", "image_service is null");
                } else {
                    imageService.bindImage(cover, powerfulTipImg);
                }
            }
            return coverRoot;
        }
    }
}
