/*
 * Proxy handler that turns a call on an annotated API interface into an HttpRequest and hands it
 * to the RequestExecutor. invoke reads the ApiInvocation and ResponseHandler from the first two
 * arguments. buildRequest takes the API name, HTTP method and body from the annotations on each
 * ApiParam's element, and createRequest serializes the body to JSON and builds the request. invoke
 * always returns null, so results reach the caller only through the ResponseHandler callbacks.
 */
package com.alibaba.security.realidentity.build;

import com.alibaba.security.common.utils.JsonUtils;
import com.alibaba.security.realidentity.http.annotation.Api;
import com.alibaba.security.realidentity.http.annotation.Body;
import com.alibaba.security.realidentity.http.model.HttpMethod;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * RetrofitInvocationHandler
 *
 * 注解方法的反射处理类
 *
 */
public class RetrofitInvocationHandler implements InvocationHandler {

    /**
     * Taken from the service once, in the constructor, and placed in front of each API name. It
     * stays null when no service is given.
     */
    public String baseUrl;

    public RequestExecutor service;

    public static final String TAG = "RetrofitInvokeHandler";

    public RetrofitInvocationHandler(RequestExecutor service) {
        this.service = service;
        if (service != null) {
            this.baseUrl = service.getBaseUrl();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (proxy == null) {
            return null;
        }
        if (method == null) {
            return null;
        }
        // A call whose first two arguments are not an ApiInvocation and a ResponseHandler, in that
        // order, is ignored and returns null.
        if (args != null
                && args.length >= 2
                && args[0] instanceof ApiInvocation
                && args[1] instanceof ResponseHandler) {

            //method参数
            ApiInvocation methodParam = (ApiInvocation) args[0];
            //参数
            ApiParam[] params = methodParam.params;
            //返回的bean类名
            Class<? extends HttpResponse> responseClass = methodParam.responseClass;
            if (params == null || responseClass == null) {
                return null;
            }
            HttpRequest rpRequest = buildRequest(baseUrl, params);
            if (rpRequest == null) {
                return null;
            }
            ResponseHandler responseHandler = (ResponseHandler) args[1];
            // The response class is set on the handler before the request runs, so that onResponse
            // parses the reply into the type the invocation names.
            responseHandler.setResponseClass(responseClass);
            // Without a service the request is built but never sent, and no handler callback
            // fires.
            if (service != null) {
                service.execute(rpRequest, responseHandler);
            }
        }
        return null;
    }

    /**
     * 建立HttpRequest
     */
    private HttpRequest buildRequest(String baseUrl, ApiParam... args) {
        if (args == null) {
            return null;
        }
        // Defaults are an empty API name and POST, so with no Api annotation the url is the base
        // url alone.
        String apiName = "";
        String methodName = HttpMethod.POST.name();
        RequestBody requestBody = null;
        // Each parameter may carry Api, Body or both. A later annotated parameter overwrites
        // values from an earlier one, so with two Api annotations the last name and method win.
        for (ApiParam p : args) {
            Api api = p.element.getAnnotation(Api.class);
            if (api != null) {
                apiName = api.name();
                methodName = api.method().name();
            }
            Body body = p.element.getAnnotation(Body.class);
            if (body != null) {
                requestBody = p.value;
            }
        }
        // The url is plain concatenation: base "B/" and name "x" give "B/x", with no separator
        // added.
        return createRequest(baseUrl + apiName, apiName, methodName, requestBody);
    }

    /**
     * create request
     */
    private HttpRequest createRequest(String url, String apiName, String method,
                                      RequestBody bodyObj) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setMethod(method);
        builder.setApiName(apiName);
        // With no Body parameter the request body stays null rather than becoming an empty JSON
        // object.
        if (bodyObj != null) {
            String body = JsonUtils.toJSON(bodyObj);
            builder.setBody(body);
        }
        // setUrl rewrites the ws: and wss: schemes to http: and https:, and throws on a null url.
        builder.setUrl(url);
        HttpRequest rpRequest = builder.build();
        return rpRequest;
    }

}
