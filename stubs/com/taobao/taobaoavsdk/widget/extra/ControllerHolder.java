// Stand-in for the video SDK's ControllerHolder (com.taobao.taobaoavsdk.widget.extra): the views of
// a play-control bar that a host hands to the PlayerController.
package com.taobao.taobaoavsdk.widget.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControllerHolder {
    public View controllerLayout;
    public ImageView playOrPauseButton;
    public TextView totalTimeTv;
    public TextView currentTimeTv;
    public SeekBar seekBar;
    public int startResId;
    public int pauseResId;
}
