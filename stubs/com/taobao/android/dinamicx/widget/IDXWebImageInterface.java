// Stand-in for com.taobao.android.dinamicx.widget.IDXWebImageInterface (DinamicX renderer, not
// served): the app's image loader for DX image nodes.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface IDXWebImageInterface {
    ImageView buildView(Context context);

    void setImage(ImageView imageView, String url, DXImageWidgetNode.ImageOption imageOption);
}
