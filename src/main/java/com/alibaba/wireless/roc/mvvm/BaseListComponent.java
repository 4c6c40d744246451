/*
 * A list component that does not draw rows itself but expands its data into child RocUIComponents
 * spliced into a shared RocBaseAdapter, tracking the slice it owns with startPosition and
 * endPosition. setData calls buildItemData, then posts setDataOnUiThreadNew to Handler_, which
 * builds cells through the overridable factory hooks, adds a header or empty-state component, and
 * inserts, replaces or appends them in the adapter. registerAdapter must have set the adapter
 * before that posted step runs, and remove and insert keep endPosition in step with later adapter
 * changes.
 */
package com.alibaba.wireless.roc.mvvm;

import android.content.Context;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础列表组件（不支持数据合并）
 */
public class BaseListComponent<T extends ComponentData, D extends ComponentData> extends BaseMVVMComponent<T> implements IListComponent {

    // 布局中可能不会添加到View上，header，footer，每行的具体组件，我们都会创建对应的RocUIComponent
    protected List<RocUIComponent> mComponents = new ArrayList<>();

    // 加到List组件中去
    protected List<RocUIComponent> mAppendComponents = new ArrayList<>();

    // 所属的LIST
    protected RocBaseAdapter adapter;

    // 在LIST中的起始位置
    private int startPosition = -1;

    // LIST中的结束位置
    private int endPosition = -1;

    // 在LIST中的插入位置
    protected int insertPosition = -1;

    // 是否清除原来的数据
    protected boolean clearOldComponent = true;

    public BaseListComponent(Context context) {
        super(context);
        // Turns off the inherited exposure flag for the container.
        shouldExpose = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_list_component_layout;
    }


    @Override
    public List getComponents() {
        return mComponents;
    }

    // 由adpter在创建组件时调用
    @Override
    public void registerAdapter(RocBaseAdapter adapter, int startPosition) {
        this.adapter = adapter;
        // This index can be overwritten on the first fill with the component's current position in
        // the adapter.
        this.startPosition = startPosition;
    }

    @Override
    public void remove(RocUIComponent component) {
        boolean remove = mComponents.remove(component);
        // The owned range shrinks only when the component was actually held here.
        if(remove) {
           endPosition--;
        }
    }

    @Override
    public void insert(int position, List<RocUIComponent> insertComponents) {
        // Only widens the owned range; the inserted components are not added to mComponents.
        endPosition += insertComponents.size();
    }

    @Override
    public void setData(Object data) {
        // 普通基础组件的数据，在这里时对应的Model中保存的
        try {
            // Any exception from the base setData is ignored, and rows are still built from
            // whatever mData holds.
            super.setData(data);
        } catch (Exception ex) {

        }
        // Items are built on the calling thread; only the adapter changes are posted through
        // Handler_.
        final List<D> itemDatas = buildItemData(mData);
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                setDataOnUiThreadNew(itemDatas);
            }
        });
    }





    protected void setDataOnUiThreadNew(List<D> items) {
        // mAppendComponents holds only this round's new components, filled by setItemData for each
        // item.
        mAppendComponents.clear();
        if (items != null && items.size() > 0) {
            for (D item : items) {
                setItemData(item);
            }
        }

        // First fill: startPosition is refreshed from this component's current index and the new
        // components are inserted there, e.g. at index 3 with five rows plus a header, endPosition
        // becomes 3 + 6 = 9.
        if(mComponents.size() == 0) {
            int temp = adapter.getComponents().indexOf(this);
            if (temp > -1) {
                startPosition = temp;
            }

            // A header is added only when there are rows; with no rows an empty-state component is
            // used instead, if a subclass supplies one.
            if(mAppendComponents != null && mAppendComponents.size() > 0) {
                RocUIComponent headerComponent = createHeaderComponent();
                if(headerComponent != null) {
                    headerComponent.setRocComponent(mRocComponent);
                    mAppendComponents.add(0, headerComponent);
                }
            } else {
                RocUIComponent emptyComponent = createEmptyComponent();
                if(emptyComponent != null) {
                    mAppendComponents.add(emptyComponent);
                }
            }

            adapter.addData(startPosition, mAppendComponents);
            endPosition = startPosition + mAppendComponents.size();
        } else {
            // Refresh drops the old children and replaces the owned adapter range with header plus
            // new rows; unlike the first fill, no empty-state component is added.
            if(shouldClearOldComponent()) {
                mComponents.clear();
                RocUIComponent headerComponent = createHeaderComponent();
                if(headerComponent != null) {
                    headerComponent.setRocComponent(mRocComponent);
                    mAppendComponents.add(0, headerComponent);
                }
                adapter.replaceData(startPosition, endPosition, mAppendComponents);
                endPosition = startPosition + mAppendComponents.size();
            } else {
                // Appending puts new rows at the very end of the adapter, not at endPosition.
                int itemCount = adapter.getItemCount();
                adapter.addData(itemCount, mAppendComponents);
                endPosition += mAppendComponents.size();
            }
        }

        // mComponents accumulates the children now placed in the adapter, which loadData and
        // getComponents read.
        mComponents.addAll(mAppendComponents);
    }


    /**
     * With the default null, no rows are built and only an empty-state component, if any, is
     * shown.
     */
    public List<D> buildItemData(T data) {
        return null;
    }

    protected RocUIComponent createHeaderComponent() {
        return null;
    }


    protected RocUIComponent createEmptyComponent() {
        return null;
    }



    /**
     * 创建列表中每行的组件
     * @param item
     * @return
     */
    protected RocUIComponent createCellComponent(D item) {
        return null;
    }



    public void setItemData(D item) {
        RocUIComponent component = createCellComponent(item);
        // Rows whose factory returns null are skipped; a row is kept even if its setData throws,
        // and the error is ignored so later items still load.
        if(component != null) {
            component.setRocComponent(mRocComponent);
            mAppendComponents.add(component);

            try {
                component.setData(item, false);
            } catch (Exception ex) {

            }
        }
    }


    @Override
    public void loadData() {
        super.loadData();

        // The null check matters: BaseMVVMComponent's constructor calls loadData before this
        // class's field initializers run, so mComponents is still null then.
        if(mComponents == null || mComponents.size() < 1) {
            return;
        }
        for(RocUIComponent component :mComponents) {
            if(component instanceof BaseMVVMComponent) {
                ((BaseMVVMComponent) component).loadData();
            }
        }
    }


    protected void resetData() {
    }

    /**
     * Decides between replacing and appending in setDataOnUiThreadNew; LoadMoreListComponent sets
     * it on each load result.
     */
    protected boolean shouldClearOldComponent() {
        return clearOldComponent;
    }

    protected void setClearOldComponent(boolean clear) {
        clearOldComponent = clear;
    }

    @Override
    public String getScope() {
        return "list_component";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mComponents != null && mComponents.size() > 0) {
            mComponents.clear();
        }

        if(mAppendComponents != null && mAppendComponents.size() > 0) {
            mAppendComponents.clear();
        }
    }
}
