/*
 * Configures a RecyclerView for data binding and keeps it in sync with the model. onCreateView
 * runs first: it creates a layout manager from the layoutType, spanCount and orientation
 * attributes if none is set, installs an MRecyclerAdapter once, and applies the exposed-position
 * flag to it. After that, the "itemData" view sync either forwards fine-grained insert or remove
 * notices or swaps in a whole new list. The "pinIndex" view sync scrolls to a requested position
 * and then resets the request.
 */
package com.alibaba.wireless.mvvm.sync;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IObserableListField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.mvvm.view.MvvmGridLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.mvvm.view.MvvmStaggeredGridLayoutManager;

import java.util.Collections;
import java.util.List;

public class RecyclerViewSync extends ViewSync {

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {
        RecyclerView recyclerView = (RecyclerView) event.getView();
        Object itemLayout = event.getValueXPath("itemLayout");

        Object itemData = AttributeUtil.getAttrValue("itemData", event, bindContext.iViewModel);
        String dataXPath = event.getValueXPath("itemData");
        // Like itemLayout, this is the raw value xpath string, later compared to the literals
        // "true" and "false".
        String exposedBindPositionXPath = event.getValueXPath("exposedBindPosition");

        // Layout attributes are read only when no manager exists, so changing them later has no
        // effect on an already configured view.
        if (recyclerView.getLayoutManager() == null) {
            //add support to different type of layout manager
            Object layoutType = AttributeUtil.getAttrValue("layoutType", event, bindContext.iViewModel);
            Object spanCount = AttributeUtil.getAttrValue("spanCount", event, bindContext.iViewModel);
            Object orientation = AttributeUtil.getAttrValue("orientation", event, bindContext.iViewModel);

            if (layoutType == null) {
                layoutType = "list";
            }

            if (orientation == null) {
                orientation = "vertical";
            }
            // Defaults give a vertical list; for any other layout type a missing span count
            // becomes 2, e.g. layoutType "grid" with no spanCount gives a 2-column vertical grid.
            if (spanCount == null && (!layoutType.equals("list"))) {
                spanCount = 2;
            }

            recyclerView.setLayoutManager(createLayoutManager(recyclerView, layoutType, spanCount, orientation));
        }

        createRecyclerAdapter(recyclerView, itemLayout, itemData, bindContext, dataXPath);

        //set exposed position
        handleExposedBindPosition(recyclerView, exposedBindPositionXPath);
    }

    /**
     * Picks the manager by exact string match: "waterfall" gives a staggered grid, "grid" gives a
     * grid, and anything else, including unknown names, gives a linear list.
     */
    public RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView, Object layoutType, Object spanCount, Object orientation) {
        if ("waterfall".equals(layoutType)) {
            // spanCount goes through toString and Integer.valueOf, so 3 or "3" work, while a
            // Double such as 2.0 gives "2.0" and throws NumberFormatException.
            return new MvvmStaggeredGridLayoutManager(Integer.valueOf(spanCount.toString()), "vertical".equals(orientation) ? StaggeredGridLayoutManager.VERTICAL: StaggeredGridLayoutManager.HORIZONTAL);
        }

        if ("grid".equals(layoutType)) {
            return new MvvmGridLayoutManager(recyclerView.getContext(), Integer.valueOf(spanCount.toString()), "vertical".equals(orientation) ? RecyclerView.VERTICAL :  RecyclerView.HORIZONTAL, false);
        }
        // Any orientation other than the exact string "vertical" gives a horizontal layout.
        return new MvvmLinearLayoutManager(recyclerView.getContext(), "vertical".equals(orientation) ? RecyclerView.VERTICAL :  RecyclerView.HORIZONTAL, false);

    }

    public void createRecyclerAdapter(RecyclerView reclyView , Object layoutId, Object datas, BindContext bindContext,  String xpath) {
        if (reclyView.getAdapter() == null) {
            reclyView.setAdapter(new MRecyclerAdapter((List)datas, layoutId, bindContext, xpath));
        }
    }

    protected void handleExposedBindPosition(RecyclerView reclyView, String exposedBindingPositionXPath) {

        // Only the literal strings "true" and "false" change the adapter; other text is ignored,
        // and it runs after adapter creation, so the adapter is already in place.
        if (!TextUtils.isEmpty(exposedBindingPositionXPath)) {
            RecyclerView.Adapter adapter =  reclyView.getAdapter();
            if(exposedBindingPositionXPath.equals("true") || exposedBindingPositionXPath.equals("false")) {
                if (adapter instanceof MRecyclerAdapter) {
                    ((MRecyclerAdapter) adapter).setExposedBindPosition(Boolean.valueOf(exposedBindingPositionXPath));
                }
            }
        }
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {

            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object models) {
                RecyclerView listView = (RecyclerView)view;

                MRecyclerAdapter adapter = (MRecyclerAdapter)listView.getAdapter();

                // When the caller passes a list field that describes its own change, only that
                // range is notified and the adapter's list is not replaced.
                if (models instanceof IObserableListField) {
                    handleItemInsertAndRemove((IObserableListField) models,listView);
                    return;
                }

                Object datas;
                // Otherwise the whole list is reread from the model; a missing field gives an
                // empty list, and a non-List value throws ClassCastException in the cast below.
                IObserableField observableField = iViewModel.getValue(xpath);
                if (observableField == null) {
                    datas = Collections.emptyList();
                }else{
                    datas = observableField.get();
                }
                adapter.updateData((List)datas);
            }
        }).bind("pinIndex",new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                final IObserableField observableField = iViewModel.getValue(xpath);
                if(observableField == null) {
                    return;
                }
                Object value =  observableField.get();

                // Only a non-negative Integer triggers a scroll; other types and negative values
                // leave the view where it is.
                if(value instanceof Integer) {
                    int position = ((int) value);
                    if(position>=0){
                        RecyclerView listView = (RecyclerView)view;
                        RecyclerView.LayoutManager layoutManager =  listView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                        }
                        // Resetting to -1 marks the request as consumed, so a later sync of this
                        // field does not scroll again; GridLayoutManager, as a LinearLayoutManager
                        // subclass, takes the first branch above.
                        observableField.set(-1);
                    }
                }

            }
        });
    }
    /**
     * Turns a list field's change state, start position and item count into the matching adapter
     * notification, so RecyclerView can animate only the affected rows.
     */
    protected void handleItemInsertAndRemove(IObserableListField iListField, RecyclerView listView) {
        RecyclerView.Adapter adapter =  listView.getAdapter();
        int position = iListField.startPosition();
        int ItemCount = iListField.itemCount();

        switch (iListField.changeState()) {
            case CHANGE: {
                adapter.notifyDataSetChanged();
                break;
            }
            case INSERT: {
                // One item gets the single-item call and more use the range call, e.g. inserting 3
                // items at 5 calls notifyItemRangeInserted(5, 3).
                if(ItemCount == 1){
                    adapter.notifyItemInserted(position);
                }else{
                    adapter.notifyItemRangeInserted(position,ItemCount);
                }

                // Items inserted at the head would otherwise land above the visible area, so the
                // list scrolls back to the top.
                if(position == 0) {
                    //scrolltop
                    listView.scrollToPosition(0);
                }
                break;
            }
            case REMOVE: {
                if(ItemCount == 1){
                    adapter.notifyItemRemoved(position);
                }else{
                    adapter.notifyItemRangeRemoved(position,ItemCount);
                }
                break;
            }
            // Any other change state sends no notification, so the adapter is not refreshed.
            default:
                break;
        }

    }

}
