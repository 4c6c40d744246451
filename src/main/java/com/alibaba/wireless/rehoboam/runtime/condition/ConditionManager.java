/*
 * Decides whether a task's conditions hold and gathers the parameters that decision used.
 * checkCondition first builds a name-to-string parameter map from the task's match rules, using
 * SQL queries, the current event and the top page's tracking properties. It stores that map in a
 * field so the remote-request builders can read it. It then runs each decision in order, either a
 * remote mtop call or a locally evaluated expression, and stops at the first that fails.
 * Placeholders of the form ${name} are filled from the parameter map before SQL runs, before
 * expressions are evaluated and when remote request parameters are built.
 */
package com.alibaba.wireless.rehoboam.runtime.condition;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.db.DBManager;
import com.alibaba.wireless.rehoboam.expression.evaluator.CommonEvaluator;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.MatchBean;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.login4android.session.SessionManager;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConditionManager {
    /**
     * Non-greedy, so "${a} && ${b}" yields two separate matches rather than one spanning both.
     */
    private static final String SPLIT_REGEX = "\\$\\{.*?\\}";
    private Pattern pattern;
    /**
     * Holds the map from the latest checkCondition call; createMtopDecisionApi and keyPathReplace
     * read it from here rather than taking it as an argument.
     */
    private Map<String, String> paramMapping;

    public ConditionManager() {
        this.pattern = Pattern.compile(SPLIT_REGEX);
        this.paramMapping = new HashMap();
    }

    /**
     * Returns true with the parameters only if every decision passes; a failing decision returns
     * false without parameters. An empty, non-null decision list skips the loop and returns false,
     * while a null list returns true. A decision whose type is neither "mtop" nor "native" leaves
     * the previous outcome in place, so as the first decision it fails the check.
     */
    public ConditionResult checkCondition(ListData.TaskDefineBean mTaskDefineBean, Map<String, Object> paramsMap) {
        boolean isSuccess = false;
        List<MatchBean> listMatchBean = mTaskDefineBean.match;
        List<DecisionBean> listDecisionBean = mTaskDefineBean.decision;
        // Must be assigned before the loop, because createMtopDecisionApi merges this field into
        // the request.
        paramMapping = processParam(listMatchBean, paramsMap);
        if (listDecisionBean == null) {
            return new ConditionResult(true, paramMapping);
        }

        for (DecisionBean bean : listDecisionBean) {
            if ("mtop".equalsIgnoreCase(bean.type)) {
                MtopApi mtopApi = createMtopDecisionApi(mTaskDefineBean.getId(), bean.input);
                NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
                netRequest.setMethodPost(true);
                // Synchronous call: the calling thread blocks until the remote decision returns.
                NetResult result = ServiceManager.get(NetService.class).syncConnect(netRequest);
                // Passing needs transport success, API success, a data object and a
                // "decisionResult" object; anything else counts as failure.
                if (result.isSuccess() && result.isApiSuccess() && null != (((POJOResponse) result.getData()).getData()) && null != (((POJOResponse) result.getData()).getData().getJSONObject("decisionResult"))) {
                    JSONObject object = ((POJOResponse) result.getData()).getData().getJSONObject("decisionResult");
                    isSuccess = object.getBoolean("success");
                    // The task's action is overwritten only when the response carries an action
                    // with a non-empty actionType and an actionParam object.
                    if (object.getJSONObject("action") != null && !TextUtils.isEmpty(object.getJSONObject("action").getString("actionType")) && object.getJSONObject("action").getJSONObject("actionParam") != null) {
                        mTaskDefineBean.setActionType(object.getJSONObject("action").getString("actionType"));
                        mTaskDefineBean.setActionParam(object.getJSONObject("action").getJSONObject("actionParam"));
                    }
                } else {
                    isSuccess = false;
                }
                // Only data and errCode are copied into the result sent to the monitor, so other
                // fields of the original result are left out of the tracked JSON.
                NetResult copyResult = new NetResult();
                copyResult.data = result.data;
                copyResult.errCode = result.errCode;
                ComputeMonitor.trackMakeDecisionMtop(paramMapping, bean, mTaskDefineBean.getListId(), JSON.toJSONString(mtopApi), JSON.toJSONString(copyResult), isSuccess);
            } else if ("native".equalsIgnoreCase(bean.type)) {
                String replaceExpressional = replaceExpVariable(bean.expression, paramMapping);
                try {
                    // A result that is not a Boolean, or any evaluation error, throws here and is
                    // treated as failure.
                    isSuccess = (Boolean) CommonEvaluator.value(replaceExpressional, paramMapping).value();
                } catch (Exception e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
                ComputeMonitor.trackMakeDecisionNative(paramMapping, bean, mTaskDefineBean.getListId(), isSuccess);
            }
            if (!isSuccess) {
                ComputeMonitor.trackMakeDecisionFinally(mTaskDefineBean, isSuccess);
                return new ConditionResult(false);
            }
        }
        ComputeMonitor.trackMakeDecisionFinally(mTaskDefineBean, isSuccess);
        return new ConditionResult(isSuccess, paramMapping);
    }

    /**
     * Match rules run in list order, and each SQL statement is filled from the entries produced so
     * far, so a later rule can use an earlier rule's value. Results of "currentEvent" and
     * "currentPageArgs" rules are stored under those fixed names, not under bean.v, and are
     * skipped when their source is null.
     */
    private Map<String, String> processParam(List<MatchBean> listMatchBean, Map<String, Object> paramsMap) {
        Map<String, String> paramMapping = new HashMap();
        if (listMatchBean != null) {
            for (MatchBean bean : listMatchBean) {
                if ("sql".equals(bean.t)) {
                    List<String> query = DBManager.queryFirstLine(replaceExpVariable(bean.d, paramMapping));
                    if (query.size() > 0) {
                        String firstLine = query.get(0);
                        // A row that parses as a JSON object is stored as is; a row of "key=value"
                        // pairs is rebuilt into a JSON object; anything else is stored as plain
                        // text.
                        if (isJSON(firstLine)) {
                            paramMapping.put(bean.v, firstLine);
                        } else if (firstLine.contains("=")) {
                            JSONObject jsonObject = new JSONObject();
                            // Example: "a=1,b=2,c=3" splits into ["a","1,b","2,c","3"]. Each
                            // middle segment gives the value before its last comma and the next
                            // key after it, producing {"a":"1","b":"2","c":"3"}. The pairs split
                            // correctly only when values contain no "=" and keys no ",".
                            String[] split = firstLine.split("=");
                            String key = split[0];
                            for (int i = 1; i < split.length - 1; i++) {
                                String segment = split[i];
                                jsonObject.put(key, segment.substring(0, segment.lastIndexOf(',')));
                                key = segment.substring(segment.lastIndexOf(',') + 1);
                            }
                            jsonObject.put(key, split[split.length - 1]);
                            paramMapping.put(bean.v, jsonObject.toJSONString());
                        } else {
                            paramMapping.put(bean.v, firstLine);
                        }
                    }
                } else if ("currentEvent".equals(bean.t)) {
                    JSONObject jsonObject = new JSONObject();
                    if (paramsMap != null) {
                        jsonObject.putAll(paramsMap);
                        paramMapping.put("currentEvent", jsonObject.toJSONString());
                    }
                } else if ("currentPageArgs".equals(bean.t)) {
                    Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(ApmManager.getTopActivity());
                    JSONObject jsonObject = new JSONObject();
                    if (pageProperties != null) {
                        jsonObject.putAll(pageProperties);
                        paramMapping.put("currentPageArgs", jsonObject.toJSONString());
                    }
                }
            }
        }
        return paramMapping;
    }

    /**
     * Returns true unless fastjson throws while parsing the text as an object.
     */
    private static boolean isJSON(String json) {
        try {
            JSON.parseObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: "${CurrentTime} > ${start}" becomes the current epoch milliseconds and the raw
     * mapped value of "start", unquoted. "Login" becomes the session check wrapped in single
     * quotes, and "currentEvent.x" becomes field x of the current event, also quoted. A
     * placeholder with no non-empty value is left in the text unchanged, and every occurrence of a
     * resolved placeholder is replaced.
     */
    private String replaceExpVariable(String sourceExpression, Map<String, String> paramMapping) {
        List<String> variableli = new ArrayList();
        Matcher matcher = this.pattern.matcher(sourceExpression);
        while (matcher.find()) {
            String group = matcher.group();
            // Strips the leading "${" and the trailing "}".
            variableli.add(group.substring(2, group.length() - 1));
        }
        for (String name : variableli) {
            if ("CurrentTime".equals(name)) {
                sourceExpression = sourceExpression.replace("${" + name + "}", "" + System.currentTimeMillis());
            } else if ("Login".equals(name)) {
                sourceExpression = sourceExpression.replace("${" + name + "}", "'" + SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid() + "'");
            } else if (name != null && name.startsWith("currentEvent.")) {
                String key = name.replace("currentEvent.", "");
                if (!TextUtils.isEmpty(paramMapping.get("currentEvent"))) {
                    JSONObject jsonObject = JSONObject.parseObject(paramMapping.get("currentEvent"));
                    if (!(jsonObject == null || TextUtils.isEmpty(jsonObject.getString(key)))) {
                        sourceExpression = sourceExpression.replace("${" + name + "}", "'" + jsonObject.getString(key) + "'");
                    }
                }
            } else if (!TextUtils.isEmpty(paramMapping.get(name))) {
                sourceExpression = sourceExpression.replace("${" + name + "}", paramMapping.get(name));
            }
        }
        return sourceExpression;
    }

    /**
     * Walks a dotted path through nested objects, where "name[n]" selects element n of an array.
     * For example, "a.b[1].c" reads object a, then element 1 of array b, then returns its field c.
     * Returns null when the last segment names an array key that is not present.
     */
    private Object keyPathParse(String keyPath, JSONObject jsonObject) {
        String[] keyPathArray;
        if (keyPath.contains(".")) {
            keyPathArray = keyPath.split("\\.");
        } else {
            keyPathArray = new String[]{keyPath};
        }
        JSONObject parseObject = jsonObject;
        for (int i = 0; i < keyPathArray.length; i++) {
            boolean isLast;
            if (i == keyPathArray.length - 1) {
                isLast = true;
            } else {
                isLast = false;
            }
            String key = keyPathArray[i];
            if (key.contains("[") && key.contains("]")) {
                // 91 and 93 are the character codes of '[' and ']'.
                int indexBegin = key.indexOf(91);
                int indexEnd = key.indexOf(93);
                if (indexBegin + 1 < indexEnd) {
                    int index = Integer.parseInt(key.substring(indexBegin + 1, indexEnd));
                    key = key.substring(0, indexBegin);
                    if (parseObject.containsKey(key)) {
                        if (isLast) {
                            return parseObject.getJSONArray(key).get(index);
                        }
                        parseObject = parseObject.getJSONArray(key).getJSONObject(index);
                    }
                }
            } else if (isLast) {
                return parseObject.get(key);
            } else {
                parseObject = parseObject.getJSONObject(key);
            }
        }
        return null;
    }

    /**
     * Both NEED_SESSION and NEED_ECODE come from the "needLogin" flag and default to false when it
     * is absent.
     */
    private MtopApi createMtopDecisionApi(long taskInstanceId, JSONObject input) {
        MtopApi api = new MtopApi();
        api.API_NAME = input.getString("apiName");
        api.VERSION = input.getString("v");
        api.NEED_SESSION = input.containsKey("needLogin") ? input.getBoolean("needLogin").booleanValue() : false;
        api.NEED_ECODE = input.containsKey("needLogin") ? input.getBoolean("needLogin").booleanValue() : false;
        Map keyPathReplace = keyPathReplace(input.getJSONObject("params"));
        // Parameter-map entries overwrite same-named request params, and pageUrl is added
        // afterwards, so it overrides both.
        keyPathReplace.putAll(this.paramMapping);
        Map pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(ApmManager.getTopActivity());
        if (!(pageProperties == null || pageProperties.get("url") == null)) {
            keyPathReplace.put("pageUrl", pageProperties.get("url"));
        }
        api.put("extendParams", keyPathReplace);
        api.put("taskInstanceId", Long.valueOf(taskInstanceId));
        return api;
    }

    /**
     * Copies params recursively into a new JSONObject. A string starting with "$" is taken as
     * "${name}" and replaced by that name's parameter value, nested maps are processed the same
     * way, and other values are copied unchanged.
     */
    private Map<String, Object> keyPathReplace(Map<String, Object> params) {
        Map<String, Object> jsonObject = new JSONObject();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof String) {
                    String value = (String) entry.getValue();
                    if (value.startsWith("$")) {
                        String key = value.substring(2, value.length() - 1);
                        if (key.contains("\\.")) {
                            keyPathParse(key.substring(key.indexOf("\\.")), JSON.parseObject(this.paramMapping.get(key.substring(0, key.indexOf("\\.")))));
                        } else {
                            ((JSONObject) jsonObject).put(entry.getKey().toString(), this.paramMapping.get(key));
                        }
                    } else {
                        ((JSONObject) jsonObject).put(entry.getKey().toString(), value);
                    }
                } else if (entry.getValue() instanceof Map) {
                    ((JSONObject) jsonObject).put(entry.getKey().toString(), keyPathReplace((Map) entry.getValue()));
                } else {
                    ((JSONObject) jsonObject).put(entry.getKey().toString(), entry.getValue());
                }
            }
        }
        return (Map) jsonObject;
    }
}
