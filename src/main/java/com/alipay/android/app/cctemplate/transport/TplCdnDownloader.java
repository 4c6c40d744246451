/*
 * Fetches template payloads from CDN URLs first and then, for any the CDN path did not deliver,
 * from the ITplTransport passed in. Each template's JSON parameters become a download item, and
 * items that have a URL are requested in parallel on TaskHelper.ioExecutor. Each response is
 * AES-decrypted with a key derived from the template's hash, checked against that hash by MD5, and
 * rewrapped as a JSON string. Templates still unresolved go to the transport in one call. The
 * caller's TemplateInfo objects are updated along the way with each template's source and CDN
 * download time, and the result lists CDN strings before transport strings.
 */
package com.alipay.android.app.cctemplate.transport;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alipay.android.app.cctemplate.api.ITplTransport;
import com.alipay.android.app.cctemplate.utils.IOUtils;
import com.alipay.android.app.cctemplate.utils.MD5;
import com.alipay.android.app.safepaybase.TaskHelper;
import com.alipay.android.app.safepaylog.api.LogFactory;
import com.alipay.android.app.safepaylog.api.LogItem;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class TplCdnDownloader {
    /**
     * Turns a value from 0 to 15 into a lowercase hex digit during key derivation; every index
     * used is a remainder modulo 16, so it stays in range.
     */
    private static final char[] hexChars = "0123456789abcdef".toCharArray();

    /**
     * tmsDtnFetchParams maps template id to a JSON string of fetch parameters. It is copied so
     * that ids can be removed without touching the caller's map. Per-template CDN failures are
     * only logged and move that template to the transport path, but exceptions from the transport
     * call propagate to the caller.
     */
    public static List<String> fetchTemplates(ITplTransport innerTransport, Map<String, String> tmsDtnFetchParams, Map<String, LogItem.TemplateInfo> tmsTplInfos)
            throws Exception {
        // 3. 下载完毕（失败）的模板执行 TMS 通道下载
        final Map<String, String> dtnFetchParams = new HashMap<>(tmsDtnFetchParams);
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates",
                String.format("准备从 CDN 下载模板，tms 下载通道 %s，需要下载的模板 %s", innerTransport, dtnFetchParams));
        // 3.1 转换为 CDN 模板并发下载项
        final Pair<List<TplCdnDownloadItem>, Map<String, String>> prepare2NetParts = buildDownloadItemFromIdParamsPairs(dtnFetchParams);

        final List<TplCdnDownloadItem> dldItems = prepare2NetParts.first;

        // 3.2 一些更新元信息处理 - TMS，主要使用模板部分信息
        for (Map.Entry<String,String> idParam : prepare2NetParts.second.entrySet()) {
            final LogItem.TemplateInfo tplInfo = tmsTplInfos.get(idParam.getKey());
            if (tplInfo != null) {
                tplInfo.setUpdateSource(LogItem.TemplateUpdateSource.TMS);
            }
        }

        // 4. 并发下载 CDN 模板结果，并用下载成功的模板输出结果
        final Map<TplCdnDownloadItem, CdnHttpResponse> joinCheckedResult = joinDownloadCheckedTemplates(dldItems, tmsTplInfos);
        // Only templates that decrypted, passed the hash check and converted to JSON appear here,
        // keyed by tplId.
        final Map<String, String> tmplCdnTmpl = getCdnSuccResult(joinCheckedResult);
        // 4.1 从待下载模板列表移除 CDN 成功部分
        for (Map.Entry<String,String> idParam : tmplCdnTmpl.entrySet()) {
            final String id = idParam.getKey();
            // tplId is the same key used in the fetch-params map, so this removal drops exactly
            // the CDN-served template from the fallback set.
            dtnFetchParams.remove(id);

            final LogItem.TemplateInfo tplInfo = tmsTplInfos.get(id);
            if (tplInfo != null) {
                tplInfo.setUpdateSource(LogItem.TemplateUpdateSource.CDN);
            }
        }

        // 4.2 记录 TMS 下载结果 - CDN 失败部分更新来源记录
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("需要从 tms 下载的模板：%s", dtnFetchParams));
        if (!dtnFetchParams.isEmpty()) {
            LogFactory.traceInfo("TplCdnDownloader::fetchTemplates",
                    String.format("%s - 有模板需要从 tms 下载: %s", "TplCdnHasFallback", dtnFetchParams.keySet()));
        }
        // This is the same map as tmsTplInfos under another name, so the updates below reach the
        // caller's objects.
        final Map<String,LogItem.TemplateInfo> cdnFailTplInfos = tmsTplInfos;
        // Whatever remains now includes CDN failures, timeouts, url-less templates and entries
        // whose JSON failed to parse, because unparsable entries went into neither list and were
        // never removed.
        for (Map.Entry<String,String> idParam : dtnFetchParams.entrySet()) {
            final LogItem.TemplateInfo tplInfo = cdnFailTplInfos.get(idParam.getKey());
            if (tplInfo != null
                    && tplInfo.getInnerUpdateSource() == LogItem.TemplateUpdateSource.Unset) {
                tplInfo.setUpdateSource(LogItem.TemplateUpdateSource.CDNFailedThenTMS);
            }
        }

        // 5. 实施 TMS Fallback 的下载以及需要更新的模板列表
        final List<String> tmsCheckedParts = fallbackFetchTemplatesFromTms(innerTransport, dtnFetchParams);
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("从 tms 下载到 %s 个模板", tmsCheckedParts.size()));
        // Only counts are compared, so a mismatch is logged and no template is reported by id.
        if (dtnFetchParams.size() != tmsCheckedParts.size()) {
            LogFactory.traceInfo("TplCdnDownloader::fetchTemplates",
                    String.format("%s - 有模板下载失败: 成功 %s 个，共 %s 个",
                            "TplCdnHasFailure", tmsCheckedParts.size(), dtnFetchParams.size()));
        }

        // CDN results come first, then transport results, so result order does not follow the
        // input map.
        final List<String> parts = new ArrayList<>();
        parts.addAll(tmplCdnTmpl.values());
        parts.addAll(tmsCheckedParts);
        return parts;
    }

    @NonNull
    private static Map<String, String> getCdnSuccResult(Map<TplCdnDownloadItem, CdnHttpResponse> joinCheckedResult) {
        final Map<String, String> tplCdnTmpl = new HashMap<>();
        for (Map.Entry<TplCdnDownloadItem, CdnHttpResponse> entry : joinCheckedResult.entrySet()) {
            final TplCdnDownloadItem dld = entry.getKey();
            final CdnHttpResponse v = entry.getValue();

            // 4.2 请求结果有效性检查
            if (dld == null) {
                LogFactory.traceException("tpl", "TplCdnEmptyResp", "dld=null");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnEmptyResp", "dld=null");
                continue;
            }
            if (v == null) {
                LogFactory.traceException("tpl", "TplCdnEmptyResp", "resp=null");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnEmptyResp", "resp=null");
                continue;
            }
            if (v.response == null) {
                LogFactory.traceException("tpl", "TplCdnEmptyResp", "respbytes=null");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnEmptyResp", "respbytes=null");
                continue;
            }
            LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("下载 %s 模板的结果 %s", dld.tplId, v));

            final byte[] decryptRlt;
            final String decrytRltStr;
            // 4.3 解密结果
            try {
                final long tbeg = SystemClock.elapsedRealtime();
                // Key derivation throws for any hash that is not exactly 32 characters, including
                // an empty one, and that lands in the catch below like a decryption error.
                decryptRlt = decryptTplRaw(getSecretFromTplHash(dld.tplHash), v.response);
                decrytRltStr = new String(decryptRlt, Charset.forName("UTF-8"));
                final long decryptTs = SystemClock.elapsedRealtime() - tbeg;
                LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("模板 %s 解码时间 %s ms", dld.tplId, decryptTs));
                LogFactory.tracePerf("tplUpdate", "decryptData", decryptTs);
                StatisticCollector.addPerformance(StatisticCollector.GLOBAL_AGENT, "tplUpdate", "decryptData", decryptTs);
            } catch (Exception e) {
                LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("模板 %s 解码错误", dld.tplId));
                LogFactory.traceException("tpl", "TplCdnDecryptEx", e);
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnDecryptEx", e);
                continue;
            }

            // 4.4 校验结果
            final String realHash = MD5.encryptMd5_32_byte(decryptRlt);
            if (TextUtils.isEmpty(dld.tplHash) || !dld.tplHash.equalsIgnoreCase(realHash)) {
                LogFactory.traceInfo("TplCdnDownloader::fetchTemplates",
                        String.format("模板 %s 校验错误(应为 %s - 实为 %s)", dld.tplId, dld.tplHash, realHash));
                LogFactory.traceException("tpl", "TplCdnHashError", "");
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnHashError", "");
                continue;
            }

            // 4.5 转换 TMS 格式的输出
            final JSONObject fmt = new JSONObject();
            try {
                fmt.put("data", decrytRltStr);
                fmt.put("publishVersion", dld.tplInfo.optString("publishVersion"));
                fmt.put("time", dld.tplInfo.optString("time"));
                fmt.put("tplId", dld.tplInfo.optString("tplId"));
                fmt.put("tplVersion", dld.tplInfo.optString("tplVersion"));
            } catch (Throwable t) {
                LogFactory.traceException("tpl", "TplCdnConvTmsEx", t);
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnConvTmsEx", t);
                continue;
            }
            LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("已经将 %s 模板 CDN 结果拼装为 tms 兼容结果", dld.tplId));
            tplCdnTmpl.put(dld.tplId, fmt.toString());
        }
        return tplCdnTmpl;
    }

    /**
     * Holds one CDN reply. Only 200 responses are ever built, because doHttpRequest throws for any
     * other status.
     */
    private static final class CdnHttpResponse {
        final String url;
        final Map<String, List<String>> responseHeaders;
        final int status;
        final byte[] response;

        private CdnHttpResponse(String url, Map<String, List<String>> responseHeaders, int status, byte[] response) {
            this.url = url;
            this.responseHeaders = responseHeaders;
            this.status = status;
            this.response = response;
        }

        @Override
        public String toString() {
            // A length of -1 marks a null body, so it can be told apart from an empty one.
            return String.format("<DnsHttpResponse of %s, status = %s, response length = %s>",
                    url, status, response != null ? response.length : -1);
        }
    }

    /**
     * Uses ECB mode with PKCS5 padding and the 16-byte key from getSecretFromTplHash, which makes
     * this AES-128. A wrong key usually surfaces as a padding exception that the caller catches.
     */
    private static byte[] decryptTplRaw(byte[] key, byte[] data) throws Exception {
        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return cipher.doFinal(data);
    }

    // Derives the 16-byte AES key from the 32-char template hash
    private static byte[] getSecretFromTplHash(String tplHash) throws RuntimeException {
        final char[] hash = tplHash.toCharArray();
        if (hash.length != 32) {
            throw new RuntimeException("Wrong hash length: " + hash.length);
        }

        // The two halves are swapped: hash chars 16 to 31 fill positions 0 to 15, and chars 0 to
        // 15 fill positions 16 to 31.
        final char[] shuffle = new char[32];
        System.arraycopy(hash, 0, shuffle, 16, 16);
        System.arraycopy(hash, 16, shuffle, 0, 16);

        final char byte1 = hash[1];
        final char[] x1 = new char[32];
        for (int i = 0; i < 32; ++i) {
            final char v = shuffle[i];
            // Example: if hash[1] is 'a' (97) and the shuffled char is '3' (51), then 51 ^ 97 =
            // 82, and 82 % 16 = 2, which gives '2'.
            final int xored = ((int)(v) ^ (int)(byte1)) % 16;
            final char xoredChar = hexChars[xored];
            x1[i] = xoredChar;
        }


        // The mask is read before the loop. x1[1] becomes '0' on the second pass, since a char
        // XORed with itself gives 0, but later positions still use the original value.
        final char x3Byte2 = x1[1];
        for (int i = 0; i < 32; ++i) {
            final char v = x1[i];
            final int xored = ((int)(v) ^ (int)(x3Byte2)) % 16;
            final char xoredChar = hexChars[xored];
            x1[i] = xoredChar;
        }

        final char[] finalRlt = new char[16];
        // Positions 8 through 23 are kept. All are ASCII hex digits, so UTF-8 encoding gives
        // exactly 16 bytes.
        System.arraycopy(x1, 8, finalRlt, 0, 16);
        return new String(finalRlt).getBytes(Charset.forName("UTF-8"));
    }

    /**
     * One CDN download job. It does not override equals or hashCode, so it serves as a map key by
     * object identity, and two items with the same id stay distinct.
     */
    private static final class TplCdnDownloadItem {
        final JSONObject tplInfo;
        final String tplId;
        final String tplUrl;
        final String tplHash;

        private TplCdnDownloadItem(JSONObject tplInfo, String tplId, String tplUrl, String tplHash) {
            this.tplInfo = tplInfo;
            this.tplId = tplId;
            this.tplUrl = tplUrl;
            this.tplHash = tplHash;
        }

        @Override
        public String toString() {
            return String.format("<TplCdnDownloadItem id=%s url=%s hash=%s>", tplId, tplUrl, tplHash);
        }
    }

    @NonNull
    private static Pair<List<TplCdnDownloadItem>, Map<String, String>> buildDownloadItemFromIdParamsPairs(Map<String, String> tmsFetchParams) {
        final List<TplCdnDownloadItem> items = new ArrayList<>();
        final Map<String, String> tmsIds = new HashMap<>();

        for (Map.Entry<String, String> entry : tmsFetchParams.entrySet()) {
            try {
                final String tplId = entry.getKey();
                final JSONObject tplInfo = new JSONObject(entry.getValue());
                final String tplUrl = tplInfo.optString("tplUrl");
                final String tplHash = tplInfo.optString("tplHash");

                if (TextUtils.isEmpty(tplUrl)) {
                    // 没有 url 的模板只走 tms 下载
                    tmsIds.put(entry.getKey(), entry.getValue());
                    continue;
                }
                items.add(new TplCdnDownloadItem(tplInfo, tplId, tplUrl, tplHash));
            } catch (Exception e) {
                LogFactory.traceException("tpl", "TplCdnCreateDldEx", e.getMessage());
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnCreateDldEx", e.getMessage());
            }
        }
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("合法下载项: %s", items));
        return new Pair<>(items, tmsIds);
    }

    @NonNull
    private static Map<TplCdnDownloadItem, CdnHttpResponse> joinDownloadCheckedTemplates(List<TplCdnDownloadItem> downloadItems, final Map<String, LogItem.TemplateInfo> tmsTplInfos) {
        // A concurrent map is needed because the tasks write results from executor threads at the
        // same time.
        final ConcurrentHashMap<TplCdnDownloadItem, CdnHttpResponse> rlt = new ConcurrentHashMap<>();
        final ArrayList<Callable<Void>> tasks = new ArrayList<>();
        for (final TplCdnDownloadItem item : downloadItems) {
            // The TemplateInfo is looked up on the calling thread and captured, so the task only
            // writes mUpdateTime on it.
            final LogItem.TemplateInfo tplInfo = tmsTplInfos.get(item.tplId);
            tasks.add(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        // A failed request, such as a non-200 status, an IO error or a bad URL,
                        // stores nothing, so its item has no entry and later falls back to the
                        // transport.
                        rlt.put(item,  doHttpRequest(item.tplUrl, tplInfo));
                    } catch (Throwable e) {
                        LogFactory.traceException("tpl", "TplCdnDoRequestEx", e);
                        StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnDoRequestEx", e);
                    }
                    return null;
                }
            });
        }
        final long tbeg = SystemClock.elapsedRealtime();
        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates", String.format("并发进行 %s 个模板下载", tasks.size()));

        try {
            // invokeAll blocks until every task finishes or 20 seconds pass, cancelling any still
            // running. An item with no entry in rlt is then treated as a CDN failure.
            TaskHelper.ioExecutor.invokeAll(tasks, 20, TimeUnit.SECONDS);
        } catch (Throwable t) {
            LogFactory.traceException("tpl", "TplCdnThreadEx", t);
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplCdnThreadEx", t);
        }

        LogFactory.traceInfo("TplCdnDownloader::fetchTemplates",
                String.format("所有模板下载请求结束，总耗时 %sms",
                        SystemClock.elapsedRealtime() - tbeg));
        return rlt;
    }

    @NonNull
    private static CdnHttpResponse doHttpRequest(String tplUrl, LogItem.TemplateInfo tplInfo) throws Exception {
        final long tbeg = SystemClock.elapsedRealtime();

        LogFactory.traceInfo("TplCdnDownloader::doHttpRequest", String.format("下载 %s...", tplUrl));
        final URL url = new URL(tplUrl);
        final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The 10 s read timeout and 20 s connect timeout apply per request, while the 20 s
        // invokeAll limit still bounds the whole batch.
        conn.setReadTimeout(10_000);
        conn.setConnectTimeout(20_000);
        conn.setRequestMethod("GET");
        conn.connect();

        final int responseState = conn.getResponseCode();
        final Map<String, List<String>> headers = conn.getHeaderFields();

        LogFactory.traceInfo("TplCdnDownloader::doHttpRequest", String.format("CDN 下载响应 Header: %s", headers));

        // Any non-200 status throws before the body is read, so a CdnHttpResponse always carries
        // status 200.
        if (responseState != 200) {
            throw new RuntimeException(String.format("CDN 模板下载 HTTP 状态错误: %s", responseState ));
        }
        final BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream());
        final byte[] bytesResult = IOUtils.toByteArray(inputStream);
        inputStream.close();

        final CdnHttpResponse resp = new CdnHttpResponse(tplUrl, headers, responseState, bytesResult);
        final long downloadTs = SystemClock.elapsedRealtime() - tbeg;
        LogFactory.traceInfo("TplCdnDownloader::doHttpRequest", String.format("CDN 下载 %s 完成，耗时 %sms: %s", tplUrl, downloadTs, resp));


        // mUpdateTime receives the download duration in milliseconds as a string, covering the
        // time from opening the connection to reading the body.
        if (tplInfo != null) {
            tplInfo.mUpdateTime = String.valueOf(downloadTs);
        }
        return resp;
    }

    @NonNull
    private static List<String> fallbackFetchTemplatesFromTms(ITplTransport innerTransport, Map<String, String> fetchParams) throws Exception {
        final long tbeg = SystemClock.elapsedRealtime();
        final List<String> tmsResult;
        // With nothing left to fetch the transport is never called, so when the CDN served
        // everything no transport request is made.
        if (fetchParams == null || fetchParams.isEmpty()) {
            // 没有需要从 tms 下载的模板
            tmsResult = new ArrayList<>();
        } else {
            final List<String> retryResult = innerTransport.fetchTemplates(fetchParams);
            // A null transport result is treated as zero templates, and the timing log is skipped
            // for it.
            if (retryResult == null) {
                return new ArrayList<>();
            }
            tmsResult = retryResult;
            final long dts = SystemClock.elapsedRealtime() - tbeg;
            LogFactory.traceInfo("TplCdnDownloader::fallbackFetchTemplatesFromTms", String.format("使用 tms 下载完成，耗时 %sms", dts));
        }
        return tmsResult;
    }
}
