// Stand-in for the video SDK's PlayerController2 (com.taobao.taobaoavsdk.widget.extra): the live
// player's play controls. No player runs here, so no controls are drawn and nothing is toggled.
package com.taobao.taobaoavsdk.widget.extra;

public class PlayerController2 {

    public interface ToggleScreenListener {
        boolean toFullScreen();

        boolean toNormalScreen();
    }

    public void setDefaultControllerHolder() {
    }

    public void setControllerHolder(ControllerHolder holder) {
    }

    public void setToggleScreenListener(ToggleScreenListener listener) {
    }

    public void showController(int displayType) {
    }

    public void hideController() {
    }
}
