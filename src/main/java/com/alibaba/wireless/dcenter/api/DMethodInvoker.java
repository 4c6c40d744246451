package com.alibaba.wireless.dcenter.api;

import com.alibaba.wireless.dcenter.api.anno.DParamAnno;

import java.lang.reflect.Method;

/**
 * One registered api method: its api name, the method, how its parameters are read, and their
 * annotations and types.
 */
public class DMethodInvoker {
    public String path;
    public Method method;
    public IDParamParser paramParser;
    public DParamAnno[] paramAnnos;
    public Class<?>[] paramTypes;
}
