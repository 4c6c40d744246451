/*
 * Shows a horizontally paged banner whose pages are child components built from a list in the
 * bound data. setRocComponent must run first: it reads the component's children and extraInfo,
 * indexes the children by component type, and takes the data key, the item business-type key and a
 * cell mapping from the dataMapping, bizMapping and cellMapping blocks. bindData then turns the
 * configured array into item objects and creates one child UI component per item through that
 * mapping. It binds each item to its component and hands the components to a CTBannerAdapter on
 * the ViewPager. An empty list collapses the host to zero height, and onDestroy tears down every
 * child and the adapter.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.banner.CTBannerAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopBannerComponent extends RocUIComponent<ListComponentData> {

    /**
     * Dereferenced by every bind with non-null data, so it must be assigned before data is bound.
     */
    protected ViewPager viewPager;
    protected JSONObject mExtraInfo;

    /**
     * Child component configs in declared order; the first one is the fallback cell type when no
     * mapping matches an item.
     */
    protected List<ComponentDO> mChildren;
    /**
     * Page components for the current data, cleared and rebuilt on each bind with non-null data
     * and destroyed in onDestroy.
     */
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<>();
    /**
     * Created on the first bind that has items and reused afterwards; later binds only notify it.
     */
    protected CTBannerAdapter mAdapter;
    protected final String BIZ_TYPE = "bizType";

    /**
     * 需要读取的源数据中的字段
     * 字段说明
     * bizKey   业务类型，typeKey，比如视频，直播，精选列表样式类型
     * dataKey  内部数据，图片列表，商品列表等等
     */
    protected String bizKey = "bizType", dataKey = "$list";

    /**
     * 存储子组件
     */
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<>();

    /**
     * 不同业务类型对应组件标识配置
     */
    protected JSONObject cellMapping;
    /**
     * Host height saved while the banner is collapsed for an empty list; null when there is
     * nothing to restore.
     */
    private Integer mHostHeight;

    public TopBannerComponent(Context context) {
        super(context);
        this.shouldExpose = true;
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

            // Keyed by component type, so if two children share a type the later one wins in the
            // map.
            for (ComponentDO componentDO : mChildren) {
                mChildrenMap.put(componentDO.getComponentType(), componentDO);
            }
        }
        if (mExtraInfo != null) {
            JSONObject dataMapping = mExtraInfo.getJSONObject("dataMapping");
            if (dataMapping != null) {
                // Replaces the default "$list"; the configured value may carry the same "$"
                // prefix, which buildItemData strips.
                dataKey = dataMapping.getString("list");
            }

            // With a single child, bizMapping and cellMapping are not read, so bizKey keeps
            // "bizType" and createCellComponent falls back to that one child for every item.
            if (mChildren.size() > 1) {
                //多种业务时才读取bizMapping及cellMapping
                JSONObject bizMapping = mExtraInfo.getJSONObject("bizMapping");
                if (bizMapping != null) {
                    bizKey = bizMapping.getString("bizKey");
                }

                cellMapping = mExtraInfo.getJSONObject("cellMapping");
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.live_top_banner_component;
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(mContext).inflate(getLayoutId(), null);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data == null) {
            if (mHost != null) {
                mHost.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Items are built from the mData field rather than from the data argument.
        List<ListItemComponentData> datas = buildItemData(mData);

        mUIComponents.clear();
        // On an empty list the host's height is forced to 0 so no blank gap remains. The height is
        // restored when a later bind brings items.
        if (datas.size() == 0) {
            viewPager.setVisibility(View.GONE);
            if (mHost.getLayoutParams() != null) {
                // Only a non-zero height is saved, so a second empty bind in a row keeps the
                // original value rather than recording 0; e.g. 300 is saved and set to 0, and a
                // repeat empty bind leaves 300 in mHostHeight.
                if (mHost.getLayoutParams().height != 0) {
                    mHostHeight = mHost.getLayoutParams().height;
                }
                mHost.getLayoutParams().height = 0;
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            viewPager.setVisibility(View.VISIBLE);
            // Restores the saved height once and clears it; requestLayout makes the new height
            // take effect.
            if (mHostHeight != null && mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = mHostHeight;
                mHostHeight = null;
                mHost.requestLayout();
            }
            for (ListItemComponentData itemData : datas) {
                createCellComponent(itemData);
            }

            if (mAdapter == null) {
                mAdapter = new CTBannerAdapter(mUIComponents);
                viewPager.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }


    }

    /**
     * 将数据根据配置转换成对应组件及数据
     *
     * @param data 数据
     * @return 转换后的数据
     */
    protected List<ListItemComponentData> buildItemData(ListComponentData data) {
        List<ListItemComponentData> datas = new ArrayList<>();
        if (data == null) {
            return datas;
        }
        // Strips a leading "$" from the field itself, so "$list" becomes "list" on the first call
        // and later calls use it as is.
        if(!TextUtils.isEmpty(dataKey)&&dataKey.startsWith("$")){
            dataKey = dataKey.substring(1) ;
        }
        JSONArray array = data.getJSONArray(dataKey);
        if (array != null) {
            int len = array.size();
            for (int i = 0; i < len; i++) {
                ListItemComponentData listItemData = new ListItemComponentData();
                // Each array element's fields are copied into a fresh ListItemComponentData.
                listItemData.putAll(array.getJSONObject(i));
                datas.add(listItemData);
            }
        } else {
            // A missing array yields an empty list, which bindData treats as the collapse case.
            Log.a("cybertron_get_data_array_empty", "dataKey=" + dataKey);
        }
        return datas;

    }

    /**
     * 根据业务类型创建对应子组件
     *
     * @param listItemData 子组件需要的数据
     * @return 创建子组件
     */
    protected RocUIComponent createCellComponent(ListItemComponentData listItemData) {
        String componentType = "";
        // Cell type is chosen per item: the value under bizKey is looked up in cellMapping; e.g.
        // item {"bizType":"video"} with cellMapping {"video":"videoCell"} gives "videoCell", while
        // an unmapped or absent value falls back to the first child's type.
        String bizType = listItemData.getString(bizKey);
        if (!TextUtils.isEmpty(bizType) && cellMapping != null) {
            componentType = cellMapping.getString(bizType);
        }

        if (TextUtils.isEmpty(componentType)) {
            if (mChildren != null && mChildren.size() > 0) {
                ComponentDO componentDO = mChildren.get(0);
                componentType = componentDO.getComponentType();
            }
        }
        if (TextUtils.isEmpty(componentType)) {
            // Returning null adds nothing to mUIComponents, so the item gets no page.
            return null;
        }
        // May be null when the chosen type has no matching child; the non-dinamic branch then runs
        // with a null ComponentDO.
        ComponentDO componentDO = mChildrenMap.get(componentType);
        RocUIComponent roccomponent;
        //优先使用组件上下文
        Context context = null;
        if (mComponentContext != null) {
            context = mComponentContext;
        } else {
            context = mContext;
        }
        RocComponent rocComponent;
        // Dinamic children get a fresh DinamicUIComponent; any other type must be registered in
        // ComponentRegister, else roccomponent is null and the item is dropped.
        if (componentDO != null && "dinamic".equals(componentDO.getRenderType())) {
            final DinamicComponent dinamicComponent = new DinamicComponent(context, componentDO);
            rocComponent = dinamicComponent;
            roccomponent = new DinamicUIComponent(context);
            rocComponent.setComponentListener(roccomponent);
            roccomponent.setRocComponent(rocComponent);
            final DinamicTemplateCompat compat = dinamicComponent.getDinamicTemplateCompat();
            //检查本地模板
            DinamicTemplateCompat localCompat = RocDinamicxManager.getInstance().fetchTemplate(compat);
            // When the template returned by RocDinamicxManager differs from the one the component
            // asks for, downloadTemplate is run through AliThreadPool.runNow while creation
            // continues.
            if (compat != null && !compat.equals(localCompat)) {
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        //下载模板
                        dinamicComponent.downloadTemplate();
                    }
                });
            }

        } else {
            rocComponent = new RocComponent(context, componentDO);
            roccomponent = ComponentRegister.get(componentType);
        }
        if (roccomponent != null) {
            roccomponent.mContext = context;
            roccomponent.setRocComponent(rocComponent);
            mUIComponents.add(roccomponent);

            try {
                // The item is passed as a JSON string and bound back through getData; an exception
                // here is caught and ignored, and the component stays in mUIComponents.
                roccomponent.setData(JSON.toJSONString(listItemData));
                //绑定数据
                roccomponent.bindData(roccomponent.getData());
            } catch (Exception e) {

            }

        }

        return roccomponent;
    }


    /**
     * 销毁相关组件及数据
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUIComponents != null) {
            // Every page component created by createCellComponent is destroyed before the adapter.
            for (RocUIComponent component : mUIComponents) {
                component.onDestroy();
            }
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
}
