package com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener;

/** Told when a media viewer video starts playing or pauses. */
public interface OnControlListener {

    void start();

    void pause();
}
