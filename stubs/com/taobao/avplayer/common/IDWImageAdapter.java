// Stand-in for the video SDK's IDWImageAdapter (com.taobao.avplayer.common): how the host loads the player's
// pictures.
package com.taobao.avplayer.common;

import android.widget.ImageView;

public interface IDWImageAdapter {

    void setImage(String url, ImageView imageView);

    void loadRes(int resId, ImageView imageView);
}
