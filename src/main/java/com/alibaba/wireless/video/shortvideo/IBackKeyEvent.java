package com.alibaba.wireless.video.shortvideo;

/** A part of the short-video page that wants the back key before the page closes. */
public interface IBackKeyEvent {
}
