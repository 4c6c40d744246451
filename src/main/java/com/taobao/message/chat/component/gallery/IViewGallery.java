package com.taobao.message.chat.component.gallery;

/**
 * What the gallery presenter asks of its view besides rendering state.
 */
public interface IViewGallery {

    void scrollToBottom();
}
