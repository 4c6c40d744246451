/*
 * Turns a list payload into one cell component per item, choosing each cell from the item's
 * business type and the page layout. setRocComponent must run first: it indexes the child
 * descriptors by component type and reads from the extra info which data field holds the list,
 * which item field carries the business type, and how business types map to cell types.
 * buildItemData splits the payload into item maps, and createCellComponent builds, binds and
 * records a cell for each item, plus a list/grid counterpart when a matching child exists. Dinamic
 * cells whose template differs from the engine's fetched copy are queued; after data is set on the
 * UI thread, the queued templates are downloaded. On success the queued cells reload their
 * templates and the adapter is refreshed, unless the RecyclerView is missing or mid-layout, in
 * which case only a tracking event is sent.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.dinamicx.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.mvvm.BaseListComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTListComponent extends BaseListComponent<ListComponentData, ListItemComponentData> {
    protected final String BIZ_TYPE = "bizType";
    /**
     * Name of the item field whose value is looked up in cellMapping; it is replaced only when the
     * extra info has a bizMapping and at least one child exists.
     */
    protected String bizKey = BIZ_TYPE;
    /**
     * The leading "$" is removed in buildItemData before the lookup, so "$list" reads the payload
     * field "list".
     */
    protected String dataKey = "$list"; // default value
    /**
     * mRocComponent.getComponentDO().getExtraInfo().cellMapping
     */
    protected JSONObject cellMapping;
    /**
     * Keyed by component type, so a later child with the same type replaces an earlier one; the
     * associated-cell lookup also reads this map.
     */
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<>();
    protected JSONObject mExtraInfo;
    protected List<ComponentDO> mChildren;

    public CTListComponent(Context context) {
        super(context);
        shouldExpose = true;
        isContainer = true;
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        if (null != rocComponent) {
            if (null != rocComponent.getComponentDO()) {
                mExtraInfo = rocComponent.getComponentDO().getExtraInfo();
                mChildren = rocComponent.getComponentDO().getChildren();
                for (ComponentDO componentDO : mChildren) {
                    mChildrenMap.put(componentDO.getComponentType(), componentDO);
                }
            }
        }
        // A dataMapping without a "list" entry sets dataKey to null, and buildItemData then looks
        // up a null key.
        if (null != mExtraInfo) {
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");
            if (dataMapping != null) {
                dataKey = dataMapping.getString("list");
            }
            // With no children, cellMapping stays null, so createCellComponent returns null for
            // every item.
            if (mChildren.size() >= 1) {
                JSONObject bizMapping = mExtraInfo.getJSONObject("bizMapping");
                if (bizMapping != null) {
                    bizKey = bizMapping.getString("bizKey");
                }
                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }
    }

    @Override
    public Class<ListComponentData> getTransferClass() {
        // ListComponentData is the type that buildItemData receives.
        return ListComponentData.class;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
    }

    @Override
    public List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        List<ListItemComponentData> dataList = new ArrayList<ListItemComponentData>();
        if (null == listComponentData) return dataList;
        // This rewrites the field itself, so later calls see the stripped key; each call removes
        // at most one leading "$".
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }

        JSONArray dataArray = null;
        // Any exception from the lookup is handled like a missing field.
        try {
            dataArray = listComponentData.getJSONArray(dataKey);
        } catch (Exception e) {
        }
        if (null != dataArray) {
            int count = dataArray.size();
            for (int i = 0; i < count; i++) {
                ListItemComponentData itemData = new ListItemComponentData();
                // Each element is copied into a fresh item map, so the items do not share the
                // payload's element objects.
                itemData.putAll(dataArray.getJSONObject(i));
                dataList.add(itemData);
            }
        } else {
            // A missing list field is reported remotely with the key that was tried, and an empty
            // list is returned.
            Map<String, String> tagMap = new HashMap<String, String>(1);
            tagMap.put("dataKey", dataKey);
            CTRemoteLog.remoteLoge(getSceneName(), CTErrorCode.CT_LIST_DATA_FIELD_EMPTY.getErrorCode(),
                    CTErrorCode.CT_LIST_DATA_FIELD_EMPTY.getErrorMsg(), tagMap);
        }
        return dataList;
    }

    @Override
    public void setItemData(ListItemComponentData listItemData) {
        // The returned cell is dropped here, but createCellComponent has already added it to
        // mAppendComponents.
        createCellComponent(listItemData);
    }

    /**
     * create cell UIComponent
     */
    @Override
    public RocUIComponent createCellComponent(ListItemComponentData itemData) {

        RocUIComponent cellUIComponent;
        RocComponent cellComponent;

        String cellType = "";
        // Example: item {"bizType":"offer"} with cellMapping {"offer":"cardA"} gives cellType
        // "cardA"; an unmapped or empty business type leaves cellType empty.
        String bizType = itemData.getString(bizKey);
        if (!TextUtils.isEmpty(bizType) && (null != cellMapping)) {
            cellType = cellMapping.getString(bizType);
        }
        // Items without a mapped cell type get no cell at all.
        if (TextUtils.isEmpty(cellType)) {
            return null;
        }

        ComponentDO cellCDO = findComponentDOByType(cellType);
        // The component context is preferred; the plain context is used only when there is none.
        Context context = mComponentContext != null ? mComponentContext : mContext;
        //创建子组件数据
        if (cellCDO != null && "dinamic".equals(cellCDO.getRenderType())) {
            final DinamicComponent dinamicComponent = new DinamicComponent(context, cellCDO);
            cellComponent = dinamicComponent;
            cellUIComponent = new DinamicUIComponent(context);
            cellComponent.setComponentListener(cellUIComponent);
            cellUIComponent.setRocComponent(cellComponent);
            final DinamicTemplateCompat srcDiandianTemplateCompat = dinamicComponent.getDinamicTemplateCompat();
            //检查模版 如果模版有更新 则使用新模版创建
            DinamicTemplateCompat targetDinamicTemplateCompat = RocDinamicxManager.getInstance().fetchTemplate(srcDiandianTemplateCompat);
            // A template that differs from the engine's fetched copy queues the cell and its
            // source template; setDataOnUiThreadNew later downloads the queued templates.
            if (srcDiandianTemplateCompat != null && !srcDiandianTemplateCompat.equals(targetDinamicTemplateCompat)) {
                componentsNeedToUpdate.add(cellUIComponent);
                dinamicTemplateCompat.add(srcDiandianTemplateCompat);
            }
        } else {
            cellComponent = new RocComponent(context, cellCDO);

            //find UIComponent
            cellUIComponent = findUIComponentByType(cellType);
        }
        // The cell is registered in mAppendComponents before any data is bound, so a cell whose
        // binding fails is still kept.
        if (cellUIComponent != null) {
            //set context
            cellUIComponent.mContext = context;
            //save component
            cellUIComponent.setRocComponent(cellComponent);
            //add component to appendComponents list
            mAppendComponents.add(cellUIComponent);

            //bind data
            try {
                // The same JSON string feeds both the model and the UI component; a serialization
                // or binding exception is swallowed and the cell is still returned.
                final String jsonData = JSON.toJSONString(itemData);
                cellComponent.bindData(jsonData);
                cellUIComponent.setData(jsonData);
            } catch (Exception e) {

            }

            //assocaited component
            RocUIComponent associatedUIComponent = createAssociatedCellComponent(cellUIComponent);
            cellUIComponent.setAssociatedUIComponent(associatedUIComponent);
        }
        return cellUIComponent;
    }

    /**
     * Both lists are appended to by createCellComponent and read after data is set on the UI
     * thread.
     */
    private List<RocUIComponent> componentsNeedToUpdate = new ArrayList<>();
    private List<DinamicTemplateCompat> dinamicTemplateCompat = new ArrayList<>();

    @Override
    protected void setDataOnUiThreadNew(List<ListItemComponentData> dataList) {
        super.setDataOnUiThreadNew(dataList);
        // When no template was queued, there is nothing to download.
        if (dinamicTemplateCompat.size() == 0) {
            return;
        }
        Log.d("XXXCTListComponent", "setDataOnUiThreadNew");
        // The callback holds this list only weakly, so a pending download does not keep it alive;
        // a result that arrives after it is collected is ignored.
        RocDinamicxManager.getInstance().downloadTemplate(dinamicTemplateCompat, new CTListDXTemplateDownloadCallback(this));
    }

    /**
     * Declared static so it carries no implicit reference to the enclosing list.
     */
    private static class CTListDXTemplateDownloadCallback implements DXTemplateDownloadCallback {

        WeakReference<CTListComponent> wListComponent;

        public CTListDXTemplateDownloadCallback(CTListComponent listComponent) {
            wListComponent = new WeakReference<>(listComponent);
        }

        @Override
        public void onSuccess(List<DinamicTemplateCompat> diandianTemplateCompats) {
            if (wListComponent.get() != null) {
                wListComponent.get().onDownloadSuccess(diandianTemplateCompats);
            }
        }
    }


    private void onDownloadSuccess(List<DinamicTemplateCompat> result) {

        // RecyclerView does not accept adapter change notifications while it is computing a
        // layout, so the refresh is skipped and a diagnostic event with the page URL and adapter
        // state is sent instead; the refresh is not retried here.
        if (adapter == null || adapter.getRecyclerView() == null || adapter.getRecyclerView().isComputingLayout()) {
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append("page url = " + getUrl() + "|")
                    .append("adapter = " + adapter + "|")
                    .append("RecyclerView = " + (adapter == null ? null : adapter.getRecyclerView() + "|"))
                    .append("isComputingLayout = " + (adapter == null || adapter.getRecyclerView() == null ? null : adapter.getRecyclerView().isComputingLayout()));
            Map<String, String> tags = new HashMap<>();
            tags.put("msg", msgBuilder.toString());
            DataTrack.getInstance().customEvent("", "CTListComponentException", tags);
            return;
        }

        // Every queued cell reloads its template first, then a single adapter refresh redraws
        // them.
        for (RocUIComponent component : componentsNeedToUpdate) {
            component.onTemplateLoaded();
        }
        adapter.notifyDataChanged();
    }


    /**
     * 创建关联组件，主要用于 list/grid 切换
     */
    protected RocUIComponent createAssociatedCellComponent(RocUIComponent primaryCellComponent) {
        // Without a descriptor on the primary cell there is no type to switch on, so there is no
        // counterpart.
        if (primaryCellComponent != null
                && primaryCellComponent.mRocComponent != null
                && primaryCellComponent.mRocComponent.getComponentDO() != null) {
            final String primaryTageType = primaryCellComponent.mRocComponent.getComponentDO().getComponentType();
            if (TextUtils.isEmpty(primaryTageType)) {
                return null;
            }
            String associatedTargetType = null;

            // Every occurrence is swapped: "__list_cardA" becomes "__grid_cardA" and the reverse;
            // a type containing neither marker gets no counterpart.
            if (primaryTageType.contains("__list")) {
                associatedTargetType = primaryTageType.replace("__list", "__grid");
            } else if (primaryTageType.contains("__grid")) {
                associatedTargetType = primaryTageType.replace("__grid", "__list");
            } else {
                return null;
            }

            // The counterpart is looked up only among this list's own children, not in the
            // component registry.
            ComponentDO associatedCellCDO = mChildrenMap.get(associatedTargetType);
            RocUIComponent associatedUIComponent;
            RocComponent associatedComponent;
            if (associatedCellCDO == null) {
                return null;
            }
            Context context = mComponentContext != null ? mComponentContext : mContext;
            //创建子组件数据
            if (associatedCellCDO != null && "dinamic".equals(associatedCellCDO.getRenderType())) {
                final DinamicComponent dinamicComponent = new DinamicComponent(context, associatedCellCDO);
                associatedComponent = dinamicComponent;
                associatedUIComponent = new DinamicUIComponent(context);
                associatedComponent.setComponentListener(associatedUIComponent);
                associatedUIComponent.setRocComponent(associatedComponent);
                //检查模版 如果模版有更新 则下载新模版
                final DinamicTemplateCompat srcDiandianTemplateCompat = dinamicComponent.getDinamicTemplateCompat();
                // The fetch runs only when the source template exists; otherwise the target is null.
                DXTemplateItem targetTemplateItem = srcDiandianTemplateCompat == null ? null
                        : RocDinamicxManager.getInstance().getDinamicXEngine()
                        .fetchTemplate(srcDiandianTemplateCompat.getDXTemplateItem());
                if (srcDiandianTemplateCompat != null && srcDiandianTemplateCompat.getDXTemplateItem() != null &&
                        !srcDiandianTemplateCompat.getDXTemplateItem().equals(targetTemplateItem)) {
                    dinamicComponent.downloadTemplate();
                }
            } else {
                associatedComponent = new RocComponent(context, associatedCellCDO);

                //find UIComponent
                associatedUIComponent = findUIComponentByType(associatedTargetType);
            }
            if (associatedUIComponent != null) {
                //set context
                associatedUIComponent.mContext = context;
                //save component
                associatedUIComponent.setRocComponent(associatedComponent);

                //bind data
                try {
                    // The counterpart is bound to the primary cell's data, so both show the same
                    // item; a binding failure yields no counterpart rather than an unbound one.
                    final String jsonData = JSON.toJSONString(primaryCellComponent.getData());
                    associatedComponent.bindData(jsonData);
                    associatedUIComponent.setData(jsonData);
                } catch (Exception e) {
                    return null;
                }
            }
            return associatedUIComponent;
        }
        return null;
    }

    // find component
    private ComponentDO findComponentDOByType(String cellType) {
        // The layout comes from the component, else from the page option "pageLayoutType", else
        // defaults to "list".
        String pageLayoutType = "list";
        if (mRocComponent != null) {
            pageLayoutType = mRocComponent.getPageLayoutType();
        }

        if (TextUtils.isEmpty(pageLayoutType)) {
            if (mComponentContext != null
                    && mComponentContext.getPageContext() != null
                    && mComponentContext.getPageContext().getOption() != null
                    && mComponentContext.getPageContext().getOption().containsKey("pageLayoutType")) {
                pageLayoutType = mComponentContext.getPageContext().getOption().get("pageLayoutType");
            }
        }

        if (TextUtils.isEmpty(pageLayoutType)) {
            pageLayoutType = "list";
        }

        // There are three candidates: the plain type and its "__list_" and "__grid_" prefixed
        // variants.
        ComponentDO cellCDO = mChildrenMap.get(cellType);
        ComponentDO listCellCDO = mChildrenMap.get("__list_" + cellType);
        ComponentDO gridCellCDO = mChildrenMap.get("__grid_" + cellType);

        //父组件为双列瀑布流时使用grid组件，为单列瀑布流时使用list组件
        if ("grid".equals(pageLayoutType)
                || "staggered".equals(pageLayoutType)) {
            // On a grid or staggered page, the list variant stands in when no grid variant exists.
            if (gridCellCDO == null) {
                gridCellCDO = listCellCDO;
            }
        } else {
            // On other layouts the list variant wins; with only "__grid_cardA" present, a list
            // page still gets the grid variant.
            if (listCellCDO != null) {
                gridCellCDO = listCellCDO;
            }
        }

        // Any prefixed variant found takes priority over the plain type, which is the fallback and
        // may be null.
        if (gridCellCDO != null) {
            cellCDO = gridCellCDO;
        }
        return cellCDO;
    }

    private RocUIComponent findUIComponentByType(String cellType) {
        // An empty or null layout from the component is not defaulted here, so it takes the
        // list-preferring branch.
        String pageLayoutType = "list";
        if (mRocComponent != null) {
            pageLayoutType = mRocComponent.getPageLayoutType();
        }

        // The UI components come from the global registry rather than from this list's children.
        RocUIComponent cellUIComponent = ComponentRegister.get(cellType);
        RocUIComponent listCellUIComponent = ComponentRegister.get("__list_" + cellType);
        RocUIComponent gridCellUIComponent = ComponentRegister.get("__grid_" + cellType);

        // As in findComponentDOByType, "grid" and "staggered" select grid here, but there is no
        // page option fallback.
        if ("grid".equals(pageLayoutType)
                || "staggered".equals(pageLayoutType)) {
            if (gridCellUIComponent == null) {
                gridCellUIComponent = listCellUIComponent;
            }
        } else {
            if (listCellUIComponent != null) {
                gridCellUIComponent = listCellUIComponent;
            }
        }

        // As with the descriptors, a prefixed variant takes priority over the plain registration.
        if (gridCellUIComponent != null) {
            cellUIComponent = gridCellUIComponent;
        }
        return cellUIComponent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the map stops later associated-cell lookups from finding any child.
        if (mChildrenMap != null) {
            mChildrenMap.clear();
        }
    }
}
