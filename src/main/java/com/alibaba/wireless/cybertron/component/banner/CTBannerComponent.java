/*
 * Banner whose pages are built from list data. setRocComponent reads the child templates and
 * extraInfo mappings: which data key holds the list, which item field names the business type, and
 * which cell type each type uses. Each bindData call turns that list into item data and builds one
 * child UI component per item, choosing "dinamic" or registered components. It fills the shared
 * mUIComponents list that CTBannerAdapter pages through. An empty list hides the banner and
 * collapses the host to zero height. A later non-empty bind restores the height.
 */
package com.alibaba.wireless.cybertron.component.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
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
import com.taobao.uikit.component.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTBannerComponent extends RocUIComponent<ListComponentData> {
    protected List<ComponentDO> mChildren;
    protected final String BIZ_TYPE = "bizType";
    protected JSONObject mExtraInfo;
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<>();
    protected CTBannerAdapter mAdapter;

    /**
     * Item field whose value picks the cell type; it is changed only when there is more than one
     * child.
     */
    protected String bizKey = BIZ_TYPE;
    protected JSONObject cellMapping;
    /**
     * Key of the list inside the data. A leading $ is stripped on first use.
     */
    protected String dataKey = "$list";
    /**
     * Children keyed by component type; for duplicate types, the later child wins.
     */
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<>();

    protected Banner mBanner;
    /**
     * Host height saved while the banner is collapsed; null when there is nothing to restore.
     */
    private Integer mHostHeight;

    public CTBannerComponent(Context context) {
        super(context);
        shouldExpose = true;
    }

    @Override
    public Class<ListComponentData> getTransferClass() {
        return ListComponentData.class;
    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        if (component != null && component.getComponentDO() != null) {
            mExtraInfo = component.getComponentDO().getExtraInfo();
            mChildren = component.getComponentDO().getChildren();
            for (ComponentDO componentDO : mChildren) {
                mChildrenMap.put(componentDO.getComponentType(), componentDO);
            }
        }
        if (mExtraInfo != null) {
            JSONObject data = mExtraInfo.getJSONObject("dataMapping");
            if (data != null) {
                // If dataMapping has no "list" entry, dataKey becomes null.
                dataKey = data.getString("list");
            }
            // With a single child every item uses it, so the business and cell mappings are read
            // only when there are several.
            if (mChildren.size() > 1) {
                JSONObject biz = mExtraInfo.getJSONObject("bizMapping");
                if (biz != null) {
                    bizKey = biz.getString("bizKey");
                }
                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.cybertron_banner_component;
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        mBanner = (Banner) root.findViewById(R.id.cybertron_banner);
        return root;
    }

    @Override
    public void bindData(Object data) {
        // Items are built from mData, not from the data argument.
        super.bindData(data);

        if (data == null) {
            return;
        }
        List<ListItemComponentData> list = buildItemData(mData);
        // Cleared before rebuilding. The adapter holds this same list, so it sees the new
        // components after notify.
        mUIComponents.clear();
        if (list.size() == 0) {
            //隐藏banner
            mBanner.setVisibility(View.GONE);
            if (mHost.getLayoutParams() != null) {
                // Only a nonzero height is saved, so two empty binds in a row keep the real
                // height. For example, 300 goes to 0 with 300 saved, then a non-empty bind
                // restores 300 and clears the saved value.
                if (mHost.getLayoutParams().height != 0) {
                    mHostHeight = mHost.getLayoutParams().height;
                }
                mHost.getLayoutParams().height = 0;
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        mBanner.setVisibility(View.VISIBLE);
        if (mHostHeight != null && mHost.getLayoutParams() != null) {
            mHost.getLayoutParams().height = mHostHeight;
            mHostHeight = null;
            mHost.requestLayout();
        }

        for (ListItemComponentData itemData : list) {
            createCellComponent(itemData);
        }
        // The adapter is created once around mUIComponents; later binds only notify it.
        if(mAdapter == null) {
            mAdapter = new CTBannerAdapter(mUIComponents);
            mBanner.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected List<ListItemComponentData> buildItemData(ListComponentData cData) {
        List<ListItemComponentData> list = new ArrayList<>();
        if (cData == null) {
            return list;
        }

        // "$list" becomes "list" and is stored back, so later calls leave it unchanged.
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }

        JSONArray jsonArray = cData.getJSONArray(dataKey);
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                ListItemComponentData itemData = new ListItemComponentData();
                // Each array element is copied into its own ListItemComponentData.
                itemData.putAll(jsonArray.getJSONObject(i));
                list.add(itemData);
            }
        }

        return list;
    }

    /**
     * Cell type comes from the item's bizKey value looked up in cellMapping, otherwise from the
     * first child's type; it returns null when neither gives one. For example, {bizType: "ad"}
     * with cellMapping {ad: "adCell"} gives "adCell".
     */
    protected RocUIComponent createCellComponent(ListItemComponentData itemData) {
        String bizValue = itemData.getString(bizKey);
        String cellType = "";
        if (!TextUtils.isEmpty(bizValue) && cellMapping != null) {
            cellType = cellMapping.getString(bizValue);
        }
        if (TextUtils.isEmpty(cellType)) {
            if (mChildren != null && mChildren.size() > 0) {
                cellType = mChildren.get(0).getComponentType();
            }
        }
        if (TextUtils.isEmpty(cellType)) {
            return null;
        }
        ComponentDO componentDO = mChildrenMap.get(cellType);
        RocComponent component;
        Context context = mComponentContext != null ? mComponentContext : mContext;
        RocUIComponent rocUIComponent;
        // Links the template component and its UI component both ways. If the template cached by
        // RocDinamicxManager differs from this one, it is downloaded on a pool thread.
        if (componentDO != null && "dinamic".equals(componentDO.getRenderType())) {
            component = new DinamicComponent(context, componentDO);
            DinamicComponent dc = (DinamicComponent) component;
            rocUIComponent = new DinamicUIComponent(context);
            component.setComponentListener(rocUIComponent);
            rocUIComponent.setRocComponent(component);
            DinamicTemplateCompat compat = dc.getDinamicTemplateCompat();
            DinamicTemplateCompat compatCache = RocDinamicxManager.getInstance().fetchTemplate(compat);
            if (compat != null && !compat.equals(compatCache)) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        dc.downloadTemplate();
                    }
                });
            }
        } else {
            // Other render types get their UI component from ComponentRegister by cell type.
            // componentDO is null here when cellType is not among the children.
            component = new RocComponent(context, componentDO);
            rocUIComponent = ComponentRegister.get(cellType);
        }
        // Only resolved components join mUIComponents, so the page count can be lower than the
        // item count.
        if (rocUIComponent != null) {
            rocUIComponent.mContext = context;
            rocUIComponent.setRocComponent(component);
            mUIComponents.add(rocUIComponent);
            // The item is passed as a JSON string. Exceptions from setData or bindData are
            // ignored, and the component stays in the list.
            try{
                rocUIComponent.setData(JSON.toJSONString(itemData));
                rocUIComponent.bindData(rocUIComponent.getData());
            }catch (Exception e){}
        }
        return rocUIComponent;
    }

    /**
     * Destroys each cell, then the adapter clears the shared component list, then the banner
     * itself is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mUIComponents != null){
            for(RocUIComponent component : mUIComponents){
                component.onDestroy();
            }
        }
        if(mAdapter != null){
            mAdapter.onDestroy();
        }
        if(mBanner != null){
            mBanner.destory();
        }
    }
}
