package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dcenter.api.DActionProcessor;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.OrigParamParser;
import com.alibaba.wireless.dcenter.api.anno.DActionAnno;
import com.alibaba.wireless.dcenter.api.anno.DApiAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamParserAnno;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.PageConfigFetcher;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.roc.request.mtop.PageDataRequest;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "weexroc" apis. "weexroc.page" (argument: the page url) loads the ROC page's config and joins
 * its bundle; its answer carries "pages" (title, spmb), "performance", "extraInfo", "jsbundle" and
 * "secdepslist" for the page's subscribers; "weexroc.fsdata" fetches its first-screen data.
 */
@DActionAnno(action = "weexroc")
public class WeexRocAction extends DActionProcessor {

    public WeexRocAction(DApiConfig config) {
        super(config);
    }

    @DApiAnno(apiname = "page")
    @DParamParserAnno(parse = OrigParamParser.class)
    public void page(@DParamAnno(apiparam = "url") Object url) {
        Uri uri = Uri.parse(url.toString());
        String pageId = uri.getQueryParameter(RocAirInterceptor.WX_PID);
        if (TextUtils.isEmpty(pageId)) {
            pageId = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
        }
        if (TextUtils.isEmpty(pageId)) {
            fail("InvalidParam", "no page id in " + url);
            return;
        }
        Map<String, String> traceParam = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            traceParam.put(key, uri.getQueryParameter(key));
        }
        final long start = System.currentTimeMillis();
        PageConfigFetcher.getPageConfig(false, uri.getQueryParameter("__positionId__"), pageId, traceParam, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result == null || !result.isApiSuccess() || !(result.getData() instanceof PageConfigResponse)
                        || ((PageConfigResponse) result.getData()).getData() == null) {
                    fail(result == null ? "-1" : result.getErrCode(), result == null ? "no answer" : result.getErrDescription());
                    return;
                }
                answer(((PageConfigResponse) result.getData()).getData(), System.currentTimeMillis() - start);
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    /**
     * "weexroc.air" (argument: the page's bundle url): the page's js bundle, fetched from its
     * address through the Weex http adapter, as "jsbundle" with its load time.
     */
    @DApiAnno(apiname = "air")
    @DParamParserAnno(parse = OrigParamParser.class)
    public void air(@DParamAnno(apiparam = "url") Object url) {
        final long start = System.currentTimeMillis();
        WXRequest request = new WXRequest();
        request.method = "GET";
        request.url = url.toString();
        request.timeoutMs = 5 * 1000;
        WXSDKManager.getInstance().getIWXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse wxResponse) {
                if (wxResponse == null || wxResponse.originalData == null || !TextUtils.equals("200", wxResponse.statusCode)) {
                    fail(wxResponse == null ? "-1" : wxResponse.errorCode, wxResponse == null ? "no answer" : wxResponse.errorMsg);
                    return;
                }
                JSONObject performance = new JSONObject();
                performance.put("jsHit", false);
                performance.put("loadJsTime", System.currentTimeMillis() - start);
                JSONObject data = new JSONObject();
                data.put("jsbundle", new String(wxResponse.originalData));
                data.put("performance", performance);
                DResponse response = new DResponse();
                response.success = true;
                response.data = data.toJSONString();
                getConfig().callback.onDataArrive(response);
            }
        });
    }

    /** "weexroc.fsdata" (argument: the page url): the page's first-screen data, as "fsData". */
    @DApiAnno(apiname = "fsdata")
    @DParamParserAnno(parse = OrigParamParser.class)
    public void fsdata(@DParamAnno(apiparam = "url") Object url) {
        PageDataRequest request = new PageDataRequest();
        request.url = url.toString();
        request.isGray = AliSettings.TAO_SDK_DEBUG;
        request.param = JSON.toJSONString(GlobalParam.getParams());
        NetRequest netRequest = new NetRequest(request, Map.class);
        netRequest.setUseCacheAfterNetRequestFail(true);
        ServiceManager.get(NetService.class).asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                String fsData = null;
                try {
                    if (result != null && result.getBytedata() != null) {
                        fsData = JSON.parseObject(new String(result.getBytedata())).getString("data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(fsData) || "{}".equals(fsData)) {
                    fail(result == null ? "-1" : result.getErrCode(), result == null ? "no answer" : result.getErrDescription());
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("fsData", fsData);
                DResponse response = new DResponse();
                response.success = true;
                response.data = data.toJSONString();
                getConfig().callback.onDataArrive(response);
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    private void answer(PageConfigDO config, long pageTime) {
        AliWXAppMonitor monitor = new AliWXAppMonitor();
        long start = System.currentTimeMillis();
        String jsbundle = CombineDependUtil.getJsBundle(config, null, monitor);
        if (TextUtils.isEmpty(jsbundle)) {
            fail("-1", "no bundle for page " + config.getPid());
            return;
        }
        JSONObject data = new JSONObject();
        data.put("pages", true);
        data.put("title", config.getTitle());
        data.put("spmb", config.getSpmb());
        if (config.getExtraInfo() != null) {
            data.put("extraInfo", JSON.parseObject(JSON.toJSONString(config.getExtraInfo())));
        }
        JSONObject performance = new JSONObject();
        performance.put("pageHit", false);
        performance.put("pageTime", pageTime);
        performance.put("loadJsTime", System.currentTimeMillis() - start);
        performance.put("jsHit", monitor.jsBundleHit > 0);
        performance.put("jsNetTime", monitor.getLoadJsBundleByNet());
        performance.put("jsCacheTime", monitor.getLoadJsBundleByCache());
        data.put("performance", performance);
        data.put("jsbundle", jsbundle);
        data.put("donotupdate", false);
        data.put("secdepslist", new ArrayList<>());
        data.put("hassec", false);

        DResponse response = new DResponse();
        response.success = true;
        response.data = data.toJSONString();
        getConfig().callback.onDataArrive(response);
    }

    private void fail(String errCode, String errMsg) {
        DResponse response = new DResponse();
        response.success = false;
        response.errCode = errCode;
        response.errMsg = errMsg;
        getConfig().callback.onDataArrive(response);
    }
}
