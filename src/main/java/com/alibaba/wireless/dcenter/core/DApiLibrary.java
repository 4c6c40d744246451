/*
 * Registry that maps "action.api" paths to annotated methods of DActionProcessor subclasses and
 * calls them by reflection. register reads the class-level DActionAnno and each method's DApiAnno,
 * DParamParserAnno and DParamAnno into DMethodInvoker entries grouped under one DActionInvoker.
 * asyncExe splits the path, finds the invoker, builds the argument array through the method's
 * param parser, then creates a new processor with the config and invokes the method. Exceptions
 * during dispatch are reported to the callback as a failed DResponse.
 */
package com.alibaba.wireless.dcenter.core;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DActionInvoker;
import com.alibaba.wireless.dcenter.api.DActionProcessor;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DMethodInvoker;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDParamParser;
import com.alibaba.wireless.dcenter.api.OrigParamParser;
import com.alibaba.wireless.dcenter.api.SafeCallback;
import com.alibaba.wireless.dcenter.api.anno.DActionAnno;
import com.alibaba.wireless.dcenter.api.anno.DApiAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamParserAnno;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DApiLibrary {
    public static final String TAG = "DataX-DApiLibrary";


    /**
     * Keyed by action name; registering another class with the same action replaces the earlier
     * entry as a whole.
     */
    private Map<String, DActionInvoker> actions = new HashMap<String, DActionInvoker>();

    DApiLibrary(){
    }

    /**
     * Only declared methods are scanned, so annotated methods inherited from a superclass are not
     * registered.
     */
    public void register(Class<? extends DActionProcessor> processor){
        try {
            DActionAnno actionAnno = processor.getAnnotation(DActionAnno.class);

            List<DMethodInvoker> list = new ArrayList<DMethodInvoker>();

            // A class without DActionAnno is skipped without any error.
            if (actionAnno != null) {
                Log.v(TAG, "actionAnno : " + actionAnno.action());

                Method[] methods = processor.getDeclaredMethods();

                if (methods != null && methods.length > 0) {
                    for (int i = 0; i < methods.length; i++) {
                        Method method = methods[i];

                        DApiAnno apiAnno = method.getAnnotation(DApiAnno.class);

                        DParamParserAnno paramParserAnno = method.getAnnotation(DParamParserAnno.class);

                        if (apiAnno != null) {
                            Log.v(TAG, "apiAnno : " + apiAnno.apiname());

                            DMethodInvoker methodInvoker = new DMethodInvoker();
                            methodInvoker.method = method;
                            methodInvoker.path = apiAnno.apiname();

                            // newInstance needs an accessible no-arg constructor on the parser
                            // class; if it fails, the exception goes to the catch below and the
                            // class is not registered.
                            if (paramParserAnno != null) {
                                Log.v(TAG, "parserAnno : " + paramParserAnno.parse().getName());
                                methodInvoker.paramParser = (IDParamParser) paramParserAnno.parse().newInstance();
                            } else {
                                methodInvoker.paramParser = new OrigParamParser();
                            }

                            // Although added here, nothing is registered if a later parameter
                            // check throws, because the action entry is only built after the loop.
                            list.add(methodInvoker);

                            Annotation[][] paramAnnos = method.getParameterAnnotations();
                            Class<?>[] paramCls = method.getParameterTypes();

                            // For a method with no parameters, paramAnnos stays null, which
                            // asyncExe takes as the signal to call it without arguments.
                            if (paramAnnos != null && paramAnnos.length > 0) {
                                methodInvoker.paramAnnos = new DParamAnno[paramAnnos.length];
                                methodInvoker.paramTypes = new Class<?>[paramAnnos.length];
                                for (int j = 0; j < methodInvoker.paramAnnos.length; j++) {
                                    Annotation[] annos = paramAnnos[j];
                                    // Only the first annotation on each parameter is read; it must
                                    // be a DParamAnno or registration of the class fails.
                                    if (annos != null && annos[0] != null) {
                                        if (annos[0] instanceof DParamAnno) {
                                            DParamAnno anno = (DParamAnno) annos[0];
                                            methodInvoker.paramAnnos[j] = anno;
                                            methodInvoker.paramTypes[j] = paramCls[j];
                                            Log.v(TAG, "paramAnno : " + anno.apiparam() + ", required : " + anno.required());
                                        } else {
                                            throw new RuntimeException("只支持DParamAnno的参数注解");
                                        }
                                    } else {
                                        throw new RuntimeException("只支持DParamAnno的参数注解");
                                    }
                                }
                            }
                        }
                    }
                }

                if (actionAnno != null) {
                    DActionInvoker actionInvoker = new DActionInvoker();
                    actionInvoker.action = actionAnno.action();
                    actionInvoker.processor = processor;
                    actionInvoker.apiInvokerMap = new HashMap<String, DMethodInvoker>();
                    for (DMethodInvoker methodInvoker : list) {
                        // Methods sharing an apiname overwrite each other here, and
                        // getDeclaredMethods gives no fixed order, so which one stays is not
                        // defined.
                        actionInvoker.apiInvokerMap.put(methodInvoker.path, methodInvoker);
                    }
                    actions.put(actionInvoker.action, actionInvoker);
                }
            }
        }catch (Throwable e){
            // In release builds the failure is only printed and the class stays unregistered; in
            // debug builds it is rethrown wrapped.
            e.printStackTrace();

            if(Global.isDebug()){
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Everything up to the method invocation runs on the calling thread; only what the invoked
     * method does, such as requestNetwork, is asynchronous. Example: "order.list" selects action
     * "order" and api "list".
     */
    public void asyncExe(String actionPath, Object params, DApiConfig config){

        try{
            // Wraps only once, so a config reused across calls does not collect nested
            // SafeCallbacks.
            if(config.callback != null && !(config.callback instanceof SafeCallback)){
                config.callback = new SafeCallback(config.callback);
            }

            // A path without a dot, an unknown action or an unknown api returns silently without
            // calling the callback.
            if(!TextUtils.isEmpty(actionPath) && actionPath.contains(".")) {
                // split takes a regex, so the dot sits in a character class; parts after the
                // second are ignored, e.g. "a.b.c" calls api "b".
                String paths[] = actionPath.split("[.]");

                if(paths != null && paths.length > 1){
                    String mAction = paths[0];
                    String mPath = paths[1];

                    DActionInvoker actionInvoker = actions.get(mAction);

                    if (actionInvoker != null) {
                        DMethodInvoker methodInvoker = actionInvoker.apiInvokerMap.get(mPath);
                        if (methodInvoker != null) {
                            // paramAnnos is null for no-argument methods, which then take the else
                            // branch.
                            if(methodInvoker.paramAnnos != null && methodInvoker.paramParser != null) {
                                Object[] realParams = new Object[methodInvoker.paramAnnos.length];

                                long time = System.currentTimeMillis();
                                for(int i=0; i<methodInvoker.paramAnnos.length; i++){
                                    DParamAnno paramAnnotation = methodInvoker.paramAnnos[i];

                                    boolean required = paramAnnotation.required();

                                    // The parser gets the parameter's name and the whole params
                                    // object; with OrigParamParser every parameter receives that
                                    // same object.
                                    Object param = methodInvoker.paramParser.parse(paramAnnotation.apiparam(), params);
                                    Class<?> cls = methodInvoker.paramTypes[i];

                                    // A missing required parameter ends the call with an
                                    // InvalidParam response before any processor is created.
                                    if(param == null) {
                                        if (required) {
                                            DResponse response = new DResponse();
                                            response.success = false;
                                            response.errCode = "InvalidParam";
                                            response.errMsg = "actionPath : " + actionPath + " InvalidParam : " + paramAnnotation.apiparam();
                                            config.callback.onDataArrive(response);
                                            return;
                                        }else{
                                            // Missing optional parameters of boolean and numeric
                                            // primitive or boxed types get false or zero, so
                                            // invoke is not handed null for them; other types stay
                                            // null.
                                            if(cls.getName().equals("boolean") || cls.getName().equals("java.lang.Boolean")){
                                                param = false;
                                            }else if(cls.getName().equals("int") || cls.getName().equals("java.lang.Integer")){
                                                param = 0;
                                            }else if(cls.getName().equals("long") || cls.getName().equals("java.lang.Long")){
                                                param = 0L;
                                            }else if(cls.getName().equals("float") || cls.getName().equals("java.lang.Float")){
                                                param = 0f;
                                            }else if(cls.getName().equals("double") || cls.getName().equals("java.lang.Double")){
                                                param = 0d;
                                            }else if(cls.getName().equals("byte") || cls.getName().equals("java.lang.Byte")){
                                                param = (byte)0;
                                            }
                                        }
                                    }

                                    realParams[i] = param;
                                }
                                Log.d("DataX-DApiLibrary", "参数解析 , api : "+methodInvoker.path +" , 耗时 : "+(System.currentTimeMillis() - time));
                                // The processor class needs a public constructor taking
                                // DApiConfig, and a fresh instance is made for every call, so no
                                // processor state survives between calls.
                                Constructor<? extends DActionProcessor> cons = actionInvoker.processor.getConstructor(DApiConfig.class);
                                // Reflection failures, including InvocationTargetException
                                // wrapping an exception from the method, go to the catch below.
                                methodInvoker.method.invoke(cons.newInstance(config), realParams);
                            }else{
                                Constructor<? extends DActionProcessor> cons = actionInvoker.processor.getConstructor(DApiConfig.class);
                                methodInvoker.method.invoke(cons.newInstance(config));
                            }
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            DResponse response = new DResponse();
            response.success = false;
            // The error code is the exception's toString, e.g. "java.lang.NoSuchMethodException:
            // ...".
            response.errCode = ""+e;
            response.errMsg = "actionPath : "+actionPath+" exception : "+e;
            // Nothing is reported if no callback was set on the config.
            if (config.callback != null) {
                config.callback.onDataArrive(response);
            }
        }
    }
}
