package com.alibaba.wireless.nav.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One redirect or native-page rule: the source (path, regex or URL, as the type says), the target,
 * and the default parameters ("key=value") added to the intent.
 */
public class UrlMap implements Serializable {

    private String source;
    private String target;
    private String type;
    private List<String> param;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getParam() {
        return param;
    }

    public void setParam(List<String> param) {
        this.param = param;
    }
}
