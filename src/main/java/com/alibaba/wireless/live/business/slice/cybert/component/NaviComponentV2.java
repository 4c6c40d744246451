/*
 * Renders the on-demand navigation as a horizontal, snapping carousel of child cards with a page
 * indicator. setRocComponent reads the protocol first: the child component definitions, the data
 * key and the bizType-to-component mapping. bindData then turns the item array at dataKey into one
 * child UI component per item, held in mUIComponents, which NaviAdapterV2 displays. The scroll
 * listener scales every card by how much of it is visible and moves the indicator to the first
 * fully visible card. onDestroy releases the children and then the adapter.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.uikit.component.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点播导航
 *
 */
public class NaviComponentV2 extends RocUIComponent<ListComponentData> {


    private View naviRoot;
    private IndicatorView indicatorView;
    private RecyclerView recyclerView;

    protected NaviAdapterV2 mAdapter;

    /**
     * This same list instance is handed to the adapter once; later bindData calls clear and refill
     * it in place and then notify the adapter.
     */
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<>();
    protected List<ComponentDO> mChildren;
    protected final String BIZ_TYPE = "bizType";//协议中，标识byzType的字段名称
    protected String bizKey = BIZ_TYPE;
    /**
     * The leading "$" is stripped by buildItemData on first use, so "$list" becomes the JSON key
     * "list".
     */
    protected String dataKey = "$list";
    protected JSONObject cellMapping;//bizType和组件类型对应关系
    protected JSONObject mExtraInfo;//业务自定义全局内容。
    /**
     * Keyed by component type. If two children share a type, the later one replaces the earlier
     * one.
     */
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<String, ComponentDO>();// 协议中childrens的内容
    public NaviComponentV2(Context context) {
        super(context);
        shouldExpose = true;//事件曝光
        isContainer = true;//容器组件
    }

