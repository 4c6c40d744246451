/*
 * Owns one DinamicX engine for the home module and routes template lookup and download between the
 * older Dinamic library and that engine. Each operation checks isSupportDinamicV3 per template: V3
 * items go to the engine, and the rest go to DTemplateManager or Dinamic.downloadTemplates.
 * Results from either side are wrapped in DinamicTemplateCompat before they reach the caller.
 * Download results come back only through DXTemplateDownloadCallback.onSuccess, and only when some
 * templates finished.
 */
package com.alibaba.wireless.home.v10.dinamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.roc.dinamicx.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.dinamicx.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.exception.ErrorCode;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback;
import com.taobao.android.dinamic.tempate.DownloadResult;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDinamicxManager {
    /**
     * Name passed to DXEngineConfig.Builder to identify this engine.
     */
    private static final String ROC_DEFAULT_DINAMICX_ENGINE = "home_roc_dinamicx_engine";

    private DinamicXEngine rocDinamicXEngine;

    /**
     * Private, so only the holder creates an instance, and the engine is built once, on the first
     * getInstance call.
     */
    private HomeDinamicxManager() {
        // 初始化dinamicXEngine
        DXEngineConfig config = new DXEngineConfig.Builder(ROC_DEFAULT_DINAMICX_ENGINE)
                .withDowngradeType(2)
                .withPeriodTime(1 * 1000)
                .build();
        rocDinamicXEngine = new DinamicXEngine(config);
    }

    public static HomeDinamicxManager getInstance() {
        return HomeDinamicxManager.InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call and sets
     * INSTANCE exactly once, and class-initialization locking makes concurrent first calls see the
     * same instance.
     */
    private static class InstanceHolder {
        private static final HomeDinamicxManager INSTANCE = new HomeDinamicxManager();
    }

    public DinamicXEngine getDinamicXEngine() {
        return rocDinamicXEngine;
    }

    public void init() {
    }

    /**
     * Returns null for null input or when the matching side finds no template. V3 templates are
     * looked up through the engine, the others as an exact match in the default DTemplateManager,
     * and a found template comes back in a fresh wrapper.
     */
    public DinamicTemplateCompat fetchTemplate(DinamicTemplateCompat dinamicTemplateCompat) {
        if (dinamicTemplateCompat == null) {
            return null;
        }
        if (dinamicTemplateCompat.isSupportDinamicV3()) {
            DXTemplateItem templateItem = dinamicTemplateCompat.getDXTemplateItem();
            DXTemplateItem availableTemplate = rocDinamicXEngine.fetchTemplate(templateItem);
            return availableTemplate != null ? new DinamicTemplateCompat(availableTemplate) : null;
        } else {
            DinamicTemplate template = dinamicTemplateCompat.getDinamicTemplate();
            DinamicTemplate availableTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(template);
            return availableTemplate != null ? new DinamicTemplateCompat(availableTemplate) : null;
        }
    }

    /**
     * The template goes into exactly one of the two lists, so only one branch below runs; a null
     * template throws NullPointerException at the isSupportDinamicV3 call.
     */
    public void downloadTemplate(DinamicTemplateCompat template, final DXTemplateDownloadCallback callback) {
        List<DinamicTemplate> dinamicTemplates = new ArrayList<>();
        List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
        if (template.isSupportDinamicV3()) {
            dxTemplateItems.add(template.getDXTemplateItem());
        } else {
            dinamicTemplates.add(template.getDinamicTemplate());
        }
        if (!dinamicTemplates.isEmpty()) {
            Dinamic.downloadTemplates(dinamicTemplates, new DinamicTemplateDownloaderCallback() {
                @Override
                public void onDownloadFinish(DownloadResult downloadResult) {
                    // The callback fires only when something finished, so a download in which
                    // every template failed reports nothing and onSuccess never arrives.
                    if (downloadResult.finishedTemplates != null && !downloadResult.finishedTemplates.isEmpty()) {
                        List<DinamicTemplateCompat> templates = new ArrayList<>();
                        for (DinamicTemplate template : downloadResult.finishedTemplates) {
                            templates.add(new DinamicTemplateCompat(template));
                        }
                        if (callback != null) {
                            callback.onSuccess(templates);
                        }
                    }
                }
            });
        }

        // Starts the download, then registers a listener. Each call to this method registers a new
        // listener, and every such listener calls back whenever a notification carries finished
        // items, including items that other callers requested.
        if (!dxTemplateItems.isEmpty()) {
            // 预下载模版
            rocDinamicXEngine.downLoadTemplates(dxTemplateItems);
            // 注册下载完成回调
            rocDinamicXEngine.registerNotificationListener(new IDXNotificationListener() {
                @Override
                public void onNotificationListener(DXNotificationResult notificationResult) {
                    if (notificationResult.finishedTemplateItems != null && !notificationResult.finishedTemplateItems.isEmpty()) {
                        List<DinamicTemplateCompat> templates = new ArrayList<>();
                        for (DXTemplateItem template : notificationResult.finishedTemplateItems) {
                            templates.add(new DinamicTemplateCompat(template));
                        }
                        if (callback != null) {
                            callback.onSuccess(templates);
                        }
                    }
                }
            });
        }
    }

    /**
     * Splits the list by kind. A list that mixes V2 and V3 templates runs both paths, so onSuccess
     * can be called twice, once per library. An empty list does nothing, and a null list throws
     * NullPointerException in the loop.
     */
    public void downloadTemplate(List<DinamicTemplateCompat> templates, final DXTemplateDownloadCallback callback) {
        List<DinamicTemplate> dinamicTemplates = new ArrayList<>();
        List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
        for (DinamicTemplateCompat template : templates) {
            if (template.isSupportDinamicV3()) {
                dxTemplateItems.add(template.getDXTemplateItem());
            } else {
                dinamicTemplates.add(template.getDinamicTemplate());
            }
        }
        if (!dinamicTemplates.isEmpty()) {
            Dinamic.downloadTemplates(dinamicTemplates, new DinamicTemplateDownloaderCallback() {
                @Override
                public void onDownloadFinish(DownloadResult downloadResult) {
                    if (downloadResult.finishedTemplates != null && !downloadResult.finishedTemplates.isEmpty()) {
                        // This inner templates list shadows the parameter and holds only the
                        // finished templates.
                        List<DinamicTemplateCompat> templates = new ArrayList<>();
                        for (DinamicTemplate template : downloadResult.finishedTemplates) {
                            templates.add(new DinamicTemplateCompat(template));
                        }
                        if (callback != null) {
                            callback.onSuccess(templates);
                        }
                    }
                }
            });
        }

        if (!dxTemplateItems.isEmpty()) {
            // 预下载模版
            rocDinamicXEngine.downLoadTemplates(dxTemplateItems);
            // 注册下载完成回调
            rocDinamicXEngine.registerNotificationListener(new IDXNotificationListener() {
                @Override
                public void onNotificationListener(DXNotificationResult notificationResult) {
                    if (notificationResult.finishedTemplateItems != null && !notificationResult.finishedTemplateItems.isEmpty()) {
                        Log.d("DownloadFail", "success -> " + JSON.toJSONString(notificationResult));
                        List<DinamicTemplateCompat> templates = new ArrayList<>();
                        for (DXTemplateItem template : notificationResult.finishedTemplateItems) {
                            templates.add(new DinamicTemplateCompat(template));
                        }
                        if (callback != null) {
                            callback.onSuccess(templates);
                        }

                        // 模板下载失败上传
                        if(notificationResult.failedTemplateItems != null){
                            for(DXTemplateItem failedTemplateItem:notificationResult.failedTemplateItems){
                                // Sends one remote log entry per failed item, with the item
                                // serialized by fastjson under the key failedTemplateItem and the
                                // code and message of ErrorCode.TEMPLATE_DOWNLOAD_FAIL.
                                Map<String,String> failMap = new HashMap<>(2);
                                failMap.put("failedTemplateItem", JSON.toJSONString(failedTemplateItem));
                                CTRemoteLog.remoteLoge("DinamicX", ErrorCode.TEMPLATE_DOWNLOAD_FAIL.getErrorCode(), ErrorCode.TEMPLATE_DOWNLOAD_FAIL.getErrorMsg(), failMap);
                            }
                        }
                    }
                }
            });
        }
    }
}
