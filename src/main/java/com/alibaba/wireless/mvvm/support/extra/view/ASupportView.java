/*
 * View-side base that holds a root Android View for an IView. Data events are ignored unless a
 * subclass overrides onDataEvent.
 */
package com.alibaba.wireless.mvvm.support.extra.view;

import android.view.View;

public abstract class ASupportView implements IView {
    private View mRoot;

    public void setView(View view) {
        mRoot = view;
    }

    public View getView() {
        return mRoot;
    }

    /**
     * Delegates to the root, so setView must be called first.
     */
    public View findViewById(int id) {
        return mRoot.findViewById(id);
    }

    public abstract void onViewCreated();

    @Override
    public void onDataEvent(DataEvent event) {

    }

}
