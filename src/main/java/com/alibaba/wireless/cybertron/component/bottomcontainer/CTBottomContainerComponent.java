/*
 * Renders one server-configured child component at the bottom of a page, chosen from the first
 * entry of a list in the bound data, and can have it removed after a timed delay. setRocComponent
 * must run before data arrives: it indexes the configured children by type and reads the list key,
 * business key and cell mapping from the extra info. Each data change clears the host frame, turns
 * the list into item maps, resolves the first item to a child component through bizKey and
 * cellMapping, attaches and exposes its view, then starts a countdown. When the countdown ends, a
 * removal event is posted on the child's event bus; onDestroy destroys the created children and
 * cancels the timer.
 */
package com.alibaba.wireless.cybertron.component.bottomcontainer;

import android.content.Context;
import android.os.CountDownTimer;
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
import com.alibaba.wireless.roc.event.ComponentEvent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTBottomContainerComponent extends RocUIComponent<ListComponentData> {

    protected List<ComponentDO> mChildren;
    protected ArrayList<RocUIComponent> mUIComponents = new ArrayList<>();
    protected CountDownTimer mCountDownTimer;

    protected final String BIZ_TYPE = "bizType";
    /**
     * Names the item field whose value is looked up in cellMapping; bizMapping.bizKey replaces it
     * when more than one child is configured.
     */
    protected String bizKey = BIZ_TYPE;
    /**
     * The first buildItemData call strips the leading "$" and stores the result back, so "$list"
     * becomes "list" for every later call.
     */
    protected String dataKey = "$list";

    protected JSONObject mExtraInfo;
    protected JSONObject cellMapping;//业务类型映射关系
    /**
     * Keyed by each child's componentType; if two children share a type, the later one in the list
     * wins.
     */
    protected HashMap<String, ComponentDO> mChildrenMap = new HashMap<>();

    public CTBottomContainerComponent(Context context) {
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
            }

            // Business and cell mappings are read only when more than one child is configured;
            // otherwise cellMapping stays null, createCellComponent returns null for every item,
            // and nothing is rendered.
            if (mChildren.size() > 1) {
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
        renderRealComponent();
    }

    protected void renderRealComponent() {
        if (mData == null) {
            return;
        }

        // Clearing first makes each data change replace the previous child view instead of
        // stacking a new one under it.
        if (mHost != null) {
            ((ViewGroup) mHost).removeAllViews();
        }

        List<ListItemComponentData> listDatas = buildItemData(mData);

        if (listDatas != null && listDatas.size() > 0) {
            // Only the first list item is rendered; any further items are ignored.
            RocUIComponent uiComponent = createCellComponent(listDatas.get(0));
            if (uiComponent == null) {
                return;
            }
            View relaHost = uiComponent.getView();
            if (mHost != null) {
                // The child fills the host's width, and its height follows its own content.
                relaHost.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((ViewGroup)mHost).addView(relaHost);
                mHost.requestLayout();
                // Reported for exposure tracking at position 0, the only slot this container
                // fills.
                ExposeHelper.exposeComponent(mHost, uiComponent, 0, true);
                startCountDown(uiComponent);
            }
        }
    }

    private void startCountDown(final RocUIComponent uiComponent) {
        // Cancelling any earlier timer means only the countdown for the most recent child can post
        // a removal event.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        int showTime = getShowTime(uiComponent);

        if (showTime > 0) {
            // showType counts seconds, for example showType 5 gives a 5000 ms timer that ticks
            // every second; nothing happens on a tick.
            this.mCountDownTimer = new CountDownTimer(showTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (uiComponent != null && uiComponent.getEventBus() != null) {
                        // The view is not detached here; removal happens only through handlers of
                        // this event on the child's bus.
                        uiComponent.getEventBus().post(new ComponentEvent("remove_bottom_fixed_component", null, uiComponent));
                    }
                }
            };
            this.mCountDownTimer.start();
        }
    }

    /**
     * Returns the integer "showType" from the child's data when getData yields a JSONObject; a
     * missing key gives null, the unboxing throws, the exception is caught, and 0 is returned, so
     * no countdown starts.
     */
    private int getShowTime(RocUIComponent component) {
        try {
            if (component != null && component.getData() != null) {
                if (component.getData() instanceof JSONObject) {
                    return ((JSONObject) component.getData()).getInteger("showType");
                }
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Returns an empty list, never null, when there is no data or no array under dataKey; each
     * array element becomes its own ListItemComponentData.
     */
    protected List<ListItemComponentData> buildItemData(ListComponentData listComponentData) {
        List<ListItemComponentData> listComponentDataList = new ArrayList<>();
        if (listComponentData == null) {
            return listComponentDataList;
        }
        if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
            dataKey = dataKey.substring(1);
        }

        JSONArray datas = listComponentData.getJSONArray(dataKey);
        if (datas != null) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                ListItemComponentData componentData = new ListItemComponentData();
                componentData.putAll(datas.getJSONObject(i));
                listComponentDataList.add(componentData);
            }
        }
        return listComponentDataList;
    }

    /**
     * Example: item {"bizType":"coupon"} with cellMapping {"coupon":"ct_coupon"} gives
     * componentType "ct_coupon", which selects both the child ComponentDO and the UI component; an
     * empty type at either lookup returns null.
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
        // Prefers the component context when one is set, otherwise the plain view context.
        Context context = this.mComponentContext != null ? this.mComponentContext : mContext;
        RocUIComponent uiComponent;
        RocComponent component;
        // Dinamic children get a DinamicUIComponent wired as the listener of its DinamicComponent;
        // every other type is looked up in ComponentRegister.
        if ((childComponentDo != null) && ("dinamic".equals(childComponentDo.getRenderType()))) {
            final DinamicComponent dinamicComponent = new DinamicComponent(context, childComponentDo);
            component = dinamicComponent;
            uiComponent = new DinamicUIComponent(context);
            component.setComponentListener(uiComponent);
            uiComponent.setRocComponent(component);
            final DinamicTemplate dinamicTemplate = dinamicComponent.getDinamicTemplate();
            DinamicTemplate fetchTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(dinamicTemplate);
            // When the exact template returned by the manager differs from the one the child asks
            // for, the download runs through AliThreadPool instead of on the calling thread.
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
            // ComponentRegister can return null for an unregistered type; the method then returns
            // null and rendering stops.
            uiComponent = ComponentRegister.get(componentType);
        }

        if (uiComponent != null) {
            uiComponent.mContext = context;
            uiComponent.setRocComponent(component);
            // Kept so onDestroy can destroy every child created over the container's lifetime.
            mUIComponents.add(uiComponent);

            try {
                // The item is handed over as a JSON string; exceptions in setData or bindData are
                // swallowed, so the child is still returned and attached.
                uiComponent.setData(JSON.toJSONString(data));
                uiComponent.bindData(uiComponent.getData());
            } catch (Exception ignore) {
            }
        }

        return uiComponent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUIComponents != null) {
            for (RocUIComponent component : mUIComponents) {
                component.onDestroy();
            }
        }

        // Cancelling stops a pending countdown from posting a removal event after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
