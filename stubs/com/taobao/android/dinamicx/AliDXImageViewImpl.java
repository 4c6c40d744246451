// Stand-in for com.taobao.android.dinamicx.AliDXImageViewImpl (DinamicX renderer, not served): the
// default image loader of DX image nodes; builds a plain ImageView and loads nothing.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

public class AliDXImageViewImpl implements IDXWebImageInterface {
    @Override
    public ImageView buildView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void setImage(ImageView imageView, String url, DXImageWidgetNode.ImageOption imageOption) {
    }
}
