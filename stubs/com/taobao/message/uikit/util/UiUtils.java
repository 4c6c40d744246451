// Stand-in for the message UI kit's view helpers (com.taobao.message.uikit.util.UiUtils):
// loads an image URL into a TUrlImageView with its placeholder and error images.
package com.taobao.message.uikit.util;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class UiUtils {

    public static void setImageUrl(TUrlImageView view, String url, int placeholderResId, int errorResId) {
        if (view == null) {
            return;
        }
        view.setPlaceHoldImageResId(placeholderResId);
        view.setErrorImageResId(errorResId);
        view.setImageUrl(url);
    }
}
