/*
 * Builds the component list for a page from its configuration. getComponent creates a registered
 * class through its Context constructor and reports unknown keys and reflection errors to
 * DiagnoseMonitor under phase_parse_data. checkComponent walks the root component's children. Weex
 * children get a weex component whose data is filled on a pool thread. Native children are bound
 * either by the data-binding processor or through a ComponentData built from the model. Each added
 * component takes a view type from a counter that starts at 10000; destroy tears down the last
 * list and resets the counter.
 */
package com.alibaba.wireless.detail.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.detail.core.binding.DataBindingProcessor;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.BaseRocComponent;
import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.core.component.WXComponentData;
import com.alibaba.wireless.detail.core.component.WXComponet;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.util.ROCHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ComponentManager implements DiagnoseKey{
    /**
     * First view type handed out; createType counts up from here.
     */
    private static final int DEF_TYPE = 10000;
    /**
     * Static and shared by every manager; registering a key again replaces the earlier class.
     */
    private static HashMap<String,Class> mRegisterComponent = new HashMap<>();
    private Context mContext;
    private int TYPE = DEF_TYPE;
    /**
     * Filled by preInit with one instance per registered key, each having had getView called.
     */
    private HashMap<String, BaseComponet> mCachedComponent;
    /**
     * Components from the last checkComponent call; destroy tears these down.
     */
    private List<BaseComponet> mList;
    private DataBindingProcessor mDataBindingProcessor;
    /**
     * Diagnostic path passed to DiagnoseMonitor; it is null when the one-argument constructor is
     * used.
     */
    private DPath dPath;

    public static void registeComponent(String key,Class<? extends BaseComponet> clazz){
        mRegisterComponent.put(key, clazz);
    }

    public ComponentManager(Context context){
        mContext = context;
        mDataBindingProcessor = new DataBindingProcessor();
        registerLocal();
    }

    public ComponentManager(Context context, DPath dPath){
        this(context);
        this.dPath = dPath;
    }
    
    /**
     * Returns a new instance on every call. The class needs a public constructor that takes a
     * Context. Reflection failures are printed, reported with the key, and return null.
     */
    public synchronized BaseComponet getComponent(String componentType) {
        if (TextUtils.isEmpty(componentType)) {
            return null;
        }
        Class clazz = mRegisterComponent.get(componentType);
        if (clazz == null) {
            // An unregistered key is reported with the key in the message.
            Properties p = new DiagnoseProperties();
            p.put("getComponent", "clazz == null key=" + componentType);
            DiagnoseMonitor.instance().diagnose(dPath, "phase_parse_data", p);
            return null;
        } else {
            try {
                BaseComponet component = (BaseComponet) clazz.getConstructor(Context.class).newInstance(mContext);
                return component;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Properties p = DiagnoseMonitor.getErrorPro("getComponent", e);
                if (p != null) {
                    p.put("key", componentType);
                    DiagnoseMonitor.instance().diagnose(dPath, "phase_parse_data", p);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
                Properties p = DiagnoseMonitor.getErrorPro("getComponent", e);
                if (p != null) {
                    p.put("key", componentType);
                    DiagnoseMonitor.instance().diagnose(dPath, "phase_parse_data", p);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Properties p = DiagnoseMonitor.getErrorPro("getComponent", e);
                if (p != null) {
                    p.put("key", componentType);
                    DiagnoseMonitor.instance().diagnose(dPath, "phase_parse_data", p);
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Properties p = DiagnoseMonitor.getErrorPro("getComponent", e);
                if (p != null) {
                    p.put("key", componentType);
                    DiagnoseMonitor.instance().diagnose(dPath, "phase_parse_data", p);
                }
            }
        }
        return null;
    }

    /**
     * Creates each registered component once and calls getView on it before caching it by key.
     */
    public synchronized void preInit() {
        mCachedComponent = new HashMap<>();
        for (Map.Entry<String, Class> entry : mRegisterComponent.entrySet()) {
            String key = entry.getKey();
            BaseComponet componet = getComponent(key);
            if (componet != null) {
                componet.getView();
                mCachedComponent.put(key, componet);
            }

        }
    }

    /**
     * Returns null for a missing config or a root with no children. Otherwise it returns
     * components in child order, skipping children whose component could not be created, whose
     * render type is neither weex nor native, or whose native data could not be built. model feeds
     * ComponentData or the weex data; pcdo becomes the weex original string.
     */
    public synchronized <T>ArrayList<BaseComponet> checkComponent(PageConfigDO data, final String pcdo, final T model) {
        if(data == null){
            return null;
        }
        ComponentDO componentDO = data.getRootComponent();
        if(componentDO == null || componentDO.getChildren() ==null ||componentDO.getChildren().size()==0){
            return null;
        }
        ArrayList<BaseComponet> components = new ArrayList<>();
        for(int i = 0;i<componentDO.getChildren().size();i++) {
            final ComponentDO child = componentDO.getChildren().get(i);
            // The weex component is added before its data exists. processWeex sets the data later
            // on a pool thread, and WXComponet waits for both the data and the size before
            // rendering.
            if("weex".equals(child.getRenderType())){
                BaseComponet componet = getComponent("weex");
                if(componet != null) {
                    addComponent(componet, child, components);
                    ((WXComponet)componet).setComponentManager(this);
                    processWeex(componet,pcdo,child,model);
                }
            }else if("native".equals(child.getRenderType())){

                BaseComponet componet = getComponent(child.getComponentType());
                if(componet != null){
                    // A native child with a binding expression and a BaseRocComponent is bound by
                    // the processor and gets no ComponentData and no setComponentManager call.
                    if(!TextUtils.isEmpty(child.getDataBinding()) && componet instanceof BaseRocComponent){
                        addComponent(componet, child, components);
                        mDataBindingProcessor.process(child.getDataBinding(),(BaseRocComponent) componet);
                    }else {
                        // The registry is static, so a new ComponentDataManager for each child
                        // sees every registration.
                        ComponentDataManager componentDataManager = new ComponentDataManager();
                        ComponentData componentData = componentDataManager.getComponentData(child.getComponentType(), model);

                        // The component is added only when data was built; with null data it is
                        // dropped.
                        if (componentData != null) {
                            componet.setData(componentData);
                            componet.setComponentManager(this);
                            addComponent(componet, child, components);
                        }
                    }
                }
            }
        }
        // Replaces the previous list; the old list's components are not destroyed here.
        mList = components;
        return components;

    }
    /**
     * Runs on AliThreadPool, so setData on the weex component happens off the calling thread. A
     * template id missing from the returned map leaves the template record null.
     */
    private <T>void processWeex(final BaseComponet componet, final String data, final ComponentDO child,final T componentdata){
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<String> code = new ArrayList<String>();
                code.add(child.getComponentTemplateId());
                Map<String, ComponentTemplateDO> map = ROCHelper.getComponentTemplates(code);
                WXComponentData componentData = new WXComponentData();
                componentData.setOriginal(data);
                componentData.setOriginalModel(componentdata);
                componentData.setComponentTemplateDO(map.get(child.getComponentTemplateId()));
                componet.setData(componentData);
            }
        });
    }
    /**
     * Each add takes the next view type, so a fresh manager gives its first component 10000 and
     * the next 10001.
     */
    private void addComponent(BaseComponet componet, ComponentDO componentDO,ArrayList<BaseComponet> list){
        if(componet!= null && componentDO!= null && list != null) {
            componet.setComponentData(componentDO);
            componet.setType(createType());
            list.add(componet);
        }
    }

    public void destroy() {

        if(mList!= null){
            for(int i=0;i<mList.size();i++){
                mList.get(i).onDestroy();
            }
            mList.clear();
        }
        // Resetting lets the next page's components reuse types starting at 10000.
        TYPE = DEF_TYPE;
    }

    public int createType() {
        // Post-increment: returns the current value, then advances.
        return TYPE++;
    }

    public int getTypeNum(){
        // Reports the next unassigned type; a counter at 0 is reported as 1.
        if(TYPE == 0){
            return TYPE+1;
        }
        return TYPE;
    }

    private void registerLocal(){
    }

}
