/*
 * Binds templates to the components of a page after the base binding runs. Components with the
 * dynamic render type are gathered with their template descriptors and downloaded together in one
 * pooled task. All other components bind their template id at once. The download callback holds
 * the manager weakly and, on success, hands each returned descriptor to every gathered component
 * that has the same identity. The three collections are state shared by bind, the callback and
 * onDestroy.
 */
package com.alibaba.wireless.roc.binding;

import android.util.Log;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.IRenderType;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.dinamicx.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateBindingManager extends BaseBindingManager{

    /**
     * Descriptors to download in one batch, one per dynamic component, in page order; duplicates
     * of one identity are kept.
     */
    List<DinamicTemplateCompat> dinamicTemplateCompatList = new ArrayList<>();

    /**
     * Used only to test whether a downloaded identity belongs to this page. On duplicate
     * identities the last component put wins, which is harmless because the bind step walks
     * dinamicComponents instead.
     */
    Map<String,DinamicComponent> dinamicComponentMap = new HashMap<>();

    /**
     * Every dynamic component of the page; the bind step scans it so each component sharing an
     * identity gets the template.
     */
    Set<DinamicComponent> dinamicComponents = new HashSet<>();

    public TemplateBindingManager(PageComponent component) {
        super(component);
    }

    @Override
    public void bind() {
        super.bind();


        // Null components, or components without a ComponentDO, are skipped and never get a
        // template.
        for(RocComponent component : mComponentDOs){
            if(component!=null && component.getComponentDO()!=null) {
                if(IRenderType.RENDER_TYPE_TAOBAO_DYNAMIC.equals(component.getComponentDO().getRenderType())){
                    // The render type alone decides this cast, so a component marked dynamic must
                    // be a DinamicComponent or a ClassCastException is thrown.
                    DinamicComponent dinamicComponent = (DinamicComponent)component;
                    dinamicComponents.add(dinamicComponent);
                    dinamicTemplateCompatList.add(((DinamicComponent) component).getDinamicTemplateCompat());

                    // Keyed by template identity; components sharing an identity are all bound
                    // from dinamicComponents after download.
                    dinamicComponentMap.put(((DinamicComponent) component).getDinamicTemplateCompat().getIdentify(),
                            dinamicComponent);
                }else{
                    // Non-dynamic components need no download and bind straight from the template
                    // id in their ComponentDO.
                    component.bindTemplate(component.getComponentDO().getComponentTemplateId());
                }
            }
        }

        // With no dynamic components no task is scheduled at all.
        if(!dinamicTemplateCompatList.isEmpty()){


            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {

                    loadDinamicTemplate(dinamicTemplateCompatList,dinamicComponentMap);

                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these makes a download that finishes after destroy find no keys, so it only
        // logs and binds nothing.
        dinamicTemplateCompatList.clear();
        dinamicComponentMap.clear();
        dinamicComponents.clear();
    }

    private void loadDinamicTemplate(List<DinamicTemplateCompat> dinamicTemplateCompatList, Map<String,DinamicComponent> dinamicComponentMap) {
        // One batched request for all descriptors; results come back through onSuccess as a list
        // that may be a subset.
        RocDinamicxManager.getInstance().downloadTemplate(dinamicTemplateCompatList, new CTDXTemplateDownloadCallback(this));
    }

    /**
     * For each downloaded descriptor, finds the components with the same identity and binds it.
     * For example, two components with identity A and one with B plus a result of [A] binds both A
     * components and leaves B untouched.
     */
    private void bindTemplate(List<DinamicTemplateCompat> dinamicTemplateCompats){
        for(DinamicTemplateCompat compat : dinamicTemplateCompats){
            String key = compat.getIdentify();
            if(dinamicComponentMap.get(key)!=null){
                for(DinamicComponent dinamicComponent : dinamicComponents){
                    if(key.equals(dinamicComponent.getDinamicTemplateCompat().getIdentify())){
                        dinamicComponent.bindTemplate(compat);
                    }
                }
            }else{
                // Identities unknown to this page, or any identity once onDestroy has cleared the
                // map, end up here.
                Log.d("DownloadFail-d-null",key);
            }
        }
    }

    /**
     * Static nested class with a weak reference, so a pending download does not keep the manager
     * and its page alive.
     */
    private static class CTDXTemplateDownloadCallback implements DXTemplateDownloadCallback {

        WeakReference<TemplateBindingManager> wtbm;
        public CTDXTemplateDownloadCallback(TemplateBindingManager templateBindingManager) {
            wtbm = new WeakReference<>(templateBindingManager);
        }

        @Override
        public void onSuccess(List<DinamicTemplateCompat> dinamicTemplateCompats) {
            // If the manager has already been collected, the downloaded templates are dropped.
            if(wtbm.get()!=null){
                wtbm.get().bindTemplate(dinamicTemplateCompats);
            }
        }
    }
}
