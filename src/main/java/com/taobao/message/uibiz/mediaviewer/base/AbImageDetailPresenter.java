package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

/** The media viewer's presenter: started when its component mounts, it loads the model into the view. */
public abstract class AbImageDetailPresenter extends BaseReactPresenter<BaseState> {
}
