package com.taobao.message.uibiz.mediaviewer.base;

/** The media viewer's data: loads the items it shows. */
public interface IImageDetailModel {

    void loadModel(IMessageLoadCallback callback);
}
