package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.container.common.event.BubbleEvent;

/** A host's listener that sees each event the media viewer bubbles. */
public interface IImageDetailControlListener {

    void handleEvent(BubbleEvent<?> event);
}
