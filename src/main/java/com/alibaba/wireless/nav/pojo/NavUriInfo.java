package com.alibaba.wireless.nav.pojo;

import java.io.Serializable;

/**
 * One routing rule of the URL config: the URI (or its regex), the action of the screen it opens,
 * and the extras ("k1=v1&k2=v2") it adds.
 */
public class NavUriInfo implements Serializable {

    private String uri;
    private String componentName;
    private String parameters;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
}
