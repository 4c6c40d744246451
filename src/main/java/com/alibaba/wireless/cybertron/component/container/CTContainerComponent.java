/*
 * Renders the first entry of a configured list as one child component inside a frame and records
 * whether that worked. setRocComponent indexes the children by type and reads the list key, an
 * optional item check key, the business key and the cell mapping from extra info. On each data
 * change the host is cleared, list entries are filtered into item maps, and the first one is
 * resolved through bizKey and cellMapping, attached and exposed. The outcome is stored in
 * isRenderChildSuccess for subclasses, the unfiltered array is cached for getListData, and
 * onDestroy destroys the children created.
 */
package com.alibaba.wireless.cybertron.component.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.roc.track.ExposeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTContainerComponent extends RocUIComponent<ListComponentData> {

    protected List<ComponentDO> mChildren;
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<>();

    protected final static String BIZ_TYPE = "bizType";
    protected String bizKey = BIZ_TYPE;
    /**
     * When set, any item that contains this key with a value for which getJSONObject gives null is
     * dropped before rendering.
     */
    protected String itemCheckKey;
    protected String dataKey = "$list";

    protected JSONObject mExtraInfo;
    protected JSONObject cellMapping;//业务类型映射关系
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<>();
    /**
     * True only if the latest data change attached a child view to the host.
     */
    protected boolean isRenderChildSuccess;
    /**
     * The raw array read by the latest buildItemData, before itemCheckKey filtering.
     */
    protected JSONArray mOriginJsonArray;

    public CTContainerComponent(Context context) {
        super(context);
        this.shouldExpose = true;
    }

    @Override
    public Class<ListComponentData> getTransferClass() {
        return ListComponentData.class;
    }

    @Override
    public void setRocComponent(RocComponent remoteComponent) {
        super.setRocComponent(remoteComponent);

        if (remoteComponent != null && remoteComponent.getComponentDO() != null) {
            mExtraInfo = remoteComponent.getComponentDO().getExtraInfo();
            mChildren = remoteComponent.getComponentDO().getChildren();

            for (ComponentDO child : mChildren) {
                mChildrenMap.put(child.getComponentType(), child);
            }
        }

        if (mExtraInfo != null) {
            JSONObject dataJson = mExtraInfo.getJSONObject("dataMapping");
            if (dataJson != null) {
                dataKey = dataJson.getString("list");
                itemCheckKey = dataJson.getString("itemCheckKey");
            }

            // Mappings are read when at least one child is configured; with no children
            // cellMapping stays null and no item can resolve.
            if (mChildren.size() >= 1) {
                JSONObject bizObj = mExtraInfo.getJSONObject("bizMapping");
                if (bizObj != null) {
                    bizKey = bizObj.getString("bizKey");
                }
                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }
    }

    @Override
    protected View createView() {
        return new FrameLayout(mContext);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        isRenderChildSuccess = renderRealComponent();
    }

    /**
     * Returns false for missing data, an empty list, an unresolvable first item or a missing host;
     * true only after the child view is added.
     */
    protected boolean renderRealComponent() {
        if (mData == null) {
            return false;
        }

        if (mHost != null) {
            ((ViewGroup) mHost).removeAllViews();
        }

        List<ListItemComponentData> listDatas = buildItemData(mData);

        if (listDatas != null && listDatas.size() > 0) {
            RocUIComponent uiComponent = createCellComponent(listDatas.get(0));
            if (uiComponent == null) {
                return false;
            }
            View relaHost = uiComponent.getView();
            // Binds the child's data again, now after getView, although createCellComponent
            // already bound it once.
            uiComponent.bindData(uiComponent.getData());
            if (mHost != null) {
                // Layout params the child already set are kept if they are FrameLayout ones;
                // otherwise width matches the host and height wraps the content.
                if (!(relaHost.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                    relaHost.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                ((ViewGroup) mHost).addView(relaHost);
                mHost.requestLayout();
                ExposeHelper.exposeComponent(mHost, uiComponent, 0, true);
                return true;
            }
        }
        return false;
    }

    protected List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        List<ListItemComponentData> listComponentDataList = new ArrayList<>();
        if (listComponentData == null) {
            return listComponentDataList;
        }
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }

        // Cached before filtering, so getListData also returns entries that itemCheckKey skips.
        mOriginJsonArray = listComponentData.getJSONArray(dataKey);
        if (mOriginJsonArray != null) {
            int size = mOriginJsonArray.size();
            for (int i = 0; i < size; i++) {
                ListItemComponentData componentData = new ListItemComponentData();
                JSONObject jsonObject = mOriginJsonArray.getJSONObject(i);
                if (!TextUtils.isEmpty(itemCheckKey)){
                    // Example: with itemCheckKey "banner", {"banner":null} is skipped, while an
                    // item without a "banner" key is kept.
                    if (jsonObject.containsKey(itemCheckKey) && jsonObject.getJSONObject(itemCheckKey) == null){
                        continue;
                    }
                }
                componentData.putAll(jsonObject);
                listComponentDataList.add(componentData);
            }
        }
        return listComponentDataList;
    }

    /**
     * Same resolution as the bottom container: bizKey value, then cellMapping, then the child
     * ComponentDO; an empty type returns null.
     */
    protected RocUIComponent createCellComponent(ListItemComponentData data) {
        String bizType = data.getString(bizKey);
        String componentType = "";
        if (!TextUtils.isEmpty(bizType) && cellMapping != null) {
            componentType = cellMapping.getString(bizType);
        }
        if (TextUtils.isEmpty(componentType)) {
            return null;
        }

        ComponentDO childComponentDo = mChildrenMap.get(componentType);
        Context context = this.mComponentContext != null ? this.mComponentContext : mContext;
        RocUIComponent uiComponent;
        RocComponent component;
        if ((childComponentDo != null) && ("dinamic".equals(childComponentDo.getRenderType()))) {
            final DinamicComponent dinamicComponent = new DinamicComponent(context, childComponentDo);
            component = dinamicComponent;
            uiComponent = new DinamicUIComponent(context);
            component.setComponentListener(uiComponent);
            uiComponent.setRocComponent(component);
            final DinamicTemplateCompat dinamicTemplate = dinamicComponent.getDinamicTemplateCompat();
            // Checks the compat template through RocDinamicxManager; a mismatch triggers a
            // download on AliThreadPool.
            DinamicTemplateCompat fetchTemplate = RocDinamicxManager.getInstance().fetchTemplate(dinamicTemplate);
            if (dinamicTemplate != null && !dinamicTemplate.equals(fetchTemplate)) {//模板未下载
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dinamicComponent.downloadTemplate();
                    }
                });
            }
        } else {
            component = new RocComponent(context, childComponentDo);
            uiComponent = ComponentRegister.get(componentType);
        }

        if (uiComponent != null) {
            uiComponent.mContext = context;
            uiComponent.setRocComponent(component);
            mUIComponents.add(uiComponent);

            try {
                // Data goes over as a JSON string; exceptions are swallowed, so a child that fails
                // to bind is still returned.
                uiComponent.setData(JSON.toJSONString(data));
                uiComponent.bindData(uiComponent.getData());
            } catch (Exception ignore) {
            }
        }

        return uiComponent;
    }

    /**
     * 获取原始列表数据
     */
    public JSONArray getListData() {
        // Prefers the array cached by the last buildItemData; before any render it reads the list
        // straight from mData, stripping the leading "$" from dataKey the same way.
        if (mOriginJsonArray != null) {
            return mOriginJsonArray;
        }
        if (mData == null) {
            return null;
        }
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }
        return mData.getJSONArray(dataKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUIComponents == null) {
            return;
        }
        // Destroys each child created across all renders, not only the one on screen.
        for (RocUIComponent component : mUIComponents) {
            component.onDestroy();
        }
    }
}
