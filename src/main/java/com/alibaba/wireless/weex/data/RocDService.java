package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.service.DApiService;

import java.util.UUID;

/**
 * The "weexroc" service of one ROC page session: its commands ("weexroc.page", ...) run the
 * WeexRocAction api of that name, and each answer is synced to the page's subscribers. A page whose
 * config or bundle cannot be loaded is told to "degrade".
 */
public class RocDService extends DApiService {
    public static final String SCHEMA = "weexroc";

    /** A new page session id. */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The service identity of a page in a session. */
    public static String getID(String pageId, String rocId) {
        return TextUtils.isEmpty(rocId) ? pageId : pageId + "_" + rocId;
    }

    @Override
    public void exeCmd(final Uri cmd, DApiLibrary library, Object params) {
        DApiConfig config = new DApiConfig();
        config.callback = new IDResponseCallback() {
            @Override
            public void onDataArrive(DResponse response) {
                if (response.success && !TextUtils.isEmpty(response.data)) {
                    getSync().addData(cmd.getHost(), JSON.parseObject(response.data));
                    getSync().notifyData();
                } else {
                    String failed = "weexroc.page".equals(cmd.getHost()) || "weexroc.air".equals(cmd.getHost())
                            ? "degrade" : cmd.getHost();
                    getSync().onSyncError(failed, response.errCode, response.errMsg, response.data);
                }
            }
        };
        library.asyncExe(cmd.getHost(), params, config);
    }
}
