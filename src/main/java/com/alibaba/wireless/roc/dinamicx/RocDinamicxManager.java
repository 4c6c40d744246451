/*
 * Owns one process-wide DinamicX engine and sends template lookups and downloads either to it or
 * to the older Dinamic template manager. The choice is made per template by
 * DinamicTemplateCompat.isSupportDinamicV3. Lookups run synchronously and return a new compat
 * wrapper or null. Downloads run asynchronously: the engine path reports through a notification
 * listener that is registered on the shared engine after the download request is sent. Results
 * reach callers only through DXTemplateDownloadCallback.onSuccess, and the renderers in the compat
 * package share this engine through getDinamicXEngine.
 */
package com.alibaba.wireless.roc.dinamicx;

import com.alibaba.fastjson.JSON;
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

public class RocDinamicxManager {

    /**
     * 默认ROC 的Dinamicx 引擎ID
     */
    private static final String ROC_DEFAULT_DINAMICX_ENGINE = "roc_default_dinamicx_engine";

    /**
     * Set only in the private constructor, so every caller of getDinamicXEngine gets the same
     * engine and sees the templates it downloaded.
     */
    private DinamicXEngine rocDinamicXEngine;

    /**
     * The JVM initializes INSTANCE, and so builds the engine, the first time getInstance touches
     * this class, and class initialization runs once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final RocDinamicxManager INSTANCE = new RocDinamicxManager();
    }


    private RocDinamicxManager() {
        // The engine config is fixed here at construction, so changing it affects every page
        // rendered through the shared engine.
        DXEngineConfig config = new DXEngineConfig.Builder(ROC_DEFAULT_DINAMICX_ENGINE)
                .withDowngradeType(2)
                .withPeriodTime(1000)
                .build();
        rocDinamicXEngine = new DinamicXEngine(config);
    }

    public static RocDinamicxManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {

    }

    public DinamicXEngine getDinamicXEngine() {
        return rocDinamicXEngine;
    }

    /**
     * Looks up a template already available locally and never downloads. DX3 templates go to the
     * shared engine, and the others go to an exact match in the default Dinamic template manager.
     * The result is rewrapped, so only its name, version and url carry over. Returns null for null
     * input or when nothing is found.
     */
    public DinamicTemplateCompat fetchTemplate(DinamicTemplateCompat templateCompat) {
        if (null == templateCompat) {
            return null;
        } else {
            if (templateCompat.isSupportDinamicV3()) {
                DXTemplateItem dxTemplateItem = templateCompat.getDXTemplateItem();
                DXTemplateItem fetchTemplate = rocDinamicXEngine.fetchTemplate(dxTemplateItem);
                if (null == fetchTemplate) {
                    return null;
                }
                return new DinamicTemplateCompat(fetchTemplate);
            } else {
                DinamicTemplate dinamicTemplate = templateCompat.getDinamicTemplate();
                DinamicTemplate fetchExactTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(dinamicTemplate);
                if (null == fetchExactTemplate) {
                    return null;
                }
                return new DinamicTemplateCompat(fetchExactTemplate);
            }
        }

    }