    @Override
    public Class<ListComponentData> getTransferClass() {
        return ListComponentData.class;
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Each child definition is indexed by its component type, so createCellComponent can find
        // it from a resolved type name.
        if (rocComponent != null && rocComponent.getComponentDO() != null) {
            mExtraInfo = rocComponent.getComponentDO().getExtraInfo();
            mChildren = rocComponent.getComponentDO().getChildren();
            for (ComponentDO componentDO : mChildren) {
                mChildrenMap.put(componentDO.getComponentType(), componentDO);
            }
        }

        if (mExtraInfo != null) {
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");
            if (dataMapping != null) {
                // dataMapping.list overrides the default "$list". If that entry is absent, dataKey
                // becomes null, and buildItemData then finds no array.
                dataKey = dataMapping.getString("list");
            }
            // bizKey and cellMapping are read only when there are several child types. With a
            // single child, every item falls back to mChildren.get(0).
            if (mChildren.size() > 1) {
                JSONObject bizMapping = mExtraInfo.getJSONObject("bizMapping");
                if (bizMapping != null) {
                    bizKey = bizMapping.getString("bizKey");
                }
                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.slice_navi;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        naviRoot = view.findViewById(R.id.navi_root);
        recyclerView = (RecyclerView) view.findViewById(R.id.navi_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Both callbacks rescale the visible cards. The idle callback reapplies the scale once a
        // fling or snap settles, so cards left partly clipped get their final size.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                            int count = layoutManager.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View view = layoutManager.getChildAt(i);
                                if (view != null) {
                                    setItemViewProperty(view);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int count = layoutManager.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = layoutManager.getChildAt(i);
                        if (view != null) {
                            setItemViewProperty(view);

                        }
                    }
                    // findFirstCompletelyVisibleItemPosition returns -1 when no card is fully
                    // visible; in that case the indicator keeps its previous index.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0) {
                        if (indicatorView != null) {
                            indicatorView.setIndex(position);
                        }
                    }
                }
            }

            // Scales a card from 0.8 (fully clipped) up to 1.0 (fully visible) by its visible
            // width fraction. For example, a 300px card with 150px on screen gives 0.5, and 0.8 +
            // 0.5 * 0.2 = 0.9. A card not yet laid out (width 0, nothing visible) gives 0/0, which
            // is NaN, and is skipped.
            protected void setItemViewProperty(View view) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int width = view.getWidth();
                int widthVisible = rect.width();
                float percent = (widthVisible * (1.0f)) / width;
                float finalScale = 0.8f + percent * 0.2f;
                if (Float.isNaN(finalScale)) {
                    return;
                }
                // The pivot is set to top-center, so a shrinking card keeps its top edge aligned
                // and shrinks evenly left and right.
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(0);
                view.setScaleX(finalScale);
                view.setScaleY(finalScale);
            }
        });
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params != null) {
            // The height is derived from the screen width: the product is truncated before the
            // division. For example, a 1080px screen gives 1080 * 0.65333 = 705.6, truncated to
            // 705, and 705 / 0.79675 is about 884.8, stored as 884.
            params.height = (int) ((int) (DisplayUtil.getScreenWidth() * 0.6533333333333333) / 0.7967479674796748);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Tools.dip2px(15)));
        indicatorView = (IndicatorView) view.findViewById(R.id.indicator);
        LinearSnapHelper helper = new LinearSnapHelper();
        // The snap helper settles each fling with the nearest card centered, which also ends in
        // SCROLL_STATE_IDLE and triggers the rescale.
        helper.attachToRecyclerView(recyclerView);
        return view;
    }


    @Override
    public void bindData(Object o) {
        super.bindData(o);
        List<ListItemComponentData> itemDataList = buildItemData(mData);
        mUIComponents.clear();
        // With no items, the root stays visible but the list is hidden. The adapter is still
        // notified, because mUIComponents was just cleared and the list must not show stale rows.
        if (itemDataList.size() == 0) {
            naviRoot.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            // The indicator gets one dot per data item, even when createCellComponent skips an
            // item because its type cannot be resolved.
            indicatorView.setTotal(itemDataList.size());
            naviRoot.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        for (ListItemComponentData itemData : itemDataList) {
            createCellComponent(itemData);
        }

        // The adapter is created on the first non-empty bind only; later binds reuse it, since it
        // already holds the same mUIComponents list.
        if (mAdapter == null) {
            mAdapter = new NaviAdapterV2();
            mAdapter.setData(mUIComponents);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // After 500ms, a 1px scroll fires onScrolled, so the initial cards get their scale and the
        // indicator its index without any user touch. Exceptions are swallowed in case the view is
        // gone by then.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    recyclerView.scrollBy(1, 1);
                } catch (Exception e) {

                }
            }
        }, 500);

    }

    /**
     * Copies each JSON object of the array at dataKey into a new ListItemComponentData. A null
     * input returns an empty list. A missing array is logged and also yields an empty list, which
     * bindData treats as "hide the list".
     */
    protected List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        List<ListItemComponentData> list = new ArrayList<ListItemComponentData>();
        if (listComponentData == null) {
            return list;
        }
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            // This rewrites the field itself, so later calls already see the stripped key and do
            // not strip again.
            dataKey = dataKey.substring(1);
        }
        JSONArray array = listComponentData.getJSONArray(dataKey);
        if (array != null) {
            int size = array.size();
            for (int i = 0; i < size; i++) {
                JSONObject object = array.getJSONObject(i);
                ListItemComponentData item = new ListItemComponentData();
                item.putAll(object);
                list.add(item);
            }
        } else {
            Log.a("cybertron_get_data_array_empty", "dataKey=" + dataKey);
        }
        return list;
    }

    /**
     * Resolves the item's component type, builds the matching component and binds the item to it,
     * adding it to mUIComponents. The type comes from cellMapping[bizType], or else from the first
     * child. For example, {"bizType":"video"} with cellMapping {"video":"cardA"} gives "cardA". It
     * returns null when no type can be resolved; bindData ignores the return value.
     */
    protected RocUIComponent createCellComponent(final ListItemComponentData itemData) {
        RocUIComponent uiComponent = null;
        String bizType = itemData.getString(bizKey);
        String componentType = "";
        if (!TextUtils.isEmpty(bizType) && cellMapping != null) {
            componentType = cellMapping.getString(bizType);
        }
        if (TextUtils.isEmpty(componentType) && mChildren != null && mChildren.size() > 0) {
            componentType = mChildren.get(0).getComponentType();
        }
        if (TextUtils.isEmpty(componentType)) {
            return null;
        }

        ComponentDO childDO = mChildrenMap.get(componentType);

        RocComponent component = null;
        Context context = mContext;
        // A component context, when present, takes precedence over the host context for every
        // child component.
        if (mComponentContext != null) {
            context = mComponentContext;
        }
        // Children rendered as dinamic get their component and UI wrapper linked both ways: the
        // component reports to the UI component as its listener.
        if (childDO != null && "dinamic".equals(childDO.getRenderType())) {
            final DinamicComponent dinamicComponent = new DinamicComponent(context, childDO);
            uiComponent = new DinamicUIComponent(context);
            component = dinamicComponent;
            component.setComponentListener(uiComponent);
            uiComponent.setRocComponent(dinamicComponent);
            DinamicTemplate dinamicTemplate = dinamicComponent.getDinamicTemplate();
            DinamicTemplate fetchedDinamicTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(dinamicTemplate);
            // If the template manager cannot return exactly the requested template, the download
            // runs on a background thread. The card is still created now and bound with whatever
            // template is available.
            if (dinamicTemplate != null && !dinamicTemplate.equals(fetchedDinamicTemplate)) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dinamicComponent.downloadTemplate();
                    }
                });
            }
        } else {
            // For other render types, the UI component comes from the registry by type name and
            // can be null, in which case the item gets no card. childDO can also be null when the
            // resolved type is not among the children.
            component = new RocComponent(context, childDO);
            uiComponent = ComponentRegister.get(componentType);
        }
        if (uiComponent != null) {
            uiComponent.mContext = context;
            uiComponent.setRocComponent(component);
            mUIComponents.add(uiComponent);
            // The item is passed as a JSON string and read back through getData before binding. A
            // failing bind is swallowed, but the component has already been added to the list, so
            // it still takes a slot in the adapter.
            try {
                uiComponent.setData(JSON.toJSONString(itemData));
                uiComponent.bindData(uiComponent.getData());
            } catch (Exception e) {

            }
        }
        return uiComponent;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mUIComponents != null) {
            for (RocUIComponent c : mUIComponents) {
                c.onDestroy();
            }
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    /**
     * Adds the configured left gap before the first card only, and a trailing gap after the last
     * card. That gap is 260/750 of the list width, halved: on a 1080px-wide list, 1080 * 260 / 750
     * = 374.4, halved to 187.2, stored as 187px.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = space;
            } else {
                outRect.left = 0;
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = (int) (parent.getWidth() * 260.0 / 750.0 / 2.0);
            } else {
                outRect.right = 0;
            }
        }
    }
}
