package com.alibaba.wireless.home.component.navigator;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.widget.title.BaseHomeNavigatorView;

/**
 * A home layout's search navigator: a navigator view that takes the component's config and hot
 * words, and the component's spm for its clicks.
 */
public abstract class BaseNavigatorComponent<V extends BaseHomeNavigatorView> extends RocUIComponent<NavigatorPOJO> {

    protected V mNavigatorView;

    public BaseNavigatorComponent(Context context) {
        super(context);
    }

    /** The navigator view this component shows. */
    protected abstract V createNavigatorView(Context context);

    /** Hands the hot words of the component to the navigator view. */
    protected abstract void setHotWords(V navigatorView, NavigatorPOJO data);

    @Override
    public Class<NavigatorPOJO> getTransferClass() {
        return NavigatorPOJO.class;
    }

    @Override
    protected View createView() {
        mNavigatorView = createNavigatorView(mContext);
        return mNavigatorView;
    }

    @Override
    protected void onDataChange() {
        if (mNavigatorView == null || mData == null) {
            return;
        }
        if (mRocComponent != null) {
            mNavigatorView.setSpmc(mRocComponent.getSpmc());
        }
        if (mData.config != null) {
            mNavigatorView.setConfig(mData.config);
        }
        if (mData.list != null) {
            setHotWords(mNavigatorView, mData);
        }
    }
}
