package com.taobao.message.uibiz.mediaviewer.base;

import android.app.Activity;

import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;

/** The media viewer's view, as its presenter drives it. */
public abstract class AbImageDetailView extends BaseReactView<BaseState> {

    public abstract void setData(List<ImageItem> items);

    public abstract void notifyDataSetChanged();

    public abstract void setIndex(int index);

    public abstract Activity getActivity();

    public abstract void onBackPressed();
}
