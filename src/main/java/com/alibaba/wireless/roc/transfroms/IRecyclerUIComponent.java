package com.alibaba.wireless.roc.transfroms;

import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * A UI component that can be a row of a RecyclerView: it makes its view, takes and binds its data,
 * and is attached to the component whose view holder shows it.
 */
public interface IRecyclerUIComponent {
    View getView();

    void setData(Object data) throws Exception;

    Object getData();

    /** Pushes the data into the view; a component that shows data overrides it. */
    default void bindData(Object data) {
    }

    void attachComponent(RocUIComponent component);

    void onBindView(RocUIComponent component);

    String getScope();

    void flushView();

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onAttached();

    void onDetached();

    boolean isUsing();

    void setUsing(boolean using);

    void setViewType(int viewType);

    int getViewType();
}
