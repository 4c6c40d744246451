package com.alibaba.wireless.behavior.urlmapping;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The URL mapping rules sent with the interaction config ("urlMappings"): a JSON list of rules,
 * each mapping URLs that match its source (a regular expression, or a "key=value" query
 * parameter) to its target page name.
 */
public class UrlMapModel {

    private List<UrlMappingBean> mapping = new ArrayList<>();

    public void setData(String data) {
        List<UrlMappingBean> rules = JSON.parseArray(data, UrlMappingBean.class);
        mapping = rules == null ? new ArrayList<UrlMappingBean>() : rules;
    }

    public List<UrlMappingBean> getMapping() {
        return mapping;
    }

    public static class UrlMappingBean {
        /** "urlRegex" or "urlParams" */
        private String type;
        private String source;
        private String target;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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
    }

    public void setMapping(List<UrlMappingBean> mapping) {
        this.mapping = mapping;
    }
}
