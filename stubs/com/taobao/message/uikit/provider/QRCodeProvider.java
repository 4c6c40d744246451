// Stand-in for the message UI kit's QR code decoder hook (com.taobao.message.uikit.provider.QRCodeProvider),
// which the host app hands to the UI kit's ConfigManager.
package com.taobao.message.uikit.provider;

import android.graphics.Bitmap;

public interface QRCodeProvider {

    interface DCallback {
        void onSuccess(String result);

        void onError(String code, String info, Object arg);
    }

    void decode(Bitmap bitmap, DCallback callback);
}
