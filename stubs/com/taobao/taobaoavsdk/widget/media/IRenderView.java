// Stand-in for the video SDK's IRenderView (com.taobao.taobaoavsdk.widget.media): the surface a
// player view draws into, with its aspect-ratio mode (0 fit, 1 fill).
package com.taobao.taobaoavsdk.widget.media;

public interface IRenderView {

    void setAspectRatio(int aspectRatio);
}