    /**
     * The single template lands in exactly one of the two lists, so only one branch below runs,
     * and templateCompats must not be null. The callback fires only when at least one template
     * finished, and failures produce neither a call nor a log here.
     */
    public void downloadTemplate(DinamicTemplateCompat templateCompats, final DXTemplateDownloadCallback callback) {
        final List<DinamicTemplate> dinamicTemplateList = new ArrayList<>();
        final List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
        if (templateCompats.isSupportDinamicV3()) {
            dxTemplateItems.add(templateCompats.getDXTemplateItem());
        } else {
            dinamicTemplateList.add(templateCompats.getDinamicTemplate());
        }
        if (!dinamicTemplateList.isEmpty()) {
            // onSuccess receives every entry of finishedTemplates, each wrapped in a new
            // DinamicTemplateCompat.
            Dinamic.downloadTemplates(dinamicTemplateList, new DinamicTemplateDownloaderCallback() {
                @Override
                public void onDownloadFinish(DownloadResult downloadResult) {
                    if (downloadResult.finishedTemplates != null && !downloadResult.finishedTemplates.isEmpty()) {
                        List<DinamicTemplateCompat> successTemplates = new ArrayList<>();
                        for (DinamicTemplate dinamicTemplate : downloadResult.finishedTemplates) {
                            successTemplates.add(new DinamicTemplateCompat(dinamicTemplate));
                        }
                        if (null != callback) {
                            callback.onSuccess(successTemplates);
                        }

                    }

                }

            });
        }


        if (!dxTemplateItems.isEmpty()) {
            // Each call adds another listener to the shared engine. Every listener forwards all
            // finished items of each later notification to its own callback, not only the items
            // requested by this call.
            rocDinamicXEngine.downLoadTemplates(dxTemplateItems);
            rocDinamicXEngine.registerNotificationListener(new IDXNotificationListener() {
                @Override
                public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                    if (dxNotificationResult.finishedTemplateItems != null && !dxNotificationResult.finishedTemplateItems.isEmpty()) {
                        List<DinamicTemplateCompat> successTemplates = new ArrayList<>();
                        for (DXTemplateItem templateItem : dxNotificationResult.finishedTemplateItems) {
                            successTemplates.add(new DinamicTemplateCompat(templateItem));
                        }
                        if (null != callback) {
                            callback.onSuccess(successTemplates);
                        }
                    }
                }
            });
        }
    }

    /**
     * 支持同时下载多个模板 不需要知道模板类型
     */
    public void downloadTemplate(List<DinamicTemplateCompat> templateCompats, final DXTemplateDownloadCallback callback) {
        // Splits the list by template type so that at most one Dinamic batch and one engine batch
        // are issued; an empty list issues neither.
        final List<DinamicTemplate> dinamicTemplateList = new ArrayList<>();
        final List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
        for (DinamicTemplateCompat item : templateCompats) {
            if (item.isSupportDinamicV3()) {
                dxTemplateItems.add(item.getDXTemplateItem());
            } else {
                dinamicTemplateList.add(item.getDinamicTemplate());
            }
        }

        if (!dinamicTemplateList.isEmpty()) {
            Dinamic.downloadTemplates(dinamicTemplateList, new DinamicTemplateDownloaderCallback() {
                @Override
                public void onDownloadFinish(DownloadResult downloadResult) {
                    if (downloadResult.finishedTemplates != null && !downloadResult.finishedTemplates.isEmpty()) {
                        List<DinamicTemplateCompat> successTemplates = new ArrayList<>();
                        for (DinamicTemplate dinamicTemplate : downloadResult.finishedTemplates) {
                            successTemplates.add(new DinamicTemplateCompat(dinamicTemplate));
                        }
                        if (null != callback) {
                            callback.onSuccess(successTemplates);
                        }
                    }

                }

            });
        }


        if (!dxTemplateItems.isEmpty()) {
            rocDinamicXEngine.downLoadTemplates(dxTemplateItems);
            // Behaves like the listener in the single-template overload, and additionally logs
            // failures remotely.
            rocDinamicXEngine.registerNotificationListener(new IDXNotificationListener() {
                @Override
                public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                    if (dxNotificationResult.finishedTemplateItems != null && !dxNotificationResult.finishedTemplateItems.isEmpty()) {
                        List<DinamicTemplateCompat> successTemplates = new ArrayList<>();
                        for (DXTemplateItem templateItem : dxNotificationResult.finishedTemplateItems) {
                            successTemplates.add(new DinamicTemplateCompat(templateItem));
                        }
                        if (null != callback) {
                            callback.onSuccess(successTemplates);
                        }
                        // Failures are checked only inside the finished-items branch, so a
                        // notification with failures but no finished items logs nothing. Each
                        // failed item is logged separately, serialized as JSON under
                        // failedTemplateItem.
                        if (dxNotificationResult.failedTemplateItems != null && !dxNotificationResult.failedTemplateItems.isEmpty()) {
                            for (DXTemplateItem dxTemplateItem : dxNotificationResult.failedTemplateItems) {
                                Map<String, String> map = new HashMap<>(2);
                                map.put("failedTemplateItem", JSON.toJSONString(dxTemplateItem));
                                CTRemoteLog.remoteLoge("DinamicX",
                                        ErrorCode.TEMPLATE_DOWNLOAD_FAIL.getErrorCode(),
                                        ErrorCode.TEMPLATE_DOWNLOAD_FAIL.getErrorMsg(),
                                        map);
                            }
                        }
                    }
                }
            });
        }
    }

}
