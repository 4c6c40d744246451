/*
 * Feeds a RecyclerView from a flat list of UI components: each row's data is one component, and
 * its view is built by some component of the same view type. setData flattens list-type components
 * into their children and diffs the result against the current rows. replaceData, addData, insert
 * and remove edit the list in place and send matching range notifications, each shifted by the
 * host's header count. Rows taken out go to a detached set so onDestroy can still destroy them. A
 * component is marked in use while a holder owns its view and is released on recycle, and
 * onCreateViewHolder uses that flag to pick a view owner.
 */
package com.alibaba.wireless.roc.mvvm.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.debug.DinamicSettings;
import com.alibaba.wireless.roc.mvvm.IListComponent;
import com.alibaba.wireless.roc.mvvm.diff.DiffCallback;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class RocBaseAdapter extends RecyclerView.Adapter<RocBaseAdapter.BaseViewHolder> {

    /**
     * Flat row list; row i here is reported as position i plus the header count in every notify
     * call below.
     */
    protected List<RocUIComponent> mComponents = new ArrayList<>();
    /**
     * Components removed from the rows, kept so that onDestroy destroys them as well.
     */
    protected HashSet<RocUIComponent> mDetachedComponents = new HashSet<>();

    /**
     * Maps a scope string to its assigned view type, so components sharing a scope share one view
     * type and different scopes get different ones.
     */
    protected Map<String, Integer> mScopeMap = new HashMap<>();
    /**
     * Last list component met in setData; insert and remove forward their changes to it as well.
     */
    protected IListComponent mListComponent;

    /**
     * Set in onAttachedToRecyclerView, and null when the host is not a TRecyclerView, in which
     * case the header count is 0.
     */
    TRecyclerView mRecyclerView;

    /**
     * Holds one row's view. component is the one that built and owns the view; attachComponent is
     * the row data last bound into it.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public RocUIComponent component;

        public RocUIComponent attachComponent;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setAttachComponent(RocUIComponent component) {
            this.attachComponent = component;
        }

        /**
         * Attach and detach calls go to the bound row data when there is one, and to the view's
         * owner before any bind.
         */
        public RocUIComponent getAttachComponent() {
            if (attachComponent != null) {
                return attachComponent;
            }
            return component;
        }
    }

    private static final String TAG = RocBaseAdapter.class.getSimpleName();

    /**
     * Rebuilds the rows from the given components. A list component is replaced by its child
     * components, or kept as a row itself when it has none. Other components just get this adapter
     * set. When rows are already shown, the change is reported as ranges via DiffUtil; otherwise
     * the whole data set is refreshed.
     */
    public void setData(List<RocUIComponent> rocUIComponent) {
        List<RocUIComponent> newComponents = new ArrayList<>();
        for (int i = 0; i < rocUIComponent.size(); i++) {
            RocUIComponent uiComponent = rocUIComponent.get(i);
            if (uiComponent instanceof IListComponent) {
                IListComponent listComponent = (IListComponent) uiComponent;
                List<RocUIComponent> components = listComponent.getComponents();
                if (components != null && components.size() > 0) {
                    newComponents.addAll(components);
                }else{
                    newComponents.add(uiComponent);
                }
                mListComponent = listComponent;
                // The index passed here is the position in the input list, not in the flattened
                // rows.
                mListComponent.registerAdapter(this, i);
                continue;
            }
            newComponents.add(uiComponent);
            uiComponent.mAdapter = this;
        }

        if (mComponents != null && mComponents.size() > 0) {
            // Move detection is on, so reordered rows with the same id are reported as moves.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(mComponents, newComponents), true);
            diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    notifyItemRangeInserted(position + getHeaderCount(), count);
                }

                @Override
                public void onRemoved(int position, int count) {

                    notifyItemRangeRemoved(position + getHeaderCount(), count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {

                    notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    notifyItemRangeChanged(position + getHeaderCount(), count, payload);
                }
            });
            // The old list is cleared only after the diff is computed and dispatched, since both
            // steps read it through the callback.
            mComponents.clear();
            mComponents = newComponents;
        } else {
            mComponents = newComponents;
            notifyDataChanged();
        }

    }

    /**
     * Replaces rows position to length-1 with the given components. length acts as an exclusive
     * end index, so position 2 and length 5 remove three rows. Example with 4 new components: rows
     * 2..4 are reported changed and one row is inserted at 5. With 1 new component, row 2 is
     * changed and two rows are removed from 3 (all plus headers).
     */
    public void replaceData(int position, int length, List<RocUIComponent> components) {
        int curLength = components.size();
        int deleteLength = length - position;
        // Removing from the end backwards keeps the lower indices valid while the list shrinks.
        for (int i = length - 1; i >= position; i--) {
            RocUIComponent uiComponent = mComponents.get(i);
            mDetachedComponents.add(uiComponent);
            mComponents.remove(i);
        }
        for (RocUIComponent component : components) {
            component.mAdapter = this;
        }
        mComponents.addAll(position, components);
        if (curLength > deleteLength) {
            notifyItemRangeChanged(getHeaderCount() + position, deleteLength);
            notifyItemRangeInserted(getHeaderCount() + length, curLength - deleteLength);
        } else {
            notifyItemRangeChanged(getHeaderCount() + position, curLength);
            notifyItemRangeRemoved(getHeaderCount() + position + curLength, deleteLength - curLength);
        }
    }
    /**
     * Inserts components at index; an index of -1 or one past the end appends them.
     */
    public void addData(int index,List<RocUIComponent> rocComponents){
        if (index==-1||index>mComponents.size()){
            index=mComponents.size();
        }
        int length=rocComponents.size();
        for (RocUIComponent component:rocComponents){
            component.mAdapter = this;
        }
        // If the slot holds a list component, it is swapped out for the new rows: its own row is
        // reported changed and the rest as inserted; with no new rows its row is removed.
        if (mComponents.size()>index&&mComponents.get(index) instanceof IListComponent){
            mDetachedComponents.add(mComponents.get(index));
            mComponents.remove(index);
            mComponents.addAll(index,rocComponents);
            if (length == 0) {
                notifyItemRemoved(getHeaderCount() + index);
                return;
            }
            notifyItemChanged(getHeaderCount() + index);
            // Example: 3 new rows at index 4 replacing a list component give row 4 changed and two
            // rows inserted from 5, plus headers.
            notifyItemRangeInserted(getHeaderCount() + index + 1, length-1);
        } else {
            mComponents.addAll(index,rocComponents);
            notifyItemRangeInserted(getHeaderCount() + index, length);
        }
    }

    /**
     * Passes the components to the registered list component, if any, then adds them here at
     * index.
     */
    public void insert(int index,List<RocUIComponent> rocComponents){
        if (mListComponent!=null){
            mListComponent.insert(0,rocComponents);
        }
        addData(index,rocComponents);

    }

    /**
     * 从list中删除指定的RocComponent对象
     * 注意：此删除不会销毁组件，
     * 它会移动到mDetachedComponents中继续存在
     */
    public boolean remove(RocUIComponent data) {
        // The registered list component is told of the removal even when the row is not found
        // here.
        if (mListComponent!=null){
            mListComponent.remove(data);
        }
        int index = indexOf(data);
        if (index == -1) {
            return false;
        }
        mDetachedComponents.add(mComponents.get(index));
        mComponents.remove(index);
        notifyItemRemoved(getHeaderCount() + index);
        return true;
    }
    public RecyclerView getRecyclerView(){
        return this.mRecyclerView;
    }

    /**
     * Returns the number of header views of a TRecyclerView host, and 0 otherwise; every notify
     * call adds it to the row index.
     */
    public int getHeaderCount(){
        int count=0;
        if (mRecyclerView!=null&&mRecyclerView instanceof TRecyclerView){
            count=mRecyclerView.getHeaderViewsCount();
        }
        return count;
    }



    /**
     * Matches by equals and returns -1 for null data or an empty row list.
     */
    public int indexOf(RocUIComponent data) {
        return data != null && mComponents != null && !mComponents.isEmpty() ? mComponents.indexOf(data) : -1;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public List<RocUIComponent> getData() {
        return mComponents;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Finds a component with this viewType that is not already in use; if all are in use, the
        // last match builds a new view, as a view is held by one holder at a time. Any failure
        // yields an empty placeholder view.
        try {
            RocUIComponent component = null;
            for (int i = 0; i < getItemCount(); i++) {
                if (viewType == getItemViewType(i)) {
                    component = mComponents.get(i);
                    // While the layout is switched, a row's associated component builds the view
                    // in its place.
                    if (switchLayout && component.getAssociatedUIComponent() != null) {
                        component = component.getAssociatedUIComponent();
                    }
                    if(!component.isUsing()){
                        break;
                    }
                }
            }
            if (component.isUsing()) {
                // An owner that is taken over while in use has its host link cleared first.
                component.mHost = null;
            }
            component.setUsing(true);
            View itemView = component.getView();
            //组件宽度获取
            itemView.setLayoutParams(generateLayoutParams(component));
            BaseViewHolder holder = new BaseViewHolder(itemView);
            holder.component = component;
            Log.d(TAG, "onCreateViewHolder " + component.getComponentType());
            return holder;
        } catch (Exception e) {
            Log.e(TAG, "onCreateViewHolder 组件挂了:" + e.getMessage());
        }
        return new BaseViewHolder(new View(AppUtil.getApplication()));
    }

    /**
     * Binds the row data at position into the view owned by holder.component: the data is
     * attached, its data bound and the view flushed. Exposure tracking runs only when the data has
     * both shouldExpose and useNewExpose set. Any exception is logged and the row is left as it
     * was.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        try {
            RocUIComponent component = holder.component;
            RocUIComponent data = mComponents.get(position);
            data.onBindView(component);
            holder.setAttachComponent(data);
            // Marked in use again, since onViewRecycled released the owner when the holder was
            // recycled.
            component.setUsing(true);
            component.attachComponent(data);
            component.bindData(data.getData());
            component.flushView();
            if (data.shouldExpose&&data.useNewExpose){
                ExposeHelper.exposeComponent(
                        component.getView(),
                        data,
                        position,
                        !data.isContainer
                );

            }
            Log.d(TAG, "onBindViewHolder " + component.getComponentType());
            if (DinamicSettings.isDinamicToolOpen) {
                component.initDebugTool();
            }
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder 组件挂了:" + e.getMessage());
        }
    }

    /**
     * Match parent width; use the component's height when it has one
     */
    protected RecyclerView.LayoutParams generateLayoutParams(RocUIComponent component) {
        Log.d("generateLayoutParams", component.mRocComponent.getComponentDO().getComponentType() + "--->" + component.getHeight());
        if(component != null && component.getHeight() > 0) {
            return  new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    component.getHeight()
            );
        }

        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Forwards the attach to the bound row data, or to the view's owner before any bind, via
        // getAttachComponent.
        if (holder != null && holder.getAttachComponent() != null) {
            holder.getAttachComponent().onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null && holder.getAttachComponent() != null) {
            holder.getAttachComponent().onDetached();
        }
    }

    // 按scope分配viewType，hashCode冲突时顺延到未占用的值
    private int getComponentType(RocUIComponent component) {
        // A view type already set on the component takes precedence; with no type and an empty
        // scope the result is -1.
        if (component.getViewType() != -1) {
            return component.getViewType();
        }
        int componentType=-1;
        String scope = component.getScope();
        if (!TextUtils.isEmpty(scope)) {
            if (mScopeMap.containsKey(scope)) {
                return mScopeMap.get(scope);
            } else {
                componentType = scope.hashCode();
                component.setViewType(componentType);
                // Example: if scope B hashes to a value already held by scope A, B counts upward
                // from it and takes the first value no scope holds, such as the hash plus one.
                if (mScopeMap.containsValue(componentType) && !mScopeMap.containsKey(scope)) {
                    while(true){
                        componentType++;
                        if(!mScopeMap.containsValue(componentType)){
                            mScopeMap.put(scope,componentType);
                            break;
                        }
                    }
                }else {
                    mScopeMap.put(scope, componentType);
                }
            }
        }

        return componentType;
    }

    @Override
    public int getItemViewType(int position) {
        return getComponentType(mComponents.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof TRecyclerView){
            this.mRecyclerView=(TRecyclerView)recyclerView;

        }else{
            this.mRecyclerView=null;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mComponents.size();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null && holder.component != null) {
            holder.component.setUsing(false);
            Log.d(TAG, "onViewRecycled " + holder.component.getComponentType());
        }
    }

    public List<RocUIComponent> getComponents() {
        return mComponents;
    }

    public void addDetachedComponent(RocUIComponent component){
        mDetachedComponents.add(component);
    }

    /**
     * Destroys both the shown and the detached components, and turns off the layout switch.
     */
    public void onDestroy() {

        switchLayout = false;

        if (mComponents != null && mComponents.size() > 0) {
            for (RocUIComponent component : mComponents) {
                component.onDestroy();
            }
        }

        if (mDetachedComponents != null && mDetachedComponents.size() > 0) {
            for (RocUIComponent component : mDetachedComponents) {
                component.onDestroy();
            }
        }
    }

    /**
     * Returns the row's span in a two-span grid. A row whose component (or associated component
     * while switched) has cell type 2 gets 1. Every other row, and any position out of range, gets
     * 2.
     */
    public int getSpanSize(int position) {
        if (position >= 0 && position < mComponents.size()) {
            RocUIComponent rocUIComponent = mComponents.get(position);
            if (switchLayout && rocUIComponent.getAssociatedUIComponent() != null) {
                rocUIComponent = rocUIComponent.getAssociatedUIComponent();
            }
            if (rocUIComponent.getCellType() == 2) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Layout name last given to setLayoutType; within this class it is only read back.
     */
    private String layoutType;
    /**
     * When true, rows use their associated UI component for building views and for span size.
     */
    private boolean switchLayout = false;

    public String getLayoutType() {
        return layoutType;
    }

    /**
     * Stores the layout type. Passing true toggles the switch rather than setting it, so two calls
     * with true return to the first layout.
     */
    public void setLayoutType(String layoutType, boolean switchLayout) {
        if (switchLayout) {
            this.switchLayout = !this.switchLayout;
        }
        this.layoutType = layoutType;
    }


}
