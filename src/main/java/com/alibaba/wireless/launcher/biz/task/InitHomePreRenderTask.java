/*
 * Pre-renders home page card templates at startup so the home page has them ready. run hands the
 * work to AliThreadPool. A saved flag then picks the V10 path or the V9 path, and each path reads
 * a cached layout protocol into a list of components. That list goes to
 * preForkHomePageCardsWithDinamicX. For each component, the stored backup data from HomeStore is
 * matched, and the template is pre-rendered through either the DinamicX engine or the older
 * Dinamic view generator. Custom DataTrack events mark the start, an empty or null component list,
 * and the end.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.homepage.store.HomeStore;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v9.HomeRepository;
import com.alibaba.wireless.launcher.biz.CompatibleDinamicTemplate;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitHomePreRenderTask extends TaggedTask {

    private static final String MODULE = "v9homepage";
    private static final String TAG = "HomePreRenderTask";

    public InitHomePreRenderTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        // The pre-render work is wrapped in a Runnable and given to AliThreadPool instead of
        // running inline in run.
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                DataTrack.getInstance().customEvent("InitHomePreRenderTask", "start", null);
                // The "HOME_INFO_AB" preference chooses the layout source, and it defaults to
                // false, so the V9 path runs when the flag was never saved.
                boolean isV10 = (boolean) HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "HOME_INFO_AB", false);
                if(isV10) {
                    preForkHomePageCardsForV10();
                } else {
                    preForkHomePageCarsForV9();
                }
            }
        });
    }

    /**
     * Only the component at index 2 of the cached V9 data is read, and its prefetch layout string
     * lists the cards. A missing or shorter cache skips pre-rendering.
     */
    private void preForkHomePageCarsForV9() {
        CTComponentDO componentDO;
        try {
            componentDO = new HomeRepository().getDataFromCache().getComponents().get(2);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Log.w(TAG, "no cached V9 component for pre-render");
            return;
        }
        String componentDataJSonString = componentDO.getPrefetchPageLayout();
        LayoutProtocolDO layoutProtocolDO = JSON.parseObject(componentDataJSonString, LayoutProtocolDO.class);
        List<CTComponentDO> components = layoutProtocolDO.getComponents();
        preForkHomePageCardsWithDinamicX(components);
        Log.i(TAG, "preForkHomePageCardsWithDinamicX... V9");
    }

    private void preForkHomePageCardsForV10() {

        V10HomeRepository v10HomeRepository = new V10HomeRepository();

        // The last selected tab index, defaulting to 0, picks which entry of homeSceneBeans is
        // loaded from cache.
        int position = (int)HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "tab_last_position", 0);

        v10HomeRepository.getDataFromCache(V10HomeRepository.homeSceneBeans.get(position));
        // The layout string is read from the same repository instance that loaded the cache one
        // line above, so the load must come first.
        String componentDataJSonString = v10HomeRepository.getFirstTabLayoutProtocal();
        LayoutProtocolDO layoutProtocolDO = JSON.parseObject(componentDataJSonString, LayoutProtocolDO.class);
        List<CTComponentDO> components = layoutProtocolDO.getComponents();

        preForkHomePageCardsWithDinamicX(components);
        Log.i(TAG, "preForkHomePageCardsWithDinamicX... V10");
    }

    /**
     * preFork and preRender TemplateCard Views with DinamicX
     */
    private void preForkHomePageCardsWithDinamicX(List<CTComponentDO> components) {
        // An empty or null list is reported. An empty list then simply skips the loop, while a
        // null list stops here.
        if (components == null || components.size() == 0) {
            DataTrack.getInstance().customEvent("InitHomePreRenderTask", "components null", null);
            if (components == null) {
                return;
            }
        }
        List<DinamicTemplate> templates = new ArrayList<DinamicTemplate>();
        // The loop runs over a copy of the list taken here, not over the list returned by the
        // layout.
        List<CTComponentDO> componentDOS = new ArrayList<CTComponentDO>(components);
        // Dinamic templates precreate
        for (CTComponentDO componentDO : componentDOS) {
            if (componentDO == null){
                continue;
            }
            // The componentId is preferred as the lookup key, and getId is used only when
            // componentId is null or empty.
            String id = componentDO.getComponentId();
            if (TextUtils.isEmpty(id)) {
                id = componentDO.getId();
            }
            // Components with no stored backup data for that key are skipped and are never
            // pre-rendered.
            String templateDataJSonString = HomeStore.getInstance().getBackupComponentData(id);
            if (templateDataJSonString == null) {
                continue;
            }
            JSONObject dataJSON = (JSONObject) JSON.parseObject(templateDataJSonString);
            CompatibleDinamicTemplate template = new CompatibleDinamicTemplate(componentDO);
            // DinamicX 3 templates are pre-rendered one at a time together with their data. Older
            // Dinamic templates are collected and pre-rendered later in a single batch that
            // receives no data. For example, with three components of which two are DX3, there are
            // two preRenderTemplate calls and one batch of one template.
            if (template.isDinamicX3Template()) {
                DXTemplateItem templateItem = template.getDXTemplateItem();
                RocDinamicxManager.getInstance().getDinamicXEngine().preRenderTemplate(AppUtil.getApplication(), templateItem, dataJSON, -1, null);
            } else {
                DinamicTemplate dinamicTemplate = template.getDinamicTemplate();
                if (dinamicTemplate != null) {
                    templates.add(dinamicTemplate);
                }
            }
        }
        // The batch call is made only when at least one older Dinamic template was found.
        if (!templates.isEmpty()) {
            Log.d(TAG, "homepage prerender");
            Dinamic.getModuleContainer(null).dViewGenerator.preRender(AppUtil.getApplication(), templates);
        }
        // This event is sent even when the list was empty or nothing was pre-rendered.
        DataTrack.getInstance().customEvent("InitHomePreRenderTask", "preRenderSuccess", null);
    }
}
