// Stand-in for the video SDK's IDWNormalControllerListener (com.taobao.avplayer.common): told when the play controls show or hide.
package com.taobao.avplayer.common;

public interface IDWNormalControllerListener {

    void hide();

    void show();
}
