/*
 * Adapter that fills a FramePageLayout from a list of RocUIComponents whose own views serve as
 * item views. onCreateViewHolder takes the view of a component with the requested view type, and
 * onBindViewHolder then binds the component at the position into that holder's component. View
 * types come from a component's preset type or from a number per scope kept in mScopeMap. setData
 * copies the list, clears every component's using flag and asks the layout for a full rebuild.
 */
package com.alibaba.wireless.cybertron.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FramePageAdapter extends FramePageLayout.Adapter<FramePageAdapter.Holder> {

    private static final String TAG = FramePageAdapter.class.getSimpleName();
    private List<RocUIComponent> mUiComponentList;
    /**
     * Maps each scope to its view type; the values added here are kept distinct, so two scopes
     * never share a type.
     */
    protected Map<String, Integer> mScopeMap = new HashMap<>();

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        RocUIComponent component = null;
        try {
            // Scans all positions with the requested type and stops at the first unused component;
            // if all are in use, the last match is taken. If no position matches, component stays
            // null, the exception is logged, and an empty placeholder view is returned.
            for (int i = 0; i < getItemCount(); i++) {
                if (viewType == getItemViewType(i)) {
                    component = mUiComponentList.get(i);
                    if (!component.isUsing()) {
                        break;
                    }
                }
            }
            component.setUsing(true);
            View view = component.getView();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                // The width is forced to wrap content on the view's existing params;
                // FramePageLayout then converts the params to its own type.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            Holder holder = new Holder(view);
            holder.component = component;
            return holder;
        } catch (Exception e) {
            Log.e(TAG, "onCreateViewHolder 组件挂了:" + e.getMessage());
        }
        return new Holder(new View(AppUtil.getApplication()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            // The holder's component owns the displayed view, while the component at the position
            // supplies the data, so a holder created from one component can show another of the
            // same type.
            RocUIComponent holdComponent = holder.component;
            RocUIComponent component = mUiComponentList.get(position);
            component.onBindView(holdComponent);
            holder.setAttachComponent(component);
            holdComponent.setUsing(true);
            holdComponent.attachComponent(component);
            holdComponent.bindData(component.getData());
            holdComponent.flushView();
            // The last argument to exposeComponent is true only for components that are not
            // containers.
            if (component.shouldExpose && component.useNewExpose) {
                ExposeHelper.exposeComponent(holdComponent.getView(), component, position, component.isContainer ? false : true);
            }
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder 组件挂了:" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mUiComponentList == null ? 0 : mUiComponentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        RocUIComponent component = mUiComponentList.get(position);
        return getComponentType(component);
    }

    private int getComponentType(RocUIComponent component) {
        // A preset view type other than -1 is used as it is. Otherwise a known scope reuses its
        // stored type, and a new scope starts at scope.hashCode() and counts up to the first value
        // no other scope has; for example, if hash 100 is taken, the new scope gets 101 when that
        // is free. A component with no scope gets -1.
        if (component.getViewType() != -1) {
            return component.getViewType();
        }
        int viewType = -1;
        String scope = component.getScope();
        if (!TextUtils.isEmpty(scope)) {
            if (mScopeMap.containsKey(scope)) {
                viewType = mScopeMap.get(scope);
            } else {
                viewType = scope.hashCode();

                component.setViewType(viewType);
                while (mScopeMap.containsValue(viewType)) {
                    if (!mScopeMap.containsKey(scope)) {
                        while (mScopeMap.containsValue(++viewType)) {
                        }
                    }
                }
                mScopeMap.put(scope, viewType);
            }
        }
        return viewType;
    }

    public void setData(List<RocUIComponent> components) {
        // The copy keeps later changes to the caller's list out of the adapter. Clearing the using
        // flags lets onCreateViewHolder pick components again from scratch.
        mUiComponentList = new ArrayList<>(components);
        for (RocUIComponent component : mUiComponentList) {
            component.setUsing(false);
        }
        notifyDataSetChanged();
    }

    public void onDestroy() {
        if (mUiComponentList != null) {
            for (RocUIComponent component : mUiComponentList) {
                component.onDestroy();
            }
        }
    }

    static class Holder extends FramePageLayout.ViewHolder {
        RocUIComponent component;
        RocUIComponent attachComponent;

        public Holder(View itemView) {
            super(itemView);
        }

        public void setAttachComponent(RocUIComponent attachComponent) {
            this.attachComponent = attachComponent;
        }

        public RocUIComponent getAttachComponent() {
            // Falls back to the component the holder was created with until a bind has attached
            // another one.
            if (attachComponent == null) {
                return component;
            }
            return attachComponent;
        }
    }
}
